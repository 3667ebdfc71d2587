/*
 * Supplies empty defaults for the album's OK, item-click and preview callbacks.
 */
package com.bridenia.photo.callback;

import com.veldato.listener.ScanActionAdapter;

public abstract class AlbumListener extends ScanActionAdapter {

    public void btnOk(){

    }

    public void itemClick(int position){

    }

    public void picScane(){

    }
}
