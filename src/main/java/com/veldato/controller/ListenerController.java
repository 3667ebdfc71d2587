/*
 * Singleton that keeps a set of DataReadyListener objects. When onNotifyDateListener is called, it
 * calls each listener from a task posted through AppContext.post2UI.
 */
package com.veldato.controller;

import com.veldato.async.AppContext;

import java.util.HashSet;
import java.util.Set;

public class ListenerController {
    private final String tag = getClass().getSimpleName();

    public interface DataReadyListener {
        void onDataReady();
    }

    private static ListenerController instance;
    private ListenerController() { }
    public final static synchronized ListenerController getInstance() {
        if(instance == null){
            instance = new ListenerController();
        }
        return instance;
    }

    /**
     * Because this is a HashSet, registering the same listener twice keeps one entry, so it is
     * called once per notification; the order of calls is unspecified.
     */
    private Set<DataReadyListener> listeners = new HashSet<>();

    public void onNotifyDateListener() {
        // The set is read when the posted task runs, not when this method is called, so
        // registrations and removals made in between change who is called.
        AppContext.post2UI(new Runnable() {
            @Override
            public void run() {
                for (DataReadyListener listener : listeners) {
                    if (listener != null) {
                        listener.onDataReady();
                    }
                }
            }
        });
    }

    public void registerListener(DataReadyListener dateReadyListener) {
        listeners.add(dateReadyListener);
    }

    public void unRegisterListener(DataReadyListener dateReadyListener) {
        listeners.remove(dateReadyListener);
    }
}
