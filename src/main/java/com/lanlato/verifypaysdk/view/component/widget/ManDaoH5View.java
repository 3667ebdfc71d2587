/*
 * Hosts an H5 page in a WebView under a native title bar and serves a URL-based bridge between the
 * page and native code. handRequest takes the text after "//" in a request URL as
 * module/method/rid and asks the page's mandaobridge.getParams for that rid's parameters.
 * analyParams and handleResult then dispatch on module and method to storage, dialogs, navigation,
 * device or remote actions. Results go back through jsRequestCallback, which calls
 * mandaobridge.native2web with the rid and a JSON of status, failreson and data. initChild must
 * run before any bridge call, since it creates webView and the title-bar views that handleResult
 * and goBack use.
 */
package com.lanlato.verifypaysdk.view.component.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlato.verifypaysdk.view.component.bean.CodecBean;
import com.lanlato.verifypaysdk.view.component.bean.RemoteBean;
import com.lanlato.verifypaysdk.view.component.bean.StorageBean;
import com.lanlato.verifypaysdk.view.component.bean.UIBean;
import com.lanlato.verifypaysdk.view.component.extend.AH5ViewHandler;
import com.lanlato.verifypaysdk.view.component.utils.DataUtils;
import com.lanlato.verifypaysdk.view.component.utils.IdiUtils;
import com.lanlato.verifypaysdk.view.component.utils.LogUtils;
import com.lanlato.verifypaysdk.view.component.utils.SPUtils;
import com.lanlato.verifypaysdk.view.component.utils.UiUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ManDaoH5View extends LinearLayout {
	String ajaxState;
	String ajaxData;
	/**
	 * handleResult sets this for each Remote request, so a newer request overwrites the rid of an
	 * earlier one.
	 */
	String ajaxRid;
	String ajaxReson;

	Timer timer;

	// 控件
	WebView webView;
	/**
	 * Only the three-argument constructor sets this, so it is null when the view comes from the
	 * layout constructor. handleResult calls it for JumpTo _new, Loading, Init, LoadFinish and
	 * Exit.
	 */
	AH5ViewHandler handler;
	Context context;
	Handler timerHandler = new a(this);
	Handler myHandler = new h(this);
	private TextView leftTitle;
	private ImageView leftImg;
	private TextView centerTitle;
	private TextView centerSubTitle;
	private ImageView centerImg;
	private TextView rightTitle;
	private ImageView rightImg;
	private View lineView;
	private RelativeLayout titleBorder;
	private String url;
	/**
	 * Maps a rid to its {module, method, rid} path on the pre-KitKat prompt route. Entries are put
	 * in callJSMethodForReturnValue and read in JsChromeClient.onJsPrompt, and nothing in this
	 * class removes them.
	 */
	Map<String, String[]> promptMap = new HashMap<>();
	// 返回值需要的变量
	String leftRid = "";
	/**
	 * A non-empty action set by NavTitle makes goBack answer the page instead of finishing the
	 * activity.
	 */
	String leftAction = "";
	String rightRid = "";
	String rightAction = "";

	/**
	 * Last page title from JsChromeClient.onReceivedTitle. NavTitle shows it in the centre when
	 * the request gives neither a title nor an icon.
	 */
	String webTitle;
	/**
	 * Shared scratch state for the current dispatch: handleResult overwrites these on every call
	 * and hands them to jsRequestCallback, so they hold the values of the most recent request.
	 */
	String module = "";
	String method = "";
	String rid = "";
	String status = "";
	String failreson = "";
	Object data = null;

	// 超时时间，默认5
	int time = 5;



	/**
	 * Constructor used for layout inflation. It leaves handler null and time at 5, and initChild
	 * must still be called to build the children.
	 */
	public ManDaoH5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(VERTICAL);
	}

	/**
	 * Programmatic constructor; dialogTime replaces the default timeout of 5.
	 */
	public ManDaoH5View(Context context, AH5ViewHandler h5Handler, int dialogTime) {
		super(context);
		this.context = context;
		this.handler = h5Handler;
		time = dialogTime;
		this.setOrientation(VERTICAL);
	}

	// 处理当下的方法名，参数值整理（去掉反斜杠和双引号）
	final void analyParams(String[] paths, String params) {
		// Example: a JSON-encoded result "{\"key\":\"a\"}" becomes {"key":"a"} once \" turns into
		// " and one leading and one trailing quote are dropped. params must be non-empty, or
		// charAt(0) throws.
		String value = params;
		value = value.replace("\\\"", "\"");
		if (value.charAt(0) == '"') {
			value = value.substring(1);
		}
		if (value.charAt(value.length() - 1) == '"') {
			value = value.substring(0, value.length() - 1);
		}
		LogUtils.d("调用js返回值去掉反斜杠&双引号:" + value);
		handleResult(paths, value);
	}

	// 解析URL,分解出对应的数据，使其异步调用jsBride中方法，得到对应的参数返回给Android端
	private void callJSMethodForReturnValue(String paths) {
		// evaluateJavascript exists from KitKat on and hands the return value to a callback. Older
		// versions run the call through loadUrl("javascript:") with the rid prefixed by "!", and
		// the answer arrives through onJsPrompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The limit of 3 keeps any further '/' inside the rid: "UI/Alert/7/x" gives {UI,
			// Alert, 7/x}. With fewer than two slashes the array has fewer than 3 entries, and
			// path[2] throws.
			String[] path = paths.split("/", 3);
			LogUtils.d("paths:" + path[0] + "..." + path[1] + "...." + path[2]);
			// The rid is escaped so that a quote or backslash in it cannot end the single-quoted
			// JS argument early.
			final String jsFunc = "mandaobridge.getParams('" + escapeJs(path[2]) + "')";
			// 其中path={module,method,rid},
			this.webView.evaluateJavascript(jsFunc, new c(this, path));
		} else {
			String[] path = paths.split("/", 3);
			// 低版本通过prompt回传结果，按rid记录path={module,method,rid}
			this.promptMap.put(path[2], path);
			String jsFunc = "mandaobridge.getParams('!" + escapeJs(path[2]) + "')";
			this.webView.loadUrl("javascript:" + jsFunc);
			LogUtils.d("Prompt请求:" + jsFunc);
		}
	}

	final void handRequest(String url) {
		// URL前的scheme是protocol，例如标准化的URL scheme有: http,https, ftp ,file
		// 该方法截取出URL中protocol后面的串，等同于js传给Android的参数json串
		String p0 = url.substring(url.indexOf("//") + 2);
		// 解析参数，异步调用js， 返回Android参数
		callJSMethodForReturnValue(p0);
	}

	/** 函数名解析 */
	private void handleResult(String[] paths, String resString) {
		// These are stored in the shared fields. Storage, Codec, UI Init and Device Env reply at
		// once through jsRequestCallback; the other branches send no reply from this method.
		module = paths[0];
		method = paths[1];
		rid = paths[2];
		LogUtils.d("+++++method:" + method);

		if (module.equals("Storage")) {// 存取
			// path = {Storage,SaveData,rid},{Storage,ReadData,rid}
			StorageBean storage = new Gson().fromJson(resString, StorageBean.class);
			// SaveData stores the whole request JSON under storage.key, not just one value.
			// ReadData later parses that stored JSON and returns its "data" entry.
			if (method.equals("SaveData")) {
				SPUtils.setParam(context, storage.key, resString);
				status = "1";
				failreson = "";
				data = "";
			} else if (method.equals("ReadData")) {
				String key = storage.key;
				// An unknown key reads back as "". If jsonToMap yields null, the reply is still
				// status "1" with empty data.
				String data_get = (String) SPUtils.getParam(context, key, "");
				Map<String, Object> reMap = DataUtils.jsonToMap(data_get);
				if (reMap != null) {
					status = "1";
					failreson = "";
					// The stored "data" entry must be a String, or this cast throws
					// ClassCastException.
					data = (String) reMap.get("data");
				} else {
					status = "1";
					failreson = "";
					data = "";
				}
			}
			// The reply carries the rid from the request path, so native2web can match it to the
			// pending request.
			jsRequestCallback(rid, status, failreson, data);
		} else if (module.equals("Codec")) {// 编码-解码
			// path = {Codec ,Encode , rid},{Codec,Decode,rid}
			CodecBean codec = new Gson().fromJson(resString, CodecBean.class);
			if (method.equals("Encode")) {
				String type = codec.type;
				if (type.equals("base64")) {

				} else if (type.equals("threedes")) {

				} else if (type.equals("rsa")) {

				}
				status = "1";
				failreson = "";
				data = "加密后的数据data";
			} else if (method.equals("Decode")) {
				String type = codec.type;
				if (type.equals("base64")) {

				} else if (type.equals("threedes")) {

				} else if (type.equals("rsa")) {

				}
				status = "1";
				failreson = "";
				data = "解密后的数据data";
			}
			jsRequestCallback(rid, status, failreson, data);
		} else if (module.equals("UI")) {// ////////////////////////////UI/////////////////////////////////////////
			// path = {UI,Alert,rid},{UI,Confirm,rid},{UI,Toast,rid},{UI,NavTitle,rid},{UI,JumpTo,rid},{UI,Loading,rid},{UI,Init,rid},{UI,LoadFinish,rid},{UI,Exit,rid}
			UIBean ui = new Gson().fromJson(resString, UIBean.class);
			// {UI,Alert,rid}
			if (method.equals("Alert")) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
				// ui.options and its confirmBtn are dereferenced directly, so the JSON must
				// contain them.
				mDialog.setTitle(ui.options.title).setMessage(ui.content)
						.setPositiveButton(ui.options.confirmBtn.title, new d(this)).show();
			} else if (method.equals("Confirm")) { // {UI,Confirm,rid}
				AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
				// Confirm also needs options.cancelBtn. Both button listeners are built with ui as
				// well as this view.
				mDialog.setTitle(ui.options.title).setMessage(ui.content)
						.setPositiveButton(ui.options.confirmBtn.title, new f(this, ui))
						.setNegativeButton(ui.options.cancelBtn.title, new e(this, ui)).show();
			} else if (method.equals("Toast")) {
				// {UI,Toast,rid}
				UiUtils.showToastLong(context, ui.content, ui.options.duration);
			} else if (method.equals("NavTitle")) {// {UI,NavTitle,rid}
				// Both sides record the NavTitle rid, so goBack later answers that same request
				// with the chosen action.
				leftRid = rid;
				rightRid = rid;
				leftAction = ui.leftBtn.action;
				rightAction = ui.rightBtn.action;
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException on anything else, which stops the NavTitle update
				// partway.
				titleBorder.setBackgroundColor(Color.parseColor(ui.background_color));
				lineView.setBackgroundColor(Color.parseColor(ui.splitline_color));
				if (!ui.leftBtn.title.equals("")) {
					leftTitle.setVisibility(View.VISIBLE);
					leftImg.setVisibility(View.GONE);
					leftTitle.setText(ui.leftBtn.title);
					leftTitle.setTextColor(Color.parseColor(ui.leftBtn.style.font_color));
					// font_size is parsed as an integer and applied in sp, so "16" gives 16sp.
					// Non-numeric text throws NumberFormatException.
					leftTitle.setTextSize(Integer.parseInt(ui.leftBtn.style.font_size));
				} else {
					leftTitle.setVisibility(View.GONE);
					leftImg.setVisibility(View.GONE);
				}
				// The icon check runs after the title check and hides the text again, so an icon
				// wins over a title. With both empty, the left slot stays hidden.
				if (!ui.leftBtn.icon.equals("")) {
					leftTitle.setVisibility(View.GONE);
					leftImg.setVisibility(View.VISIBLE);
					DataUtils utils = new DataUtils();
					utils.setImageViewBitMap(leftImg, ui.leftBtn.icon);
				}

				// Precedence for the centre slot is title, then icon, then the page title when
				// both are empty.
				if (!ui.headMain.title.equals("")) {
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.GONE);
					centerTitle.setText(ui.headMain.title);
					centerTitle.setTextColor(Color.parseColor(ui.headMain.style.font_color));
					centerTitle.setTextSize(Integer.parseInt(ui.headMain.style.font_size));
				} else if (!ui.headMain.icon.equals("")) {
					centerTitle.setVisibility(View.GONE);
					centerImg.setVisibility(View.VISIBLE);
					centerSubTitle.setVisibility(View.GONE);
					DataUtils utils = new DataUtils();
					utils.setImageViewBitMap(centerImg, ui.headMain.icon);
				} else {
					centerTitle.setVisibility(View.VISIBLE);
					centerTitle.setText(webTitle);
				}
				// A subtitle splits the centre: the title is pinned to the top and the subtitle to
				// the bottom, both centred horizontally. These params replace the ones set in
				// initChild.
				if (!ui.headSub.title.equals("")) {
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					centerSubTitle.setLayoutParams(lp2);
					centerSubTitle.setText(ui.headSub.title);
					centerSubTitle.setTextColor(Color.parseColor(ui.headSub.style.font_color));
					centerSubTitle.setTextSize(Integer.parseInt(ui.headSub.style.font_size));
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					centerTitle.setLayoutParams(lp1);
				}

				// Unlike the left side, an empty right title leaves the right views' visibility as
				// it was before this call.
				if (!ui.rightBtn.title.equals("")) {
					rightTitle.setVisibility(View.VISIBLE);
					rightImg.setVisibility(View.GONE);
					rightTitle.setText(ui.rightBtn.title);
					rightTitle.setTextColor(Color.parseColor(ui.rightBtn.style.font_color));
					rightTitle.setTextSize(Integer.parseInt(ui.rightBtn.style.font_size));
				}
				if (!ui.rightBtn.icon.equals("")) {
					rightTitle.setVisibility(View.GONE);
					rightImg.setVisibility(View.VISIBLE);
					DataUtils utils = new DataUtils();
					utils.setImageViewBitMap(rightImg, ui.rightBtn.icon);
				}
			} else if (method.equals("JumpTo")) {// {UI,JumpTo,rid}
				// _self reloads this WebView, _new hands the URL to the handler, and _browser
				// opens it through an ACTION_VIEW intent. Other targets start nothing.
				if (ui.target.equals("_self")) {
					webView.loadUrl(ui.view);
				} else if (ui.target.equals("_new")) {
					handler._new(ui.view);
				} else if (ui.target.equals("_native")) {

				} else if (ui.target.equals("_browser")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(ui.view);
					intent.setData(content_url);
					context.startActivity(intent);
				}
			} else if (method.equals("Loading")) {// {UI,Loading,rid}
				handler.Loading(ui.sw);
			} else if (method.equals("Init")) {// {UI,Init,rid}
				status = "1";
				failreson = "";
				// Whatever the handler's Init returns becomes the data field of the reply JSON.
				data = handler.Init();
				jsRequestCallback(rid, status, failreson, data);
			} else if (method.equals("LoadFinish")) {// {UI,LoadFinish,rid}
				String msg = "";
				// TextUtils.isEmpty treats null as empty, so LoadFinish never receives null. If ui
				// itself is null, the NullPointerException is caught and msg stays "".
				try {
					if (TextUtils.isEmpty(ui.rmdata)) {
						msg = "";
					} else {
						msg = ui.rmdata;
					}
				} catch (NullPointerException e) {
				}
				LogUtils.d("+++++++++msg:" + msg);
				handler.LoadFinish(msg);
			} else if (method.equals("Exit")) {
				LogUtils.d("++++++++++++++++++++退出");
				handler.Exit(ui.code, ui.message);
			}
		} else if (module.equals("Device")) {
			// //////////////////////////////////////////////////////////////////Device/////////////////////////////////////////////////////////
			// path = {Device,Env,rid},{Device,CellCall,rid}
			if (method.equals("Env")) {
				// The map is serialised to JSON text, so data reaches the page as a string nested
				// inside the reply JSON. uuid is always sent empty.
				Map<String, Object> map = new HashMap<>();
				map.put("sdk", DataUtils.getAppVersionName(context));
				map.put("model", Build.MODEL);
				map.put("platform", "Android");
				map.put("version", Build.VERSION.RELEASE);
				map.put("uuid", "");
				LogUtils.d("设备信息:" + map);
				status = "1";
				failreson = "";
				data = DataUtils.mapToJson(map);
				jsRequestCallback(rid, status, failreson, data);
			} else if (method.equals("CellCall")) {
				// The (boolean) cast needs map.get("isDerect") to be a Boolean. A missing key or
				// another type throws here.
				Map<String, Object> map = DataUtils.jsonToMap(resString);
				LogUtils.d("电话方式:" + (boolean) map.get("isDerect"));
				if ((boolean) map.get("isDerect")) {
					// 直接拨打
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + map.get("cellnum")));
					// The call starts only if CALL_PHONE is already granted. Otherwise nothing
					// happens, and no permission request is made here.
					if (ActivityCompat.checkSelfPermission(context,
							Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						context.startActivity(intent);
					}
				} else {
					// 进入拨号界面
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + map.get("cellnum")));
					// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		} else if (module.equals("Remote")) {
			// //////////////////////////////////////////////////////Remote////////////////////////////////////////////////
			// path= {Remote,Ajax,rid}
			ajaxRid = rid;
			RemoteBean remote = new Gson().fromJson(resString, RemoteBean.class);
			LogUtils.d("Remote-post请求::" + remote.params);
			// No reply is sent from this branch; the rid stays in ajaxRid after handleResult
			// returns.
			if (method.equals("Ajax")) {
				LogUtils.d("Ajax请求");
				new g(this).sengPost(remote.url, remote.params);
			}
		} else if (module.equals("Extend")) {
			// path = {Extend,Call,rid}
			UIBean extend = new Gson().fromJson(resString, UIBean.class);
			if (method.equals("Call")) {
				// 待定
			}
		}
	}

	/**
	 * Example: rid "7", status "1", failreson "" and data "" give
	 * javascript:mandaobridge.native2web('7', '{\"status\":\"1\",...}'), with keys in HashMap
	 * order and quotes escaped by escapeJs. Replies use loadUrl on every API level, and like all
	 * WebView calls this must run on the WebView's thread.
	 */
	final void jsRequestCallback(String rid, String status, String failreson, Object data) {
		Map<String, Object> resMap = new HashMap<>();
		resMap.put("status", status);
		resMap.put("failreson", failreson);
		resMap.put("data", data);
		String address = "javascript:mandaobridge.native2web('" + escapeJs(rid) + "', '"
				+ escapeJs(DataUtils.mapToJson(resMap)) + "')";
		LogUtils.d("+++回调结果:" + address);
		webView.loadUrl(address);
	}

	// 转义为JS单引号字符串内容
	private static String escapeJs(String s) {
		// Null passes through, and string concatenation in jsRequestCallback then writes the text
		// "null".
		if (s == null) {
			return null;
		}
		// The extra 16 chars leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// U+2028 and U+2029 end a line inside older JavaScript string literals, so they are
			// escaped like \n and \r.
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** back键 */
	public void goBack() {
		LogUtils.d("物理返回键点击");
		// The left action takes priority over the right, and the reply data is {"action": ...}.
		// With neither action set, context is cast to Activity and finished, which throws
		// ClassCastException for a non-Activity context.
		if (!leftAction.equals("")) {
			LogUtils.d("物理返回键点击1");
			Map<String, String> resMap = new HashMap<>();
			resMap.put("action", leftAction);
			jsRequestCallback(leftRid, "1", "", resMap);
		} else if (!rightAction.equals("")) {
			Map<String, String> resMap = new HashMap<>();
			resMap.put("action", rightAction);
			jsRequestCallback(rightRid, "1", "", resMap);
			LogUtils.d("物理返回键点击2");
		} else {
			((Activity) context).finish();
			LogUtils.d("物理返回键点击3");
		}
	}

	/**
	 * Builds the view tree: a 47dp RelativeLayout title bar with left, centre, subtitle and right
	 * slots and a 1dp bottom divider, then the WebView below it. Every bar child starts GONE; only
	 * NavTitle (or the page-title fallback) makes them visible.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void initChild(String url) {
		this.url = url;
		LogUtils.d("H5控件:" + context + "....url:" + url);
		// 创建视图
		webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		// 固定文字缩放比例
		webView.getSettings().setTextZoom(100);
		// JavaScript must be enabled for getParams and native2web to run. The chrome client
		// supplies titles and the prompt route.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new JsChromeClient(this));
		webView.setWebViewClient(new i(this));
		webView.loadUrl(url);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(contentParams);
		titleBorder = new RelativeLayout(context);
		titleBorder.setBackgroundColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 47));
		titleBorder.setLayoutParams(paramsC);
		leftTitle = new TextView(context);
		leftTitle.setVisibility(View.GONE);
		leftTitle.setId(IdiUtils.generateViewId());
		leftTitle.setText("关闭");
		leftTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		leftTitle.setOnClickListener(new k(this));
		RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsL.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImg = new ImageView(context);
		leftImg.setVisibility(View.GONE);
		leftImg.setAdjustViewBounds(true);
		leftImg.setMaxHeight(UiUtils.dip2px(context, 37));
		leftImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		leftImg.setOnClickListener(new l(this));
		RelativeLayout.LayoutParams paramsI = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsI.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsI.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		centerTitle = new TextView(context);
		centerTitle.setVisibility(View.GONE);
		centerTitle.setId(IdiUtils.generateViewId());
		centerTitle.setText("标题");
		centerTitle.setTextSize(16);
		centerTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5),
				UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerTitle.setOnClickListener(new m(this));
		RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsT.addRule(RelativeLayout.CENTER_VERTICAL);
		// CENTER_IN_PARENT already centres vertically as well. The subtitle branch of NavTitle
		// replaces these params.
		paramsT.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerImg = new ImageView(context);
		centerImg.setVisibility(View.GONE);
		centerImg.setAdjustViewBounds(true);
		centerImg.setMaxHeight(UiUtils.dip2px(context, 27));
		centerImg.setOnClickListener(new n(this));
		RelativeLayout.LayoutParams paramsC2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsC2.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerSubTitle = new TextView(context);
		centerSubTitle.setVisibility(View.GONE);
		centerSubTitle.setId(IdiUtils.generateViewId());
		centerSubTitle.setText("副标题");
		centerSubTitle.setTextSize(11);
		centerSubTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5),
				UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerSubTitle.setOnClickListener(new o(this));
		RelativeLayout.LayoutParams paramsCS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsCS.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsCS.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightTitle = new TextView(context);
		rightTitle.setVisibility(View.GONE);
		rightTitle.setId(IdiUtils.generateViewId());
		rightTitle.setText("确认");
		rightTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10),
				UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		rightTitle.setOnClickListener(new p(this));
		RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsR.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightImg = new ImageView(context);
		rightImg.setVisibility(View.GONE);
		rightImg.setAdjustViewBounds(true);
		rightImg.setMaxHeight(UiUtils.dip2px(context, 37));
		rightImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		rightImg.setOnClickListener(new b(this));
		RelativeLayout.LayoutParams paramsRi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsRi.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsRi.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lineView = new View(context);
		lineView.setBackgroundColor(Color.parseColor("#edf0f2"));
		RelativeLayout.LayoutParams paramsLv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 1));
		paramsLv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Children draw in the order they are added, so lineView is drawn over anything that
		// reaches the bar's bottom edge.
		titleBorder.addView(leftTitle, paramsL);
		titleBorder.addView(leftImg, paramsI);
		titleBorder.addView(centerTitle, paramsT);
		titleBorder.addView(centerImg, paramsC2);
		titleBorder.addView(centerSubTitle, paramsCS);
		titleBorder.addView(rightTitle, paramsR);
		titleBorder.addView(rightImg, paramsRi);
		titleBorder.addView(lineView, paramsLv);
		// The bar is added first, so in this vertical LinearLayout it sits on top, and the
		// MATCH_PARENT WebView takes the remaining height.
		this.addView(titleBorder);
		this.addView(webView);
	}

}
