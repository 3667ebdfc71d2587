/*
 * Single callback; implementers receive isChk, id and sid together in one call.
 */
package com.veldato.listener;

/**
 * <p>
 * item点击事件，携带选中状态和两个long型编号
 */
public interface ItemClickWithIdsListener {
    void onItemClick(boolean isChk, long id, long sid);
}
