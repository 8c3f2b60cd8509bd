/*
 * Handles the command that removes a player from the Hitman group, given a target name and an
 * optional one-word reason. onCommand rejects the wrong argument count, the configured big boss as
 * target, and a player naming themselves. It then picks one of four handlers by sender kind and by
 * whether a reason was given. Each handler checks through the DAOs that the target exists and is a
 * member. It deletes the leader record first when the target is a leader, then the member record,
 * and either messages an online target or stores a HitmanFireNot carrying the reason or null.
 * Player handlers require the sender to be a leader or op plus a fire permission, while console
 * handlers make no permission or leader checks.
 */
package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitmanFireNot;
import telsaria.hitman.database.HitmanFireNotsDAO;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HfireCommandExecutor implements CommandExecutor {
	
	/**
	 * Plugin instance used for config lookups, logging and server player lookups, and passed as
	 * the handle to every DAO call.
	 */
	private Hitman main;
	
	/**
	 * Node a player sender needs to fire a plain member; firing a leader needs P_FIRE_LEADER
	 * instead, unless the sender is the configured big boss.
	 */
	public static final String P_FIRE_MEMBER = "hitman.fire.member";
	public static final String P_FIRE_LEADER = "hitman.fire.leader";
	
	public HfireCommandExecutor(Hitman main)
	{
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
		
		// One argument means no reason and two means args[1] is the reason; any other count falls
		// through to return false, which makes Bukkit print the command's usage text.
		if (args.length == 1) {
			
			if (sender instanceof Player) {
				// The comparison is case-sensitive, and if general.big_boss is unset, getString
				// yields null and equals(null) is false, so no target is blocked here.
				if (args[0].equals(main.getConfig().getString("general.big_boss"))) {
					sender.sendMessage(ChatColor.RED + "You can't fire the Big Boss!");
					return true;
				}
				
				// Also case-sensitive, so a player named "Steve" typing "steve" passes this check
				// and reaches the handler.
				if (!sender.getName().equals(args[0])) {
					return executePlayerCommandWithoutReason(sender, cmnd, args);
				}
				else {
					sender.sendMessage(ChatColor.RED + "You can't fire yourself!");
					return true;
				}
			}
			else {
				// Console senders get refusals written to the server log instead of sendMessage,
				// and have no self-fire check.
				if(args[0].equals(main.getConfig().getString("general.big_boss"))) {
					main.getLogger().info("You can't fire the Big Boss!");
					return true;
				}
				return executeConsoleCommandWithoutReason(sender, cmnd, args);
			}
			
		}
		else if (args.length == 2) {
			// Same big boss and self checks as the one-argument branch, so every player path
			// rejects both cases before any database access.
			if (sender instanceof Player) {
				
				if (args[0].equals(main.getConfig().getString("general.big_boss"))) {
				sender.sendMessage(ChatColor.RED + "You can't fire the Big Boss!");
				return true;
				}
				if (sender.getName().equals(args[0])) {
					sender.sendMessage(ChatColor.RED + "You can't fire yourself!");
					return true;
				}
				return executePlayerCommandWithReason(sender, cmnd, args);
			}
			else {
				if (args[0].equals(main.getConfig().getString("general.big_boss"))) {
				main.getLogger().info("You can't fire the Big Boss!");
				return true;
				}
				return executeConsoleCommandWithReason(sender, cmnd, args);
			}
		}
		
		
		return false;
	}
	
	
	/**
	 * Returns true for every handled outcome, refusals included, so Bukkit prints no usage text;
	 * false comes only from the SQLException catch.
	 */
	private boolean executePlayerCommandWithoutReason(CommandSender sender, Command cmnd, String[] args) {
		Player player = (Player) sender;
		try {
			
			// Leadership is looked up by the sender's name in the database; an op skips this
			// requirement but still needs the fire permissions checked below.
			if (HitmanLeaderDAO.isPlayerLeader(player.getName(), main) || player.isOp())
			{
				if (main.playerFound(args[0]))
				{
					if (HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
					{
						// A target who is not a leader needs only P_FIRE_MEMBER, and only their
						// member record is deleted.
						if (!HitmanLeaderDAO.isPlayerLeader(args[0], main))
						{
							if (sender.hasPermission(P_FIRE_MEMBER))
							{
								HitmanMemberDAO.deleteMember(args[0], main);
								sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
								// Online status decides delivery: an online target is messaged at
								// once, while an offline one gets a stored notification whose
								// reason is null here.
								if (main.getServer().getOfflinePlayer(args[0]).isOnline())
								{
									main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
								}
								else
								{
									HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
								return true;
							}
						}
						else
						{
							// The target is a leader. With a big boss configured, that exact
							// sender may fire leaders without P_FIRE_LEADER and anyone else needs
							// it; with none configured, only the permission counts.
							String bigBoss = main.getConfig().getString("general.big_boss");
							if (bigBoss != null)
							{
								if (sender.getName().equals(bigBoss))
								{
									// The leader record is deleted before the member record, so a
									// fired leader ends with neither record.
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
									}
								}
								else if (sender.hasPermission(P_FIRE_LEADER))
								{
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
									return true;
								}
							}
							else
							{
								// No big boss is configured, so P_FIRE_LEADER alone decides
								// whether a leader can be fired.
								if (sender.hasPermission(P_FIRE_LEADER))
								{
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
									return true;
								}
								
							}
						}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + ""+args[0] + " is not a Hitman member!");
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "Player not found!");
					return true;
				}
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "You have to be a Hitman leader to do this!");
				return true;
			}
		}
		catch (SQLException ex)
		{
			// The error is logged at info level and false is returned, so the player sees both the
			// SQL message and Bukkit's usage text.
			main.getLogger().info("SQLException HfireCommandExecutor - "+ex.getLocalizedMessage());
			player.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Console variant with no leader or permission checks: any member can be fired, and a leader's
	 * leader record is removed first. Outcomes go to the log, and the return values follow the
	 * same rule as the player handler.
	 */
	private boolean executeConsoleCommandWithoutReason(CommandSender sender, Command cmnd, String[] args)
	{
		try
		{
		if (main.playerFound(args[0]))
		{
			if (HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
			{
				if (!HitmanLeaderDAO.isPlayerLeader(args[0], main))
				{
					HitmanMemberDAO.deleteMember(args[0], main);
					main.getLogger().info(args[0] + " is no longer a Hitman member!");
					if (main.getServer().getOfflinePlayer(args[0]).isOnline())
					{
						main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
					}
					else
					{
						HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
					}
				}
				else
				{
					// Target is a leader, so both records go, leader first, exactly as in the
					// player path.
					HitmanLeaderDAO.deleteLeader(args[0], main);
					HitmanMemberDAO.deleteMember(args[0], main);
					main.getLogger().info(args[0] + " is no longer a Hitman member!");
					if (main.getServer().getOfflinePlayer(args[0]).isOnline())
					{
						main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member!");
					}
					else
					{
						HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],null), main);
					}
				}
			}
			else
			{
				main.getLogger().info(args[0] + " is not a Hitman member!");
				return true;

			}
		}
		else
		{
			main.getLogger().info("Player not found!");
			return true;
		}
		}
		catch (SQLException ex)
		{
			main.getLogger().info("SQLException HfireCommandExecutor - "+ex.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Same checks and branches as executePlayerCommandWithoutReason; the only differences are that
	 * args[1] is appended to the online target's message and stored in the offline notification.
	 */
	private boolean executePlayerCommandWithReason(CommandSender sender, Command cmnd, String[] args) {
		Player player = (Player) sender;
		try {
			
			if (HitmanLeaderDAO.isPlayerLeader(player.getName(), main) || player.isOp())
			{
				if (main.playerFound(args[0]))
				{
					if (HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
					{
						if (!HitmanLeaderDAO.isPlayerLeader(args[0], main))
						{
							if (sender.hasPermission(P_FIRE_MEMBER))
							{
								HitmanMemberDAO.deleteMember(args[0], main);
								sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
								if (main.getServer().getOfflinePlayer(args[0]).isOnline())
								{
									// args[1] is a single word, because a reason with spaces makes
									// more than two arguments and onCommand returns false before
									// reaching here.
									main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
								}
								else
								{
									HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
								}
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
								return true;
							}
						}
						else
						{
							String bigBoss = main.getConfig().getString("general.big_boss");
							if (bigBoss != null)
							{
								if (sender.getName().equals(bigBoss))
								{
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
									}
								}
								else if (sender.hasPermission(P_FIRE_LEADER))
								{
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
									return true;
								}
							}
							else
							{
								if (sender.hasPermission(P_FIRE_LEADER))
								{
									HitmanLeaderDAO.deleteLeader(args[0], main);
									HitmanMemberDAO.deleteMember(args[0], main);
									sender.sendMessage(ChatColor.YELLOW + ""+args[0] + " is no longer a Hitman member!");
									if (main.getServer().getOfflinePlayer(args[0]).isOnline())
									{
										main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
									}
									else
									{
										HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
									}
								}
								else
								{
									sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
									return true;
								}
								
							}
						}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + ""+args[0] + " is not a Hitman member!");
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED + "Player not found!");
					return true;
				}
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "You have to be a Hitman leader to do this!");
				return true;
			}
		}
		catch (SQLException ex)
		{
			main.getLogger().info("SQLException HfireCommandExecutor - "+ex.getLocalizedMessage());
			player.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Console variant that carries a reason; it is otherwise identical to
	 * executeConsoleCommandWithoutReason, with args[1] sent to an online target or stored for an
	 * offline one.
	 */
	private boolean executeConsoleCommandWithReason(CommandSender sender, Command cmnd, String[] args)
	{
		try
		{
		if (main.playerFound(args[0]))
		{
			if (HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
			{
				if (!HitmanLeaderDAO.isPlayerLeader(args[0], main))
				{
					HitmanMemberDAO.deleteMember(args[0], main);
					main.getLogger().info(args[0] + " is no longer a Hitman member!");
					if (main.getServer().getOfflinePlayer(args[0]).isOnline())
					{
						main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
					}
					else
					{
						HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
					}
				}
				else
				{
					HitmanLeaderDAO.deleteLeader(args[0], main);
					HitmanMemberDAO.deleteMember(args[0], main);
					main.getLogger().info(args[0] + " is no longer a Hitman member!");
					if (main.getServer().getOfflinePlayer(args[0]).isOnline())
					{
						main.getServer().getPlayer(args[0]).sendMessage(ChatColor.RED + "You are no longer a Hitman member! Reason: " + args[1]);
					}
					else
					{
						HitmanFireNotsDAO.addNotification(new HitmanFireNot(args[0],args[1]), main);
					}
				}
			}
			else
			{
				main.getLogger().info(args[0] + " is not a Hitman member!");
				return true;

			}
		}
		else
		{
			main.getLogger().info("Player not found!");
			return true;
		}
		}
		catch (SQLException ex)
		{
			main.getLogger().info("SQLException HfireCommandExecutor - "+ex.getLocalizedMessage());
			return false;
		}
		return true;
	}

}
