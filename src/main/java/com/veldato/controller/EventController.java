/*
 * Routes integer-coded events to MessageReceivers. registerReceiver appends a message id to the
 * receiver's own pendingIds and adds the receiver to the list only once. notifyEvent then calls
 * every receiver whose pendingIds contain the event code.
 */
package com.veldato.controller;

import com.veldato.listener.MessageReceiver;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventController {
    private final String tag = "EventController";

    private EventController() {

    }

    private static EventController instance;
    public static synchronized EventController getInstance() {
        if (instance == null) {
            instance = new EventController();
        }
        return instance;
    }

    private CopyOnWriteArrayList<MessageReceiver> receivers = new CopyOnWriteArrayList<>();

    /**
     * The copy-on-write list lets receivers unregister during this loop.
     */
    public void notifyEvent(int what, int arg, Object data) {
        for (MessageReceiver receiver : receivers) {
            // A receiver registered twice for the same id holds that id twice in pendingIds, so it
            // is called once for each copy.
            for (Integer msgId : receiver.pendingIds) {
                if (msgId == what) receiver.onReceiveMsg(what, arg, data);
            }
        }
    }

    public void registerReceiver(MessageReceiver receiver, int pendingId) {
        if (receiver != null) {
            receiver.pendingIds.add(pendingId);
            receivers.addIfAbsent(receiver);
        }
    }

    public void unRegisterReceiver(MessageReceiver receiver) {
        if (receiver != null) {
            // Clearing pendingIds drops every id the receiver was registered for, so registering
            // it again starts from an empty set of ids.
            receiver.pendingIds.clear();
            receivers.remove(receiver);
        }
    }
}
