/*
 * Shows the signed-in user's profile screen and lets the user edit it: avatar, nickname, ID, a
 * gender switch, and a short list of rows for balance, friends and sharing. onCreate asks for
 * storage and camera permissions on Android 6+, binds the views, attaches listeners and builds the
 * two-entry photo picker pop. The avatar flow runs from pop item to permission check, then camera
 * or gallery, crop, upload and head-image update, chained by request codes 3/4 in
 * onRequestPermissionsResult and 160/161/162 in onActivityResult. Profile values come from the
 * default preferences and from the "mineInfo" object cached in TaoApplication, and the gender and
 * avatar requests write back to those same stores.
 */
package com.vellator.fanshop.activities.makemoney;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.myteam.MyTeamActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.adapters.MeGridAdapter;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.BottomPopBase;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.PopItemClickBack;
import com.vellator.fanshop.utils.BitmapSampling;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.UploadUtil;
import com.vellator.fanshop.views.BottomItemPop;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.dialog.SureDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header views, as the callback for the bottom photo pop
 * (onItemClick), and as the upload listener handed to UploadUtil in toUploadFile.
 */
public class MineActivity extends ShareBaseActivity implements View.OnClickListener, PopItemClickBack,
        UploadUtil.OnUploadProcessListener {
    /**
     * Request code for the nickname editor; onActivityResult matches it to read the "nickName"
     * extra back.
     */
    public static final int UPDATE_NICK = 122;
    private PtrClassicFrameLayout mPtrFrame;
    ScrollView scrollView;
    ListView listView;
    ImageView img_head;
    LinearLayout llNickName;
    TextView tvEditNick, txt_nick, txt_id;
    /**
     * Last known nickname, taken from the starting intent or the editor's result, and passed to
     * NickUpdateActivity as its "nick" extra.
     */
    private String nickName;
    LinearLayout llSexMan, llSexWomen;
    CheckBox checkboxMomen, checkboxMan;
    /**
     * Row data for the list; each map holds "name", "resourceId", an optional "point" and an "id"
     * the item click switches on. Index 0 must stay the balance row, because setCanUse and
     * setCanUseQuiltly overwrite the "point" of mDataList.get(0).
     */
    List<HashMap<String, Object>> mDataList;
    MeGridAdapter inviteAdapter;
    /**
     * Pop entries in display order: position 0 is take photo and position 1 is pick from album,
     * which is the order onItemClick relies on.
     */
    private List<BottomPopBase> itemList = new ArrayList<>();
    private BottomItemPop bottomItemPop;
    /**
     * Where the camera writes the photo. It is set before the camera starts and read again in the
     * 161 branch of onActivityResult, so it must hold its value across that round trip.
     */
    private Uri imageUri;
    /**
     * Crop output target; set in the 160 and 161 branches and read back in the 162 branch to
     * decode and upload the result.
     */
    private Uri cropImageUri;
    /**
     * Crop output size in pixels; with the 1:1 aspect passed alongside, the avatar comes out
     * 480x480.
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_me);
        // Runtime permissions exist only from API 23; below that they are granted at install. The
        // answer to this request arrives in onRequestPermissionsResult with code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllGranted = checkPermissionAllGranted(permission);
            LogUtil.e("msg isAllGranted == " + isAllGranted);
            if (!isAllGranted) {
                ActivityCompat.requestPermissions(this, permission, MY_PERMISSION_REQUEST_CODE);
            }
        }
        // initView must run before setView, because setView attaches listeners to the fields that
        // initView fills.
        initView();
        setView();
        // A nickname from the caller replaces the layout's text only when it is non-empty.
        nickName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            tvEditNick.setText(nickName);
        }
        // Order of insertion fixes the pop positions used by onItemClick.
        BottomPopBase base = new BottomPopBase();
        base.setSelected(0);
        base.setItemContent("拍照");
        itemList.add(base);

        BottomPopBase albumBase = new BottomPopBase();
        albumBase.setSelected(0);
        albumBase.setItemContent("从手机相册选择");
        itemList.add(albumBase);
        // The pop gets this activity as its click callback, so choices land in onItemClick.
        bottomItemPop = new BottomItemPop(this, itemList, this);
    }

    /**
     * Looks up every view this screen uses; each cast must match the widget type declared in the
     * layout.
     */
    protected void initView() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        img_head = (ImageView) findViewById(R.id.img_head_me);
        llNickName = (LinearLayout) findViewById(R.id.llNickName);
        tvEditNick = (TextView) findViewById(R.id.tv_edit_nick);
        txt_nick = (TextView) findViewById(R.id.txt_nick);
        txt_id = (TextView) findViewById(R.id.tvId);
        llSexMan = (LinearLayout) findViewById(R.id.llSexMan);
        llSexWomen = (LinearLayout) findViewById(R.id.llSexWomen);
        checkboxMomen = (CheckBox) findViewById(R.id.checkboxMomen);
        checkboxMan = (CheckBox) findViewById(R.id.checkboxMan);
        listView = (ListView) findViewById(R.id.gridview);
    }

    /**
     * Wires the header clicks and the refresh header, then fills the list and the profile fields
     * from cached data.
     */
    protected void setView() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgSetting).setOnClickListener(this);
        llNickName.setOnClickListener(this);
        setupPullToRefresh();
        img_head.setOnClickListener(this);
        llSexMan.setOnClickListener(this);
        llSexWomen.setOnClickListener(this);
        initGridData();
        initData();
    }

    /**
     * Installs a custom header on the pull-to-refresh frame and defines when a pull may start and
     * what a refresh does.
     */
    private void setupPullToRefresh() {
        final MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(this);
        headerView.setHeaderParams(getResources().getColor(R.color.white), getResources().
                getColor(R.color.black_tab2));
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the scroll view is at its top; otherwise the drag
                // scrolls the content.
                return scrollView.getScrollY() <= 0;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header closes 300 ms after the refresh starts, whatever the state of the
                // user request, so the indicator never waits on the network.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 300);
                // On success the balance row is redrawn via setCanUse after 400 ms; setCanUse
                // waits another 300 ms, so the new value shows about 700 ms after the reply.
                refreshUser(new RefreshUserSucCallback() {
                    @Override
                    public void onSuccess() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCanUse();
                            }
                        }, 400);
                    }
                });
            }
        });
        // Pull tuning: resistance 1.7, refresh triggers once pulled 1.2 times the header height,
        // and with setPullToRefresh(false) it starts on release rather than when the threshold is
        // reached; the header stays visible during refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Builds the three list rows from the cached user, installs the adapter and routes row taps by
     * each row's "id".
     */
    private void initGridData() {
        // With no cached user the balance shows 0.0 and the friend count is empty.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        mDataList = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "可用余额：");
        map.put("resourceId", R.mipmap.me_item_yue);
        // The balance is passed through DecimalFormatUtil's b before display.
        map.put("point", userInfo == null ? 0.0 : DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()));
        map.put("id", 0);
        mDataList.add(map);

        HashMap<String, Object> friendMap = new HashMap<String, Object>();
        friendMap.put("name", "我的好友");
        friendMap.put("resourceId", R.mipmap.me_item_wodhy);
        friendMap.put("point", userInfo == null ? "" : userInfo.getInviteCount());
        friendMap.put("id", 2);
        mDataList.add(friendMap);

        HashMap<String, Object> shareMap = new HashMap<String, Object>();
        shareMap.put("name", "分享APP");
        shareMap.put("resourceId", R.mipmap.icon_mine_share);
        // The share row carries no "point", so the adapter gets null for that key.
        shareMap.put("id", 11);
        mDataList.add(shareMap);

        inviteAdapter = new MeGridAdapter(this, mDataList);
        listView.setAdapter(inviteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "id" is parsed from its string form, so either an Integer or a String value
                // works. Switching on the id rather than the position lets rows be reordered; only
                // ids 0, 2 and 11 are put in the list, so the other cases match only if rows with
                // those ids are added.
                int mid = Integer.parseInt(mDataList.get(position).get("id").toString());
                switch (mid) {
                    case 0:
                        Intent exchange = new Intent(MineActivity.this, ExchangeActivity.class);
                        startActivity(exchange);
                        break;
                    case 1:
                        Intent intent = new Intent(MineActivity.this, DailiInviteActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent mineInvite = new Intent(MineActivity.this, MyTeamActivity.class);
                        startActivity(mineInvite);
                        break;
                    case 3:
                        Intent collecti = new Intent(MineActivity.this, MyCollectionActivity.class);
                        startActivity(collecti);
                        break;
                    case 4:

                        Intent income = new Intent(MineActivity.this, IncomeActivity.class);
                        startActivity(income);
                        break;
                    case 5:
                        Intent problem = new Intent(MineActivity.this, WebViewActivity.class);
                        problem.putExtra("webUrl", "http://web.example/help/help.html");
                        problem.putExtra("title", "常见问题");
                        startActivity(problem);
                        break;
                    case 6:
                        Intent order = new Intent(MineActivity.this, MyOrderActivity.class);
                        startActivity(order);
                        break;
                    case 7:

                        Intent feedback = new Intent(MineActivity.this, FeedBackActivity.class);
                        startActivity(feedback);
                        break;
                    case 9:
                        Intent aboutus = new Intent(MineActivity.this, AboutActivity.class);
                        startActivity(aboutus);
                        break;
                    case 10:
                        Intent set = new Intent(MineActivity.this, SetActivity.class);
                        startActivity(set);
                        break;
                    case 11://分享
                        // initShare registers the callback and mShareAction.open shows the panel.
                        // When a target is picked, the inherited share fields are filled from the
                        // cached "shareParams" before doShare reads them, so that order must hold.
                        initShare(new Callback() {
                            @Override
                            public void doAction(SHARE_MEDIA share_media) {
                                ShareParams shareParams = (ShareParams) TaoApplication.getObject("shareParams");
                                iconUrl = shareParams.getShareImgUrl();
                                title = shareParams.getSharetitle();
                                shareContent = shareParams.getShareContent();
                                targetUrl = shareParams.getSharePageUrl();
                                doShare(MineActivity.this, share_media);
                            }
                        });
                        mShareAction.open();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fills avatar, nickname and ID from the default preferences; updateHead's failure path calls
     * it again to roll the avatar back to the stored picture.
     */
    private void initData() {
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("headPic"))) {
            // The default head image serves both as the placeholder and as the error image.
            ImageLoader.getInstance().displayImage(this, TaoApplication.getDefaultSpString("headPic"), img_head,
                    R.mipmap.default_head, R.mipmap.default_head);
        } else {
            img_head.setImageResource(R.mipmap.default_head);
        }
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("nick")))
            txt_nick.setText(TaoApplication.getDefaultSpString("nick"));
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id")))
            txt_id.setText("ID:" + TaoApplication.getDefaultSpString("id"));
        setCheckBox();
    }

    /**
     * Stored sex "0" checks the man box; any other value, including "1" or an empty or missing
     * entry, checks the women box.
     */
    private void setCheckBox() {
        String sex = TaoApplication.getDefaultSpString("sex");
        if ("0".equals(sex)) {
            checkboxMan.setChecked(true);
            checkboxMomen.setChecked(false);
        } else {
            checkboxMan.setChecked(false);
            checkboxMomen.setChecked(true);
        }
    }

    /**
     * Updates the balance row at once; it skips the work when no user is cached or the list is
     * empty.
     */
    private void setCanUseQuiltly() {
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo == null) {
            return;
        }
        if (mDataList != null && mDataList.size() != 0) {
            HashMap<String, Object> map = mDataList.get(0);
            map.put("point", DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()));
            inviteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same update as setCanUseQuiltly but deferred by 300 ms and without the list check; it relies
     * on initGridData having added the balance row before any refresh can run.
     */
    private void setCanUse() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                if (userInfo != null) {
                    HashMap<String, Object> map = mDataList.get(0);
                    map.put("point", DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()));
                    inviteAdapter.notifyDataSetChanged();
                }
            }
        }, 300);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes a balance changed in the cache while another screen was
        // in front show on return.
        setCanUseQuiltly();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgSetting:
                Intent intent = new Intent(this, NoticeListActivity.class);
                startActivity(intent);
                break;
            case R.id.img_head_me:
                // Shows the pop only when it is not already open, so repeated taps do not show it
                // twice.
                if (!bottomItemPop.isShowing()) {
                    bottomItemPop.show();
                }
                break;
            case R.id.llNickName:
                // The editor's answer comes back through onActivityResult under UPDATE_NICK.
                startActivityForResult(new Intent(this, NickUpdateActivity.class).putExtra("nick", nickName),
                        UPDATE_NICK);
                break;
            case R.id.txt_tixian:
                gotoExchange();
                break;
            case R.id.llSexMan:
                // A request is sent only when the stored value differs, so tapping the current
                // choice does nothing.
                String sex = TaoApplication.getDefaultSpString("sex");
                if (!"0".equals(sex)) {
                    changeSex("0");
                }
                break;
            case R.id.llSexWomen:
                String sex2 = TaoApplication.getDefaultSpString("sex");
                if (!"1".equals(sex2)) {
                    changeSex("1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both gender rows are disabled for the whole request so a second tap cannot start a parallel
     * change; each of the three callbacks enables them again.
     */
    private void changeSex(final String changeGender) {
        llSexMan.setEnabled(false);
        llSexWomen.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        // Request parameters are type "2", the new value and os "0"; the token is added only when
        // one is stored.
        map.put("type", "2");
        map.put("value", changeGender);
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));
        HttpRequestUtil.get(this, "v1/users/data/update", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {

                JSONObject jsonObject = (JSONObject) object;
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                // Local state, the preference and the dialog change only when the cached sex
                // differs or no user is cached. The broadcast below goes out on every successful reply.
                if (userInfo == null || !changeGender.equals(userInfo.getSex())) {
                    if (userInfo != null) {
                        userInfo.setSex(changeGender);
                        TaoApplication.setObject("mineInfo", userInfo);
                    }
                    // The preference is updated even when no user object is cached, so setCheckBox
                    // below reflects the change either way.
                    TaoApplication.setSpString("sex", changeGender);
                    setCheckBox();
                    String genderName;
                    // "0" is shown as 男 and any other value as 女 in the confirmation dialog.
                    if ("0".equals(changeGender)) {
                        genderName = "男";
                    } else {
                        genderName = "女";
                    }
                    SureDialog sureDialog = new SureDialog(MineActivity.this, "已经切换到" + genderName + "版", "", "好的", null);
                    sureDialog.show();
                }

                sendBroadcast(new Intent("com.vellator.fanshop.action.SEX_CHANGE"));
                // Re-enabling comes last, after the cached state, preference and broadcast are
                // settled.
                llSexMan.setEnabled(true);
                llSexWomen.setEnabled(true);
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's message is shown and nothing local changes, so the check boxes keep
                // the old choice.
                ShowToast.show(msg);
                llSexMan.setEnabled(true);
                llSexWomen.setEnabled(true);
            }

            @Override
            public void onError(Throwable ex) {
                // A transport error only re-enables the rows, with no message to the user.
                llSexMan.setEnabled(true);
                llSexWomen.setEnabled(true);
            }
        });
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions requested as a group from onCreate under code 0.
     */
    private static final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .CAMERA};
    private static final int MY_PERMISSION_REQUEST_CODE = 0;

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 comes from onCreate, code 3 from autoObtainCameraPermission (camera plus storage
        // read) and code 4 from autoObtainStoragePermission (storage read).
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
                break;
            case 3://相机权限
                // Only grantResults[0] is checked, which is CAMERA because
                // autoObtainCameraPermission lists it first.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(Constants.fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile
                                    (MineActivity.this, "com.vellator.fanshop.fileprovider", Constants.fileUri);
                        }
                        // Code 161 routes the camera's answer to the crop step in
                        // onActivityResult.
                        takePicture(imageUri, 161);
                    } else {
                        ToastUtil.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(this, "请允许打开相机！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4://存储权限
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 激活相册操作
                    BitmapSampling.openPic(MineActivity.this, 160);
                } else {
                    ToastUtil.makeText(this, "请允许操作SDCard！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 去拍照
     *
     * @param imageUri    拍照后的照片地址
     * @param requestCode 请求码：拍照
     */
    public void takePicture(Uri imageUri, int requestCode) {
        // The read-grant flag lets the camera app open the content Uri on API 24+. With
        // EXTRA_OUTPUT the camera writes the full image to that Uri instead of returning a
        // thumbnail, so the result intent may carry no data and callers keep the Uri themselves.
        Intent intentCamera = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            //授予相机应用读取该uri的权限
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //MediaStore.EXTRA_OUTPUT 系统Api中定义的Extra_output常量值，该值就是output
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCamera, requestCode);
    }

    /**
     * Returns true only for MEDIA_MOUNTED; a read-only mount or missing storage counts as absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 去打开相册
     */
    private void autoObtainStoragePermission() {
        //Android 6.0的动态权限适配：先检查权限，有就走正常逻辑，木有就请求（有个权限请求对话框）
        if (ContextCompat.checkSelfPermission(this, Manifest.
                permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//针对只要READ_EXTENAL_STORAGE权限就可以完成的操作
            // Code 4 returns here through onRequestPermissionsResult, which then opens the album.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        } else {
            BitmapSampling.openPic(MineActivity.this, 160);
        }
    }

    /**
     * Needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing both are requested under
     * code 3, and the camera starts from onRequestPermissionsResult instead.
     */
    private void autoObtainCameraPermission() {
        //Android 6.0的动态权限适配：先检查权限，有就走正常逻辑，木有就请求（有个权限请求对话框）
        if (ContextCompat.checkSelfPermission(this, Manifest.
                permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.
                        permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(Constants.fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile
                            (this, "com.vellator.fanshop.fileprovider", Constants.fileUri);
                }
                // Same request code 161 as the permission-result path, so both ways end in the
                // same crop branch.
                BitmapSampling.takePicture(MineActivity.this, imageUri, 161);
            } else {
                ToastUtil.makeText(this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
            }
        } else {//请求权限
            // A true rationale means the user denied the camera before; a toast says so, and the
            // request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {//用户点击了申请拍照权限对话框的“禁止”按钮
                ToastUtil.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled camera or crop, are ignored, so the avatar and
        // nickname stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UPDATE_NICK://昵称
                    if (data != null) {
                        // The local variable shadows the field; the field and label change only
                        // for a non-empty name.
                        String nickName = data.getStringExtra("nickName");
                        if (!TextUtils.isEmpty(nickName)) {
                            tvEditNick.setText(nickName);
                            this.nickName = nickName;
                        }
                    }
                    break;
                case 160://从图库
                    // The picked image's path comes from BitmapSampling.getPath; a null path ends
                    // the branch without cropping.
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(Constants.fileCropUri);
                        String path = BitmapSampling.getPath(this, data.getData());
                        if (path == null) {
                            break;
                        }
                        // Parsing a plain path gives a Uri whose getPath returns that path, which
                        // on API 24+ is wrapped into a FileProvider content Uri.
                        Uri newUri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile
                                    (MineActivity.this, "com.vellator.fanshop.fileprovider", new File(newUri.getPath()));
                        }

                        // Crops at 1:1 into cropImageUri at 480x480; the result returns under code
                        // 162.
                        BitmapSampling.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y,
                                162);
                    } else {
                        ToastUtil.makeText(this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 161://拍照
                    // The camera wrote to the imageUri field, so the crop reads from there rather
                    // than from data.
                    cropImageUri = Uri.fromFile(Constants.fileCropUri);
                    BitmapSampling.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, 162);
                    break;
                case 162://裁剪完成
                    // The preview changes and the upload starts only when the cropped file decodes
                    // to a bitmap.
                    Bitmap bitmap = BitmapSampling.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        img_head.setImageBitmap(bitmap);
                        toUploadFile(cropImageUri.getPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK with the nickname currently shown, whether or not it
        // was edited.
        setResult(RESULT_OK, new Intent().putExtra("nickName", tvEditNick.getText().toString()));
        super.onBackPressed();
    }

    /**
     * 处理BottomItemPop点击事件
     */
    @Override
    public void onItemClick(Object t, int position) {
        // Positions follow the itemList order built in onCreate; the pop is dismissed after either
        // choice.
        if (position == 0) {//拍照
            autoObtainCameraPermission();
        } else if (position == 1) {//打开相册
            autoObtainStoragePermission();
        }
        if (bottomItemPop.isShowing()) {
            bottomItemPop.dismiss();
        }
    }

    /**
     * Starts the first of two avatar steps. The loading dialog opened here stays until
     * onUploadDone or a callback in updateHead closes it.
     */
    private void toUploadFile(String imgPath) {
        showLoadingDialog("正在上传头像...");
        String fileKey = "file";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // Registering this activity on the shared UploadUtil instance routes onUploadDone,
        // onUploadProcess and initUpload here.
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
        // The base address comes from the "fanshop.server" system property, falling back to a
        // built-in default, with the upload endpoint appended.
        String requestURL = System.getProperty("fanshop.server", "http://api.example/AppFanlishop/api/") + "v1/public/upload/img";
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            params.put("token", TaoApplication.getDefaultSpString("token"));
        // userId is sent even when the stored ID is empty.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        uploadUtil.uploadFile(imgPath, fileKey, requestURL, params);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Response code 1 and a JSON body with status 1 count as success; for example
        // {"status":1,"msg":{"path":"p"}} leads to updateHead("p"), which keeps the dialog open
        // until the second request answers.
        if (responseCode == 1) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(message);
                int status = jsonObject.optInt("status");
                if (status == 1) {
                    JSONObject msgObject = jsonObject.optJSONObject("msg");
                    String imgPath = msgObject.getString("path");
                    updateHead(imgPath);
                    LogUtil.e("onUploadDone " + imgPath);
                } else {
                    // Any other status closes the dialog and shows a retry toast; both steps are
                    // posted to the UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            ToastUtil.makeText(MineActivity.this, "上传异常，请稍后重试！").show();
                        }
                    });
                }
            } catch (JSONException e) {
                // A body that fails to parse closes the dialog without a toast.
                closeLoadingDialog();
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingDialog();
                    ToastUtil.makeText(MineActivity.this, "上传异常，请稍后重试！").show();
                }
            });
        }
    }

    /**
     * Progress is not shown; the loading dialog is the only feedback during upload.
     */
    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * Second avatar step: records the uploaded server path as the user's head image. On success
     * the path is stored as "headPic" and a UPDATE_SAVE broadcast goes out; the preview already
     * shows the local crop.
     */
    private void updateHead(final String headUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        map.put("userId", TaoApplication.getDefaultSpString("id"));
        map.put("path", headUrl);
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));
        HttpRequestUtil.post(this, "v1/users/update/headImg", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                closeLoadingDialog();
                JSONObject jsonObject = (JSONObject) object;
                // Success requires a non-null reply; otherwise the dialog closes and nothing is
                // stored.
                if (jsonObject != null) {
                    TaoApplication.setSpString("headPic", headUrl);
                    sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_SAVE"));
                    ToastUtil.makeText(MineActivity.this, "更新头像成功").show();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                ShowToast.show(msg);
                // Reloading from the stored "headPic" reverts the preview to the last saved
                // avatar.
                initData();
            }

            @Override
            public void onError(Throwable ex) {
                // A transport error only closes the dialog, so the preview keeps the new, unsaved
                // image.
                closeLoadingDialog();
            }
        });
    }
}
