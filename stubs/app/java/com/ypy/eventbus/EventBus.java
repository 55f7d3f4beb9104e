/*
 * Bridge for com.ypy.eventbus (a repackaged EventBus that can't be had): hands every call on to
 * greenrobot EventBus 2.4.0, which has the same onEvent... / onEventMainThread convention.
 */
package com.ypy.eventbus;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
