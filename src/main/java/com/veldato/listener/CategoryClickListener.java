/*
 * Two callbacks, onCatClick and onDisClick, each receiving the View involved.
 */
package com.veldato.listener;

import android.view.View;

public interface CategoryClickListener {

    void onCatClick(View v);

    void onDisClick(View v);
}
