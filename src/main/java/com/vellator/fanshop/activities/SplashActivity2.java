/*
 * Launch screen that records deep-link extras from the starting intent, asks for phone-state and
 * storage permissions, then fetches the server's version and config data and routes the user
 * onward. Control runs onCreate → requestPermission → onSuccessful → initAfterResquestPermission →
 * checkNet → the version request → handlerJson → either an update screen or login(), which fades
 * in the counters and after a delay signs in or opens the guide or main screen. Nearly all results
 * are written into TaoApplication's shared-preference and object store for later screens, not kept
 * here. While offline, a dialog stops the flow and a later touch re-runs the connectivity check.
 */
package com.vellator.fanshop.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.UpdateVersionActivity;
import com.vellator.fanshop.activities.login.AuthorizeActivity;
import com.vellator.fanshop.activities.login.GuildActivity;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.entities.Version;
import com.vellator.fanshop.entities.VersionInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.PermissionRequestMessage;
import com.vellator.fanshop.utils.CustomEvaluator;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity2  extends AuthorizeActivity implements PermissionRequestMessage.PermissionCallback {
	
	/**
	 * Set by handlerJson from the server response; onActivityResult reads its download URL when an
	 * update screen returns result 1.
	 */
	private VersionInfo versionInfo;
	/**
	 * Message inserted into the showDig dialog; nothing in this class assigns it beyond the empty
	 * start value.
	 */
	private String digString = "";
	/**
	 * Set true when the offline dialog is cancelled or via setIsCanTouch; the next ACTION_DOWN
	 * clears it and re-runs checkNet.
	 */
	Boolean IsCanTauch = false ;
	/**
	 * Set true when the showDig dialog is cancelled, so the next touch shows that dialog again.
	 */
	private boolean isDig = false;
	RelativeLayout relative1;
	TextView textView1,textView2;
	/**
	 * Filled from config_user_count and config_money_count in handlerJson; they feed the two
	 * animated counters.
	 */
	long config_user_count,config_money_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregisterReceiver call in onDestroy, so it runs before the early finish
		// below to keep the two balanced.
		registerUpdateDownReceiver();
		Intent localIntent = getIntent();

		// When another activity already roots this task and the launcher sends MAIN/LAUNCHER
		// again, finishing stops a second splash from restarting the flow on top of it.
		if (!this.isTaskRoot()) {
			if (getIntent() != null) {
				String action = localIntent.getAction();
				if (localIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
		if (localIntent!=null){
			String keyword =localIntent.getStringExtra("key");
			String childId =localIntent.getStringExtra("id");
			// Extras are tried in order: both key and id store a keyword search; only id stores
			// goodId; with no id the serialized "bannel" extra is kept. A key without an id falls
			// through to the bannel branch.
			if (!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(childId)){
				TaoApplication.setSpString("keyword", keyword);
				TaoApplication.setSpString("childId", childId);
			}else{
				if (!TextUtils.isEmpty(childId)){
					TaoApplication.setSpString("goodId",childId);
				}else{
					Bannel bannel = (Bannel) localIntent.getSerializableExtra("bannel");
					if (bannel!=null){
						TaoApplication.setObject("banner",bannel);
					}
				}
			}
		}
		setContentView(R.layout.activity_splash2);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		textView1 = (TextView) findViewById(R.id.text2);
		textView2 = (TextView) findViewById(R.id.text3);
		Typeface mTypeface = Typeface.createFromAsset(getAssets(),"BebasNeue.ttf");
		textView1.setTypeface(mTypeface);
		textView2.setTypeface(mTypeface);
		// Each launch resets the tab index and clears cookie and token, so the login step that
		// follows starts from no session.
		TaoApplication.setSpInt("tabIndex", 0);
		TaoApplication.setSpString("cookie", null);
		TaoApplication.setSpString("token", null);
		// Passing true registers this activity as the callback, so onSuccessful continues the
		// startup; with false the request has no callback and nothing follows a grant.
		requestPermission(true);
	}
	@Override
	protected void authoriseSuc() {

	}

	/**
	 * Requests READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE together; onSuccessful or onFailure
	 * receives the outcome only when iscllback is true.
	 */
	private void requestPermission(boolean iscllback) {
		PermissionRequestMessage requestMessage;
		if (iscllback){
			 requestMessage = new PermissionRequestMessage(this,this);
		}else{
			 requestMessage = new PermissionRequestMessage(this,null);
		}
		requestMessage.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Runs once permissions are granted: clears cached values, stores the status-bar height and
	 * channel id, and starts the version request unless offline.
	 */
	private void initAfterResquestPermission() {
        TaoApplication.setSpFloat("yaohb_rate",0.0f);
        TaoApplication.setObject("version",null);
        TaoApplication.setObject("mineInfo",null);
        int height = Tool.getStatusBarHeight(this);
		// A reported height of 0 falls back to 20dp converted to pixels, so layouts reading
		// statusbar_height never get zero.
		if (height == 0){
			height =  DisplayUtil.dp2px(20);
		}
		TaoApplication.setSpInt("statusbar_height",height);
		String refrer = "0";
		try {
			// REFERENCE_ID manifest meta-data can come back as a String or, for a numeric value,
			// an Integer; either becomes the channel string. Anything else, or an exception such
			// as missing metaData, leaves the default "0".
			ApplicationInfo applicationInfo = SplashActivity2.this.getPackageManager().getApplicationInfo(SplashActivity2.this.getPackageName(), PackageManager.GET_META_DATA);
			Object reference_id = applicationInfo.metaData.get("REFERENCE_ID");
			if(reference_id instanceof String){
				refrer = (String)reference_id;
			}else if (reference_id instanceof Integer){
				refrer = String.valueOf(reference_id);
			}
            LogUtil.e(" REFERENCE_ID == " + reference_id);
		} catch (Exception e) {
            LogUtil.e(" REFERENCE_ID == " + e.getMessage());
		}
		TaoApplication.setSpString("referer", refrer);
		if (!TaoApplication.isSetShortcut){
			Tool.addShortcut(this);
		}
		// checkNet returns true when offline after showing its dialog, so the request is sent only
		// when a connection is found.
		if(!checkNet()) {
			HashMap<String, String> params = new HashMap<>();
			params.put("os", "0");
			params.put("version", "1");
			params.put("resVersion", "2");
			params.put("qudao", refrer);
			// The channel id goes out as the qudao parameter; success passes the response to
			// handlerJson, a failure code only shows its message as a toast, and an exception is
			// only logged, so the splash stays put in both failure cases.
			HttpRequestUtil.get(this, "v1/public/version/new", params, new IApiCallback() {
				@Override
				public void onSuc(Object obj) {
					handlerJson(obj);
				}
				@Override
				public void onFail(int code, String errorMsg) {
					ShowToast.show(errorMsg);
				}
				@Override
				public void onError(Throwable ex) {
					LogUtil.e("onError:" + ex.getMessage());
				}
			});

		}


	}
	/**
	 * Builds a two-button dialog from notitledialog2 around msg: the first button closes the
	 * dialog and finishes the activity, the second closes it and arms isDig so a later touch
	 * reopens it.
	 */
	private void showDig(String msg) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View outerView = inflater.inflate(R.layout.notitledialog2, null);
		final Dialog localAlertDialog = createNoTitleDialog("友情提示", "非常抱歉！"+ msg +",请稍后打开本应用。", outerView, false, true);

		Button btnnoTitleDialogOk;
		btnnoTitleDialogOk = (Button) outerView.findViewById(R.id.btnNoTitleDialogOk);
		btnnoTitleDialogOk.setText("退出");
		Button btnnoTitleDialogCencel;
		btnnoTitleDialogCencel = (Button) outerView.findViewById(R.id.btnNoTitleDialogCencel);
		btnnoTitleDialogCencel.setText("取消");

		btnnoTitleDialogOk.setOnClickListener(new	 View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (localAlertDialog != null) {
					localAlertDialog.cancel();
				}
				finish();
			}
		});

		btnnoTitleDialogCencel.setOnClickListener(new	 View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (localAlertDialog != null) {
					localAlertDialog.cancel();
				}
				isDig = true;

			}
		});
		localAlertDialog.show();
	}

	/**
	 * Returns true and shows an exit/cancel dialog when Tool.getConnectivityStatus gives an empty
	 * string; otherwise returns false without showing anything.
	 */
	private Boolean checkNet() {
		if (TextUtils.isEmpty(Tool.getConnectivityStatus(this))){
			LayoutInflater inflater_0 = LayoutInflater.from(this);
			View outerView_0 = inflater_0.inflate(R.layout.notitledialog2, null);
			final Dialog localAlertDialog_0 = createNoTitleDialog("友情提示", "非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。", outerView_0, false, true);

			Button btnnoTitleDialogOk_0;
			btnnoTitleDialogOk_0 = (Button) outerView_0.findViewById(R.id.btnNoTitleDialogOk);
			btnnoTitleDialogOk_0.setText("退出");
			Button btnnoTitleDialogCencel_0;
			btnnoTitleDialogCencel_0 = (Button) outerView_0.findViewById(R.id.btnNoTitleDialogCencel);
			btnnoTitleDialogCencel_0.setText("取消");

			btnnoTitleDialogOk_0.setOnClickListener(new	 View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (localAlertDialog_0 != null) {
						localAlertDialog_0.cancel();
					}
					finish();
				}
			});

			btnnoTitleDialogCencel_0.setOnClickListener(new	 View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (localAlertDialog_0 != null) {
						localAlertDialog_0.cancel();
					}
					// Arming the flag makes the next screen touch re-check connectivity through
					// onTouchEvent.
					IsCanTauch = true;
				}
			});
			localAlertDialog_0.show();
			return true;
		}
		return false;

	}

	/**
	 * Fades relative1 from transparent to opaque over 700 ms and keeps the final state through
	 * setFillAfter, then starts the money counter at the same moment.
	 */
	private void doAnimation() {
        relative1.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(700);
        aa.setFillAfter(true);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
        relative1.startAnimation(aa);
        setQuanCount();
    }

	private void setQuanCount() {
		// Starts counting from the power of ten with as many digits as the target: 3456 has four
		// digits, so start is 10^3 = 1000 and the counter runs from 1000 to 3456. A count of 0
		// gives a one-digit length and a start of 1.
		int start = (int)Math.pow(10,String.valueOf(config_money_count).length() - 1);
		CustomEvaluator.intNumberTimerWithPlus(textView2,start,(int) config_money_count,1600);
	}


	/**
	 * Shows the counters, then after 2300 ms picks a route: stored phone credentials win, then a
	 * stored openId for the WeChat check, then the guide flag chooses the main screen or
	 * GuildActivity.
	 */
	private void login() {
		doAnimation();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//判断是否登录，如果登录进入首页，否则登录
				if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("phoneNum"))){//phoneLogin
					String phone = TaoApplication.getDefaultSpString("phoneNum");
					String pass = TaoApplication.getDefaultSpString("password");
					loginByPhoneNum(phone,pass);
				} else if(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("openId"))){//wxLogin
					checkWx(TaoApplication.getDefaultSpString("openId"),TaoApplication.getDefaultSpString("unionId"),true);
				}else{
					if(TaoApplication.getSpBoolean("showGuide")){
						jumpToMain();
					} else{
						Intent intent = new Intent(SplashActivity2.this, GuildActivity.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();

					}
				}
			}
		},2300);
	}



	/**
	 * Both callers pass false and true, so neither a tap outside nor any key, back included,
	 * closes the dialog; only its buttons do. With a null view the dialog gets no content.
	 */
	public Dialog createNoTitleDialog(String title, String message, View view, boolean isCanceledOnTouchOutside,final boolean isSetOnKeyListenerTrue) {
		final Dialog localAlertDialog = new Dialog(this, R.style.MyDialogStyleBottom);

		if (view != null) {
			TextView localTextView = (TextView)view.findViewById(R.id.txt_dialogTitle);
			localTextView.setText(title);
			localTextView = (TextView)view.findViewById(R.id.txt_Dialogmsg);
			localTextView.setText(message);

			localAlertDialog.setContentView(view);
		}
		localAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		localAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true marks every key event as handled, which is what blocks the back
				// key while the flag is true.
				return isSetOnKeyListenerTrue;
			}
		});

		return localAlertDialog;
	}

	public void setIsCanTouch(boolean b) {
		IsCanTauch = b;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(UpdateDownReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 with result 1 downloads the stored version URL and with result 2 goes on to
        // login; 1027 is the forced-update screen started in handlerJson, where 1 downloads and 2
        // finishes the activity.
        if (requestCode == 1001) {
            if (resultCode == 1) {
				updateVersion(versionInfo.getUrl());
			}else if (resultCode == 2) {
				login();
            }
		} else if (requestCode == 1027) {
			if (resultCode == 1) {
				if (versionInfo != null) {
					updateVersion(versionInfo.getUrl());
				}
			} else if (resultCode == 2) {
                finish();

            }
		}else if (requestCode == 1){
			if (resultCode == 1){
				//登录成功
				showLoadingDialog("正在为您登陆");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						closeLoadingDialog();
						jumpToMain();
					}
				},700);
			}else{
				finish();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Offline retry is checked first, so a touch with both flags set re-runs checkNet and
		// leaves isDig armed for a later touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN && IsCanTauch) {
			IsCanTauch = false;
			checkNet();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN && isDig) {
			isDig = false;
			showDig(digString);
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void onSuccessful() {
		LogUtil.e("ResquestPermission onSuccessful");
		initAfterResquestPermission();
	}

	@Override
	public void onFailure() {
		LogUtil.e("ResquestPermission onFailure");
	}

	/**
	 * Maps the version response into preferences, share settings and counters, then compares
	 * versions to choose update or login; a null cast result returns early and a response
	 * VersionInfo rejects changes nothing further.
	 */
	private void handlerJson(Object obj){
		JSONObject jsonObject = (JSONObject) obj;
		LogUtil.json(obj.toString());
		if (jsonObject == null) {
			return;
		}
		versionInfo = new VersionInfo();
		if (versionInfo.fromJson(jsonObject)) {
			Version version = new Version();
			version.setVcode(versionInfo.getCode());
			version.setShareQRName(versionInfo.getShareQRName());
			version.setDesc(versionInfo.getContent());
			version.setVersion(versionInfo.getVersionName());
			version.setVsize(versionInfo.getAppSize());
			version.setDownloadurl(versionInfo.getUrl());
			String gongzonghao = jsonObject.optString("mpName");
			TaoApplication.setSpString("mpName",gongzonghao);
			TaoApplication.setSpString("adUrl", versionInfo.getAdUrl());
			TaoApplication.setSpString("adRedUrl", versionInfo.getAdRedUrl());
			TaoApplication.setSpString("inviteRedUrl", versionInfo.getInviteRedUrl());
			TaoApplication.setSpString("share_qr", versionInfo.getShareQRName());
			String share_switch = jsonObject.optString("share_switch");
			// Only the exact value "system" stores false for shareByUmeng; any other value,
			// including a missing key read as "", stores true.
			if ("system".equals(share_switch)) {
				TaoApplication.setSpBoolean("shareByUmeng", false);
			} else {
				TaoApplication.setSpBoolean("shareByUmeng", true);
			}
			if (!TextUtils.isEmpty(versionInfo.getadRate())){
				TaoApplication.setSpString("ad_rate",versionInfo.getadRate());
			}
			String aboutCodeUrl = jsonObject.optString("mpUrl");
			TaoApplication.setSpString("aboutCodeUrl",aboutCodeUrl);
			String share_hbs = jsonObject.optString("share_hbs");
			TaoApplication.setSpString("share_hbs",share_hbs);
			int config_quan_count = jsonObject.optInt("config_quan_count");
			TaoApplication.setSpInt("quanCount",config_quan_count);
			String pay_type = jsonObject.optString("pay_type");
			TaoApplication.setSpString("pay_type",pay_type);
			String appId = jsonObject.optString("appId");
			String activityJson = jsonObject.optJSONObject("config_json").optString("activity");
			// With no activity entry in config_json, a built-in JSON array of five activity
			// entries with ids 0 to 4 is stored instead.
			if(TextUtils.isEmpty(activityJson)){
				activityJson = "[{\"id\":\"0\",\"name\":\"9.9包邮\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b1.png\"},{\"id\":\"1\",\"name\":\"聚划算\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b2.png\"},{\"id\":\"2\",\"name\":\"淘抢购\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b3.png\"},{\"id\":\"3\",\"name\":\"品牌单\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b4.png\"},{\"id\":\"4\",\"name\":\"大额券\",\"color\":\"#FC4F38\",\"icon\":\"http://cdn.shop.example/activity_b5.png\"}]";
			}
			TaoApplication.setSpString("activity_json",activityJson);
			String sign_day = jsonObject.optJSONObject("config_json").optString("sign_day");
			LogUtil.e("sign:"+sign_day);
			// An empty sign_day falls back to one point for signing and one for sharing; a string
			// that fails to parse is ignored and the two stored values stay as they were.
			if (Tool.isEmpty(sign_day)) sign_day = "{\"point\":1,\"share\":1}";
			try {
				JSONObject jsonObjectSignDay = new JSONObject(sign_day);
				TaoApplication.setSpFloat("daySignPoint", (float) jsonObjectSignDay.optDouble("point"));
				TaoApplication.setSpFloat("daySharePoint", (float) jsonObjectSignDay.optDouble("share"));
			}catch (Exception e){
			}
			String share_shop_url = jsonObject.optString("share_shop_url");
			TaoApplication.setSpString("share_shop_url",share_shop_url);
			String navigationJson = jsonObject.optJSONObject("config_json").optString("navigation");
			LogUtil.e(navigationJson);
			TaoApplication.setSpString("navigation_json",navigationJson);
			String columnImagesJson = jsonObject.optJSONObject("config_json").optString("activity_new");
			TaoApplication.setSpString("column_images_json",columnImagesJson);
			config_user_count = jsonObject.optLong("config_user_count");
			// Shows the user count with a trailing plus, e.g. 1200 becomes "1200+"; the money
			// count is only stored here and animated later in setQuanCount.
			textView1.setText(String.format("%s+",String.valueOf(config_user_count)));
			config_money_count = jsonObject.optLong("config_money_count");
			TaoApplication.setSpString("shareUrl",versionInfo.getShareUrl());
			TaoApplication.setSpString("shareHbUrl",versionInfo.getShareHbUrl());
			TaoApplication.setSpString("shareContent",versionInfo.getShareContent());
			TaoApplication.setSpString("shareTitle",versionInfo.getShareTitle());
			TaoApplication.setSpString("shareImgUrl",versionInfo.getShareImgUrl());
			TaoApplication.setSpString("agent_url",versionInfo.getActivity_agent_url());
			TaoApplication.setSpString("agent_picture",versionInfo.getActivity_agent_picture());
			ShareParams shareParams = new ShareParams();
			shareParams.setShareContent(versionInfo.getShareContent());
			shareParams.setSharePageUrl(versionInfo.getShareUrl());
			shareParams.setShareImgUrl(versionInfo.getShareImgUrl());
			shareParams.setSharetitle(versionInfo.getShareTitle());
			shareParams.setShareSignUrl(versionInfo.getShareSignUrl());
			shareParams.setShareSignContent(versionInfo.getShareSignContent());
			shareParams.setShareSignTitle(versionInfo.getShareSignTitle());
			shareParams.setShareSignImg(versionInfo.getShareSignImg());

			TaoApplication.setObject("shareParams",shareParams);
			TaoApplication.setSpString("appId",appId);
			long stime = versionInfo.getTime();
			if (stime > 0){
				// Stores the server-minus-device clock offset in ms: a server time of 1,000,500
				// against a device time of 1,000,000 stores 500. A time of 0 or less stores
				// nothing.
				long timeDelay = stime - System.currentTimeMillis();
				TaoApplication.setSpLong("timeDelay",timeDelay);
			}
			// Version names are compared part by part, for example "2.10" > "2.9" > "2.1".
			if (Tool.compareVersion(version.getVersion(), Tool.getVersionName(this)) > 0) {

				// Only a newer server version reaches here. "false" stores the Version for later
				// screens and logs in; "true" opens UpdateVersionActivity for request 1027; any
				// other value logs in without storing it, so "version" stays null from
				// initAfterResquestPermission.
				if ("false".equals(versionInfo.getForce())) {
					TaoApplication.setObject("version",version);
					login();
				}
				else if (versionInfo.getForce().equals("true")) {
					Intent intent = new Intent(this, UpdateVersionActivity.class);
					intent.putExtra("updateMsg","最新版本：" + versionInfo.getVersionName() + "\n新版本大小：" + versionInfo.getAppSize() + " \n\n更新内容 \n" + versionInfo.getContent() );
					startActivityForResult(intent, 1027);
				}
				else if (!versionInfo.getForce().equals("true")) {
					login();
				}
			}else{
				// An equal or older server version clears any stored update so later screens offer
				// none.
				TaoApplication.setObject("version",null);
				login();
			}
		}
	}
}
