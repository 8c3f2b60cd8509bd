// Stand-in for Bukkit's org.bukkit.plugin.ServicesManager: services that plugins provide.
package org.bukkit.plugin;

public interface ServicesManager {
    /** The provider registered for the type, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> type);
}
