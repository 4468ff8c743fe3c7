// Stand-in for the Bukkit server API: permission nodes and event listeners of the loaded plug-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {
  private record Handler(Listener listener, Method method) {}

  private final Map<String, Permission> permissions = new HashMap<>();
  private final List<Handler> handlers = new ArrayList<>();

  public void addPermission(Permission permission) {
    permissions.put(permission.getName(), permission);
  }

  public Permission getPermission(String name) {
    return permissions.get(name);
  }

  /** Registers every @EventHandler method of the listener that takes one event. */
  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        handlers.add(new Handler(listener, method));
      }
    }
  }

  /** Hands the event to every registered method whose parameter type it is. */
  public void callEvent(Object event) {
    for (Handler handler : handlers) {
      if (handler.method().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.method().invoke(handler.listener(), event);
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
