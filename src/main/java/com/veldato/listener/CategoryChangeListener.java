/*
 * Three callbacks: one receives a View, and the other two take no arguments.
 */
package com.veldato.listener;

import android.view.View;

public interface CategoryChangeListener {

    void onCatClick(View v);

    void onChangeCat();

    void onChangeLoc();
}
