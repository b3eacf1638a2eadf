// Stands in for Session of Alibaba's member SDK (com.ali.auth.third): the signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
}
