/*
 * Reports clicks on either a PDisPriScor item or a PBusinessEntity, each along with its position.
 */
package com.veldato.listener;

import com.veldato.entity.PBusinessEntity;
import com.veldato.entity.PDisPriScor;

public interface BusinessClickListener {
    void onItemClick(PDisPriScor item ,int position);
    void onBuiClick(PBusinessEntity entity, int position);
}
