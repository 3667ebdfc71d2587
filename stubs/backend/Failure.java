/*
 * The backend replacement: an answer with a non-zero code and its message (the envelope's code
 * and msg; the app shows msg).
 */
package backend;

public final class Failure extends Exception {

	/** The path needs a logged-in user (a valid bx_user cookie). */
	public static final int NOT_LOGGED_IN = 1;
	/** A parameter is missing or wrong. */
	public static final int BAD_PARAM = 2;
	/** The thing asked for does not exist. */
	public static final int NOT_FOUND = 4;

	public final int code;

	public Failure(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
