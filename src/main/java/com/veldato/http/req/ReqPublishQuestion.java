/*
 * Request that publishes a question with a title, content, category id and optional pictures. Text
 * fields are sent only when non-empty; each picture path is wrapped in a ReqFileEntity under a
 * numbered key and logged when debugging is enabled.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;
import com.veldato.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 发布问答
 */
public class ReqPublishQuestion extends ReqBaseEntity {
    private final String tag = "ReqPublishQuestionEntity";
    public List<String> pictures; // 本地图片文件路径
    public String       title; //问题标题
    public String       content; //问题内容
    public String       cateId; //所属分类


    @Override
    public String getReqUrl() {
        return "/app/apiv20/makequestion";
    }

    @Override
    public Map<String, Object> getReqData() {
         Map<String,Object> data = new HashMap<String, Object>();


        if (!TextUtils.isEmpty(this.title)) {
            data.put("title" ,title);
        }
        if (!TextUtils.isEmpty(this.content)) {
            data.put("content" ,content );
        }
        if (!TextUtils.isEmpty(this.cateId)) {
            data.put("cateid" ,cateId );
        }

        if (this.pictures != null ) {
            for ( int i=0;i<pictures.size();i++ ) {
                // Three paths give keys pic_1, pic_2 and pic_3; the same key is stored as each
                // entity's fileName.
                String key = "pic_"+ (i+1);
                String filePath = pictures.get(i);
                ReqFileEntity entity = new ReqFileEntity();
                entity.fileName = key;
                entity.filePath = filePath;
                data.put(key, entity);
                // The isDebugable check skips building the log string when debug output is off.
                if ( Logger.isDebugable() ) Logger.debug(tag, "[getReqData] filePath:" + key + " val:" + filePath);
            }
        }

        return data;
    }

}
