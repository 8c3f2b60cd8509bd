// The stand-in Minecraft server: loads the plugin from its plugin.yml as a Bukkit server does,
// keeps players, plugins, services and event handlers, and runs the console's steps. Not
// Minecraft: only the host's part that the plugin needs.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager, PluginLoader {
    static final String STEPS = "join NAME | quit NAME | op NAME | perm NAME NODE | ban NAME"
            + " | money NAME [AMOUNT] | tp NAME X Y Z | compass NAME | kill KILLER VICTIM"
            + " | as NAME /CMD ARGS | /CMD ARGS | stop";

    private final File folder;
    private final Logger logger = logger("Server");
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    /** Every line the server printed, in order. */
    public final List<String> output = new ArrayList<>();

    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[to CONSOLE] " + plain(message));
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    /** An event handler method of a listener, with the plugin that registered it. */
    private record Registered(Listener listener, Method method, JavaPlugin plugin) {
    }

    /** With Vault, a plugin named Vault is present and an in-memory Economy is registered. */
    public StandInServer(File folder, boolean withVault) {
        this.folder = folder;
        if (withVault) {
            // The Vault entry is a bare plugin object that is never initialised or enabled, so its
            // isEnabled gives false, unlike a loaded Vault.
            plugins.put("Vault", new JavaPlugin() { });
            services.put(Economy.class, new MemoryEconomy());
        }
    }

    static String plain(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    private Logger logger(String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return log;
    }

    /** Creates the class that plugin.yml on the class path names as main, and enables it. */
    public JavaPlugin loadPlugin() throws IOException {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
            String name = description.getName();
            plugin.init(this, this, description, new File(folder, "plugins/" + name), logger(name));
            plugins.put(name, plugin);
            plugin.setEnabled(true);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot load the plugin: " + e, e);
        }
    }

    /** Disables every plugin. */
    public void stop() {
        plugins.values().forEach(this::disablePlugin);
    }

    /** Runs one console step; a wrong step gets a one-line hint. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> {
                    StandInPlayer player = players.computeIfAbsent(w[1], name -> new StandInPlayer(this, name));
                    player.online = true;
                    callEvent(new PlayerJoinEvent(player));
                }
                // Going offline fires no quit event, where Bukkit fires PlayerQuitEvent.
                case "quit" -> known(w[1]).online = false;
                case "op" -> known(w[1]).op = true;
                case "perm" -> known(w[1]).permissions.add(w[2]);
                case "ban" -> known(w[1]).banned = true;
                case "money" -> {
                    Economy economy = getRegistration(Economy.class).getProvider();
                    if (w.length > 2) {
                        economy.depositPlayer(w[1], Double.parseDouble(w[2]));
                    }
                    print("[money] " + w[1] + ": " + economy.getBalance(w[1]));
                }
                case "tp" -> known(w[1]).location = new Location(Double.parseDouble(w[2]),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "compass" -> print("[compass] " + w[1] + " points at " + known(w[1]).compassTarget);
                case "kill" -> {
                    StandInPlayer victim = online(w[2]);
                    victim.killer = online(w[1]);
                    callEvent(new PlayerDeathEvent(victim));
                }
                case "as" -> dispatch(online(w[1]), line.substring(line.indexOf('/')));
                default -> {
                    if (!w[0].startsWith("/")) {
                        throw new IllegalArgumentException("unknown step");
                    }
                    dispatch(console, line.trim());
                }
            }
        } catch (RuntimeException e) {
            print("[server] cannot do \"" + line.trim() + "\" (" + e.getMessage() + "); steps: " + STEPS);
        }
    }

    private StandInPlayer known(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " never joined");
        }
        return player;
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = known(name);
        if (!player.online) {
            throw new IllegalArgumentException(name + " is offline");
        }
        return player;
    }

    /** A typed "/cmd args": to the executor of the enabled plugin's command, else refused. */
    public void dispatch(CommandSender sender, String typed) {
        String[] words = typed.substring(1).trim().split("\\s+");
        String label = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins.values()) {
            // Only the exact declared name matches, with no aliases or case folding as in Bukkit.
            PluginCommand command = plugin.getCommand(label);
            // A disabled plugin's command or one with no executor falls through to the
            // unknown-command reply, and no permission is checked; Bukkit defaults the executor to
            // the plugin, refuses disabled plugins with an error and tests the command's
            // permission first.
            if (command != null && plugin.isEnabled() && command.getExecutor() != null) {
                try {
                    if (!command.getExecutor().onCommand(sender, command, label, args)) {
                        // The usage is sent as written, without Bukkit's replacing of <command>
                        // with the label.
                        sender.sendMessage(command.getUsage());
                    }
                } catch (RuntimeException e) {
                    logger.info("Exception in /" + label + ": " + e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                }
                return;
            }
        }
        sender.sendMessage("Unknown command /" + label + ".");
    }

    private void callEvent(Object event) {
        // Handlers run in registration order; Bukkit orders them by priority.
        for (Registered handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    logger.info("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned and the plugin need not be enabled; Bukkit also
        // registers non-public handlers and refuses a plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Registered(listener, method, plugin));
            }
        }
    }

    @Override
    public void disablePlugin(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
        plugin.setEnabled(false);
    }

    @Override
    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
        Object provider = services.get(type);
        return provider == null ? null : new RegisteredServiceProvider<>(type.cast(provider));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new StandInPlayer(this, name);
    }

    @Override
    public Player getPlayer(String name) {
        StandInPlayer player = players.get(name);
        // Only an exact, case-sensitive name finds a player; Bukkit also matches
        // case-insensitively and by name prefix.
        return player != null && player.online ? player : null;
    }
}
