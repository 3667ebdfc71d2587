/*
 * Sends UI notifications to MessageClickAdapter listeners by an integer position. Registering
 * stamps the position onto the listener. notifyUI calls onClick on every registered listener whose
 * position matches, with or without a Message. Listeners are kept in a HashSet, so each is held
 * once and matching listeners are called in no set order.
 */
package com.veldato.controller;

import android.os.Message;

import com.veldato.listener.MessageClickAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p/>
 * Function     :  统一的UI通知分发控制器
 */
public class UiNotifyController {

    private static UiNotifyController instance;
    private Set<MessageClickAdapter> listeners = new HashSet<MessageClickAdapter>();

    private UiNotifyController() {

    }

    public static synchronized UiNotifyController getInstance() {
        if (null == instance) {
            instance = new UiNotifyController();
        }
        return instance;
    }

    public void notifyUI(int position) {
        Iterator<MessageClickAdapter> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageClickAdapter clickAdapter = iterator.next();
            // Several listeners may share a position, and all of them receive the call; with no
            // match nothing happens.
            if (null != clickAdapter && clickAdapter.position == position) {
                clickAdapter.onClick(position);
            }
        }
    }

    public void notifyUI(int position, Message message) {
        Iterator<MessageClickAdapter> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageClickAdapter clickAdapter = iterator.next();
            if (null != clickAdapter && clickAdapter.position == position) {
                clickAdapter.onClick(position, message);
            }
        }
    }

    public void registerUiListener(MessageClickAdapter listener, int position) {
        if (null != listener) {
            // Registering the same listener again overwrites its position, so it answers only to
            // the latest one.
            listener.position = position;
            listeners.add(listener);
        }
    }

    public void unRegisterUIListener(MessageClickAdapter listener) {
        // Removing null or a listener that was never registered leaves the set unchanged.
        listeners.remove(listener);
    }
}
