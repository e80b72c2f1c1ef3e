// Stand-in for Forge's event bus: calls each listener whose event type matches a posted event, in the
// order they were added, and stops handing out an event once a listener cancels it.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    private interface Listener {
        /** False when the listener does not take this type of event. */
        boolean accept(Event event);
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass
                    || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(event -> {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    return false;
                }
                try {
                    method.invoke(receiver, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                }
                return true;
            });
        }
    }

    /**
     * The event type of a lambda is erased, so it is learnt on first use: a listener of another type
     * fails the cast of its own parameter before it runs, and is not asked for that type again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Map<Class<?>, Boolean> takes = new HashMap<>();
        listeners.add(event -> {
            if (Boolean.FALSE.equals(takes.get(event.getClass()))) {
                return false;
            }
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                String message = String.valueOf(e.getMessage());
                if (takes.containsKey(event.getClass()) || !message.startsWith("class " + event.getClass().getName() + " cannot be cast")) {
                    throw e;
                }
                takes.put(event.getClass(), false);
                return false;
            }
            takes.put(event.getClass(), true);
            return true;
        });
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (event.isCanceled()) {
                break;
            }
            listener.accept(event);
        }
        return event.isCanceled();
    }
}
