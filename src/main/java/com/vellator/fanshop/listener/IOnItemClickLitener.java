/*
 * Item-click callback that receives the clicked view, its position and optional extra strings.
 */
package com.vellator.fanshop.listener;

import android.view.View;

public interface IOnItemClickLitener {
    void onItemClick(View view, int position,String ... strings);
}
