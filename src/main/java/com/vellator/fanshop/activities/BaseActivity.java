/*
 * Base screen for the app's activities. On creation it registers the activity with AppManager,
 * starts the push agent, builds the shared popup and styles the status bar; lifecycle hooks report
 * pages to analytics. It also gives subclasses toolbar wiring, loading and progress dialogs, and
 * navigation to the exchange and withdraw screens, gated on a stored WeChat id. The static
 * isActive flag is cleared in onStop only when the app has left the foreground, and set again in
 * onResume. Opening a goods page runs showCommPopup, then MyHandler ticks the popup's progress
 * every 15 ms, then goTaoBao, with loadUrl shared along that path.
 */
package com.vellator.fanshop.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.makemoney.BindWXActivity;
import com.vellator.fanshop.activities.makemoney.ExchangeActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.KeyboardChangeListener;
import com.vellator.fanshop.services.DownloadService;
import com.vellator.fanshop.utils.AppManager;
import com.vellator.fanshop.utils.CustomTradeCallback;
import com.vellator.fanshop.utils.SoftInputUtil;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.views.dialog.CommonPopup;
import com.vellator.fanshop.views.dialog.DoTaskRemindDialog;
import com.vellator.okgo.OkGo;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	/**
	 * The back button steps through this view's history while it is visible, and onDestroy drops
	 * the reference.
	 */
	protected WebView webView;
	/**
	 * Static, so it is shared by every subclass. onResume sets it and broadcasts UPDATE_ORDER only
	 * when it was false, so the broadcast fires on the first resume after onStop saw the app leave
	 * the foreground.
	 */
	public static boolean isActive = false;
	protected PushAgent mPushAgent;
	protected LinearLayout header;
	protected TextView txt_title;
	protected ImageView img_back;
	protected ImageView img_left;
	protected TextView text_other;
	public ProgressDialog pBar;
	protected ImageView img_other;

	public ImmersionBar mImmersionBar;

	protected CommonPopup commonPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in every subclass's onCreate, so it runs each time any screen is created.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		AppManager.addActivity(this);
		commonPopup  = new CommonPopup.Builder(this).build();

		initImmersionBar();
	}

	/**
	 * Protected so subclasses can restyle the bar; the instance is kept so onDestroy can release
	 * it.
	 */
	protected void initImmersionBar() {
		//在BaseActivity里初始化
		mImmersionBar = ImmersionBar.with(this);
		//只有一个公共布局，直接设置一个即可
		mImmersionBar.fitsSystemWindows(true)               //使用该属性,必须指定状态栏颜色,不然状态栏透明
				.statusBarColor(R.color.white)
				.navigationBarColor(R.color.black)
				.keyboardEnable(true)                           //解决软键盘与底部输入框冲突问题
				.statusBarDarkFont(true,0.2f);  //状态栏字体设为深色
		//必须调用init()
		mImmersionBar.init();

	}

	@Override
	protected void onStop() {
		// The foreground check runs before super.onStop, while this activity may still count as
		// foreground.
		if (!isAppOnForeground()) {
			isActive = false;
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		// The event id is the runtime simple class name, so each subclass is counted under its own
		// name.
		MobclickAgent.onEvent(this, this.getClass().getSimpleName());
		super.onStart();
	}

	/**
	 * 设置全屏
	 *
	 * @param activity
	 */
	public void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 取消全屏
	 *
	 * @param activity
	 */
	public void cancelFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 刷新用户
	 */
	public void refreshUser(final RefreshUserSucCallback refreshUserSucCallback) {
		// "os" is always sent as "0"; the token is added only when a non-empty one is stored.
		HashMap<String, String> param = new HashMap<>();
		param.put("os", "0");
		if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
			param.put("token", TaoApplication.getDefaultSpString("token"));
		HttpRequestUtil.get(BaseActivity.this, "v1/users/refresh", param,new IApiCallback() {
			@Override
			public void onSuc(Object data) {
				// The user is saved under "mineInfo", and the callback runs, only when fromJson
				// reports success. onFail and onError do nothing, so the callback never fires on
				// failure.
				JSONObject object = (JSONObject) data;
				if (object != null) {
					UserInfo userInfo = new UserInfo();
					boolean isOk = userInfo.fromJson(object);
					if (isOk) {
						// 保存用户信息
						TaoApplication.setObject("mineInfo", userInfo);
						if (refreshUserSucCallback != null) {
							refreshUserSucCallback.onSuccess();
						}
					}
				}
			}

			@Override
			public void onFail(int code, String message) {

			}

			@Override
			public void onError(Throwable t) {

			}
		});
	}

	public interface RefreshUserSucCallback {
		void onSuccess();
	}

	/**
	 * Every lookup depends on img_back being present. Without it no toolbar field is set and the
	 * title is not applied. A layout that has img_back must also have txt_title, which is used
	 * without a null check.
	 */
	protected void initToolBar(String myTitle) {
		img_back = (ImageView) findViewById(R.id.img_back);
		if (img_back != null) {
			header = (LinearLayout) findViewById(R.id.header);
			rlHead = (RelativeLayout) findViewById(R.id.rlHead);
			txt_title = (TextView) findViewById(R.id.txt_title);
			img_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A visible web view that can go back consumes the press; otherwise the
					// keyboard is hidden first and normal back handling follows.
					if (webView != null && webView.getVisibility() == View.VISIBLE)
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(),0);
							onBackPressed();
						}
					else {
						SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(),0);
						onBackPressed();
					}
				}
			});
			txt_title.setText(myTitle);
			text_other = (TextView) findViewById(R.id.text_other);
			img_other = (ImageView) findViewById(R.id.img_other);
			img_left = (ImageView) findViewById(R.id.img_left);
		}
	}

	@Override
	public void onBackPressed() {
		// Skips back handling once the activity is finishing, so a repeated press does nothing.
		if (!isFinishing())
			super.onBackPressed();
	}

	protected DoTaskRemindDialog loadingDialog;

	protected KeyboardChangeListener mKeyboardChangeListener;

	protected RelativeLayout rlHead;

	protected View statusBarView;



	public void showLoadingDialog() {
		// Each overload replaces loadingDialog with a new dialog. closeLoadingDialog dismisses
		// only the dialog currently held in the field.
		loadingDialog = new DoTaskRemindDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void showLoadingDialog(String msg) {
		loadingDialog = new DoTaskRemindDialog(this,msg);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	protected void setLoadingText(String msg){
		if(loadingDialog!=null){
			loadingDialog.setText(msg);
		}
	}
	protected void showLoadingDialog(int progress,String msg) {
		loadingDialog = new DoTaskRemindDialog(this,progress,msg);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void closeLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 去兑换
	 */
	public void gotoExchange() {
		// "zfb" opens the exchange screen directly. Any other value, including none stored, also
		// requires a non-empty wxOpenId, or the user is sent to bind WeChat.
		String duihuanType = TaoApplication.getDefaultSpString("pay_type");
		if ("zfb".equals(duihuanType)) {// 兑换到支付宝
			Intent intent = new Intent(this, ExchangeActivity.class);
			startActivity(intent);
		} else {// 兑换到微信
			String wxOpenId = TaoApplication.getDefaultSpString("wxOpenId");
			if (!TextUtils.isEmpty(wxOpenId)) {// 已绑定
				Intent intent = new Intent(this, ExchangeActivity.class);
				startActivity(intent);
			} else {// 跳到绑定微信页面
				Intent bindWxIntent = new Intent(this, BindWXActivity.class);
				startActivity(bindWxIntent);
			}
		}
	}

	/**
	 * 去提现
	 */
	public void gotoExtract() {
		String wxOpenId = TaoApplication.getDefaultSpString("wxOpenId");
		if (!TextUtils.isEmpty(wxOpenId)) {// 已绑定
			Intent intent = new Intent(BaseActivity.this, ExtractActivity.class);
			startActivity(intent);
		} else {// 跳到绑定微信页面
			Intent bindWxIntent = new Intent(BaseActivity.this, BindWXActivity.class);
			startActivity(bindWxIntent);
		}
	}

	protected void updateVersion(String downLoadUrl) {
		// The extras ask DownloadService to fetch the URL under the app's name, with a progress
		// dialog and a notification, deleting any existing file.
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("DownUrl", downLoadUrl);
		intent.putExtra("ApkName", getString(R.string.app_name));
		intent.putExtra("isShowProDialog", true);
		intent.putExtra("isNotification", true);
		intent.putExtra("isDeleteExist", true);
		startService(intent);
	}

	public void ShowProgressBar(int updateTotalSize, String title, String msg) {
		// The dialog is created once and reused; later calls only reset its title, message and
		// maximum.
		if (pBar == null) {
			Activity activity = this;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			pBar = new ProgressDialog(this);
		}
		pBar.setTitle(title);
		if (!TextUtils.isEmpty(msg)) {
			pBar.setMessage(msg);
		}
		pBar.setCanceledOnTouchOutside(false);
		// Returning true consumes every key, including back. Together with no outside-touch
		// cancel, only cancelProgressBar closes the dialog.
		pBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum comes from the broadcast's updateTotalSize, which defaults to 100 when
		// absent.
		pBar.setMax(updateTotalSize);
		pBar.show();
	}

	public void updateProgressBar(String title, int prograssSize) {
		if (pBar != null) {
			// An empty title keeps the current message. The receiver always passes "prograss".
			if (!TextUtils.isEmpty(title)) {
				pBar.setMessage(title);
			}
			pBar.setProgress(prograssSize);
		}
	}

	public void cancelProgressBar() {
		if (pBar != null) {
			// pBar is kept after dismiss, so the next ShowProgressBar shows the same dialog again.
			pBar.dismiss();
		}
	}

	protected void registerUpdateDownReceiver() {
		IntentFilter filter = new IntentFilter("updateapp");
		filter.addAction("show_dialog");
		filter.addAction("cancel_dialog");
		filter.addAction("update_dialog");
		// UpdateDownReceiver must already be initialised here, which holds because field
		// initialisers run before any method call.
		registerReceiver(UpdateDownReceiver, filter);
	}

	protected BroadcastReceiver UpdateDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// show_dialog passes an empty message, so none is set. "updateapp" is in the
				// filter but does nothing.
				switch (action) {
					case "show_dialog":
						ShowProgressBar(intent.getIntExtra("updateTotalSize", 100),
								intent.getStringExtra("title"), "");
						break;
					case "cancel_dialog":
						cancelProgressBar();
						break;
					case "update_dialog":
						updateProgressBar("prograss",
								intent.getIntExtra("prograss", 0));
						break;
					case "updateapp":
						break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		if (!isActive) {
			isActive = true;
			// The broadcast goes out before super.onResume and only on the transition from
			// inactive.
			sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_ORDER"));
		}
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}


	protected void hiddenSoftInput() {
		SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(),0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing all pending messages stops the progress ticks, so goTaoBao cannot run after
		// destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (webView != null) {
			webView = null;
		}
		if (commonPopup != null) {
			commonPopup = null;
		}
		AppManager.finishActivity(this);
		ToastUtil.reset();
		if(mImmersionBar!=null){
			mImmersionBar.destroy();
		}
		// Cancels any OkGo requests tagged with this activity.
		OkGo.getInstance().cancelTag(this);


	}

	/**
	 * Built per instance during construction, so it uses the Looper of the thread creating the
	 * activity.
	 */
	public MyHandler mHandler=new MyHandler(this);

	/**
	 * Tick counter for the popup, running from 0 to 100. It is reset to 0 once the page opens, so
	 * the next popup starts over.
	 */
	private int progress;
	public class MyHandler extends Handler {
		private WeakReference<BaseActivity> mActivity;
		protected MyHandler(BaseActivity activity)
		{
			mActivity = new WeakReference<BaseActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity ==null){
				return;
			}
			switch (msg.what) {
				case 1:
					// Worked example from 0: 100 ticks raise progress to 100; on tick 101, 100 + 1
					// > 100, so progress is set to 100 and shown, then reset. About 101 × 15 ms,
					// roughly 1.5 s.
					if (progress + 1 > 100) {
						progress = 100;
						commonPopup.setProgress(progress);
						progress = 0;
						// Called before the dismiss below, so goTaoBao still sees the popup
						// showing and opens the page.
						goTaoBao();
						try {
							// 检查activity的状态。
							if (!mActivity.get().isFinishing()){
								commonPopup.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// 每次前进1%进度，跳转淘宝前的模拟加载
						progress = progress + 1;
						commonPopup.setProgress(progress);
						if (mHandler != null) {
							// Each tick schedules the next, forming a chain that stops only on the
							// branch above or when onDestroy clears the queue.
							mHandler.sendEmptyMessageDelayed(1, 15);
						}
					}
					break;
			}
		}
	}
	private String loadUrl;

	/**
	 * Does nothing while the popup is already showing, so a second ticking chain cannot start.
	 * When not logged in, the same start runs only after a successful login, which also stores
	 * setting_taobao and broadcasts UPDATE_SAVE.
	 */
	public void showCommPopup(String goodsurl, String goodsName) {
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		try{
			if (alibcLogin == null) {
				ToastUtil.makeText(this, "淘宝授权异常,请退出重试").show();
			} else if (alibcLogin.isLogin()) {
				if (commonPopup != null&&!commonPopup.isShowing()) {
					// Set before ticking starts, because goTaoBao reads it when progress
					// completes.
					loadUrl = goodsurl;
					commonPopup.show();
					commonPopup.setSupport(goodsName);
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(1, 15);
					}
				}
			} else {
				alibcLogin.showLogin(new AlibcLoginCallback() {
					@Override
					public void onSuccess(int i) {
						TaoApplication.setSpBoolean("setting_taobao", true);
						sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_SAVE"));
						ToastUtil.makeText(BaseActivity.this, "授权成功").show();
						if (commonPopup != null&&!commonPopup.isShowing()) {
							loadUrl = goodsurl;
							commonPopup.show();
							commonPopup.setSupport(goodsName);
							if (mHandler != null) {
								mHandler.sendEmptyMessageDelayed(1, 15);
							}
						}
					}
					@Override
					public void onFailure(int i, String msg) {
						// An empty failure message falls back to a generic toast.
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.makeText(BaseActivity.this, "授权失败").show();
						} else {
							ToastUtil.makeText(BaseActivity.this, msg).show();
						}
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
			ToastUtil.makeText(this, "淘宝授权异常,请退出重试").show();
		}
	}


	private void goTaoBao() {
		// Opens the page only if the popup is null or still showing, so a popup dismissed early
		// cancels the jump. The page opens natively with empty taoke params, and
		// CustomTradeCallback receives the result.
		if (commonPopup == null || commonPopup.isShowing()){
			Map<String, String> exParams = new HashMap<>();
			exParams.put("isv_code", "appisvcode");
			exParams.put("alibaba", "阿里巴巴");
			AlibcBasePage alibcBasePage = new AlibcPage(loadUrl);

			// 设置页面打开方式
			AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
			AlibcTaokeParams alibcTaokeParams= new AlibcTaokeParams();
			AlibcTrade.show(BaseActivity.this, alibcBasePage, alibcShowParams, alibcTaokeParams, exParams,new CustomTradeCallback(BaseActivity.this));
		}
	}
	/**
	 * 判断app是否在前台
	 * @return
	 */
	public  boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the device
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as background.
		if (appProcesses == null)
			return false;

		// Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND;
		// visible or service importance returns false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

}
