// Stand-in for Bukkit's org.bukkit.plugin.PluginLoader.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginLoader {
    void disablePlugin(JavaPlugin plugin);
}
