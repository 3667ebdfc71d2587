/*
 * Stand-in for com.alibaba.security.rp.RPSDK of Alibaba Cloud's real-person check (实人认证), which
 * films the user's face with its own camera screens and has Alibaba's servers judge it against the
 * verify token's identity. Here there is no camera picture to judge, so the answer comes from the
 * token alone: before initialize, or with an empty token, AUDIT_EXCEPTION (the check can't start);
 * otherwise AUDIT_FAIL, what the service answers when it can't recognise the person. The code that
 * comes with the answer is "-2" for an exception and "2" for a fail. Answers come on the main
 * thread.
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
            audit = AUDIT.AUDIT_FAIL;
            code = "2";
        }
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
