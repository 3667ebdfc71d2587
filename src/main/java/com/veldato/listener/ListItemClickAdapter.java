/*
 * Concrete, non-abstract base whose handlers are all empty no-ops, so subclasses override only the
 * top, middle or bottom clicks they need.
 */
package com.veldato.listener;

public class ListItemClickAdapter {

    public void itemTopClick() {}

    public void itemMiddleClick() { }

    public void itemMiddleClick(String classType) { }

    public void itemBottomClick() { }

    public void itemBottomClick(String message) { }
}
