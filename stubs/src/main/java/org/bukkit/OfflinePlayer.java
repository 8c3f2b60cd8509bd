// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player the server knows, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    boolean isOnline();

    boolean isBanned();

    /** The online player, or null while offline. */
    Player getPlayer();
}
