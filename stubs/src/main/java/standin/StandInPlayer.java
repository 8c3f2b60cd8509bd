// Part of the stand-in Minecraft server: a player, known once joined, with permissions, a
// location, a compass target and the messages sent to them.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    boolean online, banned, op;
    final Set<String> permissions = new HashSet<>();
    Location location = new Location(0, 0, 0);
    Location compassTarget;
    Player killer;
    public final List<String> messages = new ArrayList<>();

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[to " + name + "] " + StandInServer.plain(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String node) {
        // An op passes every node and a non-op only added nodes; Bukkit also applies each
        // permission's default.
        return op || permissions.contains(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isBanned() {
        return banned;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public UUID getUniqueId() {
        // Derived from the name as in offline mode, never from an account.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void setCompassTarget(Location location) {
        compassTarget = location;
    }
}
