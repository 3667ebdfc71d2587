/*
 * The backend replacement: account paths of the course app (LoginTask and its neighbours). Each
 * method answers one path (see Routes) in the shape of the app's response entity.
 */
package backend;

public final class AccountHandlers {

	private AccountHandlers() {
	}

	/**
	 * /app/appuser/uinfo (tp=get, em = phone or e-mail, pw = the password's MD5 hex) ->
	 * RspLoginEntity (PLoginInfoEntity): the user, with a new session in bx_user.
	 */
	public static Object logIn(Call call) throws Failure {
		Store.User u = call.store.userByAccount(call.requireParam("em"));
		if (u == null || u.pwd == null || !u.pwd.equalsIgnoreCase(call.param("pw", ""))) {
			throw new Failure(Failure.BAD_PARAM, "账号或密码错误");
		}
		return Json.obj("id", u.id, "username", u.name, "email", u.email, "authmobile", u.phone,
				"head_pic", u.head_pic, "gender", u.gender, "regdate", u.rdate / 1000, "bindWX", u.bindWX,
				"isPwd", true, "bx_user", call.store.openSession(u));
	}
}
