/*
 * Declares the callbacks between the saved-goods screen, its presenter and its model.
 * HomeCollectFragment implements VListener and calls getHomeCollectData and postDeleteIds on its
 * presenter. PVListener and MListener declare those same two requests. PMListener carries the two
 * results as strings, while VListener receives them as a parsed bean and a success flag.
 */
package com.vellator.fanshop.home.collect;

import android.content.Context;

import com.vellator.fanshop.api.ShopHoursDeleteApi;
import com.vellator.fanshop.api.ShopHoursListApi;
import com.vellator.fanshop.bean.ShopHoursListBean;

public class HomeCollectFragmentContract {
    public interface PVListener {
        void getHomeCollectData(Context mContext, ShopHoursListApi shopHoursListApi);

        void postDeleteIds(Context mContext, ShopHoursDeleteApi shopHoursDeleteApi);
    }

    public interface VListener {
        void onHomeCollectDataResult(ShopHoursListBean shopHoursListBean);

        void onDeleteIdsResult(boolean isDelete);
    }

    public interface MListener {
        void getHomeCollectData(Context mContext, ShopHoursListApi shopHoursListApi);

        void postDeleteIds(Context mContext, ShopHoursDeleteApi shopHoursDeleteApi);
    }

    public interface PMListener {
        void onHomeCollectDataResult(String collectData);

        void onDeleteIdsResult(String isDelete);
    }
}
