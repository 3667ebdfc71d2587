package com.veldato.component.shield;

/**
 * A parent that can stop intercepting its child's touch events while the child handles a gesture
 * of its own (a zoomed picture being panned, a pinch).
 */
public interface Shieldable {

    /**
     * @param shielded true while the child needs the events; false gives them back to the parent
     */
    void setShielded(boolean shielded);
}
