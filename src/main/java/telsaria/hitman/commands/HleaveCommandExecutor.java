/*
 * Handles /hleave for a player with the leave permission: if they are a member, any leader row is
 * deleted first and then the member row. Arguments are ignored. An SQLException is reported to the
 * sender and logged. A non-player sender gets false, so only the usage text appears.
 */
package telsaria.hitman.commands;

import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class HleaveCommandExecutor implements CommandExecutor {

    /**
     * Package-private, unlike the field in the other executors.
     */
    Hitman main;
    
    public static final String P_LEAVE = "hitman.leave";
    
    public HleaveCommandExecutor(Hitman main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {

	    if (sender instanceof HumanEntity) {

		    if (sender.hasPermission(P_LEAVE)) {

			    try {
				    // Cast is valid only because non-HumanEntity senders were filtered out above,
				    // and it assumes such senders are Players.
				    Player player = (Player) sender;

				    if (HitmanMemberDAO.isPlayerHitmanMember(player.getName(), main)) {

					    // remove hitman leader
					    if (HitmanLeaderDAO.isPlayerLeader(player.getName(), main)) {
						    HitmanLeaderDAO.deleteLeader(player.getName(), main);
					    }

					    //remove hitman member
					    HitmanMemberDAO.deleteMember(player.getName(), main);

					    sender.sendMessage(ChatColor.YELLOW + "You are no longer a Hitman member!");
					    return true;
				    } else {
					    sender.sendMessage(ChatColor.RED + "You are not a Hitman member!");
					    return true;
				    }
			    } catch (SQLException ex) {
				    sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
				    main.getLogger().info("HleaveCommandExecutor SQL Exception: " + ex.getLocalizedMessage());
				    // Returning false after an SQL error also makes Bukkit print the usage text.
				    return false;
			    }
		    } else {
			    sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
			    return true;
		    }
	    } else {
		    // Unlike the other commands, a console sender gets no log message here, only the usage
		    // text.
		    return false; // just for players
	    }
    }
    
}
