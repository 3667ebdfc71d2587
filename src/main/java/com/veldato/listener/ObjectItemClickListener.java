/*
 * Generic item callback; the item arrives as an Object, so implementers must cast it.
 */
package com.veldato.listener;

public interface ObjectItemClickListener {

    void onItemClick(Object obj, int position);
}
