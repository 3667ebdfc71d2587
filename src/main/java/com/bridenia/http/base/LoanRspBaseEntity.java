/*
 * Base for responses parsed from a server JSON envelope: it reads code, msg, isLogin and time, and
 * passes the "data" member to the subclass parseData hooks as an object or an array. The
 * constructor guesses the shape of data by trying an object and then an array. preParseV2 takes
 * the shape from its caller and also calls the hook overload that receives the request. isSucc
 * becomes true only when code is 0, and parse errors are logged rather than rethrown.
 */
package com.bridenia.http.base;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bridenia.app.DebugLog;

/**
 * [基本信息实体]<BR>
 */

public abstract class LoanRspBaseEntity implements Serializable {

    /**
     * Uses the runtime subclass name, so log lines name the concrete response type.
     */
    protected final String tag = getClass().getSimpleName();
    public int code; // 返回码，0：成功，非0表示失败。
    public boolean isLogin; // 是否已登录
    public String msg; // 返回错误提示
    public boolean isSucc; // 真实状态，主动设置
    public JSONObject data; // 返回数据

    public long time;//透传服务器时间

    public int seqNo;
    public int src;

    public LoanRspBaseEntity() {
        super();
    }

    /**
     * 构造函数
     *
     * @param message :http返回的json串
     * @param seqNo   :任务Id
     */
    public LoanRspBaseEntity(JSONObject message, int seqNo) {
        super();
        this.seqNo = seqNo;
        // With a null message only seqNo is set: code stays 0 but isSucc stays false.
        if (message == null) {
            return;
        }
        // parse common data
        try {
            code = message.getInt("code");
        } catch (JSONException e) {
            DebugLog.error(tag, e);
            // -100 marks an unreadable code; because it is non-zero, only msg is then read.
            code = -100;
        }
        try {
            if (code == 0) {
                isSucc = true;
                boolean isData = true;

                // If data is not a json object, a JSONException appears and data is parsed as a json array.
                try {
                    parseData(message.getJSONObject("data"), null, false);
                } catch (JSONException e) {
                    isData = false;
                    if (DebugLog.isJsonDebugable()) {
                        DebugLog.error(tag, e);
                    }
                } catch (Exception e) {
                    if (DebugLog.isJsonDebugable()) {
                        DebugLog.error(tag, e);
                    }
                }

                if (!isData) {
                    try {
                        parseData(null, message.getJSONArray("data"), true);
                    } catch (JSONException e) {
                        if (DebugLog.isJsonDebugable()) {
                            DebugLog.error(tag, e);
                        }
                    } catch (Exception e) {
                        if (DebugLog.isJsonDebugable()) {
                            DebugLog.error(tag, e);
                        }
                    }
                }
                // These getters throw when a key is missing, so a missing isLogin skips time and
                // msg; the outer catch logs it, and isSucc remains true.
                isLogin = message.getBoolean("isLogin");
                time = message.getLong("time");
                msg = message.getString("msg");

            } else {
                msg = message.getString("msg");
            }
        } catch (JSONException e) {
            DebugLog.error(tag, e);
        }
    }

    /**
     * 解析数据部分的抽象函数
     */
    public abstract void parseData(JSONObject object, JSONArray array, boolean hasJsonArray);

    /**
     * No-op by default; only preParseV2 calls it, right after the three-argument hook with the
     * same data.
     */
    public void parseData(JSONObject object, JSONArray array, boolean hasJsonArray, LoanReqBase reqBase){}

    /**
     * preparse(ver2)
     */
    public boolean preParseV2(JSONObject response, int seqNO, boolean isJSONArray, int parseType, LoanReqBase reqBase) {
        seqNo = seqNO;
        try {
            code = response.getInt("code");
        } catch (JSONException e) {
            DebugLog.error(tag, e);
            code = -100;
        }
        try {
            // All three branches reduce to code == 0 with parseType 0, 1 or 2; any other parseType
            // never counts as success.
            if ((parseType == 2 && code == 0) || (parseType == 1 && code == 0)
                    || (parseType == 0 && code == 0)) {
                isSucc = true;
                if (!isJSONArray) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        parseData(data, null, false);
                        parseData(data, null, false, reqBase);
                    } catch (JSONException e) {
                        if (DebugLog.isJsonDebugable()) {
                            DebugLog.error(tag, e);
                        }
                    } catch (Exception e) {
                        if (DebugLog.isJsonDebugable()) {
                            DebugLog.error(tag, e);
                        }
                    }
                } else {
                    // This branch has no inner catch: a missing or non-array data makes
                    // getJSONArray throw into the outer handler, skipping isLogin, time and msg
                    // while isSucc is already true.
                    JSONArray data = response.getJSONArray("data");
                    parseData(null, data, true);
                    parseData(null, data, true, reqBase);
                }

                if (response.has("isLogin") && !response.isNull("isLogin")) {
                    isLogin = response.getBoolean("isLogin");
                }
                // "time" wins over "timestamp"; if neither key is present, time keeps its earlier
                // value.
                if(response.has("time") && !response.isNull("time")){
                    time = response.getLong("time");
                }else if (response.has("timestamp") && !response.isNull("timestamp")) {
                    time = response.getLong("timestamp");
                }
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
            } else {
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
            }
        } catch (JSONException e) {
            DebugLog.error(tag, e);
        }
        // Returns the field, so the result also reflects any isSucc value set before this call.
        return isSucc;
    }
}
