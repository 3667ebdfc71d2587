package com.bridenia.photo.callback;

/**
 * Every callback is a no-op by default, so subclasses override only what they use.
 */
public abstract class AlbumListener {

    public void btnOk(){

    }

    public void itemClick(int position){

    }

    public void picScane(){

    }
}
