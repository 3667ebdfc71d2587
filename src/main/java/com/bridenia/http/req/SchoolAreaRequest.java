package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校校区列表
 */
public class SchoolAreaRequest extends LoanReqBase {
    public String school; // 学校名称

    @Override
    public String getReqUrl() {
        return "/common/getschoolarea";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Key "school" is always present, even when school is null.
        data.put("school", school);

        return data;
    }
}
