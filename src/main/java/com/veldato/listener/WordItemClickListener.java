/*
 * Single callback that hands the clicked PWordsEntity to the implementer.
 */
package com.veldato.listener;

import com.veldato.entity.PWordsEntity;

public interface WordItemClickListener {

    void onItemClick(PWordsEntity entity);
}
