/*
 * Handles inviting a player into the Hitman group, with exactly one argument naming the target.
 * HumanEntity senders go through executePlayerCommand, which needs the invite permission, and
 * other senders go through executeConsoleCommand, which has none. Both refuse when the member
 * count has reached max_hitman plus max_leader, or when the target is unknown, banned, already
 * invited or already a member. Otherwise they add the name to the plugin's invitation collection
 * and message the target if online.
 */
package telsaria.hitman.commands;

import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;

public class HinviteCommandExecutor implements CommandExecutor{

	/**
	 * Plugin instance giving config limits, the logger, server player lookups and the shared
	 * invitation collection.
	 */
	private Hitman main;
	
	public static final String P_INVITE_USER = "hitman.invite";
	
	public HinviteCommandExecutor(Hitman main)
	{
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
		
		
		if (args.length == 1)
		{
			if (sender instanceof HumanEntity)
			{
				
				// An op skips the self-invite check below, so an op may invite themselves.
				if (sender.isOp()) {
					return executePlayerCommand(sender, cmnd, args);
				}
				
				if (!sender.getName().equals(args[0]))
				{
				return executePlayerCommand(sender, cmnd, args);
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "You can't invite yourself!");
					return true;
				}
			}
			else
			{
				return executeConsoleCommand(sender, cmnd, args);
			}
		}
			return false;
	}
	
	
	private boolean executeConsoleCommand(CommandSender sender, Command cmnd, String[] args)
	{
		try
		{
			// maximum members: hitmen plus leaders
			int max = main.getConfig().getInt("general.max_hitman");
			max += main.getConfig().getInt("general.max_leader");
			// For example, max_hitman 10 and max_leader 2 give a limit of 12, so a twelfth member
			// row blocks further invites; unset keys read as 0 through getInt, which blocks every
			// invite.
			if (HitmanMemberDAO.getAllMember(main).size() >= max )
			{
				main.getLogger().info("Maximum amount of Hitman members reached!");
				return true;
			}
			
			if (!main.playerFound(args[0]))
			{
				main.getLogger().info("Player not found!");
				return true;
			}
			
			OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
			
			if (target.isBanned())
			{
				main.getLogger().info("You can't invite a banned player!");
				return true;
			}
			
			// The invited check and the stored entry both use target.getName() rather than the
			// typed argument.
			if (main.isPlayerInvited(target.getName()))
			{
				main.getLogger().info("This player is already invited!");
				return true;
			}
			
			try
			{
			if (!HitmanMemberDAO.isPlayerHitmanMember(target.getName(), main))
			{
					// The invitation is only recorded in memory here; no database write happens on
					// invite.
					main.getInvitations().add(target.getName());
					if (target.isOnline())
					{
						main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.GREEN + "You were invited to join the Hitman fraction! Type /hjoin to accept!");
					}
					main.getLogger().info("You have invited "+target.getName()+"!");
					return true;
			}
			else
			{
				main.getLogger().info("This player is already a Hitman member!");
				return true;
			}
			
			}
			catch (Exception ex)
			{
				main.getLogger().info("An internal SQL error occured! "+ex.getLocalizedMessage());
				return false;
			}
		
		
		}
		catch (Exception e)
		{
			// Exceptions from the capacity query or the player lookups land here, are logged, and
			// return false.
			main.getLogger().info("An internal SQL Error occured! "+e.getLocalizedMessage());
			return false;
		}
	}

	private boolean executePlayerCommand(CommandSender sender, Command cmnd, String[] args)
	{
		// Without the permission, all checks are skipped and the refusal at the end is sent.
		if (sender.hasPermission(P_INVITE_USER))
		{
		try
		{
		// maximum members: hitmen plus leaders
		int max = main.getConfig().getInt("general.max_hitman");
		max += main.getConfig().getInt("general.max_leader");
		if (HitmanMemberDAO.getAllMember(main).size() >= max )
		{
			sender.sendMessage(ChatColor.RED+"Maximum amount of Hitman members reached!");
			return true;
		}
		
		if (!main.playerFound(args[0]))
		{
			sender.sendMessage(ChatColor.RED + "Player not found!");
			return true;
		}
			
		OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
		
		if (target.isBanned())
		{
			sender.sendMessage(ChatColor.RED + "You can't invite a banned player!");
			return true;
		}
		
		if (main.isPlayerInvited(target.getName()))
		{
			sender.sendMessage(ChatColor.RED + "This player is already invited!");
			return true;
		}
		
		try {
			
		
			
		if (!HitmanMemberDAO.isPlayerHitmanMember(target.getName(), main))
		{
			main.getInvitations().add(target.getName());
			if (target.isOnline())
			{
				main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.GREEN + "You were invited to join the Hitman fraction! Type /hjoin to accept!");
			}
			sender.sendMessage(ChatColor.YELLOW + "You have invited "+target.getName()+"!");
			return true;
		}
		else
		{
			sender.sendMessage(ChatColor.RED + "This player is already a Hitman member!");
			return true;
		}
		
		}
		catch (Exception ex)
		{
			// An exception from the membership lookup is logged with its message only, and false
			// makes Bukkit also print usage text.
			main.getLogger().info(ex.getLocalizedMessage());
			sender.sendMessage(ChatColor.RED + "An internal SQL error occured!");
			return false;
		}
		
	
	}
	catch (Exception e) {
		if (sender instanceof HumanEntity)
			sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
		main.getLogger().info(e.getLocalizedMessage());
		return false;
			}
	}
		
		sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
		return true;
	}
}
