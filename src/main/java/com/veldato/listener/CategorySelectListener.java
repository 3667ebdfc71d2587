/*
 * Three View-taking callbacks that implementers handle separately; no state is shared here.
 */
package com.veldato.listener;

import android.view.View;

public interface CategorySelectListener {

    void onCatClick(View v);

    void onSelectClick(View v);

    void onFocusClick(View v);
}
