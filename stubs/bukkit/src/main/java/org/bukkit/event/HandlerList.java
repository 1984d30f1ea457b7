// Stand-in for the Bukkit API (not served by any registry): event handler registry and dispatch, for running and testing InfiniteScoreboard.
package org.bukkit.event;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.*;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, which keeps a handler list per event class reached through each event's static
 * getHandlerList, this stub keeps one static list for all events and picks handlers by whether the
 * event is an instance of the method's parameter type.
 */
public class HandlerList {
    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private static final class Handler {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventHandler spec;

        Handler(Listener listener, Plugin plugin, Method method) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.spec = method.getAnnotation(EventHandler.class);
        }
    }

    public static void register(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                HANDLERS.add(new Handler(listener, plugin, m));
            }
        }
    }

    public static void unregisterAll(Listener listener) { HANDLERS.removeIf(h -> h.listener == listener); }
    public static void unregisterAll(Plugin plugin) { HANDLERS.removeIf(h -> h.plugin == plugin); }

    public static void call(Event event, Logger logger) {
        HANDLERS.stream().filter(h -> h.method.getParameterTypes()[0].isInstance(event)).sorted(Comparator.comparing(h -> h.spec.priority()))
                .filter(h -> !h.spec.ignoreCancelled() || !(event instanceof Cancellable) || !((Cancellable) event).isCancelled())
                .forEach(h -> {
                    try {
                        h.method.invoke(h.listener, event);
                    } catch (ReflectiveOperationException e) {
                        logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(),
                                e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                });
    }
}
