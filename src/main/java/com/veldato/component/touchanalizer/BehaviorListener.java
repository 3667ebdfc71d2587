package com.veldato.component.touchanalizer;

/**
 * Receives the gestures that {@link TouchAnalizer} recognises.
 */
public interface BehaviorListener {

    /**
     * @param type         the gesture
     * @param x            see {@link TouchAnalizer.BehaviorType} for what x, y and pointerCount
     *                     carry for each gesture
     * @param y            see x
     * @param pointerCount see x
     * @return true when the gesture was handled
     */
    boolean onInvoke(TouchAnalizer.BehaviorType type, float x, float y, int pointerCount);
}
