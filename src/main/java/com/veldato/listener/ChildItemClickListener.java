/*
 * Single callback that delivers the PChildEntity of the clicked item to the implementer.
 */
package com.veldato.listener;

import com.veldato.entity.PChildEntity;

/**
 * <p>
 * 子女item点击事件
 */
public interface ChildItemClickListener {

    void onItemClick(PChildEntity childEntity);
}
