/*
 * Builds a bottom sheet whose rows are created in code, one TextView per item, added to a
 * LinearLayout from the layout. The item array is fixed at construction. Each row's listener
 * captures its own index and reports it through BaseDialog.SureCallback, so callers branch on the
 * position they supplied.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * A list of choices sliding up from the bottom, under an optional title, with "取消" at the end.
 * Tapping a choice closes the dialog and reports its index (from 0) as the type, with its text in
 * the extras under "item".
 */
public class MultiFuncDialog extends BaseDialog {

    private final String mTitle;
    private final String[] mItems;
    private final SureCallback mSureCallback;

    public MultiFuncDialog(Context context, String title, String[] items, SureCallback sureCallback) {
        super(context);
        mTitle = title;
        // A null array becomes empty, so the loop adds no rows and only the title and 取消 remain.
        mItems = items != null ? items : new String[0];
        mSureCallback = sureCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_multi_func);
        bottomWindow();

        TextView title = (TextView) findViewById(R.id.vw_multi_title);
        title.setText(mTitle);
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);

        LinearLayout list = (LinearLayout) findViewById(R.id.vw_multi_items);
        for (int i = 0; i < mItems.length; i++) {
            // The anonymous listener needs a final copy of i; for example, the third row always
            // reports 2 together with mItems[2].
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(mItems[i]);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundColor(0xFFFFFFFF);
            // Each row is full width and 50dp tall; at density 3, dp gives (int)(150 + 0.5) =
            // 150px. The top margin is 1 raw pixel, not 1dp, and leaves a hairline gap above each
            // row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(50));
            params.topMargin = 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mSureCallback != null) {
                        Bundle extras = new Bundle();
                        extras.putString("item", mItems[which]);
                        // With a null callback, a row still closes the sheet but reports nothing.
                        mSureCallback.sure(which, extras);
                    }
                }
            });
            list.addView(item, params);
        }

        findViewById(R.id.vw_multi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
