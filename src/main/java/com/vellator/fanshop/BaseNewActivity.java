package com.vellator.fanshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.utils.AppManager;
import com.vellator.okgo.OkGo;

/**
 * Lighter base for the newer screens: no push, popup or immersion setup of its own (the screens
 * lay out their status bar themselves). It gives the shared title bar and cancels the requests a
 * screen tagged with itself when the screen goes away.
 */
public class BaseNewActivity extends AppCompatActivity {

    protected LinearLayout header;
    protected ImageView img_back;
    protected TextView txt_title;
    protected TextView text_other;
    protected ImageView img_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }

    /**
     * Binds the title bar of the content view, if it has one (img_back marks it), sets its title
     * and makes the back arrow go back. Without a title bar every field stays null.
     */
    protected void initToolBar(String myTitle) {
        img_back = (ImageView) findViewById(R.id.img_back);
        if (img_back != null) {
            header = (LinearLayout) findViewById(R.id.header);
            txt_title = (TextView) findViewById(R.id.txt_title);
            text_other = (TextView) findViewById(R.id.text_other);
            img_other = (ImageView) findViewById(R.id.img_other);
            if (txt_title != null) {
                txt_title.setText(myTitle);
            }
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with the screen, so none of their callbacks lands after destroy.
        OkGo.getInstance().cancelTag(this);
        AppManager.finishActivity(this);
    }
}
