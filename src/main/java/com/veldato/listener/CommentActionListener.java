/*
 * Callbacks for comment actions, plus a no-login signal. The comment id is an int in upOrDownClick
 * but a String in replyItemClick and onDelComment, so callers may need to convert it.
 */
package com.veldato.listener;

import android.view.View;

public interface CommentActionListener {
    /**点赞评论*/
    void upOrDownClick(int commentId, int type, int position);
    /**回复评论*/
    void replyItemClick(String userName, String objectId, int type, String commentId, int position, int bottom);
    /**删除评论*/
    void onDelComment(View v, String resplyId, String commentId);
    /**没有登陆*/
    void noLogin();
}
