// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: what tells a player from the console.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
}
