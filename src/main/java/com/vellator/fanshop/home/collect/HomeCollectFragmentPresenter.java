/*
 * Sits between the collect view and HomeCollectFragmentModel. Requests from the view are passed to
 * the model unchanged, and the model's raw string answers come back here to be converted. A list
 * answer becomes a ShopHoursListBean through JsonUitl, and a delete answer becomes a boolean. Each
 * presenter builds its own model in the constructor and registers itself as that model's listener.
 */
package com.vellator.fanshop.home.collect;

import android.content.Context;

import com.vellator.fanshop.api.ShopHoursDeleteApi;
import com.vellator.fanshop.api.ShopHoursListApi;
import com.vellator.fanshop.bean.ShopHoursListBean;
import com.vellator.fanshop.home.BasePresenter;
import com.vellator.fanshop.utils.JsonUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCollectFragmentPresenter extends BasePresenter<HomeCollectFragmentContract.VListener> implements HomeCollectFragmentContract.PVListener, HomeCollectFragmentContract.PMListener {
    /**
     * Set once from the constructor; every converted result goes to this view.
     */
    private HomeCollectFragmentContract.VListener vListener;
    private HomeCollectFragmentContract.MListener mListener;

    public HomeCollectFragmentPresenter(HomeCollectFragmentContract.VListener vListener) {
        this.vListener = vListener;
        this.mListener = new HomeCollectFragmentModel(this);
    }

    @Override
    public void onHomeCollectDataResult(String result) {
        // The cast relies on stringToObject returning an instance of the class passed to it.
        ShopHoursListBean shopHoursListBean = (ShopHoursListBean) JsonUitl.stringToObject(result, ShopHoursListBean.class);
        vListener.onHomeCollectDataResult(shopHoursListBean);
    }

    @Override
    public void onDeleteIdsResult(String result) {
        // The view gets true only for an answer with status 1; a refusal, or null for a failed
        // request, gives false.
        boolean isDelete = false;
        try {
            // Example: {"status":1} gives true, while a body with no status field also gives
            // false, because optInt returns 0 for it. Text that is not JSON throws JSONException,
            // and isDelete keeps its false.
            isDelete = result != null && new JSONObject(result).optInt("status") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vListener.onDeleteIdsResult(isDelete);
    }

    @Override
    public void getHomeCollectData(Context context, ShopHoursListApi shopHoursListApi) {
        mListener.getHomeCollectData(context, shopHoursListApi);
    }

    @Override
    public void postDeleteIds(Context context, ShopHoursDeleteApi shopHoursDeleteApi) {
        mListener.postDeleteIds(context, shopHoursDeleteApi);
    }
}
