/*
 * Request that posts a reply to a question's answer or to an existing reply, with optional
 * pictures attached as file entries. Each id and the content are sent only when non-empty.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqAnswerReply extends ReqBaseEntity {
    public String questionId; //问题id
    public String answerId; //回答id
    public String content; //回复内容
    /**
     * Local image file paths; each one becomes a ReqFileEntity in the request map.
     */
    public List<String> pictures;
    public String replyId; // 评论id

    @Override
    public String getReqUrl() {
        return "/app/apiv20/questionreply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String,Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.questionId)) {
            map.put("question_id",questionId );
        }
        if (!TextUtils.isEmpty(this.answerId)) {
            map.put("answer_id",answerId);
        }
        if (!TextUtils.isEmpty(this.replyId)) {
            map.put("reply_id", replyId);
        }

        if (!TextUtils.isEmpty(this.content)) {
            map.put("content", content);
        }

        if (this.pictures != null ) {
            for ( int i=0;i<pictures.size();i++ ) {
                // Keys are 1-based: two paths give pic_1 and pic_2, and each entity's fileName
                // repeats its key.
                String key = "pic_"+ (i + 1);
                String filePath = pictures.get(i);
                ReqFileEntity entity = new ReqFileEntity();
                entity.fileName = key;
                entity.filePath = filePath;
                map.put(key, entity);
            }
        }

        return map;
    }
}
