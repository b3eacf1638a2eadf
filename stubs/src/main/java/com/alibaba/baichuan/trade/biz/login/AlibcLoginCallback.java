// Stands in for AlibcLoginCallback of the Alibaba Baichuan trade SDK: the result of AlibcLogin's
// showLogin and logout.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
