/*
 * Filter callbacks: btnReset carries nothing, while btnOk delivers three PDisPriScor choices plus
 * two flags.
 */
package com.veldato.listener;

import com.veldato.entity.PDisPriScor;

public interface FilterConfirmListener {

    void btnReset();

    void btnOk(PDisPriScor distance, PDisPriScor price, PDisPriScor scor, boolean isSingle, boolean isPush);
}
