/*
 * Stand-in for android.support.v13.app.ActivityCompat of the support library's support-v13 AAR,
 * which no registry here serves (support-v4 28.0.0 is served). As in the real one, it is
 * support-v4's ActivityCompat (requestPermissions and the rest) under the v13 name.
 */
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
