/*
 * Stand-in for com.alibaba.security.rp.RPSDK of Alibaba Cloud's real-person check (实人认证), which
 * films the user's face with its own camera screens and has Alibaba's servers judge it against the
 * verify token's identity. Here there is no camera picture to judge, so the answer comes from the
 * token alone: before initialize, or with an empty token, AUDIT_EXCEPTION (the check can't start);
 * otherwise AUDIT_FAIL, what the service answers when it can't recognise the person, unless a
 * test's own call to setVerdict has set another answer. The code that comes with the answer is
 * "-2" for an exception, "1" for a pass, "2" for a fail and "-1" otherwise. Answers come on the
 * main thread.
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {

        void onAuditResult(AUDIT audit, String code);
    }

    private static volatile boolean initialized;
    private static volatile AUDIT verdict = AUDIT.AUDIT_FAIL;

    /** The answer to a check that can start; null puts back AUDIT_FAIL. For tests only. */
    public static void setVerdict(AUDIT audit) {
        verdict = audit != null ? audit : AUDIT.AUDIT_FAIL;
    }

    public static void initialize(Context context) {
        if (context != null) {
            initialized = true;
        }
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        final AUDIT audit;
        final String code;
        if (!initialized || context == null || TextUtils.isEmpty(verifyToken)) {
            audit = AUDIT.AUDIT_EXCEPTION;
            code = "-2";
        } else {
            audit = verdict;
            code = audit == AUDIT.AUDIT_PASS ? "1" : audit == AUDIT.AUDIT_FAIL ? "2" : "-1";
        }
        // No camera screens open: the answer is posted to the main looper at once, where the real
        // SDK answers only after the user leaves its screens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAuditResult(audit, code);
                }
            }
        });
    }
}
