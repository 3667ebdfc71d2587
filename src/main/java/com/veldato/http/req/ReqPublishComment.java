/*
 * Request that publishes a comment on an object, with an optional score, text and pictures. Text
 * fields are sent only when non-empty, and each picture path becomes a ReqFileEntity under a
 * numbered key.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 发布评论
 */
public class ReqPublishComment extends ReqBaseEntity {
    public String objectId;   // 对象id
    public String objectType; // 对象类型
    public int    score;      // 评论分数，小于0时不提交
    public String content; // 评论内容
    public List<String> pictures; // 本地图片文件路径

    @Override
    public String getReqUrl() {
        return "/comment/publish";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(this.objectId)) map.put("oid", this.objectId);
        if (!TextUtils.isEmpty(this.objectType)) map.put("otype", this.objectType);
        // Because score defaults to 0 and 0 passes this check, an unset score is sent as 0; only a
        // negative value leaves it out.
        if (this.score >= 0) map.put("score", this.score);
        if (!TextUtils.isEmpty(this.content)) map.put("content", this.content);

        if (this.pictures != null) { // 文件类型
            for (int i = 0; i < this.pictures.size(); i++) {
                // Keys start at pic_1, matching the numbering used by the other picture uploads.
                String key = "pic_" + (i + 1);

                String filePath = this.pictures.get(i);
                ReqFileEntity entity = new ReqFileEntity();
                entity.fileName = key;
                entity.filePath = filePath;

                map.put(key, entity);
            }
        }
        return map;
    }

}
