/*
 * Keeps one EventBus per entity class in a concurrent map, created on first use. Subscribers
 * register under a class. post wraps a change type in a DBChangeEvent and queues its delivery on
 * the main looper, so the caller returns before any subscriber runs.
 */
package com.miveren.qixin.module.eventbus;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One event bus per stored entity class; changes are delivered on the main thread.
 */
public class DBEventBusManager {
    private static final DBEventBusManager instance = new DBEventBusManager();
    private final Map<Class<?>, EventBus> buses = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DBEventBusManager getInstance() {
        return instance;
    }

    private EventBus bus(Class<?> entity) {
        // computeIfAbsent on ConcurrentHashMap creates the bus atomically, so two threads asking
        // for the same class share one bus.
        return buses.computeIfAbsent(entity, e -> EventBus.builder().build());
    }

    public void registEventBus(Class<?> entity, Object subscriber) {
        // EventBus throws if the same subscriber registers twice, so a repeated call is skipped
        // here.
        if (!bus(entity).isRegistered(subscriber)) {
            bus(entity).register(subscriber);
        }
    }

    public void unregistEventBus(Class<?> entity, Object subscriber) {
        // Creates an empty bus when the class has none yet.
        bus(entity).unregister(subscriber);
    }

    public <T> void post(Class<T> entity, DBChangeType type) {
        DBChangeEvent<T> event = new DBChangeEvent<>(type);
        // The event is built on the calling thread and posted later from the main thread, where
        // the subscribers are called.
        mainHandler.post(() -> bus(entity).post(event));
    }

    public enum DBChangeType {
        INSERT, UPDATE, DELETE, APPEND, ALLDATA
    }

    public static class DBChangeEvent<T> {
        public final DBChangeType type;

        DBChangeEvent(DBChangeType type) {
            this.type = type;
        }
    }
}
