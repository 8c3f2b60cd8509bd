package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitmanLeader;
import telsaria.hitman.POJO.HitmanLeaderNot;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanLeaderNotsDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

/**
 * Promotes or demotes Hitman leaders with /hleader add|remove <player>. Offline targets get a
 * stored notification: true for a promotion, false for a demotion.
 */
public class HleaderCommandExecutor implements CommandExecutor {
    
    private Hitman main;
    
    private static final String P_LEADER = "hitman.boss";
    
    public HleaderCommandExecutor(Hitman main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {

	    // Only the two-argument forms are handled. Any other count returns false for usage text.
	    if (args.length == 2) {
		    // /hleader add <player>
		    // /hleader remove <player>

		    //how can someone execute this command?
		    if (sender instanceof HumanEntity) {
			    //sender is player

			    //check for permissions
			    if (sender.hasPermission(P_LEADER)) {
				    return executePlayerCommand(sender, cmnd, args);
			    } else {
				    sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
				    return true;
			    }

		    } else {
			    //sender is console
			    return executeConsoleCommand(sender, cmnd, args);
		    }   
	    } else {
		    return false; // wrong command usage
	    }
    }
    
    /**
     * For add, the console requires the target to pass playerFound and to be a member. No banned
     * check is made on this path. SQL errors are logged and return true.
     */
    private boolean executeConsoleCommand(CommandSender sender, Command cmnd, String[] args) {
	    //console wants to promote or demote a hitman leader

	    if (args[0].equals("add")) {
		    // /hleader add <player>

		    String targetString = args[1];

		    //check if the target player exists
		    if (main.playerFound(targetString)) {
			    //player exists

			    OfflinePlayer target = main.getServer().getOfflinePlayer(targetString);

			    try {
				    //check if player is a hitman member
				    if (HitmanMemberDAO.isPlayerHitmanMember(targetString, main)) {
					    //check if player is not already a hitman leader
					    if (!(HitmanLeaderDAO.isPlayerLeader(targetString, main))) {

						    //add hitman leader to database
						    HitmanLeaderDAO.addLeader(new HitmanLeader(targetString), main);

						    main.getLogger().info(targetString + " is now a Hitman leader!");

						    if (target.isOnline()) {
							    // notify promoted hitman member
							    main.getServer().getPlayer(targetString).sendMessage(ChatColor.GREEN + "Congratulations! You were chosen to be a Hitman leader!");
							    return true;
						    } else {
							    //add notification for the player, to notify him on his next login
							    HitmanLeaderNotsDAO.addNotification(new HitmanLeaderNot(target.getName(), true), main);
							    return true;
						    }

					    } else {
						    main.getLogger().info("This player is already a Hitman leader!");
						    return true;
					    }	

				    } else {
					    main.getLogger().info("This player is not a Hitman member!");
					    return true;
				    }

			    } catch (SQLException ex) {
				    main.getLogger().info("An internal SQL Error occured! " + ex.getLocalizedMessage());
				    return true;
			    }

		    } else {
			    // player not found!
			    main.getLogger().info("Player not found!");
			    return true;
		    } 

	    } else if (args[0].equals("remove")) {
		    // /hleader remove <player>

		    // Remove checks only the leader table, not playerFound or membership.
		    try {
			    //check if player is a hitman leader
			    if (HitmanLeaderDAO.isPlayerLeader(args[1], main)) {

				    HitmanLeaderDAO.deleteLeader(args[1], main);

				    main.getLogger().info(args[1] + " is no longer a Hitman leader!");

				    if (main.getServer().getOfflinePlayer(args[1]).isOnline()) {
					    // notify demoted hitman leader
					    main.getServer().getPlayer(args[1]).sendMessage(ChatColor.RED + "You are no longer a Hitman leader!");
					    return true;

				    } else {
					    // add not just to be sure

					    //check if the removed player has a notification 
					    //because he was promoted before and get removed again before he loged in
					    if (!HitmanLeaderNotsDAO.containsNotification(args[1], main)) {
						    // a notification about his demotion must get added 

						    //add notification for the player, to notify him on his next login
						    HitmanLeaderNotsDAO.addNotification(new HitmanLeaderNot(args[1], false), main);
						    return true;
					    } else {
						    // remove the notification, as the demoted player was promoted before he got removed
						    //Or cleared all hitman leaders
						    HitmanLeaderNotsDAO.deleteNotification(args[1], main);
						    return true;
					    }
				    }				
			    } else {
				    main.getLogger().info("This player is not a Hitman leader!");
				    return true;
			    }
		    } catch (SQLException ex) {
			    main.getLogger().info("An internal SQL Error occured! " + ex.getLocalizedMessage());
			    return true;
		    }
	    } else {
		    return false; // wrong command usage
	    }
    }
    
    /**
     * Player path: besides hitman.boss, the sender must be the big_boss name or op. For add,
     * banned targets are rejected.
     */
    private boolean executePlayerCommand(CommandSender sender, Command cmnd, String[] args) {
	    if (args[0].equals("add")) {

		    Player player = (Player) sender;

		    //check if big boss / op
		    String bigBoss = main.getConfig().getString("general.big_boss");

		    //player is not big boss & not op
		    if (!(player.getName().equals(bigBoss)) && !(player.isOp())) {
			    player.sendMessage(ChatColor.RED + "You have no right to do that!");
			    return true;
		    }

		    // /hleader add <player>

		    String targetString = args[1];

		    //check if player exists
		    if (main.playerFound(targetString)) {

			    OfflinePlayer target = main.getServer().getOfflinePlayer(targetString);

			    //banned players can't become leaders
			    if (!target.isBanned()) {

				    try {
					    //check if player is a hitman member
					    if (HitmanMemberDAO.isPlayerHitmanMember(targetString, main)) {
						    //check if player is not already a hitman leader
						    if (!(HitmanLeaderDAO.isPlayerLeader(targetString, main))) {

							    //add hitman leader to database
							    HitmanLeaderDAO.addLeader(new HitmanLeader(targetString), main);

							    player.sendMessage(ChatColor.GREEN + targetString + " is now a Hitman leader!");

							    if (target.isOnline()) {
								    // notify promoted hitman member
								    main.getServer().getPlayer(targetString).sendMessage(ChatColor.GREEN + "Congratulations! You were chosen to be a Hitman leader!");
								    return true;
							    } else {
								    // target not online, so he didn't notice about his advance
								    //add notification for the player, to notify him on his next login
								    HitmanLeaderNotsDAO.addNotification(new HitmanLeaderNot(target.getName(), true), main);
								    return true;
							    }

						    } else {
							    player.sendMessage(ChatColor.RED + "This player is already a Hitman leader!");
							    return true;
						    }	

					    } else {
						    player.sendMessage(ChatColor.RED + "This player is not a Hitman member!");
						    return true;
					    }

				    } catch (SQLException ex) {
					    // The player sees the exception text, and true is returned so no usage
					    // text follows.
					    player.sendMessage(ChatColor.RED + "An internal SQL Error occured! " + ex.getLocalizedMessage());
					    return true;
				    }
			    } else {
				    player.sendMessage(ChatColor.RED + "You can't set a banned player as a Hitman leader!");
				    return true;
			    }
		    } else {
			    // player not found!
			    player.sendMessage(ChatColor.RED + "Player not found!");
			    return true;
		    } 

	    } else if (args[0].equals("remove")) {

		    Player player = (Player) sender;

		    //check if big boss / op
		    String bigBoss = main.getConfig().getString("general.big_boss");

		    //player is not big boss & not op
		    if (!(player.getName().equals(bigBoss)) && !(player.isOp())) {
			    player.sendMessage(ChatColor.RED + "You have no right to do that!");
			    return true;
		    }

		    // /hleader remove <player>

		    try {
			    // check if player is a hitman leader
			    if (HitmanLeaderDAO.isPlayerLeader(args[1], main)) {

				    //delete leader from database
				    HitmanLeaderDAO.deleteLeader(args[1], main);

				    player.sendMessage(ChatColor.YELLOW + args[1] + " is no longer a Hitman leader!");

				    if (main.getServer().getOfflinePlayer(args[1]).isOnline()) {
					    // notify demoted hitman leader
					    main.getServer().getPlayer(args[1]).sendMessage(ChatColor.RED + "You are no longer a Hitman leader!");
					    return true;

				    } else {
					    // add not just to be sure

					    //check if the removed player has a notification 
					    //because he was promoted before and get removed again before he loged in
					    if (!HitmanLeaderNotsDAO.containsNotification(args[1], main)) {
						    // a notification about his demotion must get added

						    //add notification for the player, to notify him on his next login
						    HitmanLeaderNotsDAO.addNotification(new HitmanLeaderNot(args[1], false), main);
						    return true;
					    } else {
						    // remove the notification, as the demoted player was promoted before he got removed
						    //Or cleared all hitman leaders from database
						    HitmanLeaderNotsDAO.deleteNotification(args[1], main);
						    return true;
					    }
				    }				
			    } else {
				    player.sendMessage(ChatColor.RED + "This player is not a Hitman leader!");
				    return true;
			    }

		    } catch (SQLException ex) {
			    player.sendMessage(ChatColor.RED + "An internal SQL Error occured! " + ex.getLocalizedMessage());
			    return true;
		    }

	    } else {
		    return false; // wrong command usage
	    }
    }
    
}
