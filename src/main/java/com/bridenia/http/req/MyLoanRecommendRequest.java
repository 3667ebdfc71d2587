package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 贷款推荐列表
 */
public class MyLoanRecommendRequest extends LoanReqBase {
    public String areaId;
    public String longitude;
    public String latitude;

    public MyLoanRecommendRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/apinew/GetMyLoanRecommend";
    }

    @Override
    public Map<String, Object> getReqData() {
        // Returns an empty map, never null, when all three fields are empty.
        Map<String, Object> data = new HashMap<>();
        if(!TextUtils.isEmpty(areaId)) {
            data.put("areaid", areaId);
        }
        if(!TextUtils.isEmpty(longitude)) {
            // Coordinates are kept as strings and sent under the short keys lng and lat.
            data.put("lng", longitude);
        }
        if(!TextUtils.isEmpty(latitude)) {
            data.put("lat", latitude);
        }
        return data;
    }
}
