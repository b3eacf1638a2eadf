/*
 * One pager page: a vertical list of TeamInfo cards. Tapping a card requests that member's details
 * and shows them in a modal dialog. The list comes from getInstance, or from the activity's shared
 * list when the page was recreated without one. loadData needs initView to have run first, since
 * it uses the RecyclerView found there.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.widgets.TeamDialog;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.flyco.animation.ZoomEnter.ZoomInEnter;

import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class MyTeamCardFragment extends BasePageFragment {
    private RecyclerView mRecyclerView;
    private TeamCardAdapter mMarketCardAdapter;
    /**
     * Set only by getInstance or by the fallback in loadData, and not saved in the fragment's
     * arguments, so it is null in a recreated page.
     */
    private List<TeamInfo> marketInfo;

    public static MyTeamCardFragment getInstance(List<TeamInfo> marketInfo) {
        MyTeamCardFragment mMarketCardFragment = new MyTeamCardFragment();
        mMarketCardFragment.marketInfo = marketInfo;
        return mMarketCardFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_mymarket_card;
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv);
    }

    @Override
    protected void loadData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (marketInfo == null) {
            // A page restored after the screen was recreated takes the screen's list.
            marketInfo = ((MyTeamActivity) mActivity).getTeamInfos();
        }
        mMarketCardAdapter = new TeamCardAdapter(marketInfo);
        // An empty list gets no adapter, only the state view's empty screen, so the click listener
        // set below has no rows to fire on.
        if (marketInfo.size() > 0){
            mRecyclerView.setAdapter(mMarketCardAdapter);
        }else {
           mStateView.showEmpty();
        }
        //添加Item点击监听
        mMarketCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the lookup of the tapped row's userId, which is sent to the server as
                // "inviteUserId".
                if (marketInfo.size() != 0){
                    getUserMsg(marketInfo.get(position).userId);
                }
            }
        });
    }

    public void showMarketDialog(TeamDialogInfo marketDialogInfo) {
        if (marketDialogInfo != null) {
            final TeamDialog mMarketDialog = new TeamDialog(mActivity, marketDialogInfo);
            mMarketDialog.onCreateView();
            mMarketDialog.setUiBeforShow();
            mMarketDialog.showAnim(new ZoomInEnter());
            // Neither an outside touch nor back closes the dialog, so TeamDialog has to dismiss
            // itself.
            mMarketDialog.setCanceledOnTouchOutside(false);
            mMarketDialog.setCancelable(false);
            if (mMarketDialog != null && !mMarketDialog.isShowing()) {
                mMarketDialog.show();
            }
        }
    }

    private void getUserMsg(int inviteUserId) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("inviteUserId", inviteUserId);
        // This request also sends the stored token, which the team list requests do not.
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/users/get/user/msg", params, getActivity(),
                new DialogCallback<BaseResponse<TeamDialogInfo>>(getActivity()){
                    @Override
                    public void onSuccess(Response<BaseResponse<TeamDialogInfo>> response) {
                        showMarketDialog(response.body().msg);
                    }

                    @Override
                    public void onError(Response<BaseResponse<TeamDialogInfo>> response) {
                        super.onError(response);
                        // The error toast comes after the base callback's own error handling.
                        UniversalToast.makeText(getContext(), "请求异常", Toast.LENGTH_SHORT).showError();
                    }
                });
    }

}
