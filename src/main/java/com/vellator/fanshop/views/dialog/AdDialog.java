package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.bean.HomeOpenBoxBean;

/**
 * The home screen's treasure-box advert: its picture with a close cross under it. A tap on the
 * picture closes the dialog and opens the box's link as a web page titled with the box's title.
 */
public class AdDialog extends BaseDialog<AdDialog> {

    private final HomeOpenBoxBean mOpenBox;
    private ImageView mPicture;
    private View mClose;

    public AdDialog(Context context, HomeOpenBoxBean openBox) {
        super(context);
        mOpenBox = openBox;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.vw_dialog_ad_image, null);
        mPicture = (ImageView) view.findViewById(R.id.vw_ad_picture);
        mClose = view.findViewById(R.id.vw_ad_close);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        final HomeOpenBoxBean.MsgBean box = mOpenBox != null ? mOpenBox.getMsg() : null;
        Glide.with(mContext).load(box != null ? box.getPic() : null).into(mPicture);
        mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (box != null && !TextUtils.isEmpty(box.getUrl())) {
                    IntentUtils.redirectToWeb(mContext, box.getUrl(), box.getTitle());
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
