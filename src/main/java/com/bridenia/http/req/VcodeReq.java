/*
 * Requests a verification image of width by height, with a fresh random value each time the map is
 * built.
 */
package com.bridenia.http.req;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class VcodeReq extends LoanReqBase {

    public int width;
    public int height;

    public String random;

    public VcodeReq() {
        // Defaults of 92 by 44; callers can overwrite the public fields before getReqData runs.
        width = 92;
        height = 44;
    }

    @Override
    public Map<String, Object> getReqData() {
        // Overwritten on every call with the decimal text of a double in [0, 1), such as "0.25",
        // so each call stores and sends a new value.
        random = "" + Math.random();
        Map<String, Object> map = new HashMap<>();

        map.put("w", width);
        map.put("h", height);
        map.put("_r", random);

        return map;
    }

    @Override
    public String getReqUrl() {
        return "/app/appsafe/getvcode";
    }
}
