package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Bannel;

/**
 * Pop-up advert shown on entering the app: the banner's picture with a close cross under it. A
 * tap on the picture closes the dialog and calls back (the caller opens the banner's target).
 */
public class AdComeInDialog extends BaseDialog {

    private final Bannel mBannel;
    private final GotoLoginCallBack mCallBack;

    public AdComeInDialog(Context context, Bannel bannel, GotoLoginCallBack callBack) {
        super(context);
        mBannel = bannel;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_ad_image);
        centerWindow(50);

        ImageView picture = (ImageView) findViewById(R.id.vw_ad_picture);
        Glide.with(getContext()).load(mBannel != null ? mBannel.getPic() : null).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onSubmit();
                }
            }
        });
        findViewById(R.id.vw_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface GotoLoginCallBack {
        void onSubmit();
    }
}
