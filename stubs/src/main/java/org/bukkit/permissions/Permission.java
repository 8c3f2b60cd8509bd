// Stand-in for Bukkit's org.bukkit.permissions.Permission: only named as a type by the plugin.
package org.bukkit.permissions;

public class Permission {
}
