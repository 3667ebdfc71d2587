/*
 * Two callbacks: doUp takes nothing, while delQa passes a View, a qaId and a PMyQaItemEntity.
 */
package com.veldato.listener;

import android.view.View;

import com.veldato.entity.PMyQaItemEntity;

public interface QaActionListener {
    void doUp();
    void delQa(View v, String qaId, PMyQaItemEntity entity);
}
