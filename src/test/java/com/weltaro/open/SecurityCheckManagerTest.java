package com.weltaro.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bridenia.entity.LoanPRongSecurEntity;
import com.bridenia.entity.LoanRongSecurEntity;
import com.bridenia.manager.SecurityCheckManager;
import com.weltaro.constant.Constants;
import com.weltaro.util2.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The app's login check: SecurityCheckManager runs the SDK against the risk service on loopback
 * and hands back the {code, msg} result it parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckManagerTest {

    private RiskServer server;

    @Before
    public void setUp() throws Exception {
        server = new RiskServer();
        System.setProperty(Constants.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(Constants.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void loginCheckHandsBackTheSdksCodeAndMsg() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] got = new Object[4];
        SecurityCheckManager.getInstance().filterSecurCheck(login, "13800000000",
                new SecurityCheckManager.SecurityCheckCallback() {
                    @Override
                    public void onBefore() {
                        got[3] = "before";
                    }

                    @Override
                    public void onSucc(LoanPRongSecurEntity pEntity, boolean flag, String msg) {
                        got[0] = pEntity;
                        got[1] = flag;
                        got[2] = msg;
                    }
                }, LoanRongSecurEntity.OP_TYPE_LOGIN);
        for (int i = 0; i < 1000 && got[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("before", got[3]);
        assertEquals(Boolean.TRUE, got[1]);
        LoanPRongSecurEntity entity = (LoanPRongSecurEntity) got[0];
        assertTrue(entity.isSucc());
        Map<String, String> post = server.deviceInfoPosts.get(0);
        assertEquals("1", post.get("opertype"));
        assertEquals(LoanRongSecurEntity.APP_CHANNEL, post.get("channel"));
        assertEquals(Md5Util.stringMd5(post.get("jsondata")), entity.msg);
        assertNull(got[2]);
    }
}
