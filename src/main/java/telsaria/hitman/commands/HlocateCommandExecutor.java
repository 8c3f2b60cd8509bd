package telsaria.hitman.commands;

import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

/**
 * /hlocate <player> points the sender's compass at an online target.
 */
public class HlocateCommandExecutor implements CommandExecutor {

	private Hitman main;

	public static final String P_LOCATE_PLAYER = "hitman.locate";
	
	public HlocateCommandExecutor(Hitman main) {
		this.main = main;
	}


	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
		if (args.length == 1) {
			// /hlocate <player>

			if (sender instanceof HumanEntity) {

				if (sender.hasPermission(P_LOCATE_PLAYER)) {

					// The self check is an exact, case-sensitive string match against the sender's
					// name.
					if (args[0].equals(sender.getName())) {
						// the target is the sender

						sender.sendMessage(ChatColor.RED + "You can't locate yourself!");
						return true;
					} else {
						if (main.playerFound(args[0])) {
							try {
								// Access rules: anyone with hitman.locate may locate non-members.
								// Locating a member who is not a leader needs the sender to be a
								// leader. Locating a leader needs the sender to be the big_boss
								// name.
								if (HitmanMemberDAO.isPlayerHitmanMember(args[0], main)) {
									//target is hitman member

									if (!(HitmanLeaderDAO.isPlayerLeader(args[0], main))) {
										//the target is not a leader

										if (HitmanLeaderDAO.isPlayerLeader(sender.getName(), main)) {
											// player is leader - can locate hitmen

											return doLocating(main.getServer().getPlayer(sender.getName()), args);
										} else {
											sender.sendMessage(ChatColor.RED + "You have no right to do that!");
											return true;
										}
									} else {
										//target is leader
										if (main.getConfig().getString("general.big_boss").equals(sender.getName())) {
											// only Big Boss can locate Leaders
											return doLocating(main.getServer().getPlayer(sender.getName()), args);

										} else {
											// player is not big boss
											sender.sendMessage(ChatColor.RED + "You have no right to do that!");
											return true;
										}

									}
								} else {
									//target isn't hitman member

									//any hitman can locate normal players
									return doLocating(main.getServer().getPlayer(sender.getName()), args);

								}
							} catch (SQLException ex) {
								main.getLogger().info("HlocateCommandExecutor SQLException: " + ex.getLocalizedMessage());
								sender.sendMessage(ChatColor.RED + "An internal SQL Error occured!");
								return false;
							} 

						} else {
							//player not found!
							sender.sendMessage(ChatColor.RED + "Player not found!");
							return true;
						}
					}
				} else {
					// sender has no permission
					sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
					return true;
				}
			} else {
				// sender is not a human
				main.getLogger().info("This command is only for players!");
				return true;
			}
		} else {
			return false; // correct usage doesnt match
		}
	}

	/**
	 * The target is looked up again here, so a player who went offline after the checks only gets
	 * an offline message.
	 */
	private boolean doLocating(Player sender, String[] args) {
		OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
		if (target.isOnline()) {
			// target is online

			Location targetLoc = main.getServer().getPlayer(target.getName()).getLocation();
			// The compass is set to the target's location at this moment. It does not follow the
			// target as they move.
			sender.setCompassTarget(targetLoc);
			sender.sendMessage(ChatColor.GREEN + "Compass target set!");
			return true;
		} else {
			// target is not online
			sender.sendMessage(ChatColor.RED + "Player is currently offline!");
			return true;
		}
	}
}
