/*
 * Bukkit plugin entry point that wires the hitman features into the server. It reads database
 * settings from config.yml, creates the tables, hooks into the Vault economy and binds each
 * command to its executor. As a Listener it pays bounties when a hitman kills a player on the
 * hitlist. On join it shows the player's queued notifications from the database and then deletes
 * them. Startup order matters: DBManager's static fields are set before any DAO call, and tables
 * are created before the economy and commands. A failed step disables the plugin.
 */
package telsaria.hitman.main;

import telsaria.hitman.POJO.HitlistEntry;
import telsaria.hitman.POJO.HitmanFireNot;
import telsaria.hitman.POJO.HitmanLeaderNot;
import telsaria.hitman.POJO.HitmanMember;
import telsaria.hitman.POJO.HitmanWarningNot;
import telsaria.hitman.commands.HfireCommandExecutor;
import telsaria.hitman.commands.HinviteCommandExecutor;
import telsaria.hitman.commands.HitCommandExecutor;
import telsaria.hitman.commands.HitlistCommandExecutor;
import telsaria.hitman.commands.HjoinCommandExecutor;
import telsaria.hitman.commands.HleaderCommandExecutor;
import telsaria.hitman.commands.HleaveCommandExecutor;
import telsaria.hitman.commands.HlocateCommandExecutor;
import telsaria.hitman.commands.HwarnCommandExecutor;
import telsaria.hitman.database.DBManager;
import telsaria.hitman.database.HitlistDAO;
import telsaria.hitman.database.HitmanFireNotsDAO;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanLeaderNotsDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.database.HitmanUserKdDAO;
import telsaria.hitman.database.HitmanWarningNotsDAO;
import telsaria.hitman.database.HitmanWarningsDAO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Hitman extends JavaPlugin implements Listener {
    /**
     * Set by setupEconomy during onEnable and read by onPlayerDeath to pay bounties. It stays null
     * until then.
     */
    public static Economy econ = null;
    public static Permission perms = null;
    public static Chat chat = null;
    
    private FileConfiguration invitationConfig = null;
    private File invitationConfigFile = null;
    
    /**
     * Names of invited players, held only in memory. isPlayerInvited and handleInvitations read
     * it, and getInvitations hands out this same list.
     */
    private ArrayList<String> invitations = new ArrayList<>();
    
    /**
     * Writes the main config and invitations.yml back to disk when the plugin is disabled. The
     * second write is skipped if invitations.yml was never loaded.
     */
    public void onDisable() {
        saveConfig();
        saveInvitationConfig();
        this.getLogger().info(this.getDescription().getName() + " v" + this.getDescription().getVersion() + " has been disabled!");
    }

    public void onEnable()
    {
        // The plugin registers itself, so the @EventHandler methods below receive death and join
        // events.
        getServer().getPluginManager().registerEvents(this, this);
        File config = new File("config.yml");
        
        if(!config.exists())
            saveDefaultConfig();
        
        // Each value is null when its key is absent from both config.yml and the bundled defaults.
        // The check below then stops startup.
        DBManager.hostname = this.getConfig().getString("database.host_name");
        DBManager.dbname = this.getConfig().getString("database.database_name");
        DBManager.user = this.getConfig().getString("database.username");
        DBManager.password = this.getConfig().getString("database.password");
        try
        {
            // The port makes a round trip through int. "3306" is stored again as "3306". A missing
            // key (parseInt of null) or text such as "abc" throws and leaves the marker "-1",
            // which the check below rejects.
            String portS = this.getConfig().getString("database.port");
            int port = Integer.parseInt(portS);
            DBManager.port = "" + port;
        }
        catch(Exception e)
        {
            this.getLogger().info("Invalid Port Format! Check Hitman's config.yml for a correct database configuration!");
            DBManager.port = "-1";
        }
        
        // A missing value or a bad port disables the plugin and skips all further setup, since
        // every later step sits in the else branch.
        if(DBManager.hostname == null || DBManager.dbname == null || DBManager.password == null || DBManager.user == null || DBManager.port.equals("-1"))
        {
            this.getLogger().info("Invalid Database Configuration! Check Hitman's config.yml for a correct database configuration!");
            getServer().getPluginManager().disablePlugin(this);
        }
        else
        {
            if(setupDatabase())
            {
                this.getLogger().info("Database connection established!");
                
                // The economy is needed for bounty payouts. Without Vault or a registered economy
                // provider the plugin disables itself and returns before any command is bound.
                if (!setupEconomy() ) {
                        this.getLogger().info(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
                        getServer().getPluginManager().disablePlugin(this);
                        return;
                    }
                
                // getCommand returns null for a command not declared in plugin.yml, so the chained
                // setExecutor would throw. The catch logs that and disables the plugin.
                try
                {
                    this.getCommand("givehit").setExecutor(new HitCommandExecutor(this));
                    this.getCommand("hitlist").setExecutor(new HitlistCommandExecutor(this));
                    this.getCommand("hinvite").setExecutor(new HinviteCommandExecutor(this));
                    this.getCommand("hjoin").setExecutor(new HjoinCommandExecutor(this));
                    this.getCommand("hfire").setExecutor(new HfireCommandExecutor(this));
                    this.getCommand("hleader").setExecutor(new HleaderCommandExecutor(this));
                    this.getCommand("hwarn").setExecutor(new HwarnCommandExecutor(this));
                    this.getCommand("hleave").setExecutor(new HleaveCommandExecutor(this));
                    this.getCommand("hlocate").setExecutor(new HlocateCommandExecutor(this));
                    this.getLogger().info("Commands successfully registered!");
                }
                catch(Exception e)
                {
                    this.getLogger().info("Unable to register the commands! Info: " + e.getMessage());
                    this.getLogger().info("Hitman has been disabled!");
                    this.getPluginLoader().disablePlugin(this);
                }
                this.getLogger().info(this.getDescription().getName() + " v" + this.getDescription().getVersion() + " has been enabled!");
            }
            else
            {
                this.getLogger().info("Error while trying to initialize database! Is Hitman's config.yml configured correctly?");
                getServer().getPluginManager().disablePlugin(this);
            }
        }
    }
    
    /**
     * Handles a kill. A reward follows only when the killer is a hitman member and the victim is
     * on the hitlist. The kill count is raised before the reward message so that message shows the
     * new count, and the hitlist entry is deleted last, after payment.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) throws SQLException
    {
        Player killer = event.getEntity().getKiller();
        Player player = event.getEntity().getPlayer();
        try
        {
            if(killer != null)
                this.getLogger().info(killer.getName());
            else
                this.getLogger().info("Killer is null");

            if(player != null)
                this.getLogger().info(player.getName());
            else
                this.getLogger().info("Player is null");

            // A death from a fall, a mob or the environment has no killer, so there is nothing to do.
            if(killer == null)
                return;
            // A killer who is not a member instead triggers a hint to the victim on how to put the
            // killer on the hitlist.
            if(HitmanMemberDAO.isPlayerHitmanMember(killer.getName(), this))
            {
                HitmanMember member = HitmanMemberDAO.getMember(killer.getName(), this);
                if(HitlistDAO.isPlayerOnHitlist(player.getName(), this) && member != null)
                {
                    HitlistEntry entry = HitlistDAO.getSearchedEntry(player.getName(), this);
                    if(entry != null)
                    {
                        // The bounty is read before the entry is deleted below, so the payout uses
                        // the stored amount.
                        double bounty = entry.getBounty();
                        HitmanMemberDAO.addOneKill(killer.getName(), this);
                        // Pays the bounty through the Vault economy set in setupEconomy.
                        Hitman.econ.depositPlayer(killer.getName(), bounty);
                        player.sendMessage(ChatColor.RED + "You were killed by a Hitman! You are no longer on the Hitlist!");
                        killer.sendMessage(ChatColor.GREEN + "For killing " + player.getName() + " you get a reward of " + bounty + "$!");
                        killer.sendMessage(ChatColor.YELLOW + "You got +1 on your hitman kill count! You currently have " + HitmanMemberDAO.getMember(killer.getName(), this).getKills() + " kills!");
                        HitlistDAO.deleteHitlistEntry(player.getName(), this);
                    }
                    else
                        this.getLogger().info("Hitlist Entry not found!");
                }
            }
            else
            {
                player.sendMessage(ChatColor.YELLOW + "Hitman Info: If you want revenge, set " + killer.getName() + " onto the Hitlist and type /givehit " + killer.getName() + " <Bounty>!");
            }
        } 
        catch (Exception e) 
        {
            // Any exception, including SQL errors from the DAOs, is logged here rather than
            // propagated back to the event system.
            this.getLogger().info(e.getLocalizedMessage() + " Cause: " + e.getCause());
        }
    }
    
    /**
     * Shows queued messages to a joining player in this order: firing, invitation, leader change
     * and warnings. An SQLException in one step skips the steps after it, and their stored
     * notifications stay in the database for the next join.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        this.getLogger().info("" + e.getPlayer().getUniqueId());
        try 
        {
            Player player = e.getPlayer();
            
            handleFireNots(player);
            handleInvitations(player);
            handleLeaderNots(player);
            handleWarningNots(player);
            
        } catch (SQLException ex) {
            this.getLogger().info("SQL Error onPlayerJoin: " + ex.getLocalizedMessage());
        }
    }
    
    /**
     * Returns false when Vault is absent or no Economy provider is registered. On success econ
     * holds the provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(
            Chat.class);
        chat = rsp.getProvider();

        return chat != null;
    }

    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(
            Permission.class);
        perms = rsp.getProvider();

        return perms != null;
    }
    
    /**
     * Creates each table the DAOs use, one after another. The first failure skips the rest, is
     * logged, and returns false, which makes onEnable disable the plugin.
     */
    private boolean setupDatabase()
    {
        try 
        {
            HitlistDAO.setupHitlistTable(this);
            HitmanLeaderDAO.setupLeaderTable(this);
            HitmanMemberDAO.setupMemberTable(this);
            HitmanUserKdDAO.setupTable(this);
            HitmanFireNotsDAO.setupFireNotsTable(this);
            HitmanLeaderNotsDAO.setupLeaderNotsTable(this);
            HitmanWarningsDAO.setupWarningsTable(this);
            HitmanWarningNotsDAO.setupWarningNotsTable(this);
            
            return true;
        }
        catch(Exception ex)
        {
            this.getLogger().info(ex.getLocalizedMessage());
            return false;
        }
    }
    
    /**
     * Checks whether the server knows a player of exactly this name by scanning each offline
     * player with case-sensitive equals.
     */
    public boolean playerFound(String playerName)
    {
        OfflinePlayer [] players = getServer().getOfflinePlayers();
        for(OfflinePlayer p : players)
        {
            if(p.getName().equals(playerName))
                return true;
        }
        return false;
    }
    
    /**
     * A null reason means no reason was given, so the shorter message is
     * sent. The row is deleted after the message, so it is shown only once.
     */
    private void handleFireNots(Player player) throws SQLException
    {
        if(HitmanFireNotsDAO.containsNotification(player.getName(), this))
        {
            HitmanFireNot not = HitmanFireNotsDAO.getNotification(player.getName(), this);
            if(not.getReason() != null)
            {
                player.sendMessage(ChatColor.RED + "You are no longer a Hitman! Reason: " + not.getReason());
            }
            else
            {
                player.sendMessage(ChatColor.RED + "You are no longer a Hitman!");
            }
            HitmanFireNotsDAO.deleteNotification(player.getName(), this);
        }
    }
    
    /**
     * Both outcomes delete the row, so either message is shown once. isLeader selects which
     * message is sent.
     */
    private void handleLeaderNots(Player player) throws SQLException
    {
        if(HitmanLeaderNotsDAO.containsNotification(player.getName(), this))
        {
            HitmanLeaderNot not = HitmanLeaderNotsDAO.getNotification(player.getName(), this);
            if(not.isLeader())
            {
                player.sendMessage(ChatColor.GREEN + "Congratulations! You were chosen to be a Hitman leader!");
                HitmanLeaderNotsDAO.deleteNotification(player.getName(), this);
            }
            else
            {
                player.sendMessage(ChatColor.RED + "You are no longer a Hitman leader!");
                HitmanLeaderNotsDAO.deleteNotification(player.getName(), this);
            }
        }
    }
    
    /**
     * Reads only the in-memory invitations list and does not remove the name, so the message
     * repeats on each join while the name stays in the list.
     */
    private void handleInvitations(Player player) throws SQLException
    {
        if(isPlayerInvited(player.getName()))
        {
            player.sendMessage(ChatColor.GREEN + "You were invited to join the Hitman fraction! Type /hjoin to accept!");
        }
    }
    
    /**
     * Prints one line per pending notification, deletes them all, then reports the total from the
     * warnings table rather than from the notifications. With stored warnings of 1 and 2 and one
     * new notification, the player sees that one line and then "You currently have 3 warnings!".
     */
    private void handleWarningNots(Player player) throws SQLException
    {
        if(HitmanWarningNotsDAO.containsNotification(player.getName(), this))
        {
            ArrayList<HitmanWarningNot> nots = HitmanWarningNotsDAO.getPlayerNotifications(player.getName(), this);
            for(HitmanWarningNot n : nots)
            {
                player.sendMessage(ChatColor.RED + "You got a warning from a Hitman member! Reason: " + n.getReason() + " Warncount: " + n.getCount());
            }
            HitmanWarningNotsDAO.deletePlayerNotifications(player.getName(), this);
            final int sumWarnCount = HitmanWarningsDAO.getPlayerSumWarnCount(player.getName(), this);
            player.sendMessage(ChatColor.YELLOW + "You currently have " + sumWarnCount + " warnings!");
        }
    }
    
    /**
     * Builds the invitations.yml path in the plugin data folder on first use, then reloads the
     * file from disk on each call. Values missing from that file fall back to the copy bundled in
     * the jar, if there is one.
     */
    public void reloadInvitationConfig() 
    {
        if (invitationConfigFile == null) 
        {
            invitationConfigFile = new File(this.getDataFolder(), "invitations.yml");
	}
        invitationConfig = YamlConfiguration.loadConfiguration(invitationConfigFile);
 
	// Look for defaults in the jar
	InputStream defConfigStream = this.getResource("invitations.yml");
	if (defConfigStream != null) 
        {
	    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	    invitationConfig.setDefaults(defConfig);
	}
    }
    
    /**
     * Loads lazily, so the first call reads invitations.yml. Later calls return the same object
     * until reloadInvitationConfig runs again.
     */
    public FileConfiguration getInvitationConfig() 
    {
	if (invitationConfig == null) 
        {
	    this.reloadInvitationConfig();
	}
	return invitationConfig;
    }
    
    /**
     * Does nothing before the first load, since there is neither an object nor a path to save. A
     * write failure is logged, not thrown.
     */
    public void saveInvitationConfig() 
    {
	if (invitationConfig == null || invitationConfigFile == null) 
        {
	    return;
	}
	try 
        {
	    invitationConfig.save(invitationConfigFile);
	} 
        catch (IOException ex) 
        {
	    this.getLogger().info("Invitations.yml hasn't been saved properly! " + ex.getLocalizedMessage());
	}
    }
    
    /**
     * Returns the live list, not a copy, so additions and removals by callers are what
     * isPlayerInvited sees.
     */
    public ArrayList<String> getInvitations()
    {
        return invitations;
    }
    
    /**
     * Uses a case-sensitive exact match against each stored name. An empty list gives false.
     */
    public boolean isPlayerInvited(String playerName)
    {
        for(String s : invitations)
        {
            if(s.equals(playerName))
                return true;
        }
        return false;
    }
}
