/*
 * Card-flip sign-in dialog whose single button decides what a tap does from its current label. One
 * label opens the invite screen, one sends the daily sign request, and any other label sends the
 * share sign request. Labels change in two ways: incoming EventBus MessageEvents are copied
 * straight onto the button, and each successful request pops up a ZhongJiangDialog that is handed
 * a listener to rewrite the label. The dialog subscribes to EventBus from construction and
 * unsubscribes on back or when its window detaches.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.CoinInfo;
import com.vellator.fanshop.activities.banmadiandian.sign.MessageEvent;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.callback.FanPanCallBackListener;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.flyco.animation.ZoomEnter.ZoomInTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FanPaiDialog extends BaseDialog<FanPaiDialog> {

    private Button btn;
    private ImageView back;
    /**
     * Latest reward dialog; coinDialog replaces it on each successful request, and the request
     * callbacks use it right away to attach the label listener.
     */
    ZhongJiangDialog dialog;

    public FanPaiDialog(Context context) {
        super(context);
        // Registered in the constructor so label messages are received even before the dialog
        // shows. Unregistering happens when its window goes: on dismiss or when its activity ends.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The back handler may already have unregistered, so this guard keeps the detach path from
        // unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.layout_fanpai, null);
        btn = (Button) view.findViewById(R.id.btn);
        back = view.findViewById(R.id.back);
        return view;
    }

    @Override
    public void setUiBeforShow() {

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Labels are matched by exact text, so these strings must equal those set by
                // setText in this class or sent in events. Any other text, such as a label pushed
                // by an event, goes to shareToSign.
                if (btn.getText().equals("邀请好友再翻牌一次")){
                    Intent intent = new Intent(mContext, InviteActivity.class);
                    // The dialog is not dismissed here, so it stays open behind the invite screen.
                    intent.putExtra("fanpai", "fanpai");
                    mContext.startActivity(intent);
                }else if (btn.getText().equals("开始翻牌")){
                    sign();
                }else {
                    shareToSign();
                }


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other EventBus subscribers learn the flip dialog is closing before it dismisses
                // and unsubscribes.
                final MessageEvent message = new MessageEvent("closeFanPaiDialog");
                EventBus.getDefault().post(message);
                dismiss();
                if (EventBus.getDefault().isRegistered(FanPaiDialog.this)) {
                    EventBus.getDefault().unregister(FanPaiDialog.this);
                }
            }
        });
    }

    private void sign() {
        HttpParams httpParams = new HttpParams();
        // Id and token are read on every call rather than cached, and are sent as query
        // parameters.
        httpParams.put("userId", TaoApplication.getDefaultSpString("id"));
        httpParams.put("token", TaoApplication.getDefaultSpString("token"));

        GenericNetWorkManager.get("v1/public/activity/daySign/sign", httpParams, null, new DialogCallback<BaseResponse<CoinInfo>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<CoinInfo>> response) {

                // Only status 1 with a non-null msg shows the reward. Other statuses get the
                // already-signed toast, and a null msg gets the empty-data toast.
                if (response.body().status == 1) {
                    if (response.body().msg != null) {
                        // coinDialog must run first because it assigns the dialog the next line
                        // attaches to. When that dialog calls back, the button switches to the
                        // invite label, so the next tap opens the invite screen.
                        coinDialog(response.body().msg.coin);
                        dialog.FanPanCallBackListener(new FanPanCallBackListener() {
                            @Override
                            public void changeButtonStatus() {
                                btn.setText("邀请好友再翻牌一次");
                            }
                        });
                    } else {
                        ToastUtils.showShort("返回数据为空");
                    }
                } else {
                    ToastUtils.showShort("今天已经签过到了");
                }

            }

            @Override
            public void onError(Response<BaseResponse<CoinInfo>> response) {
                super.onError(response);

                // Any error response gets the same toast as a refused status.
                ToastUtils.showShort("今天已经签过到了");

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  Event(MessageEvent messageEvent){
        btn.setText(messageEvent.getMessage());


    }






    private void shareToSign() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", TaoApplication.getDefaultSpString("id"));
        httpParams.put("token", TaoApplication.getDefaultSpString("token"));

        GenericNetWorkManager.get("v1/public/activity/daySign/shareSign", httpParams, null, new DialogCallback<BaseResponse<CoinInfo>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<CoinInfo>> response) {
                // Unlike sign, no status is checked here: any success with a non-null msg shows
                // the reward.
                if (response.body().msg != null) {
                    coinDialog(response.body().msg.coin);
                    dialog.FanPanCallBackListener(new FanPanCallBackListener() {
                        @Override
                        public void changeButtonStatus() {
                            // The button is disabled only if the label is still the retry text
                            // when the callback fires; otherwise nothing changes.
                            if (btn.getText().equals("再次翻牌")){
                                btn.setText("明日再来哦");
                                btn.setEnabled(false);
                            }
                        }
                    });

                } else {
                    ToastUtils.showShort("返回数据为空");
                }
            }

            @Override
            public void onError(Response<BaseResponse<CoinInfo>> response) {
                super.onError(response);
                ToastUtils.showShort("今天已经签过到了");
            }
        });
    }




    //中奖
    private void coinDialog(String coin) {
        // Each call builds a new reward dialog and overwrites the field. onCreateView and
        // setUiBeforShow are called directly here before show.
        dialog =new ZhongJiangDialog(getContext(),coin);
        dialog.onCreateView();
        dialog.setUiBeforShow();
        dialog.showAnim(new ZoomInTopEnter());
        // Outside taps and the back key cannot cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (dialog != null) {
            if (!dialog.isShowing()){
                dialog.show();
            }
        }

    }











}
