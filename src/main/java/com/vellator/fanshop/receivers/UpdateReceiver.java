/*
 * Routes the download service's update broadcasts to the splash screen. "updateapp" sets whether
 * it accepts touches, "show_dialog" opens a progress bar whose maximum is the size in bytes,
 * "update_dialog" moves it to a byte count and "cancel_dialog" closes it.
 */
package com.vellator.fanshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellator.fanshop.activities.login.SplashActivity;

import java.text.DecimalFormat;

/**
 * 接收app下载
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (action.equals("updateapp")){
            // The action is applied only when the receiving context's exact class is
            // SplashActivity; any other context, a subclass included, makes every action a no-op.
            if (context.getClass().equals(SplashActivity.class)){
                ((SplashActivity) context).setIsCanTouch(intent.getBooleanExtra("isCantouch", false));
            }
        }else if (action.equals("show_dialog")){
            int size = intent.getIntExtra("updateTotalSize", 100);
            // Converts bytes to megabytes for the dialog title, e.g. 5242880 bytes gives 5.00MB; a
            // missing extra falls back to 100 bytes, shown as 0.00MB.
            float f = (float) size / (1024 * 1024);
            DecimalFormat fnum = new DecimalFormat("##0.00");
            if (context.getClass().equals(SplashActivity.class)){
                ((SplashActivity) context).ShowProgressBar(intent.getIntExtra("updateTotalSize", 100), intent.getStringExtra("title")+" 大小："+fnum.format(f)+"MB","");
            }
        }else if (action.equals("update_dialog")){
            if (context.getClass().equals(SplashActivity.class)){
                ((SplashActivity) context).updateProgressBar("prograss", intent.getIntExtra("prograss", 0));
            }

        }else if (action.equals("cancel_dialog")){
            if (context.getClass().equals(SplashActivity.class)){
                ((SplashActivity) context).cancelProgressBar();
            }

        }
    }
}
