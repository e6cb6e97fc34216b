// Stand-in for the Paper API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    /**
     * The plugin argument is ignored, and handlers run in registration order rather than by
     * priority.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) handlers.put(m, listener);
        }
    }

    public void callEvent(Object event) {
        handlers.forEach((m, l) -> {
            if (!m.getParameterTypes()[0].isInstance(event)) return;
            try { m.invoke(l, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
        });
    }
}
