/*
 * Shows one goods group chosen by an integer id extra: a two-column grid of the group's goods and,
 * below it, a one-column list of other items under the textTuijian header. onCreate reads the id
 * and the two src_type extras and closes at once when the id is not positive. Otherwise it wires
 * both RecyclerViews before a single GET request fills them. The response's list and tj arrays
 * feed list and listTuijian, which the adapters hold by reference, so both lists must exist before
 * getData runs. Tapping a grid item shares it or opens its detail page. Tapping a lower item opens
 * this same activity for that item's group id and carries the src_type extras forward.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.adapters.recyclerView.NewGoodsAdapter;
import com.vellator.fanshop.adapters.recyclerView.NewGoodsAdapter2;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsGroupActivity extends ShareBaseActivity {

    RecyclerView recyclerView;
    NewGoodsAdapter2 adapter;
    List<NewGoods> list;

    RecyclerView recyclerViewTuijian;
    NewGoodsAdapter adapterTuijian;
    List<NewGoods> listTuijian;

    /**
     * Group id from the "id" extra, read as 0 when the extra is missing, which makes onCreate
     * finish.
     */
    int groupId;

    TextView textTuijian;
    /**
     * Passed through unchanged to every detail or group page opened from here; both are null when
     * the launching intent lacks them.
     */
    private String srcType, srcTypeChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_groupgoods);

        initToolBar("");

        groupId = getIntent().getIntExtra("id", 0);
        srcType = getIntent().getStringExtra("src_type");
        srcTypeChild = getIntent().getStringExtra("src_type_child");
        // An id of 0 or below ends the activity before initView, so no views are bound and no
        // request is sent.
        if (groupId <= 0) {
            finish();
        } else {

            initView();
            getData();
        }
    }

    private void initView() {
        textTuijian = (TextView) findViewById(R.id.textTuijian);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setRecycleView();

        list = new ArrayList<>();
        adapter = new NewGoodsAdapter2(this, list);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                NewGoods good = (NewGoods) data;
                if (good != null) {
                    // A TextView inside the item is taken as the share control, and any other
                    // clicked view opens the detail page. The data argument is cast to NewGoods,
                    // so the adapter must hand over the item itself.
                    if (view instanceof TextView) {
                        shareGood(good);
                    } else {
                        // The type extra is always the string "0" for detail pages opened from
                        // this grid.
                        String type = "0";
                        Intent intent = new Intent(GoodsGroupActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("good", good);
                        intent.putExtra("type", type);
                        intent.putExtra("src_type", srcType);
                        intent.putExtra("src_type_child", srcTypeChild);
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerViewTuijian = (RecyclerView) findViewById(R.id.recyclerViewTuijian);
        setRecycleViewTuijian();
        listTuijian = new ArrayList<>();
        adapterTuijian = new NewGoodsAdapter(this, listTuijian);
        adapterTuijian.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                NewGoods good = (NewGoods) data;
                if (good != null) {
                    // Starts a fresh instance of this activity rather than reloading this one, so
                    // each tap stacks a new group page. An item whose getGroupId is 0 or less
                    // makes that new page finish right away through the check in onCreate.
                    Intent intent = new Intent(GoodsGroupActivity.this, GoodsGroupActivity.class);
                    intent.putExtra("id", good.getGroupId());
                    intent.putExtra("src_type", srcType);
                    intent.putExtra("src_type_child", srcTypeChild);
                    startActivity(intent);
                }
            }
        });
        recyclerViewTuijian.setAdapter(adapterTuijian);
    }

    private void setRecycleView() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.good_spacing);
        // Vertical scrolling is switched off in both managers, so neither RecyclerView scrolls by
        // itself and all rows are laid out.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Two columns with good_spacing gaps, matching the span count of 2 on the grid manager;
        // the false flag is passed as it stands.
        SpacesItemDecoration divider = new SpacesItemDecoration(2, spacingInPixels, false);

        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setRecycleViewTuijian() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Rows are split by a line in the divider colour; the two zero arguments are passed as
        // they stand.
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(this, 0, 0, getResources().getColor(R.color.divider));

        recyclerViewTuijian.addItemDecoration(divider);
        recyclerViewTuijian.setLayoutManager(manager);
        recyclerViewTuijian.setItemAnimator(new DefaultItemAnimator());
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(groupId));
        map.put("os", "0");
        // The token is sent only when a non-empty one is stored, so the request also goes out
        // without it.
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));

        // The callbacks append to the lists without clearing them; getData is called once, from
        // onCreate, so rows are not added twice.
        HttpRequestUtil.get(this, "v1/public/shop/push/list", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        NewGoods good;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            good = new NewGoods();
                            // Entries for which fromJson returns false are dropped, so the grid
                            // can hold fewer rows than the array has entries.
                            if (good.fromJson(jsonArray.optJSONObject(i))) {
                                list.add(good);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                    JSONArray jsonArrayTuijian = jsonObject.optJSONArray("tj");
                    // The header is shown whenever tj is non-empty, even if every entry then fails
                    // fromJson; a missing or empty tj hides it.
                    if (jsonArrayTuijian != null && jsonArrayTuijian.length() > 0) {
                        NewGoods good;
                        for (int i = 0; i < jsonArrayTuijian.length(); i++) {
                            good = new NewGoods();
                            if (good.fromJson(jsonArrayTuijian.optJSONObject(i))) {
                                listTuijian.add(good);
                            }
                        }

                        adapterTuijian.notifyDataSetChanged();
                        textTuijian.setVisibility(View.VISIBLE);
                    } else {
                        textTuijian.setVisibility(View.GONE);
                    }

                    // An empty or missing name leaves the toolbar title as initToolBar set it.
                    String title = jsonObject.optString("name");
                    if (!TextUtils.isEmpty(title))
                        txt_title.setText(title);
                } else {
                    textTuijian.setVisibility(View.GONE);
                }
            }

            // A failure or error leaves both lists empty. Only onFail shows anything to the user,
            // and onError just logs.
            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
            }
        });
    }
}
