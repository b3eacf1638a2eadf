/*
 * Collects a search key and opens SearchResultActivity for it. onCreate reads the origin type and
 * hintKey, and wires the back button, the search button and the keyboard's search action to
 * search. It then lays out the stored hot searches as tappable tags and, when a searchKey extra is
 * present, fills the box and searches at once. search falls back to the hint when the box is
 * empty, and adds the nine-index goods api only for ORIGIN_POOR_BUY.
 */
package com.vellator.fanshop.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.flexbox.TagFlowLayout;
import com.vellator.fanshop.utils.ShowToast;

/**
 * Search input: a typed key, the hint offered by the opener (hintKey) or a hot search opens the
 * goods found for it; a searchKey given by the opener is searched at once. Searches opened from
 * the 9.9 screen (ORIGIN_POOR_BUY) look among its goods.
 */
public class SearchCategoryActivity extends BaseActivity {

    /**
     * Origins are passed to start as the type extra. Only ORIGIN_POOR_BUY changes the search; any
     * other value keeps the result screen's default api.
     */
    public static final int ORIGIN_CATEGORY = 1;
    public static final int ORIGIN_POOR_BUY = 2;

    private EditText etKey;
    private String hintKey;
    private int type;

    /**
     * start never sets hintKey, so searches opened this way have no hint to fall back on.
     */
    public static void start(Context context, int origin, String searchKey) {
        Intent intent = new Intent(context, SearchCategoryActivity.class);
        intent.putExtra("type", origin);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);
        type = getIntent().getIntExtra("type", 0);
        hintKey = getIntent().getStringExtra("hintKey");
        etKey = findViewById(R.id.et_search_key);
        if (!TextUtils.isEmpty(hintKey)) {
            etKey.setHint(hintKey);
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etKey.getText().toString().trim());
            }
        });
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etKey.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        showHotSearch();

        // Runs after the listeners and hot tags are set up, so going back from the result screen
        // returns to a complete screen with the key already in the box.
        String searchKey = getIntent().getStringExtra("searchKey");
        if (!TextUtils.isEmpty(searchKey)) {
            etKey.setText(searchKey);
            etKey.setSelection(searchKey.length());
            search(searchKey);
        }
    }

    /**
     * The hot searches the home page stored, comma-separated, under "hotSearch".
     */
    private void showHotSearch() {
        TagFlowLayout hotLayout = findViewById(R.id.tfl_hot_search);
        // An empty stored string splits into a single empty word, which the empty check skips.
        // Spaces around commas are trimmed, so "shoes, bag,," gives two tags.
        for (String word : TaoApplication.getDefaultSpString("hotSearch").split(",")) {
            final String key = word.trim();
            if (key.isEmpty()) continue;
            TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.bases_item_string_tag, hotLayout, false);
            tag.setText(key);
            tag.setTextColor(0xFF666666);
            tag.setBackgroundColor(0xFFF5F5F5);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etKey.setText(key);
                    etKey.setSelection(key.length());
                    search(key);
                }
            });
            hotLayout.addView(tag);
        }
        // With no tag added, the heading is hidden so no empty section shows.
        if (hotLayout.getChildCount() == 0) {
            findViewById(R.id.tv_hot_search_title).setVisibility(View.GONE);
        }
    }

    /**
     * Typed text wins and an empty box uses hintKey. With neither, a toast asks for input and
     * nothing opens. For example, an empty box with hint "phone" searches "phone".
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            key = hintKey;
        }
        if (TextUtils.isEmpty(key)) {
            ShowToast.show("请输入要搜索的商品");
            return;
        }
        // The keyboard is hidden before the result screen opens so it doesn't stay up over the
        // results.
        hiddenSoftInput();
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("key", key);
        if (type == ORIGIN_POOR_BUY) {
            intent.putExtra("api", "v1/public/shop/coupon/nine/index");
        }
        intent.putExtra("src_type", "SRC_SEARCH");
        intent.putExtra("src_type_child", key);
        startActivity(intent);
    }
}
