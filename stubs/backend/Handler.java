/*
 * The backend replacement: one path's answer. Returns the envelope's data (a JsonElement, or an
 * object Gson turns into one) or a Raw page or picture; throws Failure for a non-zero code.
 */
package backend;

public interface Handler {
	Object handle(Call call) throws Failure;
}
