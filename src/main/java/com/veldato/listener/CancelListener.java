/*
 * Single callback that hands the implementer a seId string together with a View.
 */
package com.veldato.listener;

import android.view.View;

public interface CancelListener {

    void btnCancelListener(String seId, View v);
}
