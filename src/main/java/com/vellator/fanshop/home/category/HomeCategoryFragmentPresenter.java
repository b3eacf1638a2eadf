/*
 * Relays the category request from the view to a model it builds itself, then parses the model's
 * JSON text into a ShopTypeListBean and hands it to the view. The view comes in through the
 * constructor and is kept in its own vListener field, not through attach.
 */
package com.vellator.fanshop.home.category;

import android.content.Context;

import com.vellator.fanshop.api.ShopTypeListApi;
import com.vellator.fanshop.bean.ShopTypeListBean;
import com.vellator.fanshop.home.BasePresenter;
import com.vellator.fanshop.utils.JsonUitl;

public class HomeCategoryFragmentPresenter extends BasePresenter<HomeCategoryFragmentContract.VListener> implements HomeCategoryFragmentContract.PVListener, HomeCategoryFragmentContract.PMListener {

    private HomeCategoryFragmentContract.MListener mListener;
    private HomeCategoryFragmentContract.VListener vListener;

    public HomeCategoryFragmentPresenter(HomeCategoryFragmentContract.VListener vListener) {
        this.vListener = vListener;
        this.mListener = new HomeCategoryFragmentModel(this);
    }

    @Override
    public void getHomeCategoryData(Context context, ShopTypeListApi api) {
        mListener.getHomeCategoryData(context, api);
    }

    @Override
    public void onHomeCategoryDataResult(String result) {
        // Parsing happens here, so the model passes only text and the view receives a typed bean.
        ShopTypeListBean bean = (ShopTypeListBean) JsonUitl.stringToObject(result, ShopTypeListBean.class);
        vListener.onHomeCategoryDataResult(bean);
    }
}
