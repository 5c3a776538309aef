/*
 * Stand-in for AndroidEventBus's EventBus (org.simple:androideventbus is not served). post(event,
 * tag) calls, on the main thread, every registered object's @Subscriber method, private ones
 * included, whose tag matches and whose one parameter takes the event (an int parameter takes an
 * Integer, and so on).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        // Every event reaches its subscribers on the main thread here, and a post from any other
        // thread is queued through a Handler and delivered later; AndroidEventBus instead lets
        // each @Subscriber choose its thread through a ThreadMode such as POST or ASYNC, which
        // this stub does not have.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscriber subscriber = method.getAnnotation(Subscriber.class);
                    if (subscriber == null || !subscriber.tag().equals(tag)
                            || method.getParameterTypes().length != 1
                            || !takes(method.getParameterTypes()[0], event)) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static boolean takes(Class<?> parameter, Object event) {
        if (!parameter.isPrimitive()) return parameter.isInstance(event);
        return MethodType.methodType(parameter).wrap().returnType().isInstance(event);
    }
}
