/*
 * Shows a centered dialog with a one-row grid of image thumbnails and two actions, save and share,
 * and passes each click to a GotoLoginCallBack as TYPE_SAVE or TYPE_SEND. A save click first shows
 * a spinning progress overlay. The caller then ends it with setText, which also shows a success
 * message, or with setProgressGone. Both methods use views bound in onCreate, so they may only be
 * called after the dialog has been shown. show() goes through showWithTag, and both showing and
 * dismiss() are skipped when the host FragmentActivity is already destroyed.
 */
package com.vellator.fanshop.views.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.circle.PicsBean;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.HorizontalCircleShare;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CircleShareDialog extends Dialog {

    //保存图片操作
    public static final int TYPE_SAVE = 1;
    //分享操作
    public static final int TYPE_SEND = 2;

    private Context mContext;
    /**
     * One static monitor shared by every instance of this class. setTag writes under it, and
     * getLock exposes it to callers.
     */
    private static final Object LOCK = new Object();
    private Object tag;

    /**
     * Receives TYPE_SAVE or TYPE_SEND, depending on which action row was tapped.
     */
    public interface GotoLoginCallBack {
        void onSubmit(int type);
    }

    private GotoLoginCallBack mGotoLoginCallBack;
    private GridView gridView;
    private List<PicsBean> images;


    //每一个图片的宽，高，单位dp
    private int width = 120;
    private int height = 100;
    private HashMap<Integer, File> hashMap = new HashMap<>();
    private TextView tvSave;
    private RelativeLayout mRlProgress;
    private ImageView mProgress;


    /**
     * Back press cancels the dialog, but touches outside it do not. The images list is read in
     * initGridView, so it must be non-null by the first show.
     */
    public CircleShareDialog(Context context, List<PicsBean> images, GotoLoginCallBack gotoLoginCallBack) {
        super(context, R.style.MyDialogStyleBottom);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.mContext = context;
        this.images = images;
        this.mGotoLoginCallBack = gotoLoginCallBack;
    }

    /**
     * Hides the progress overlay and replaces the save label with a success message in black.
     * mRlProgress is assigned in onCreate, so calling this before the first show would dereference
     * null.
     */
    public void setText() {
        mRlProgress.setVisibility(View.GONE);
        if (tvSave != null) {
            tvSave.setText("保存图片成功");
            tvSave.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }


    public static Object getLock() {
        return LOCK;
    }

    /**
     * 只在sdk版本大于17的手机可用
     */
    @TargetApi(17)
    private boolean isActivityDestroyed() {
        // Only FragmentActivity hosts are checked; any other Context counts as alive, so show and
        // dismiss go ahead. isDestroyed needs API 17.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).isDestroyed();
        }
        return false;
    }

    public void setTag(Object tag) {
        synchronized (LOCK) {
            this.tag = tag;
        }
    }

    public Object getTag() {
        return tag;
    }

    /**
     * A null tag keeps whatever tag was set before; show() always passes null.
     */
    public void showWithTag(Object tag) {
        if (tag != null) {
            setTag(tag);
        }
        if (!isActivityDestroyed()) {
            super.show();
        }

    }

    @Override
    public void dismiss() {
        // The tag is cleared even when the host is destroyed and the real dismiss is skipped.
        tag = null;
        if (!isActivityDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local width hides the width field; only the window width is computed here.
        int width;
        setContentView(R.layout.dialog_circle_share);
        Window window = getWindow();
        // Without a window, the method returns before any view is bound or listener set.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window is the screen width minus dp2px(20). For example, if dp2px(20) gives 60 on a
        // 1080px-wide screen, the dialog is 1020px wide.
        width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(20);
        params.width = width;
        window.setAttributes(params);


        gridView = (GridView) findViewById(R.id.horizontal_gridview);
        TextView tvAlert = (TextView) findViewById(R.id.tv_alert);
        LinearLayout llSave = (LinearLayout) findViewById(R.id.ll_save_img);
        tvSave = (TextView) findViewById(R.id.save_img);
        mRlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
        mProgress = (ImageView) findViewById(R.id.imgLoading);
        // The overlay starts hidden and appears only after a save click.
        mRlProgress.setVisibility(View.GONE);
        LinearLayout llSendCircle = (LinearLayout) findViewById(R.id.ll_share);
        // Grey and red font spans tell the user to save the images first and then post them by
        // hand.
        tvAlert.setText(Html.fromHtml("<font color=\"#4D4D4D\">如果您希望分享多图到微信朋友圈，请先点击</font><font color=\"#FC4F38\">「保存图片」</font><font color=\"#4D4D4D\">保存图片到您的相册，再点击</font><font color=\"#FC4F38\">「手动发圈」</font><font color=\"#4D4D4D\">到微信自行选取相应图片分享到您的朋友圈！</font>"));
        initGridView();
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a save click does nothing, not even show the spinner.
                if (mGotoLoginCallBack != null) {
                    mRlProgress.setVisibility(View.VISIBLE);
                    if (mProgress != null) {
                        // Spins about its own center, one turn per 600 ms, at a constant rate and
                        // without end, until the overlay is hidden.
                        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(600);
                        //设置为无限循环
                        animation.setRepeatCount(Animation.INFINITE);
                        //设置为匀速
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setFillAfter(true);
                        mProgress.startAnimation(animation);
                    }
                    // The callback runs after the spinner starts, so the caller's save work
                    // happens while the spinner is visible.
                    mGotoLoginCallBack.onSubmit(TYPE_SAVE);
                }
            }
        });


        // A share click only notifies the callback; it shows no spinner and does not dismiss.
        llSendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGotoLoginCallBack != null) {
                    mGotoLoginCallBack.onSubmit(TYPE_SEND);
                }
            }
        });
    }

    /**
     * Hides the overlay but leaves the save label as it was; like setText, this needs onCreate to
     * have run.
     */
    public void setProgressGone() {
        mRlProgress.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        showWithTag(null);
    }

    /**
     * Sizes the grid so that all images sit in one row with fixed columns. The width is dp2px(64)
     * per image: a 60 column plus 4 spacing. With 3 images the grid is dp2px(64)×3 wide and
     * dp2px(80) tall. An empty list gives zero width and zero columns.
     */
    private void initGridView() {
        //让gridview数量一直居中，计算gridview的宽度
        int lenght = images.size();
        LinearLayout.LayoutParams params = null;

        int width_num = DisplayUtil.dp2px(64) * lenght;
        int column_width = DisplayUtil.dp2px(60);
        params = new LinearLayout.LayoutParams(width_num, DisplayUtil.dp2px(80));
        gridView = (GridView) findViewById(R.id.horizontal_gridview);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(column_width);
        gridView.setHorizontalSpacing(DisplayUtil.dp2px(4));
        // NO_STRETCH keeps each column at dp2px(60) rather than filling any extra space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(lenght);
        // An empty ColorDrawable as the selector removes the press highlight from the cells.
        gridView.setSelector(new ColorDrawable());
        HorizontalCircleShare adapter2 = new HorizontalCircleShare(mContext, images);
        gridView.setAdapter(adapter2);
    }
}
