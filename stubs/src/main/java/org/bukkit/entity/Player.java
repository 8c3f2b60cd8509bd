// Stand-in for Bukkit's org.bukkit.entity.Player: only the members the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    /** Who killed this player last, or null. */
    Player getKiller();

    UUID getUniqueId();

    Location getLocation();

    void setCompassTarget(Location location);
}
