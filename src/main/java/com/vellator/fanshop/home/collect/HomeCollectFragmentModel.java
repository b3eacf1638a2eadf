/*
 * Sends the two network requests of the collect screen through HttpRequestUtil.doGet and returns
 * each raw response, turned into a string with toString, to the PMListener given at construction.
 * One HashMap is cleared and refilled before each request. The list request therefore goes out
 * with no parameters and the delete request with only "ids". A failed list request is dropped
 * silently, while a failed delete request is reported to the listener as a null result.
 */
package com.vellator.fanshop.home.collect;

import android.content.Context;

import com.vellator.fanshop.api.ShopHoursDeleteApi;
import com.vellator.fanshop.api.ShopHoursListApi;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;

import java.util.HashMap;

public class HomeCollectFragmentModel implements HomeCollectFragmentContract.MListener {
    private HomeCollectFragmentContract.PMListener pmListener;
    /**
     * Parameter map shared by both requests; each call clears it first so an "ids" entry from a
     * delete does not ride along on the list request.
     */
    private HashMap<String, String> map;
    public HomeCollectFragmentModel(HomeCollectFragmentContract.PMListener pmListener) {
        this.pmListener = pmListener;
        map = new HashMap<>();
    }

    @Override
    public void getHomeCollectData(Context context, ShopHoursListApi shopHoursListApi) {
        map.clear();
        HttpRequestUtil.doGet(context, "v1/shop/hours/newList", map, new IApiCallback() {

            @Override
            public void onSuc(Object object) {
                // The presenter parses this string, so any change to the response type has to be
                // matched there.
                pmListener.onHomeCollectDataResult(object.toString());
            }

            // Failure and error are both ignored, so the presenter is not called and the view gets
            // no list result at all when loading fails.
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    @Override
    public void postDeleteIds(Context context, ShopHoursDeleteApi shopHoursDeleteApi) {
        map.clear();
        // The ids are sent as one string value, exactly as the api object holds them, and the
        // request goes out as a GET.
        map.put("ids", shopHoursDeleteApi.getIds());
        HttpRequestUtil.doGet(context, "v1/shop/hours/batch/delete", map, new IApiCallback() {

            @Override
            public void onSuc(Object object) {
                pmListener.onDeleteIdsResult(object.toString());
            }

            @Override
            public void onFail(int code, String msg) {
                // Null marks a failed request; the presenter turns it into false for the view, the
                // same as a refusal.
                pmListener.onDeleteIdsResult(null);
            }

            @Override
            public void onError(Throwable ex) {
                pmListener.onDeleteIdsResult(null);
            }
        });
    }
}
