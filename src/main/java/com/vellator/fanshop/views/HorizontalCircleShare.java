/*
 * Supplies cells for an adapter view from a list of PicsBean entries, each cell showing one
 * picture loaded as a rounded image. Cells are built in code by getRootView rather than from a
 * layout file. getView builds a cell only when no recycled view is offered, stores a Holder with
 * its ImageView in the view tag, and reuses that holder later so only the image load runs again.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.circle.PicsBean;
import com.vellator.fanshop.utils.DisplayUtil;

import java.util.List;

public class HorizontalCircleShare extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<PicsBean> mDataList;
    Context mContext;
    /**
     * View id given to the icon in getRootView and looked up again in getView, so both places must
     * use this same value.
     */
    int ID_ICON = 101;

    public HorizontalCircleShare(Context mContext, List<PicsBean> data) {
        this.mContext = mContext;
        this.mDataList = data;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the item, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = getRootView();
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(new Integer(ID_ICON));
            convertView.setTag(holder);
        } else {
            // A recycled view was built by the branch above, so its tag holds a Holder.
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayRoundImage(mContext, mDataList.get(position).getImg(), holder.icon, R.mipmap.default_img, 10);
        return convertView;
    }

    public class Holder {
        ImageView icon;
    }

    private RelativeLayout getRootView() {
        RelativeLayout root = new RelativeLayout(mContext);
        root.setId(new Integer(12));
        // AbsListView.LayoutParams because the cell is handed to a list-style parent; 60dp wide by
        // 80dp tall leaves room to centre the 60dp-square icon vertically.
        root.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dp2px(60), DisplayUtil.dp2px(80)));
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imgicon = new ImageView(mContext);
        imgicon.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params_icon = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(60), DisplayUtil.dp2px(60));
        // CENTER_IN_PARENT takes a boolean subject, so any non-zero value, such as the root id set
        // above, turns it on.
        params_icon.addRule(RelativeLayout.CENTER_IN_PARENT, root.getId());
        imgicon.setLayoutParams(params_icon);
        root.addView(imgicon);
        imgicon.setId(new Integer(ID_ICON));
        return root;
    }

}
