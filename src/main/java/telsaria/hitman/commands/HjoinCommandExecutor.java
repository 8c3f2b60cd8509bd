/*
 * Lets a player join the hitman group with a bare /hjoin. To join, the sender must be a
 * HumanEntity with the join permission, and the member count must be below the configured cap. The
 * player must also not already be a member and must hold an invitation in the plugin's invitation
 * map. On success the member row is inserted, the invitation is dropped, and every other online
 * member is greeted with the newcomer's name.
 */
package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitmanMember;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class HjoinCommandExecutor implements CommandExecutor {

	private Hitman main;

	// permissions
	public static final String P_JOIN_HITMAN = "hitman.join";
	
	public HjoinCommandExecutor(Hitman main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
		if (args.length == 0) {

			// hitman.join permission?
			if (sender instanceof HumanEntity) {
				if (sender.hasPermission(P_JOIN_HITMAN)) {

					try {
						//check max. amount of allowed hitmen
						int max = main.getConfig().getInt("general.max_hitman") + main.getConfig().getInt("general.max_leader");
						if (HitmanMemberDAO.getAllMember(main).size() < max) {
							
							// The cast assumes every HumanEntity sender here is a Player.
							Player player = (Player) sender;

							if (!HitmanMemberDAO.isPlayerHitmanMember(player.getName(), main)) {

								//the player is invited
								if (main.isPlayerInvited(player.getName())) {     

									//add player to database
									HitmanMemberDAO.addMember(new HitmanMember(player.getName(), 1, 0, 0L), main);

									//remove invitation from the map, once the player is a member
									main.getInvitations().remove(player.getName());

									player.sendMessage(ChatColor.GREEN + "You are now a Hitmen member! Congratulations!");

									//notify every online hitman player
									ArrayList<HitmanMember> members = HitmanMemberDAO.getAllMember(main);
									for (HitmanMember m : members) {
										if (m.getPlayerName().equals(player.getName())) {
											// skip newest hitman
										} else {
											// Members are looked up by stored name, and only those
											// currently online receive the welcome.
											OfflinePlayer p = main.getServer().getOfflinePlayer(m.getPlayerName());
											if (p.isOnline()) {
												p.getPlayer().sendMessage(ChatColor.YELLOW + "Welcome the newest Hitman member, " + player.getName() + "!");
											} 
										}
									}			

									return true;
								} else {
									player.sendMessage(ChatColor.RED + "You are not invited!");
									return true;
								}
							} else {
								player.sendMessage(ChatColor.RED + "You are already a Hitman member!");
								return true;
							}

						} else {
							sender.sendMessage(ChatColor.RED + "Maximum amount of Hitman members reached!");
							return true;
						}
					} catch (SQLException ex) {
						// Logs the SQL error, tells the sender, then returns false, which also
						// shows the usage text.
						main.getLogger().info(ex.getLocalizedMessage());
						sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
						return false;
					}

				} else {
					sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
					return true;
				}
			} else {
				// A console sender gets a log line rather than a chat reply.
				main.getLogger().info("This command is just for players!");
				return true;
			}

		} else {
			return false;
		}
	}
}
