/*
 * Assembles an epay order. Fixed and optional fields go into one map, then the sorted entries and
 * source feed buildSignedQuery, and the MD5 of that string is added as sign.
 */
package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.app.DebugLog;
import com.bridenia.http.base.LoanReqBase;
import com.bridenia.util.Md5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpayOrderReq extends LoanReqBase {

    public int userType;
	public int source;
    public String productName;
    public String productDesc;
    public int productNum;
    public int orderAmount;
    public String userName;
    public int payType;
    public String relation;
    public String phone;

    private final String tag = getClass().getSimpleName();

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();

        // The field userType goes under the key utype.
        map.put("utype", userType);

        // Product name, description and user name are left out when null or empty, so they only
        // join the signed source when set.
        if (!TextUtils.isEmpty(productName)) {
            map.put("productName", productName);
        }
        if (!TextUtils.isEmpty(productDesc)) {
            map.put("productDesc", productDesc);
        }

        map.put("productNum", productNum);
        map.put("orderAmount", orderAmount);
		map.put("source", source);
		
        if (!TextUtils.isEmpty(userName)) {
            map.put("userName", userName);
        }
        map.put("payType", payType);
        // relation and phone are put unchecked, so null values stay in the map and reach
        // sortParams.
        map.put("relation", relation);
        map.put("_t", timeStamp);
        map.put("phone",phone);

        // build the signing source from the parameters and sign it with MD5
        List<Map.Entry<String, Object>> list = sortParams(map);
        String srcStr = buildSignedQuery(source, list);
        if (DebugLog.isDebugable()) {
            DebugLog.debug(tag, "[getReqData] srcStr:" + srcStr);
        }
        // Added after the source string is built, so sign is never part of what it signs; any
        // parameter put after this line would be sent unsigned.
        map.put("sign", Md5Util.getMd5(srcStr));

        return map;
    }

    @Override
    public String getReqUrl() {
        return "/epay/order";
    }
}
