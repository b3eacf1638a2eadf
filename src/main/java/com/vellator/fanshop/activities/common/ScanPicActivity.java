/*
 * Shows the file from the "image" extra, decoded in full size without sampling; tapping the
 * picture finishes the screen.
 */
package com.vellator.fanshop.activities.common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vellator.fanshop.R;

/**
 * Full-screen view of the picture file passed as "image" (a path); a tap closes it.
 */
public class ScanPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pic);
        ImageView pic = (ImageView) findViewById(R.id.iv_pic);
        // decodeFile returns null for a missing path or a file that is not a picture, and the view
        // is then left empty.
        pic.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
