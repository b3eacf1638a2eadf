/*
 * Full-screen popup that lists items along the bottom of the screen, with a cancel button that
 * closes it. The constructor inflates the layout and binds the list through a BottomPopAdapter,
 * whose convertView fills each row. It then sizes and styles the window, and show() displays it.
 * Row taps go to the PopItemClickBack passed in, with the item and its position. The colour
 * setters change fields that are read when rows are bound, so they only affect rows bound after
 * the call.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.adapters.BottomPopAdapter;
import com.vellator.fanshop.entities.BottomPopBase;
import com.vellator.fanshop.listener.PopItemClickBack;

import java.util.List;

public class BottomItemPop<T extends BottomPopBase> extends PopupWindow {

    private View popupView;
    private PopItemClickBack itemClickBack;
    //popup 颜色
    private int resColorIdDefault = R.color.black_3F2000;
    private int resColorIdSelected = R.color.black_3F2000;

    /**
     * Stays null when the constructor receives a null list, and refreshAdapter dereferences it.
     */
    private BottomPopAdapter<T> bottomPopAdapter;

    public BottomItemPop(Context context, List<T> list, final PopItemClickBack popItemClickBack) {
        popupView = LayoutInflater.from(context).inflate(R.layout.view_popup_bottom, null);
        ListView listView = (ListView) popupView.findViewById(R.id.pop_list);
        Button btnNext = (Button) popupView.findViewById(R.id.btn_cancel);
        // The colour is read once here, so a later setTextColor does not recolour the cancel
        // button.
        btnNext.setTextColor(context.getResources().getColor(resColorIdDefault));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.itemClickBack = popItemClickBack;
        if (list != null) {
            bottomPopAdapter = new BottomPopAdapter<T>(context, list, R.layout.view_popup_item) {
                @Override
                protected void convertView(View item, final int position, final T bottomPopBase) {
                    TextView txtView = item.findViewById(R.id.pop_item_view);
                    // Because T extends BottomPopBase, this is true for any non-null item; a null
                    // item makes getClass throw inside isAssignableFrom, which returns false and
                    // sends the row to the placeholder branch.
                    if (isAssignableFrom(bottomPopBase)) {
                        String str = bottomPopBase.getItemContent();
                        // A null or empty text shows the placeholder, and this branch sets no text
                        // colour.
                        if (TextUtils.isEmpty(str)) {
                            txtView.setText("没填入item内容");
                        } else {
                            txtView.setText(str);
                            // A value of 0 means unselected; any other value, such as 1 or -1,
                            // uses resColorIdSelected.
                            if (bottomPopBase.getSelected() == 0) {
                                txtView.setTextColor(context.getResources().getColor(resColorIdDefault));
                            } else {
                                txtView.setTextColor(context.getResources().getColor(resColorIdSelected));
                            }
                        }
                    } else {
                        txtView.setTextColor(Color.parseColor("#606060"));
                        txtView.setText("没填入item内容");
                    }

                    // The listener is attached on each bind so that it captures this row's item
                    // and position.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no callback, taps do nothing, and a tap never dismisses the
                            // popup.
                            if (itemClickBack != null) {
                                itemClickBack.onItemClick(bottomPopBase, position);
                            }
                        }
                    });
                }
            };
            listView.setAdapter(bottomPopAdapter);
        }

        // Translucent black background across the full-screen window dims the content behind the
        // list.
        popupView.setBackgroundColor(Color.parseColor("#20000000"));
        setContentView(popupView);
        // FILL_PARENT on both axes makes the popup cover the whole screen.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        setAnimationStyle(R.style.contextMenuAnim);
        // Focusable lets the popup take key input, such as back to dismiss it.
        setFocusable(true);
    }

    public void show() {
        // popupView serves only as the anchor that supplies the window token; Gravity.BOTTOM with
        // zero offsets places the popup at the bottom edge.
        showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The catch turns the NullPointerException from a null item into false.
     */
    private boolean isAssignableFrom(T t) {
        boolean isAssign = false;
        try {
            isAssign = BottomPopBase.class.isAssignableFrom(t.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAssign;
    }

    /**
     * 默认颜色
     *
     * @param resId
     */
    public void setTextColor(int resId) {
        resColorIdDefault = resId;
    }

    /**
     * 选中颜色
     *
     * @param resId
     */
    public void setTextColorSelected(int resId) {
        resColorIdSelected = resId;
    }

    /**
     * Requires a constructor list that was not null, since the adapter is only created then.
     */
    public void refreshAdapter(List<T> list) {
        bottomPopAdapter.setList(list);
    }
}
