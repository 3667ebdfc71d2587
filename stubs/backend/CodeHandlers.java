/*
 * The backend replacement: image codes and SMS codes, which enrolment, log-in, registration,
 * password reset, phone changes, the loan module's card binding and the partner SDK share. An image
 * code belongs to the client of its kz_vp cookie (set with the first picture); an SMS code to its
 * phone, kept in Store.smsCodes as the text a user would read. Also the checks of a phone number
 * and the MD5 hex that the app's tokens and the signs are made of.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class CodeHandlers {

	static final String CAPTCHA_COOKIE = "kz_vp";
	/** Digits of the phone number, by index, that its SMS token is made of. */
	private static final int[] TOKEN_DIGITS = { 1, 6, 0, 7, 1, 1, 1, 7, 3, 4 };

	private CodeHandlers() {
	}

	/**
	 * /app/appsafe/getvcode (w, h) -> PImgVerifyEntity: a new image code as a Base64 PNG. The
	 * answer always sets the kz_vp cookie: the course app keeps the one of its latest picture.
	 */
	public static Object imageCode(Call call) {
		String key = call.sessionCookie(CAPTCHA_COOKIE);
		call.setCookies.put(CAPTCHA_COOKIE, key);
		String code = call.store.newCaptcha(key);
		int w = (int) Math.max(40, Math.min(400, call.longParam("w", 92)));
		int h = (int) Math.max(20, Math.min(200, call.longParam("h", 44)));
		return Json.obj("image", Base64.getEncoder().encodeToString(Pages.captcha(code, w, h)));
	}

	/** /app/appsafe/getmescode (tel, vcode) -> PGetCodeEntity: the image code checked, an SMS sent. */
	public static Object sendWithImageCode(Call call) throws Failure {
		String tel = phone(call, "tel");
		checkImageCode(call, call.param("vcode"));
		call.store.sendSms(tel);
		return Json.obj("result", 1);
	}

	/**
	 * /app/appuser/code -> RspGetCode: tp=sent sends an SMS to tel when it carries the token of that
	 * number (tk) or the image code shown to this client (vcode); tp=check answers whether code is
	 * the SMS code last sent to tel.
	 */
	public static Object code(Call call) throws Failure {
		String tel = phone(call, "tel");
		if ("check".equals(call.param("tp"))) {
			checkSms(call, tel, call.param("code"));
			return Json.obj("result", 0);
		}
		String token = call.param("tk");
		if (token != null) {
			if (!token.equals(tokenOf(tel))) {
				throw new Failure(Failure.BAD_PARAM, "非法请求");
			}
		} else {
			checkImageCode(call, call.param("vcode"));
		}
		call.store.sendSms(tel);
		return Json.obj("result", 0);
	}

	/** Whether code is the SMS code last sent to tel. */
	static boolean smsMatches(Call call, String tel, String code) {
		return code != null && code.trim().equals(call.store.smsCodes.get(tel));
	}

	/** Refuses a code that is not the SMS code last sent to tel. */
	static void checkSms(Call call, String tel, String code) throws Failure {
		if (!smsMatches(call, tel, code)) {
			throw new Failure(Failure.BAD_PARAM, "短信验证码错误");
		}
	}

	static void checkImageCode(Call call, String vcode) throws Failure {
		if (vcode == null || vcode.trim().isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, "请输入图形验证码");
		}
		if (!call.store.captchaMatches(call.cookies.get(CAPTCHA_COOKIE), vcode)) {
			throw new Failure(Failure.BAD_PARAM, "图形验证码错误");
		}
	}

	/** The phone number of the parameter, refused when it is none (eleven digits from 1). */
	static String phone(Call call, String param) throws Failure {
		return phone(call.requireParam(param));
	}

	static String phone(String tel) throws Failure {
		if (!isPhone(tel)) {
			throw new Failure(Failure.BAD_PARAM, "手机号码格式不正确");
		}
		return tel;
	}

	static boolean isPhone(String tel) {
		return tel.matches("1\\d{10}");
	}

	/** The token the app derives from a phone number: MD5 of the digits that TOKEN_DIGITS pick, its hex from 7 to 28. */
	static String tokenOf(String tel) {
		StringBuilder digits = new StringBuilder();
		for (int i : TOKEN_DIGITS) {
			digits.append(tel.charAt(i));
		}
		return md5(digits.toString()).substring(7, 28);
	}

	/** The MD5 hex of a text's UTF-8 bytes. */
	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
