/*
 * The backend replacement: the partner risk SDK's server (com.weltaro), which the SDK finds through
 * kezhan.server as it does its hosts: the risk service (/risk-service/api/sdk/), the SMS
 * verification platform (/robot-platform-web/), the partner page the SDK's WebView loads (/), and
 * the app's report of the outcome (/baseinfo/security). The SDK's own paths answer bare JSON
 * (fastjson beans), not the app's envelope.
 *
 * The verdict on a device report: a phone or device that Store.riskyDevices marks, or a device
 * that reports root or a mock location, is refused ("2"); a device other than those the phone
 * passed on before must confirm an SMS code first ("1"); else it passes ("0") with a fingerprint
 * of the device.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PartnerHandlers {

	private PartnerHandlers() {
	}

	/** The partner page: collects the browser's fingerprint and hands it to the SDK's JS bridge. */
	public static Object page(Call call) {
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
				+ "<p>正在进行安全验证…</p><button onclick=\"WebViewJavascriptBridge.callHandler('closeView',{},null)\">取消</button>"
				+ "<script>function h(s){var x=0;for(var i=0;i<s.length;i++){x=(x*31+s.charCodeAt(i))|0;}return String(x);}"
				+ "function fp(){var c=document.createElement('canvas'),g=c.getContext('2d');g.fillText('kezhan',2,12);"
				+ "var n=navigator,s=screen;return {userProxy:n.userAgent,language:n.language,colorDepth:String(s.colorDepth),"
				+ "screenResolution:s.width+'x'+s.height,timezone:String(new Date().getTimezoneOffset()),platform:n.platform,"
				+ "localStorage:String(!!window.localStorage),sessionStorage:String(!!window.sessionStorage),"
				+ "plugins:String(n.plugins.length),touchScreen:String('ontouchstart' in window),canvasFingerprint:h(c.toDataURL())};}"
				+ "document.addEventListener('WebViewJavascriptBridgeReady',function(){"
				+ "WebViewJavascriptBridge.callHandler('uploadDeviceInfo',{param:JSON.stringify([fp()])},function(){});});"
				+ "</script></body></html>");
	}

	/**
	 * /risk-service/api/sdk/getDeviceInfo (channel, opertype, requesttype, opertime, jsondata, hmac)
	 * -> GetDeviceInfoResBean: the verdict on the device data, kept in Store.deviceChecks.
	 */
	public static Object deviceInfo(Call call) {
		Store store = call.store;
		Seed.Security keys = store.seed.security;
		String hmac = CodeHandlers.md5(call.param("requesttype", "") + call.param("opertype", "") + call.param("opertime", "")
				+ keys.sign_key + keys.sign_secret);
		if (!hmac.equals(call.param("hmac"))) {
			return bare("resultcode", "2", "resultmsg", "签名错误");
		}
		JsonObject device;
		try {
			device = JsonParser.parseString(call.param("jsondata", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			return bare("resultcode", "99", "resultmsg", "设备信息格式错误");
		}
		Store.DeviceCheck c = new Store.DeviceCheck();
		c.flownum = "F" + store.newId();
		c.phone = text(device, "phone");
		c.opertype = (int) call.longParam("opertype", 0);
		c.device = deviceKey(device);
		c.data = device;
		c.fingerprint = CodeHandlers.md5(c.device + "|" + text(device, "model") + "|" + text(device, "screenres") + "|" + text(device, "canvasFingerprint"));
		Set<String> known = store.phoneDevices.computeIfAbsent(c.phone, p -> ConcurrentHashMap.newKeySet());
		String msg;
		if (store.riskyDevices.contains(c.phone) || store.riskyDevices.contains(c.device)
				|| "1".equals(text(device, "root")) || "1".equals(text(device, "virtuallocationon"))) {
			c.resultcode = "2";
			msg = "设备存在风险，操作被拒绝";
		} else if (!known.isEmpty() && !known.contains(c.device)) {
			c.resultcode = "1";
			msg = "新设备，请先完成短信验证";
		} else {
			c.resultcode = "0";
			msg = "通过";
			known.add(c.device);
		}
		store.deviceChecks.put(c.flownum, c);
		return bare("flownum", c.flownum, "fingerprint", c.fingerprint, "resultcode", c.resultcode, "resultmsg", msg);
	}

	/**
	 * /risk-service/api/sdk/getDeviceSMSStatus (flownum, status) -> GetDeviceSMSStatusResBean:
	 * "1" once the phone of a check that asked for an SMS code confirmed it; the device then passes.
	 */
	public static Object smsStatus(Call call) {
		Store.DeviceCheck c = call.store.deviceChecks.get(call.param("flownum", ""));
		if (c == null || !"1".equals(c.resultcode)) {
			return bare("flownum", call.param("flownum"), "resultcode", "99", "resultmsg", "验证流水不存在");
		}
		if (!c.smsPassed) {
			return bare("flownum", c.flownum, "resultcode", "2", "resultmsg", "短信验证未完成");
		}
		c.resultcode = "0";
		call.store.phoneDevices.get(c.phone).add(c.device);
		return bare("flownum", c.flownum, "resultcode", "1", "resultmsg", "验证通过");
	}

	/** /robot-platform-web/sendSMSCode (mobilePhones, channel, smsModel, sign) -> SimpleResponseBean. */
	public static Object sendSms(Call call) {
		String phone = call.param("mobilePhones", "");
		if (!signed(call, "mobilePhones=" + phone + "&smsModel=" + call.param("smsModel", ""))) {
			return bare("isSuccess", false, "msg", "签名错误");
		}
		if (!CodeHandlers.isPhone(phone)) {
			return bare("isSuccess", false, "msg", "手机号码格式不正确");
		}
		call.store.sendSms(phone);
		return bare("isSuccess", true, "msg", "短信已发送");
	}

	/**
	 * /robot-platform-web/checkSMSCode (mobilePhones, smsCode, sign) -> SimpleResponseBean: the code
	 * last sent to the phone confirms the phone's checks that wait for it; it is used up.
	 */
	public static Object checkSms(Call call) {
		String phone = call.param("mobilePhones", "");
		String code = call.param("smsCode", "");
		if (!signed(call, "mobilePhones=" + phone + "&smsCode=" + code)) {
			return bare("isSuccess", false, "msg", "签名错误");
		}
		if (!CodeHandlers.smsMatches(call, phone, code)) {
			return bare("isSuccess", false, "msg", "短信验证码错误");
		}
		call.store.smsCodes.remove(phone);
		for (Store.DeviceCheck c : call.store.deviceChecks.values()) {
			if (phone.equals(c.phone) && "1".equals(c.resultcode)) {
				c.smsPassed = true;
			}
		}
		return bare("isSuccess", true, "msg", "验证通过");
	}

	/**
	 * /baseinfo/security (phoneid, phone, opType, code, msg) -> LoanRspSecurReportEntity: the
	 * outcome the app reports; a pass must carry a fingerprint the risk service gave that phone.
	 */
	public static Object securityReport(Call call) throws Failure {
		if ("0".equals(call.param("code"))) {
			boolean issued = false;
			for (Store.DeviceCheck c : call.store.deviceChecks.values()) {
				issued |= "0".equals(c.resultcode) && c.phone.equals(call.param("phone")) && c.fingerprint.equals(call.param("msg"));
			}
			if (!issued) {
				throw new Failure(Failure.BAD_PARAM, "风控结果不符");
			}
		}
		call.store.securityReports.add(new HashMap<>(call.params));
		return Json.obj();
	}

	/** The device's identity: its IMEI, else its Android id, else its serial number. */
	private static String deviceKey(JsonObject device) {
		for (String key : new String[] { "deviceid", "androidid", "serialno" }) {
			String v = text(device, key);
			if (!v.isEmpty() && !v.matches("0+")) {
				return v;
			}
		}
		return "";
	}

	private static boolean signed(Call call, String text) {
		return CodeHandlers.md5(text + "&privateKey=" + call.store.seed.security.sms_key).equals(call.param("sign"));
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static Raw bare(Object... kv) {
		return Raw.json(Json.obj(kv));
	}
}
