/*
 * Declares the category screen's four callback interfaces: view to presenter, presenter to model,
 * model back to presenter with raw JSON text, and presenter back to view with the parsed bean.
 */
package com.vellator.fanshop.home.category;

import android.content.Context;

import com.vellator.fanshop.api.ShopTypeListApi;
import com.vellator.fanshop.bean.ShopTypeListBean;

public class HomeCategoryFragmentContract {

    public interface PVListener{
        void getHomeCategoryData(Context context, ShopTypeListApi api);
    }

    public interface MListener{
        void getHomeCategoryData(Context context, ShopTypeListApi api);
    }

    public interface VListener{
        void onHomeCategoryDataResult(ShopTypeListBean bean);
    }

    public interface PMListener{
        void onHomeCategoryDataResult(String result);
    }

}
