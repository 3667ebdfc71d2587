/*
 * Single callback that passes an item's id, name and position together.
 */
package com.veldato.listener;

public interface TripleItemClickListener {
    void itemClick(String id,String name, int postion);
}
