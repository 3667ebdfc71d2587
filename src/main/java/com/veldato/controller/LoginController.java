/*
 * Holds the logged-in user's PLoginInfoEntity in memory, mirrors it to LoginInfoPrefs, and builds
 * cookie strings from it together with the current city and location. loadUserInfo restores the
 * stored login, dropping it when the saved login time is more than 30 days from now. loginSucc and
 * the four-argument updateCookie set the login, and clearLoginInfo removes it. Registered
 * LoginCallback listeners hear of success or failure on the UI thread via AppContext.post2UI,
 * except in notifyLogout, which calls them directly. Most single-field updates change memory first
 * and post the preference write through AppContext.postDelay.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PHttpHeader;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.listener.LoginCallback;
import com.veldato.pref.LoginInfoPrefs;
import com.veldato.pref.LoginTimePrefs;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.ShowFlagManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p/>
 * Function  : 登录控制器
 */
public class LoginController {

    private final String TAG = "LoginController";
    private static LoginController instance;
    /**
     * A null value means logged out; isLogin and the getters test this field.
     */
    private PLoginInfoEntity loginInfo;
    /**
     * Written only by updateMillseconds and read only by getMillseconds.
     */
    private long timeMillis;
    /**
     * A HashSet, so a callback registered twice is held, and called, once.
     */
    private Set<LoginCallback> listeners = new HashSet<LoginCallback>();
    /**
     * Optional header; when set, its kz_vp value is appended to every cookie built by getCookie.
     */
    private PHttpHeader header;

    private LoginController() {

    }

    /**
     * Returns null both when logged out and when bx_user is empty, which getLoanCookie treats as
     * having no cookie.
     */
    private String getBxUser() {
        if (null != loginInfo && !TextUtils.isEmpty(loginInfo.bx_user)) {
            return loginInfo.bx_user;
        }
        return null;
    }

    /**
     * Appends the longitude and latitude from LocationController and, when a header is set, its
     * kz_vp followed by ";". For example, lo 116.4 and la 39.9 with no header give
     * "lng=116.4;lat=39.9;".
     */
    private void appendCommonParams(StringBuilder sb) {
        sb.append("lng="); //经纬度
        sb.append(LocationController.getInstance().getLo());
        sb.append(";");

        sb.append("lat=");
        sb.append(LocationController.getInstance().getLa());
        sb.append(";");

        if (null != header) {
            sb.append(header.kz_vp);
            sb.append(";");
        }
    }

    public static final synchronized LoginController getInstance() {
        if (null == instance) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * <p/>
     * Function: 清空登录信息
     */
    public void clearLoginInfo() {
        // The in-memory login is cleared first, so isLogin is false at once. The stored copy and
        // the cookie info kept by LoanController are cleared after it.
        loginInfo = null;
        new LoginInfoPrefs().clearLoginInfo();
        LoanController.getInstance().clearCookiInfo();
    }

    public String getCookie() {
        StringBuilder sb = new StringBuilder();
        String cityId = "";
        // When logged in, the result starts with getLoanCookie's output plus a separator. The
        // areaid part and the common parameters follow in both branches. For example, logged out
        // with areaid "10" gives "areaid=10;lng=…;lat=…;".
        if (null != loginInfo) {
            sb.append(getLoanCookie());
            sb.append(";");

            PHotCityEntity cityEntity = CityListController.getInstance().getCurCityEntity();
            if (null != cityEntity) {
                cityId = cityEntity.areaid;
            }

            if (!TextUtils.isEmpty(cityId)) {
                sb.append("areaid=");
                sb.append(cityId);
                sb.append(";");
            }
        } else {
            PHotCityEntity cityEntity = CityListController.getInstance().getCurCityEntity();
            if (null != cityEntity) {
                cityId = cityEntity.areaid;
            }

            if (!TextUtils.isEmpty(cityId)) {
                sb.append("areaid=");
                sb.append(cityId);
                sb.append(";");
            }
        }

        appendCommonParams(sb);

        return sb.toString();
    }

    public String getEmail() {
        return null == loginInfo ? "" : loginInfo.email;
    }

    public int getGender() {
        return null == loginInfo ? 0 : loginInfo.gender;
    }

    /**
     * Returns "bx_user=" with the raw stored value, without URL encoding or a trailing ";".
     * Returns "" when logged out.
     */
    public String getH5Cookie() {
        StringBuilder sbCookie = new StringBuilder();
        if (null != this.loginInfo) {
            sbCookie.append("bx_user=");
            sbCookie.append(this.loginInfo.bx_user);
        }
        return sbCookie.toString();
    }

    public String getHeadPic() {
        return loginInfo == null ? "" : loginInfo.head_pic;
    }

    /**
     * 判断用户是否设置了密码
     *
     * @return true 用户设置了密码，false 用户为设置密码
     */
    public boolean getIsPwd() {
        if (null != loginInfo) {
            return loginInfo.isPwd;
        }
        return false;
    }

    /**
     * 获取cookie的值
     *
     * @return cookie的值
     */
    public String getLoanCookie() {

        // When splitting on commas yields exactly four parts, only the second part is URL-encoded
        // as UTF-8 and the parts are rejoined. For example, "7,张三,a,b" becomes
        // "bx_user=7,%E5%BC%A0%E4%B8%89,a,b;". Any other part count keeps the value as is but
        // still wraps it. With no bx_user the method returns null.
        String bx_user = getBxUser();
        if (!TextUtils.isEmpty(bx_user)) {

            String[] arrays = bx_user.split(",");
            if (null != arrays && arrays.length == 4) {
                try {
                    String nickName = URLEncoder.encode(arrays[1], "UTF-8");
                    bx_user = arrays[0] + "," + nickName + "," + arrays[2] + "," + arrays[3];
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            bx_user = "bx_user=" + bx_user + ";";
        }

        return bx_user;
    }

    public PLoginInfoEntity getLoginInfo() {
        return loginInfo;
    }

    public String getLoginTel() {
        return null != loginInfo ? loginInfo.authmobile : null;
    }

    public long getMillseconds() {
        return timeMillis;
    }

    public String getNickName() {
        return null == loginInfo ? "" : loginInfo.username;
    }

    /**
     * <p/>
     * Function: 获取电话号码
     *
     * @return 电话号码
     */
    public String getPhone() {
        return null == loginInfo ? "" : loginInfo.authmobile;
    }

    /**
     * <p/>
     * Function: 获取用户id
     *
     * @return 用户id
     */
    public long getUid() {
        return null == loginInfo ? 0 : loginInfo.id;
    }

    /**
     * 返回用户是否绑定过微信
     */
    public boolean isBindWX() {

        return null == loginInfo ? false : loginInfo.bindWX;
    }

    public boolean isLogin() {
        return null != loginInfo;
    }

    /**
     * <p/>
     * Function: 判断是否为自己
     *
     * @param uid 判断的用户id
     * @return true：是自己  false:isn't yourself
     */
    public boolean isSelf(String uid) {
        // Compares the decimal string of the id, so id 42 matches "42" but not "042". An id of 0
        // or below never matches.
        return null != loginInfo && loginInfo.id > 0 && (loginInfo.id + "").equals(uid);
    }

    public void loadUserInfo() {
        LoginInfoPrefs loginInfoPrefs = new LoginInfoPrefs();
        LoginTimePrefs loginTimePrefs = new LoginTimePrefs();
        // A stored time of 0 or less is treated as having no recorded login time.
        long loginTime = loginTimePrefs.getTime();
        long nowTime = System.currentTimeMillis();
        PLoginInfoEntity temLoginInfo = loginInfoPrefs.loadLoginInfo();
        if (null != temLoginInfo) {
            if (loginTime > 0) {
                // 30 days is 2,592,000,000 ms. Math.abs makes a saved time that far in the future
                // expire too. On expiry the stored login is cleared, the window restarts at now,
                // and loginInfo stays unset.
                if (Math.abs(nowTime - loginTime) > 30L * 24 * 60 * 60 * 1000) {
                    new LoginInfoPrefs().clearLoginInfo();
                    loginTimePrefs.saveTime(nowTime);
                    return;
                }
            } else {
                // Stored login info with no recorded time starts the 30-day window now.
                loginTimePrefs.saveTime(nowTime);
            }
            this.loginInfo = temLoginInfo;
        }
    }

    public void loginFail() {
        AppContext.post2UI(new Runnable() {
            @Override
            public void run() {
                // The listener set is read when the posted task runs, so listeners registered or
                // removed before then decide who is notified.
                Iterator<LoginCallback> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    LoginCallback callback = iterator.next();
                    callback.loginFail();
                }
            }
        });
    }

    public void loginSucc(PLoginInfoEntity loginInfo) {
        // Memory and preferences are written before the listeners are notified, so callbacks
        // already see isLogin as true.
        this.loginInfo = loginInfo;
        new LoginInfoPrefs().saveLoginInfo(loginInfo);
        AppContext.post2UI(new Runnable() {
            @Override
            public void run() {
                Iterator<LoginCallback> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    LoginCallback callback = iterator.next();
                    callback.loginSucc();
                }
            }
        });

        // The loan cookie built from the new bx_user is passed to ShowFlagManager to request the
        // bind-card flag.
        String loaninfo = getLoanCookie();

        ShowFlagManager.getInstance().reqLoanBindCardFlag(loaninfo);
    }

    public void notifyLogout() {
        // Unlike loginFail, this calls the listeners on the calling thread at once, and uses
        // loginFail as the logout signal.
        for (LoginCallback cb:listeners) {
            cb.loginFail();
        }
    }

    public void registerListener(LoginCallback func) {
        if (null != func) {
            listeners.add(func);
        }
    }

    public void setPHeader(PHttpHeader pHttpHeader) {
        this.header = pHttpHeader;
    }

    public void unRegisterListener(LoginCallback func) {
        if (null != func) {
            listeners.remove(func);
        }
    }

    public void updateCookie(final String cookie) {
        // Changes only an existing login; when logged out, neither memory nor preferences are
        // touched.
        if (null != loginInfo) {
            loginInfo.bx_user = cookie;
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    new LoginInfoPrefs().updateCookie(cookie);
                }
            });
        }
    }

    public void updateCookie(final String cookie, final long uid, final String username, final String telphone) {
        // Replaces the whole login with a new entity, so email, gender, head_pic and bindWX fall
        // back to their defaults, and isPwd is forced to true. Preferences are written
        // synchronously here, unlike in the single-field updates.
        loginInfo = new PLoginInfoEntity();

        loginInfo.id = uid;
        loginInfo.bx_user = cookie;
        loginInfo.username = username;
        loginInfo.isPwd = true;
        loginInfo.authmobile = telphone;

        LoginInfoPrefs loginInfoPrefs = new LoginInfoPrefs();
        loginInfoPrefs.updateCookie(cookie);
        loginInfoPrefs.updateUID(uid);
        loginInfoPrefs.updateIsPwd(true);
        loginInfoPrefs.updateNickName(username);
        loginInfoPrefs.updateTel(telphone);
    }

    public void updateEmail(final String email) {
        // updateEmail, updateGender, updateHeadPic and updateTel read loginInfo without a null
        // check, so a login must exist before they are called.
        loginInfo.email = email;
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                new LoginInfoPrefs().updateEmail(email);
            }
        });
    }

    public void updateGender(final int gender) {
        loginInfo.gender = gender;
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                new LoginInfoPrefs().updateGender(gender);
            }
        });
    }

    public void updateHeadPic(final String headPic) {
        loginInfo.head_pic = headPic;
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                new LoginInfoPrefs().updateHeadPic(headPic);
            }
        });
    }


    /**
     * 更新是否是设置过密码的用户
     *
     * @param isPwd 是否有设置密码 ture 设有密码，false无密码
     */
    public void updateIsPwd(final boolean isPwd) {
        // updateIsPwd and updateWxBindInfo do nothing when logged out.
        if (null != loginInfo) {
            loginInfo.isPwd = isPwd;
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    new LoginInfoPrefs().updateIsPwd(isPwd);
                }
            });
        }
    }

    public void updateMillseconds(long miliseconds) {
        this.timeMillis = miliseconds;
    }

    /**
     * <p/>
     * Function: 更新用户昵称
     *
     * @param nickName 用户昵称
     */
    public void updateNickName(final String nickName) {
        // An empty nickname is ignored; a non-empty one requires an existing login.
        if (!TextUtils.isEmpty(nickName)) {
            loginInfo.username = nickName;
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    new LoginInfoPrefs().updateNickName(nickName);
                }
            });
        }
    }

    public void updateTel(final String authmobile) {
        loginInfo.authmobile = authmobile;
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                new LoginInfoPrefs().updateTel(authmobile);
            }
        });
    }

    public  void updateWxBindInfo(final boolean bindWX){
        if (null != loginInfo) {
            loginInfo.bindWX = bindWX;
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    new LoginInfoPrefs().updateWXBindInfo(bindWX);
                }
            });
        }
    }
}
