/*
 * Builds the day cells of a month grid for a sign-in calendar: leading blank cells up to the
 * month's first weekday, then one cell per day. The sign list from SignDayInfo marks which days
 * have entries, with each entry's multiplier and sign flag stored by day number. getView draws
 * each cell from these lists and maps, and also from the createTime and sign flag of userDaySign.
 * All grid data is built once in the constructor, so a new adapter is needed to show changed sign
 * data.
 */
package com.vellator.fanshop.activities.banmadiandian.sign.signview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.sign.SignDayInfo;
import com.vellator.fanshop.utils.ToolDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterDate extends BaseAdapter {

    /**
     * Captured once at construction; its day of month picks which unsigned cell gets the today
     * background.
     */
    private final Calendar today;
    /**
     * Cell contents in grid order, where 0 marks a blank cell before day 1 and the rest count 1 up
     * to the month's last day.
     */
    private List<Integer> days;
    /**
     * Parallel to days, index for index; true where the day appears in the sign list.
     */
    private List<Boolean> status;
    private Context context;
    /**
     * Keyed by day number; holds each sign-list entry's multiplier as text for the reward label.
     */
    private Map<Integer, String> multipleMap = new HashMap<>();//倍数
    /**
     * Keyed by day number; the entry's sign flag, where 1 draws the cell as signed.
     */
    private Map<Integer, Integer> signMap = new HashMap<>();//签到状态
    private OnSignedSuccess onSignedSuccess;
    SignDayInfo mSignDayInfo;
    public AdapterDate(Context context, SignDayInfo mSignDayInfo)  {
        today = Calendar.getInstance();
        days = new ArrayList<>();
        status = new ArrayList<>();
        this.mSignDayInfo = mSignDayInfo;
        this.context = context;
        initParams();

    }

    /**
     * Fills days and status with the blank cells and then the month's days, then marks sign-list
     * entries, so the lists stay the same length. For example, if getFirstDayOfMonth returns 4,
     * cells 0 to 2 are blank and day 1 sits at index 3.
     */
    private void initParams() {
        int maxDay = DateUtil.getCurrentMonthLastDay();//得到当前月最大的天数


        for (int i = 0; i < DateUtil.getFirstDayOfMonth() - 1; ++i) {//月初之前的空白格，-1后就是0~6
            days.add(0);
            status.add(false);
        }

        //根据最大的号数  显示每月的号数 例如：下个月可能是28  / 31
        for (int i = 0; i < maxDay; ++i) {
            days.add(i + 1);
            status.add(false);
        }
        for (SignDayInfo.SignListBean signListBean:mSignDayInfo.signList){
            // The parsed value is looked up with indexOf among the day numbers, so it has to equal
            // a day number for its cell to be found.
            int key = Integer.parseInt(ToolDate.getDate8(signListBean.date));
            status.set(days.indexOf(key), true);
            multipleMap.put(key,signListBean.multiple+"");
            signMap.put(key,signListBean.sign);
        }



    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.beilv = (TextView) convertView.findViewById(R.id.beilv);
        viewHolder.tv = (TextView) convertView.findViewById(R.id.tvWeek);
        viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
        viewHolder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
        viewHolder.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);

        Drawable drawable = null;

        viewHolder.tv.setText(days.get(i) + "");
        // Reset before styling, because a recycled view may still show the check icon from another
        // cell.
        viewHolder.ivStatus.setVisibility(View.GONE);

        // Blank padding cells get the text "0" but their whole item layout is hidden.
        if (days.get(i) == 0) {
            viewHolder.rlItem.setVisibility(View.GONE);
        } else {
            viewHolder.rlItem.setVisibility(View.VISIBLE);
        }
        // Days with a sign-list entry are drawn as signed when the flag is 1, or otherwise as
        // unsigned with their reward multiplier.
        if (status.get(i)) {//已经签到
            if(signMap.get(days.get(i))==1){
                String str = ToolDate.getDate5(mSignDayInfo.userDaySign.createTime);
                // Keeps the text between the last '-' and the first space of the formatted
                // createTime and reads it as a day of month, so only the cell for that day gets
                // the highlighted background and check icon.
                str = str.substring(str.lastIndexOf("-")+1,str.indexOf(" "));
                if(days.get(i).intValue()==Integer.valueOf(str)){
                    viewHolder.ivStatus.setVisibility(View.VISIBLE);
                    viewHolder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                    drawable = context.getResources().getDrawable(R.drawable.selected_background);
                }else {
                    drawable = context.getResources().getDrawable(R.drawable.selected_background_f5f5f5);
                    viewHolder.tv.setTextColor(Color.parseColor("#333333"));
                }
                viewHolder.tv.setBackground(drawable);
                viewHolder.relative.setVisibility(View.GONE);



            }else {

                if (today.get(Calendar.DATE) == days.get(i)) {
                    drawable = context.getResources().getDrawable(R.drawable.today_background);
                    viewHolder.tv.setTextColor(Color.parseColor("#333333"));
                    viewHolder.tv.setBackground(drawable);
                }
                viewHolder.ivStatus.setVisibility(View.GONE);
                viewHolder.relative.setVisibility(View.VISIBLE);
                // The label is shown only when a multiplier was stored for this day; otherwise the
                // label keeps whatever text the view already had.
                String beilv = multipleMap.get(days.get(i));

                if(!TextUtils.isEmpty(beilv)){
                    viewHolder.beilv.setText(beilv+"倍奖励");
                }
            }


        }else {
            viewHolder.relative.setVisibility(View.GONE);
            viewHolder.tv.setTextColor(Color.parseColor("#333333"));
            viewHolder.ivStatus.setVisibility(View.GONE);
        }

        // Runs after the branches above and overrides them. When the user has signed today, the
        // cell whose number equals today's day, taken from the current time in the same way, is
        // always drawn as signed.
        if(mSignDayInfo.userDaySign.sign==1){
            String str = ToolDate.getDate5(System.currentTimeMillis());
            str = str.substring(str.lastIndexOf("-")+1,str.indexOf(" "));
            if(days.get(i).intValue()==Integer.valueOf(str)){
                viewHolder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.selected_background);
                viewHolder.tv.setBackground(drawable1);
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                viewHolder.relative.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Holds the subview references; getView looks them up again on each call and stores the holder
     * as the view's tag.
     */
    class ViewHolder {
        TextView tv;
        RelativeLayout rlItem;
        TextView beilv;
        RelativeLayout relative;
        ImageView ivStatus;
    }

    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess){
        this.onSignedSuccess = onSignedSuccess;
    }

}
