/*
 * Asks whether a newer app version exists, passing the in-app version string.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 检查新版本
 * BaseTask also puts AppContext.versionCode under "version", the same number, over this one.
 */
public class CheckVersionReq extends ReqBaseEntity {
    public String version; // 端内版本号

    @Override
    public String getReqUrl() {
        return "/app/appinfo/checkversion";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // When version is empty the key is omitted here, leaving only the value BaseTask puts
        // under it.
        if (!TextUtils.isEmpty(version)) {
            map.put("version", version);
        }
        return map;
    }
}
