/*
 * Handles placing a bounty on a player, taking a target name and an amount. onCommand refuses
 * group members as targets; for player senders it also requires the givehit permission and a
 * target other than the sender. The player path parses the amount, checks the balance through the
 * Vault economy in Hitman.econ, withdraws it and then writes a HitlistEntry. The console path
 * writes the entry without charging anyone.
 */
package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitlistEntry;
import telsaria.hitman.database.HitlistDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class HitCommandExecutor implements CommandExecutor{

	private Hitman main;
	
	public static final String P_HIT_USER = "hitman.givehit";
	
	public HitCommandExecutor(Hitman main)
	{
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
		// Exactly two arguments are required; any other count returns false so Bukkit prints
		// usage.
		if (args.length == 2)
		{
			if (sender instanceof HumanEntity)
			{
				if (sender.hasPermission(P_HIT_USER))
				{
					if (!sender.getName().equals(args[0])) {
						
									try
									{
										// Membership is checked before the amount is parsed, and
										// any exception here is reported and returns true, so no
										// usage text is printed.
										if (!HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
										{
											return executePlayerCommand(sender, cmnd, args);
										}
										else
										{
											sender.sendMessage(ChatColor.RED + "You can't set a Hitman onto the Hitlist!");
											return true;
										}
										
									}
									catch (Exception ex)
									{
										sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
										main.getLogger().info("HitCommandExecutor SQL Error: " + ex.getLocalizedMessage());
										return true;
									}
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "You can't set yourself onto the Hitlist!");
						return true;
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
				try
				{
					if (!HitmanMemberDAO.isPlayerHitmanMember(args[0], main))
					{
						return executeConsoleCommand(sender, cmnd, args);
					}
					else
					{
						main.getLogger().info("You can't set a Hitman onto the Hitlist!");
						return true;
					}
					
				}
				catch (SQLException ex)
				{
					main.getLogger().info("HitCommandExecutor SQL Error: " + ex.getLocalizedMessage());
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns false for an unparsable amount, a non-positive bounty, an unknown player and a SQL
	 * failure, and true for a paid bounty, a refused payment or low funds.
	 */
	public boolean executePlayerCommand(CommandSender sender, Command cmnd, String[] args)
	{
		String toPlayerString = args[0];
		String bountyString = args[1];
		Player from = (Player) sender;
		double bounty = 0.0;
		
		if (main.playerFound(toPlayerString))
		{
			try
			{
				// parseDouble also accepts forms such as "1e3" (1000.0) and "NaN"; NaN fails the
				// bounty > 0.0 test below and is rejected.
				bounty = Double.parseDouble(bountyString);
			}
			catch (Exception e) {
				sender.sendMessage(ChatColor.RED+"Invalid Amount! Try again!");
	    		bounty = 0.0;
	    		return false;
			}
			
			if (bounty > 0.0)
	    	{
				try
				{
				 // The balance must be at least the bounty, so a balance of exactly 50 can pay
				 // 50. A bounty of "Infinity" is refused here.
				 if (Hitman.econ.getBalance(from.getName()) >= bounty)
					{
							
							// Money is withdrawn before the hitlist write; a failed transaction
							// shows the economy's error message and writes nothing.
							EconomyResponse r = Hitman.econ.withdrawPlayer(sender.getName(), bounty);
			    	        if(r.transactionSuccess()) {
			    	        	// The entry stores the target name as typed together with the
			    	        	// parsed bounty.
			    	        	HitlistDAO.addPlayerToHitlist(new HitlistEntry(toPlayerString,bounty), main);
				            	sender.sendMessage(ChatColor.GREEN + "You added " + toPlayerString + " to the Hitlist for " + bounty + "$!");
				            	return true;
			    	        }
			    	        else {
			    	            sender.sendMessage(ChatColor.RED+"An error occured: "+r.errorMessage);
			    	            return true;
			    	        }
				            
					}
					else
					{
						sender.sendMessage(ChatColor.RED + "You don't have enough money!");
						return true;
					}
				}
				catch (SQLException ex)
				{
					// Only the hitlist write throws, after the withdrawal, so the bounty is paid back.
					Hitman.econ.depositPlayer(sender.getName(), bounty);
					main.getLogger().info("SQLException when adding player to hitlist! "+ex.getMessage());
					return false;
				}
	    	}
	    	else
	    	{
	    		sender.sendMessage(ChatColor.RED + "Bounty must be higher than 0!");
	    		return false;
	    	}
		}
		else
		{
			sender.sendMessage(ChatColor.RED + "Player "+toPlayerString + " not found!");
			return false;
		}	
		
	}
	
	/**
	 * Console path with no balance check or withdrawal, so the bounty is created without payment.
	 * Unlike the player path, it returns true for a non-positive bounty or an unknown player.
	 */
	public boolean executeConsoleCommand(CommandSender sender, Command cmnd, String[] args)
	{
		String toPlayerString = args[0];
		String bountyString = args[1];
		double bounty = 0.0;
		
		if (main.playerFound(toPlayerString))
		{
			
			try
			{
				bounty = Double.parseDouble(bountyString);
			}
			catch (Exception e) {
				main.getLogger().info("Invalid Amount! Try again!");
	    		bounty = 0.0;
	    		return false;
			}
			
			if (bounty > 0.0)
	    	{
				try
				{
				// A SQLException here only needs logging, because no money was taken on this path.
				HitlistDAO.addPlayerToHitlist(new HitlistEntry(toPlayerString,bounty), main);
            	main.getLogger().info("You added " + toPlayerString + " to the Hitlist for " + bounty + "$!");
            	return true;
				}
				catch (SQLException ex)
				{
					main.getLogger().info("SQLException when adding player to hitlist! "+ex.getMessage());
					return false;
				}
	    	}
	    	else
	    	{
	    		main.getLogger().info("Bounty must be higher than 0!");
	    		return true;
	    	}
		}
		else
		{
			main.getLogger().info("Player "+toPlayerString + " not found!");
			return true;
		}	
	}
	
}
