/*
 * Handles /hitlist in three forms: no arguments shows the list, "clear" empties it, and "remove
 * <player>" deletes one entry. Each form goes to a player variant or a console variant depending
 * on whether the sender is a HumanEntity. Player variants check permissions and reply in coloured
 * chat. Console variants skip all permission checks and write plain lines to the plugin logger.
 * Every read and write goes through static HitlistDAO calls that take the plugin. Any SQLException
 * is passed up to onCommand and handled in one place there.
 */
package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitlistEntry;
import telsaria.hitman.database.HitlistDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;

public class HitlistCommandExecutor implements CommandExecutor{

    /**
     * Plugin instance used for every DAO call, for the logger and for the config.
     */
    private Hitman main;
    
    /**
     * Permission nodes checked only on the player paths; the console variants never consult them.
     */
    private static final String P_HITLIST_SHOW = "hitman.hitlist.show";
    private static final String P_HITLIST_CLEAR = "hitman.hitlist.clear";
    private static final String P_HITLIST_REMOVE = "hitman.hitlist.remove";
    
    public HitlistCommandExecutor(Hitman main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

	    // The single try covers every branch, so an SQLException from any helper ends in the one
	    // catch below.
	    try {
		    // The argument count and the first word select the subcommand, and equals is
		    // case-sensitive. For example, "Clear", or "clear" followed by extra words, or
		    // "remove" without exactly one name all reach the final else.
		    if (args.length == 0) {
			    // /hitlist

			    if (sender instanceof HumanEntity) {
				    return executeShowHitlistPlayer(sender);
			    } else {
				    return executeShowHitlistConsole();
			    }

		    } else if (args.length == 1 && args[0].equals("clear")) {
			    // /hitlist clear

			    if (sender instanceof HumanEntity) {
				    return executeClearHitlistPlayer(sender);
			    } else {
				    return executeClearHitlistConsole();
			    }
		    } else if (args.length == 2 && args[0].equals("remove")) {
			    // /hitlist remove <player>

			    if (sender instanceof HumanEntity) {
				    return executeRemoveHitlistPlayer(sender, args);
			    } else {
				    return executeRemoveHitlistConsole(args);
			    }
		    } else {
			    // Returning false makes Bukkit print the command's usage text.
			    return false;
		    }
	    } catch (SQLException ex) {
		    sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
		    main.getLogger().info("HitlistCommandExecutor SQL Exception: " + ex.getLocalizedMessage());
		    // False here also prints the usage text, even though the arguments were valid.
		    return false;
	    }
    }

    
    private boolean executeShowHitlistPlayer(CommandSender sender) throws SQLException {
	    if (sender.hasPermission(P_HITLIST_SHOW)) {
		    // The whole list is loaded from the database on every call.
		    List<HitlistEntry> entries = HitlistDAO.getAllEntries(main);
		    if (entries.size() > 0) {
			    //hitlist is not empty

			    sender.sendMessage(ChatColor.YELLOW + "The Hitlist:");

			    //list every player which is on hitlist
			    int i = 1;
			    // Sorts in place using HitlistEntry's natural ordering, so the list order decides
			    // which entry gets which rank.
			    Collections.sort(entries);
			    for (HitlistEntry e : entries) {
				    // The first three ranks get the suffixes st, nd and rd and are coloured red;
				    // every later rank uses "th". For example, a fourth entry prints "4th ~ name -
				    // 50$".
				    if (i == 1) {
					    sender.sendMessage(ChatColor.RED + "" + i + "st ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
					    i++;
				    } else if (i == 2) {
					    sender.sendMessage(ChatColor.RED + "" + i + "nd ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
					    i++;
				    } else if (i == 3) {
					    sender.sendMessage(ChatColor.RED + "" + i + "rd ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
					    i++;
				    } else {
					    // No colour prefix is added, so ranks from 4 onward use the default chat
					    // colour.
					    sender.sendMessage("" + i + "th ~ " + e.getPlayerName() + " - " + e.getBounty() + "$");
					    i++;
				    }
			    }
			    return true;
		    } else {
			    // hitlist is empty
			    sender.sendMessage(ChatColor.YELLOW + "The Hitlist is empty!");
			    return true;
		    }
	    } else {
		    sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
		    return true;
	    }
    }

    /**
     * Console counterpart of the list display, with no permission check and no colour codes,
     * because output goes to the logger.
     */
    private boolean executeShowHitlistConsole() throws SQLException {
	    List<HitlistEntry> entries = HitlistDAO.getAllEntries(main);
	    if (entries.size() > 0) {
		    //hitlist is not empty

		    main.getLogger().info("The Hitlist:");

		    //list every player which is on hitlist
		    int i = 1;
		    Collections.sort(entries);
		    for (HitlistEntry e : entries) {
			    if (i == 1) {
				    main.getLogger().info("" + i + "st ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
				    i++;
			    } else if (i == 2) {
				    main.getLogger().info("" + i + "nd ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
				    i++;
			    } else if (i == 3) {
				    main.getLogger().info("" + i + "rd ~ " + e.getPlayerName()+ " - " + e.getBounty() + "$");
				    i++;
			    } else {
				    main.getLogger().info("" + i + "th ~ " + e.getPlayerName() + " - " + e.getBounty() + "$");
				    i++;
			    }
		    }
		    return true;
	    } else {
		    // hitlist is empty
		    main.getLogger().info("The Hitlist is empty!");
		    return true;
	    }
    }

    private boolean executeClearHitlistPlayer(CommandSender sender) throws SQLException {
	    // Emptiness is checked before any permission check, so a sender without rights still sees
	    // "The Hitlist is empty!" when nothing is stored.
	    if (HitlistDAO.getAllEntries(main).size() > 0) {
		    //hitlist is not empty

		    if (main.getConfig().getString("general.big_boss").equals(sender.getName())) {
			    //Big Boss may always clear the hitlist
			    HitlistDAO.truncateHitlist(main);
			    sender.sendMessage(ChatColor.YELLOW + "Hitlist has been cleared!");
			    return true;
		    } else if (sender.hasPermission(P_HITLIST_CLEAR)) {
			    HitlistDAO.truncateHitlist(main);
			    sender.sendMessage(ChatColor.YELLOW + "Hitlist has been cleared!");
			    return true;
		    } else {
			    sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
			    return true;
		    } 			
	    } else {
		    // hitlist is empty
		    sender.sendMessage(ChatColor.RED + "The Hitlist is empty!");
		    return true;
	    }
    }

    /**
     * The console may always clear a non-empty list.
     */
    private boolean executeClearHitlistConsole() throws SQLException {
	    if (HitlistDAO.getAllEntries(main).size() > 0) {
		    //hitlist is not empty
		    HitlistDAO.truncateHitlist(main);
		    main.getLogger().info("Hitlist has been cleared!");
		    return true;
	    } else {
		    // hitlist is empty
		    main.getLogger().info("The Hitlist is empty!");
		    return true;
	    }
    }

    /**
     * args[1] is passed verbatim as the name, so whether it matches a stored entry depends on how
     * HitlistDAO compares names.
     */
    private boolean executeRemoveHitlistPlayer(CommandSender sender, String[] args) throws SQLException {
	    if (sender.hasPermission(P_HITLIST_REMOVE)) {
		    // Membership is checked first so the sender is told when the name is absent, instead
		    // of the delete silently doing nothing.
		    if (HitlistDAO.isPlayerOnHitlist(args[1], main)) {
			    HitlistDAO.deleteHitlistEntry(args[1], main);
			    sender.sendMessage(ChatColor.YELLOW + args[1] + " has been removed from the Hitlist!");
			    return true;
		    } else {
			    sender.sendMessage(ChatColor.RED + args[1] + " is not on the Hitlist!");
			    return true;
		    } 
	    } else {
		    sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
		    return true;
	    }
    }

    /**
     * Console counterpart of remove, with no permission check.
     */
    private boolean executeRemoveHitlistConsole(String[] args) throws SQLException {
	    if (HitlistDAO.isPlayerOnHitlist(args[1], main)) {
		    HitlistDAO.deleteHitlistEntry(args[1], main);
		    main.getLogger().info(args[1] + " has been removed from the Hitlist!");
		    return true;
	    } else {
		    main.getLogger().info(args[1] + " is not on the Hitlist!");
		    return true;
	    } 
    }
    
}
