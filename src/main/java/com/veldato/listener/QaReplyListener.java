/*
 * Single callback that receives the PQAEntity the reply is aimed at.
 */
package com.veldato.listener;

import com.veldato.entity.PQAEntity;

public interface QaReplyListener {
    /**回复问答*/
    void replyQa(PQAEntity entity);
}
