/*
 * The backend replacement: accounts. Log-in by phone or e-mail and password, by SMS code (which
 * opens the account of a new phone), by WeChat; registration; password reset by phone (with its
 * SMS code) or by e-mail; setting a first password. A log-in opens a session (the bx_user value the
 * app then sends as a cookie) and answers the user as the app's PLoginInfoEntity reads it.
 * Passwords are kept as the app's log-in sends them, MD5 hex. Also WeChat's OAuth API
 * (/sns/oauth2/access_token, /sns/userinfo), which the app calls with the code WeChat handed back.
 */
package backend;

import com.google.gson.JsonObject;

public final class AccountHandlers {

	/** What the app appends to a user id before hashing it into the set-password token. */
	private static final String UID_TOKEN_SALT = "10CgBWWldQAw0CVgBeA1RSAVNTXAZdBwpWBwRWBlZXCFY";
	/** The MD5 hex of an empty password, as the app hashes an empty field. */
	private static final String EMPTY_PWD = CodeHandlers.md5("");

	private AccountHandlers() {
	}

	/** /app/appuser/uinfo (tp=get, em = phone or e-mail, pw) -> RspLoginEntity: the user, logged in. */
	public static Object login(Call call) throws Failure {
		String account = call.requireParam("em");
		String pw = call.param("pw", EMPTY_PWD);
		if (pw.equalsIgnoreCase(EMPTY_PWD)) {
			throw new Failure(Failure.BAD_PARAM, "请输入密码");
		}
		Store.User u = call.store.userByAccount(account);
		if (u == null) {
			throw new Failure(Failure.NOT_FOUND, "账号不存在");
		}
		if (u.pwd == null) {
			throw new Failure(Failure.BAD_PARAM, "该账号尚未设置密码");
		}
		if (!pw.equalsIgnoreCase(u.pwd)) {
			throw new Failure(Failure.BAD_PARAM, "密码错误");
		}
		return loginInfo(call, u);
	}

	/**
	 * /app/appuser/register (tel, co = the SMS code, pw) -> RspRegisterEntity: a new account for a
	 * phone not yet registered, logged in (result = its id).
	 */
	public static Object register(Call call) throws Failure {
		String tel = CodeHandlers.phone(call, "tel");
		if (call.store.userByAccount(tel) != null) {
			throw new Failure(Failure.BAD_PARAM, "该手机号已注册");
		}
		useSmsCode(call, tel, call.param("co"));
		String pw = call.param("pw", EMPTY_PWD);
		if (pw.equalsIgnoreCase(EMPTY_PWD)) {
			throw new Failure(Failure.BAD_PARAM, "请输入密码");
		}
		Store.User u = call.store.addUser(tel, null, null, pw.toLowerCase());
		return Json.obj("result", u.id, "phone", u.phone, "username", u.name, "bx_user", call.store.openSession(u));
	}

	/**
	 * /app/appuser/createuser (tel, tk = the phone's token, co = the SMS code) -> RspCreateUserEntity:
	 * the phone's account, opened now when there is none, logged in; hasPassword tells whether it
	 * has a password yet.
	 */
	public static Object smsLogin(Call call) throws Failure {
		String tel = CodeHandlers.phone(call, "tel");
		if (!CodeHandlers.tokenOf(tel).equals(call.param("tk"))) {
			throw new Failure(Failure.BAD_PARAM, "非法请求");
		}
		useSmsCode(call, tel, call.param("co"));
		Store.User u = call.store.userByAccount(tel);
		if (u == null) {
			u = call.store.addUser(tel, null, null, null);
		}
		JsonObject info = loginInfo(call, u);
		info.addProperty("hasPassword", u.pwd != null);
		return info;
	}

	/**
	 * /app/appuser/updatepass (uid, tk = the token of the uid, pw) -> RspSetPwdEntity: the first
	 * password of an account that has none (an account opened by SMS code or WeChat).
	 */
	public static Object setPassword(Call call) throws Failure {
		long uid = call.longParam("uid", 0);
		Store.User u = call.store.user(uid);
		if (u == null || !uidToken(uid).equals(call.param("tk"))) {
			throw new Failure(Failure.BAD_PARAM, "非法请求");
		}
		if (u.pwd != null) {
			throw new Failure(Failure.BAD_PARAM, "该账号已设置密码");
		}
		// this path carries the password as typed
		u.pwd = CodeHandlers.md5(call.requireParam("pw"));
		return Json.obj("result", 0);
	}

	/**
	 * /app/appuser/resetpwd (em, code, pwd, repwd) -> RspResetPwdEntity. For a phone: its SMS code
	 * and the new password twice set the password. For an e-mail alone: a reset link is mailed.
	 */
	public static Object resetPassword(Call call) throws Failure {
		String account = call.requireParam("em");
		Store.User u = call.store.userByAccount(account);
		if (account.contains("@") && call.param("code") == null) {
			if (u == null) {
				throw new Failure(Failure.NOT_FOUND, "该邮箱未注册");
			}
			return Json.obj("result", 0);
		}
		if (u == null) {
			throw new Failure(Failure.NOT_FOUND, "该手机号未注册");
		}
		String pwd = call.param("pwd", EMPTY_PWD);
		if (pwd.equalsIgnoreCase(EMPTY_PWD)) {
			throw new Failure(Failure.BAD_PARAM, "请输入新密码");
		}
		if (!pwd.equalsIgnoreCase(call.param("repwd", ""))) {
			throw new Failure(Failure.BAD_PARAM, "两次输入的密码不一致");
		}
		useSmsCode(call, account, call.param("code"));
		u.pwd = pwd.toLowerCase();
		return Json.obj("result", 0);
	}

	/**
	 * /app/appuser/wxlogin (WeChat's profile: openid, unionid, nickname, sex, headimgurl ...) ->
	 * RspWXLoginEntity: the user bound to that WeChat account, opened now when there is none
	 * (yz 1 new, 2 known), logged in.
	 */
	public static Object wxLogin(Call call) throws Failure {
		String openid = call.requireParam("openid");
		String wxid = call.param("unionid", openid);
		Store.User u = null;
		for (Store.User each : call.store.users) {
			if (wxid.equals(each.unionid)) {
				u = each;
			}
		}
		boolean known = u != null;
		if (!known) {
			u = call.store.addUser(null, null, call.param("nickname"), null);
			u.unionid = wxid;
			u.bindWX = true;
			u.gender = (int) call.longParam("sex", 0);
			u.head_pic = call.param("headimgurl");
		}
		JsonObject info = loginInfo(call, u);
		info.addProperty("yz", known ? 2 : 1);
		return info;
	}

	/**
	 * WeChat's /sns/oauth2/access_token (appid, secret, code, grant_type): an access token for the
	 * WeChat user who gave the (one-time) code, in WeChat's own JSON, outside the app's envelope.
	 */
	public static Object wxAccessToken(Call call) {
		Store.WxUser w = call.param("code") == null ? null : call.store.wxCodes.remove(call.param("code"));
		if (w == null || !"authorization_code".equals(call.param("grant_type"))) {
			return Raw.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		String token = Store.newToken();
		call.store.wxTokens.put(token, w);
		return Raw.json(Json.obj("access_token", token, "expires_in", 7200, "openid", w.openid, "scope", "snsapi_userinfo",
				"unionid", w.unionid));
	}

	/** WeChat's /sns/userinfo (access_token, openid): the profile of the token's WeChat user. */
	public static Object wxUserInfo(Call call) {
		Store.WxUser w = call.param("access_token") == null ? null : call.store.wxTokens.get(call.param("access_token"));
		if (w == null || !w.openid.equals(call.param("openid"))) {
			return Raw.json(Json.obj("errcode", 40001, "errmsg", "invalid credential"));
		}
		return Raw.json(Json.tree(w));
	}

	/** Opens a session for u and answers it as PLoginInfoEntity. */
	static JsonObject loginInfo(Call call, Store.User u) {
		String head = Shapes.head(call, u.id);
		return Json.obj("id", u.id, "username", u.name, "authmobile", u.phone, "email", u.email, "head_pic", head,
				"icon", head, "gender", u.gender, "regdate", u.rdate / 1000, "rdate", Shapes.date(u.rdate),
				"isPwd", u.pwd != null, "bindWX", u.bindWX, "bx_user", call.store.openSession(u));
	}

	/** The SMS code last sent to tel, used up; a wrong or missing one is refused. */
	private static void useSmsCode(Call call, String tel, String code) throws Failure {
		if (code == null || code.trim().isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, "请输入短信验证码");
		}
		CodeHandlers.checkSms(call, tel, code);
		call.store.smsCodes.remove(tel);
	}

	/** The token the app derives from a user id for setting its password. */
	static String uidToken(long uid) {
		return CodeHandlers.md5(uid + UID_TOKEN_SALT).substring(7, 28);
	}
}
