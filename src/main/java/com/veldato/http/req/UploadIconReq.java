/*
 * Uploads the user's avatar to /app/appuser/uploadicon as a file entity rather than a text field;
 * iconFile must be set before the form is built.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 上传用户头像
 */
public class UploadIconReq extends ReqBaseEntity {
    public ReqFileEntity iconFile; // 头像文件

    @Override
    public String getReqUrl() {
        return "/app/appuser/uploadicon";
    }

    /**
     * The file goes as the form part "icon"; BaseTask leaves it out when its path is empty or the
     * file is missing.
     */
    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null iconFile leaves the form empty instead of putting a null entry.
        if (iconFile != null) {
            map.put("icon", iconFile);
        }
        return map;
    }
}
