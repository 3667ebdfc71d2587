/*
 * Classifies scanned text. parse trims it and treats what follows the first '?' as a query, or the
 * whole text if it has '=' but no '?'. It reads signid and classid from that query through param.
 * Text with neither character is taken as a bare class code only if it fits a short character set.
 * A query without classid is rejected even when signid is present.
 */
package com.veldato.zxing.decoding;

import java.net.URLDecoder;

/**
 * What a scanned code asks for. Two kinds of code are printed for classes:
 * <ul>
 * <li>a lesson's sign-in code, which carries the sign-in id and the class:
 * "…?signid=S&amp;classid=C" (any address, or just the query);</li>
 * <li>a class's code (PMyClassEntity.qrcode), which carries the class only: "…?classid=C", or the
 * bare class code (letters, digits, '-' and '_').</li>
 * </ul>
 * Anything else is not a code of the app.
 */
public final class SignCode {

    /** The lesson's sign-in id, null for a class code. */
    public final String signId;
    /** The class, never empty. */
    public final String classId;

    private SignCode(String signId, String classId) {
        this.signId = signId;
        this.classId = classId;
    }

    /** True for a lesson's sign-in code (sent to /course/sign/scansign2). */
    public boolean isSignIn() {
        return signId != null;
    }

    /** The code's meaning, or null when the text is not a code of the app. */
    public static SignCode parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        int q = s.indexOf('?');
        // "signid=12&classid=AB" has no '?' but does have an '=', so all of it is the query,
        // giving sign-in 12 in class AB; "x?classid=AB" gives a class code.
        String query = q >= 0 ? s.substring(q + 1) : (s.contains("=") ? s : null);
        if (query != null) {
            String signId = param(query, "signid");
            String classId = param(query, "classid");
            if (classId == null) {
                return null;
            }
            return new SignCode(signId, classId);
        }
        // A bare code is up to 64 of these characters: "AB-12" passes and "AB 12" does not.
        if (s.length() <= 64 && s.matches("[A-Za-z0-9_-]+")) {
            return new SignCode(null, s);
        }
        return null;
    }

    /** The first non-empty value of key in an a=b&amp;c=d query, decoded; null when absent. */
    private static String param(String query, String key) {
        // Anything after '#' is a fragment and is cut off before the values are read.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped.
            if (eq <= 0) {
                continue;
            }
            // Keys match after trimming and ignoring case, so ClassId=5 counts.
            if (pair.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = pair.substring(eq + 1).trim();
                try {
                    // URLDecoder turns '+' into a space and %XX escapes into UTF-8 text; a
                    // malformed escape throws, and the raw text is kept.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    // keep the raw value
                }
                // An empty value is passed over so a later pair with the same key can supply one:
                // "classid=&classid=7" yields 7.
                if (value.length() > 0) {
                    return value;
                }
            }
        }
        return null;
    }
}
