/*
 * The backend replacement: paths of the loan module (com.bridenia, sent through its own
 * ProtocolManager as url-encoded forms). Each method answers one path (see Routes) with the fields
 * of the module's response entity.
 */
package backend;

public final class LoanHandlers {

	private LoanHandlers() {
	}

	/**
	 * /app/apiv20/securitycheck -> LoanRspSecurEntity (LoanPSecurEntity): whether login and a loan
	 * application go through the partner risk check (check) and wait for its answer (response).
	 */
	public static Object securityFlags(Call call) {
		Seed.Security s = call.store.seed.security;
		return Json.obj("login", Json.obj("check", s.login.check, "response", s.login.response),
				"before_loan", Json.obj("check", s.before_loan.check, "response", s.before_loan.response));
	}

	/**
	 * /app/appuser/bankstatus -> LoanRspBindCardFlagEntity: status true when the user's bank
	 * cards are no longer valid and none bound since is, so the user must bind another.
	 */
	public static Object bindCardFlag(Call call) throws Failure {
		Store.User u = call.requireUser();
		boolean invalid = false;
		boolean valid = false;
		for (Store.Card c : call.store.cards) {
			if (c.uid == u.id) {
				invalid |= !c.valid;
				valid |= c.valid;
			}
		}
		return Json.obj("status", invalid && !valid);
	}
}
