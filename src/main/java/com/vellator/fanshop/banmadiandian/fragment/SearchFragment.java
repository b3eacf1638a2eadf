/*
 * Shows the home search page: a search bar with rotating hot-search hints, a one-shot animated
 * GIF, a collapsing header, and a list of store categories loaded from the server. Hints come from
 * a comma-separated preference; showNextItem shows one, then reposts itself on the activity's
 * handler every 4 seconds until the view is destroyed. The current hint is kept in marquee, and
 * tapping the search bar passes it to the search screen. loadData binds an adapter to
 * mSearchDataInfo and requests the category list, and setData tags each item with a view type
 * before adding it. Hiding and showing the page swaps the status-bar colour and replays the GIF.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.search.MultipleItemAdapter;
import com.vellator.fanshop.activities.banmadiandian.search.SearchDataInfo;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.views.AutoVerticalScrollTextView;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class SearchFragment extends BasePageFragment {

    private RecyclerView mRecyclerView;
    private AutoVerticalScrollTextView mAutoVerticalScrollTextView;
    private LinearLayout ll_search;
    /**
     * The hint currently shown in the scroller; it stays null when the hot-search list is empty.
     */
    private String marquee;
    private ImageView mMaGif;
    /**
     * Position in marqueeStrList of the next hint to show, wrapped back to 0 past the end.
     */
    private int numberIndex;

    public static SearchFragment getInstance() {
        SearchFragment mSearchFragment = new SearchFragment();
        return mSearchFragment;
    }


    /**
     * The hint entries in display order, rebuilt on each setHeadData call.
     */
    private List<String> marqueeStrList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView(View inflate) {
        ((BaseActivity) mActivity).mImmersionBar
                .statusBarColor(R.color.color_D2A967)
                .init();
        // The toolbar is final so the offset listener below can capture it.
        mRecyclerView = inflate.findViewById(R.id.recyclerView);
        final Toolbar mToolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        ll_search = (LinearLayout) inflate.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        mAutoVerticalScrollTextView = (AutoVerticalScrollTextView) inflate.findViewById(R.id.et_search);
        // Runs after the scroller view is found, since showNextItem writes into it at once.
        setHeadData();
        mMaGif = inflate.findViewById(R.id.iv_loading);
        //Gif加载
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Plays the bundled GIF once as soon as the view is set up.
        loadGifImg(mActivity, mMaGif);

        AppBarLayout mAppBarAyout = (AppBarLayout) inflate.findViewById(R.id.appbarlayout);
        // The toolbar appears only when the header is fully collapsed; with a scroll range of 300,
        // an offset of 0 or -150 hides it and -300 shows it.
        mAppBarAyout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mToolbar.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else
                    mToolbar.setVisibility(View.GONE);
            }
        });

        // This button and the next both open the same lesson page in the in-app web view.
        inflate.findViewById(R.id.fanyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返利课堂
                IntentUtils.openActivity(getActivity(), CommonWebViewActivity.class, "webUrl",
                        "http://sweb.example/lesson/rake-back-lesson.html");
            }
        });
        inflate.findViewById(R.id.fanyong2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返利课堂
                IntentUtils.openActivity(getActivity(), CommonWebViewActivity.class, "webUrl",
                        "http://sweb.example/lesson/rake-back-lesson.html");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((BaseActivity) mActivity).mImmersionBar
                    .statusBarColor(R.color.white)
                    .init();
        } else {
            // Replays the GIF each time the page comes back, because the loop count of 1 leaves it
            // stopped after one play.
            loadGifImg(mActivity,mMaGif);
            ((BaseActivity) mActivity).mImmersionBar
                    .statusBarColor(R.color.color_D2A967)
                    .init();
        }
    }

    /**
     * Loads the bundled GIF resource into imageView through Glide at high priority, decoded as
     * ARGB_8888, centre-cropped, with the decoded resource cached on disk. Both listener methods
     * return false, so Glide still delivers the result or failure to the target as usual.
     */
    public static void loadGifImg(Context context, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .asGif()
                .load(R.drawable.ma)
                .listener(new RequestListener<GifDrawable>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                  try {
                                      // Limits playback to a single pass of the animation.
                                      resource.setLoopCount(1);
                                      int duration = 0;
                                      // Reaches the GIF decoder through the drawable's private
                                      // frameLoader and gifDecoder fields and adds up each frame's
                                      // delay; for 3 frames of 100 ms each, duration ends at 300.
                                      Drawable.ConstantState state = resource.getConstantState();
                                      if (state != null) {
                                          Object frameLoader = getValue(state, "frameLoader");
                                          if (frameLoader != null) {
                                              Object gifDecoder = getValue(frameLoader, "gifDecoder");
                                              if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                                  for (int i = 0; i < resource.getFrameCount(); i++) {
                                                      duration += ((GifDecoder) gifDecoder).getDelay(i);
                                                  }
                                              }
                                          }
                                      }
                                  } catch (Throwable t) {
                                  }
                                  return false;
                              }
                          }
                )
                .apply(options)
                .into(imageView);
    }

    /**
     * Walks from the object's runtime class up through its superclasses, stopping before Object,
     * and returns the value of the first declared field with that name, made accessible first. It
     * returns null for a null object, an empty name, or a name that no class in the chain
     * declares.
     */
    public static Object getValue(Object object, String fieldName) throws Exception {
        if (object == null || TextUtils.isEmpty(fieldName))
            return null;

        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }

        return null;
    }

    @Override
    protected void loadData() {
        //获取所有店铺分类
        storeList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        multipleItemRvAdapter = new MultipleItemAdapter(mSearchDataInfo);
        mRecyclerView.setAdapter(multipleItemRvAdapter);

    }

    private void setHeadData() {
        String hotSearch = TaoApplication.getDefaultSpString("hotSearch");
        // Blank entries are dropped, but kept entries are not trimmed; "shoes, ,bags" yields
        // "shoes" and "bags".
        String[] split = hotSearch.split(",");
        marqueeStrList.clear();
        for (String key : split) {
            if (!TextUtils.isEmpty(key.trim())) {
                marqueeStrList.add(key);
            }
        }

        // Without any hint the rotation is never started.
        if (marqueeStrList.size() > 0) {
            numberIndex = 0;
            showNextItem();
        }
    }

    private void showNextItem() {
        // Stops the repost chain once the activity is gone or finishing, so a queued run that
        // fires late does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        marquee = marqueeStrList.get(numberIndex);
        mAutoVerticalScrollTextView.next();
        View view = mAutoVerticalScrollTextView.getNextView();
        // When the next view has no child with this id, the text is not set but the view still
        // advances.
        TextView textpoint = view.findViewById(new Integer(13));
        if (textpoint != null) {
            textpoint.setTextColor(getResources().getColor(R.color.black_tab3));
            textpoint.setTextSize(15);
            textpoint.setText(marquee);
        }
        mAutoVerticalScrollTextView.showNext();

        // With 3 hints, index 2 advances to 3 and wraps to 0, so the rotation cycles without end.
        numberIndex++;
        if (numberIndex >= marqueeStrList.size()) {
            numberIndex = 0;
        }
        ((BaseActivity) getActivity()).mHandler.postDelayed(runnableMarquee, 4000);
    }

    /**
     * Kept in a field so onDestroyView can remove exactly this queued instance.
     */
    Runnable runnableMarquee = new Runnable() {
        @Override
        public void run() {
            showNextItem();
        }
    };

    @Override
    public void onDestroyView() {
        ((BaseActivity) mActivity).mHandler.removeCallbacks(runnableMarquee);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                // Logs an analytics event before opening the search screen.
                MobclickAgent.onEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                intent.putExtra("type", 0);
                // Only a non-empty current hint is passed as the search screen's suggested key.
                if (!TextUtils.isEmpty(marquee)) {
                    intent.putExtra("hintKey", marquee);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Items with stores get type 1, items with only subcategories get type 2, and items with
     * neither keep their existing type; every item is appended to mSearchDataInfo without clearing
     * it first, and the adapter is notified even for an empty list.
     */
    private void setData(List<SearchDataInfo> mList) {
        if (mList.size() > 0) {
            for (SearchDataInfo searchDataInfo : mList) {
                if (searchDataInfo.storeList.size() > 0) {
                    searchDataInfo.type = 1;
                } else if (searchDataInfo.subCategory.size() > 0) {
                    searchDataInfo.type = 2;
                }
                mSearchDataInfo.add(searchDataInfo);
            }
        }
        multipleItemRvAdapter.notifyDataSetChanged();
    }

    private MultipleItemAdapter multipleItemRvAdapter;
    private List<SearchDataInfo> mSearchDataInfo = new ArrayList<>();

    private void storeList() {
        // Requests the store categories with no parameters and hands the response body's msg to
        // setData.
        GenericNetWorkManager.get("v1/public/store/list", null, getActivity(), new DialogCallback<BaseResponse<List<SearchDataInfo>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<List<SearchDataInfo>>> response) {
                OkLogger.e("------>" + response.body().msg);
                setData(response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<List<SearchDataInfo>>> response) {
                super.onError(response);
                // A failed request shows a short toast and leaves the list unchanged.
                UniversalToast.makeText(SearchFragment.this.getContext(), "请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
