// Stand-in for Bukkit's org.bukkit.Server: only the members the plugin calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    Logger getLogger();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    /** Every player who ever joined. */
    OfflinePlayer[] getOfflinePlayers();

    /** A player of that name, known or not. */
    OfflinePlayer getOfflinePlayer(String name);

    /** The online player of that name, or null. */
    Player getPlayer(String name);
}
