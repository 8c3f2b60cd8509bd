/*
 * Handles the /hwarn command for showing, removing and adding Hitman warnings on a named player.
 * onCommand routes on the argument count and the second argument, and sends player senders and
 * non-player senders (console) down separate handler methods. Player handlers check permission
 * nodes, the big boss name from the "general.big_boss" config entry and self-targeting, then call
 * shared operation methods; console handlers skip those checks. All storage goes through static
 * DAO methods that take the main plugin instance, and SQLExceptions from any handler are caught
 * and logged in onCommand.
 */
package telsaria.hitman.commands;

import telsaria.hitman.POJO.HitmanWarning;
import telsaria.hitman.POJO.HitmanWarningNot;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.database.HitmanWarningNotsDAO;
import telsaria.hitman.database.HitmanWarningsDAO;
import telsaria.hitman.main.Hitman;

import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;

/**
 * Under Bukkit, returning false from onCommand makes the server show the command's usage text.
 * Every handler returns true once it has sent its own message, so false appears only for malformed
 * input or a database error.
 */
public class HwarnCommandExecutor implements CommandExecutor {

	//Hold on to the main instance
	private Hitman main;

	/**
	 * Basic constructor
	 * @param main
	 */
	public HwarnCommandExecutor(Hitman main) {
		this.main = main;
	}

	/**
	 * Executed when any of the following commands are run:
	 * /hwarn [player] show - shows warnings for a player (no need to be in Hitman)
	 * /hwarn [player] remove - removes warnings from a player (needs to be in Hitman)
	 * /hwarn [player] add [reason] [count] - adds a warning to a player and its reason and count
	 * Different operations can be performed from the console, too
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label,
			String[] args) {
		//When the sender passed exactly 2 arguments: show or remove
		if(args.length == 2) {
			// args[0] is always the target player name and args[1] the subcommand; matching is
			// case-sensitive, so "Show" falls through to return false.
			if(args[1].equals("show")) {
				// Any sender that is not a HumanEntity, such as the console, takes the console
				// handler, which does no permission checks.
				if(sender instanceof HumanEntity) {
					try {
						return executeShowWarningsPlayer(sender, args);
					} catch (SQLException ex) {
						// Unlike the other branches there is no return here, so after a SQL error
						// control falls through the "remove" test and reaches return false below.
						main.getLogger().info("ExecuteShowWarningsPlayer SQL Exception: " + ex.getLocalizedMessage());
					}
				} else {
					try {
						return executeShowWarningsConsole(args);
					} catch (SQLException ex) {
						main.getLogger().info("ExecuteShowWarningsConsole SQL Exception: " + ex.getLocalizedMessage());
					}
				}
			}
			if(args[1].equals("remove")) {
				if(sender instanceof HumanEntity) {
					try {
						return executeRemoveWarningsPlayer(sender, args);
					} catch (SQLException ex) {
						main.getLogger().info("ExecuteShowWarningsPlayer SQL Exception: " + ex.getLocalizedMessage());
						return false;
					}
				} else {
					try {
						return executeRemoveWarningsConsole(args);
					} catch (SQLException ex) {
						main.getLogger().info("ExecuteShowWarningsConsole SQL Exception: " + ex.getLocalizedMessage());
						return false;
					}
				}
			}
			// Reached for an unknown two-argument subcommand or after a failed show.
			return false;
		} else if(args.length == 4) {
			// The four arguments are target, "add", reason and count. Bukkit splits arguments on
			// spaces, so the reason must be one word; a longer reason gives more than four
			// arguments and ends at the final return false.
			if(args[1].equals("add")) {
				if(sender instanceof HumanEntity) {						
					try {
						return executeAddWarningPlayer(sender, args);
					} catch (SQLException ex) {
						main.getLogger().info("ExecuteShowWarningsPlayer SQL Exception: " + ex.getLocalizedMessage());
						return false;
					}
				} else {
					try {
						return executeAddWarningConsole(args);
					} catch (SQLException ex) {
						main.getLogger().info("ExecuteShowWarningsConsole SQL Exception: " + ex.getLocalizedMessage());
						return false;
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Permission nodes checked by the player-side show and add handlers.
	 */
	public static final String P_SHOW_WARNINGS_OWN = "hitman.warn.show.own";
	public static final String P_SHOW_WARNINGS_OTHERS = "hitman.warn.show.others";
	public static final String P_ADD_WARNINGS_MEMBER = "hitman.warn.add.member";
	public static final String P_ADD_WARNINGS_LEADER = "hitman.warn.add.leader";

	/**
	 * Method to execute the showing of warnings of a player
	 * @param sender
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeShowWarningsPlayer(CommandSender sender,
			String[] args) throws SQLException {
		// Exact, case-sensitive comparison: a sender named "Alex" typing "alex" is treated as
		// viewing someone else and needs P_SHOW_WARNINGS_OTHERS.
		if(sender.getName().equals(args[0])) {
			if(sender.hasPermission(P_SHOW_WARNINGS_OWN)) {
				// Checking for warnings first lets the empty case get its own message instead of
				// printing a zero sum.
				if(HitmanWarningsDAO.doesPlayerHaveWarnings(sender.getName(), main)) {
					ArrayList<HitmanWarning> warns = HitmanWarningsDAO.getPlayerWarnings(sender.getName(), main);
					// The total comes from a separate DAO query rather than from summing the
					// fetched list.
					int warnCount = HitmanWarningsDAO.getPlayerSumWarnCount(sender.getName(), main);
					// Entries are numbered from 1 for display; e.g. two warnings print as "1." and
					// "2." followed by the sum line.
					int i = 1;
					for(HitmanWarning w : warns) {
						sender.sendMessage(ChatColor.YELLOW +
								""+i+". Reason: " +
								w.getReason() + 
								" - Count: " +
								w.getWarnCount());
						i++;
					}
					sender.sendMessage(ChatColor.YELLOW + "Sum of warning counts: " + warnCount);
					return true;
				} else {
					sender.sendMessage(ChatColor.GREEN + "You don't have any warnings!");
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
				return true;
			}
		} else {
			if(sender.hasPermission(P_SHOW_WARNINGS_OTHERS)){
				// Unlike the own-warnings branch, another player's name must pass main.playerFound
				// before any lookup.
				if(main.playerFound(args[0])) {
					if(HitmanWarningsDAO.doesPlayerHaveWarnings(args[0], main)) {
						ArrayList<HitmanWarning> warns = HitmanWarningsDAO.getPlayerWarnings(args[0], main);
						int warnCount = HitmanWarningsDAO.getPlayerSumWarnCount(args[0], main);
						int i = 1;
						for(HitmanWarning w : warns) {
							sender.sendMessage(ChatColor.YELLOW +
									""+i+". Reason: " +
									w.getReason() + 
									" - Count: " +
									w.getWarnCount());
							i++;
						}
						sender.sendMessage(ChatColor.YELLOW + "Sum of warning counts: " + warnCount);
						return true;
					} else {
						sender.sendMessage(ChatColor.YELLOW + args[0] + " doesn't have any warnings!");
						return true;
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Player not found!");
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
				return true;
			}
		}
	}

	/**
	 * Method to handle a show warning command from the console
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeShowWarningsConsole(String[] args) throws SQLException {
		// Same lookup and listing as the player version, but output goes to the plugin logger and
		// no permission is required.
		if(main.playerFound(args[0])) {
			if(HitmanWarningsDAO.doesPlayerHaveWarnings(args[0], main)) {
				ArrayList<HitmanWarning> warns = HitmanWarningsDAO.getPlayerWarnings(args[0], main);
				int warnCount = HitmanWarningsDAO.getPlayerSumWarnCount(args[0], main);
				int i = 1;
				for(HitmanWarning w : warns) {
					main.getLogger().info(""+i+". Reason: " +
							w.getReason() + 
							" - Count: " +
							w.getWarnCount());
					i++;
				}
				main.getLogger().info("Sum of warning counts: " + warnCount);
				return true;
			} else {
				main.getLogger().info(args[0] + " doesn't have any warnings!");
				return true;
			}
		} else {
			main.getLogger().info("Player not found!");
			return true;
		}
	}

	/**
	 * Permission nodes for removing warnings; the leader node is the one that allows clearing a
	 * leader's warnings.
	 */
	public static final String P_REMOVE_WARNINGS_MEMBER = "hitman.warn.remove.member";
	public static final String P_REMOVE_WARNINGS_LEADER = "hitman.warn.remove.leader";
	
	/**
	 * Method to handle the removal of warnings for a player
	 * @param sender
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeRemoveWarningsPlayer(CommandSender sender,
			String[] args) throws SQLException {
		// Checks run in a fixed order: target is not the big boss, sender is not the target,
		// player is found, is a member, has warnings, then leader status decides the permission
		// needed. Each failure sends its own message and returns true.
		if(!args[0].equals(main.getConfig().getString("general.big_boss"))) {
			if(!sender.getName().equals(args[0])) {
				if(main.playerFound(args[0])) {
					// Resolved only after playerFound succeeds, so the name has already passed the
					// plugin's own check.
					OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
					if(HitmanMemberDAO.isPlayerHitmanMember(args[0], main)) {
						if(HitmanWarningsDAO.doesPlayerHaveWarnings(args[0], main)) {
							// The leader test comes after the warnings test, so a leader with no
							// warnings gets the "no warnings" message regardless of the sender's
							// permissions.
							if(HitmanLeaderDAO.isPlayerLeader(args[0], main)) {
								// For a leader target, the big boss needs no permission node;
								// anyone else needs P_REMOVE_WARNINGS_LEADER, and the member node
								// is not enough.
								if(sender.getName().equals(main.getConfig().getString("general.big_boss"))) {
									return removeWarningOperationsPlayer(target, sender, args);
								} else if(sender.hasPermission(P_REMOVE_WARNINGS_LEADER)) {
									return removeWarningOperationsPlayer(target, sender, args);
								} else {
									sender.sendMessage(ChatColor.RED +
											"As you are not the Big Boss nor have the permission " +
											"you can't remove warnings from a Hitman leader");
									return true;
								}
							} else {
								if(sender.hasPermission(P_REMOVE_WARNINGS_MEMBER)) {
									return removeWarningOperationsPlayer(target, sender, args);
								} else {
									sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
									return true;
								}
							}
						} else {
							sender.sendMessage(ChatColor.YELLOW + args[0] + " doesn't have any warnings to remove!");
							return true;
						}
					} else {
						sender.sendMessage(ChatColor.RED + args[0] + " is not a Hitman member!");
						return true;
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Player not found!");
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You can't remove your own warnings!");
				return true;
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You can't remove warnings from the Big Boss!");
			return true;
		}
	}

	/**
	 * Method to handle the removal of player's warnings from the console
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeRemoveWarningsConsole(String[] args) throws SQLException {
		// Console removal keeps the found, member and has-warnings checks but has no big boss or
		// leader restriction.
		if(main.playerFound(args[0])) {
			OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
			if(HitmanMemberDAO.isPlayerHitmanMember(args[0], main)) {
				if(HitmanWarningsDAO.doesPlayerHaveWarnings(args[0], main)) {
					return removeWarningOperationsConsole(target, args);
				} else {
					main.getLogger().info(args[0] + " doesn't have any warnings to remove!");
					return true;
				}
			} else {
				main.getLogger().info(args[0] + " is not a Hitman member!");
				return true;
			}
		} else {
			main.getLogger().info("Player not found!");
			return true;
		}
	}

	/**
	 * Method to handle the addition of warnings to a player
	 * @param sender
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeAddWarningPlayer(CommandSender sender, String[] args) throws SQLException {
		// Mirrors the removal checks except that the target need not already have warnings.
		if(!args[0].equals(main.getConfig().getString("general.big_boss"))) {
			if(!sender.getName().equals(args[0])) {
				if(main.playerFound(args[0])) {
					OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
					// From here the name comes from the OfflinePlayer rather than from args[0],
					// and it is used for every DAO call and message that follows.
					if(HitmanMemberDAO.isPlayerHitmanMember(target.getName(), main)) {
						if(HitmanLeaderDAO.isPlayerLeader(target.getName(), main)) {
							// A leader target can be warned by the big boss or by a holder of
							// P_ADD_WARNINGS_LEADER; a plain member needs only
							// P_ADD_WARNINGS_MEMBER.
							if(sender.getName().equals(main.getConfig().getString("general.big_boss"))) {
								return addWarningOperationsPlayer(target, sender, args);
							} else if(sender.hasPermission(P_ADD_WARNINGS_LEADER)) {
								return addWarningOperationsPlayer(target, sender, args);
							} else {
								sender.sendMessage(ChatColor.RED + "As you are not the Big Boss nor have the permission you can't give a Hitman leader a warning!");
								return true;
							}
						} else {
							if(sender.hasPermission(P_ADD_WARNINGS_MEMBER)) {
								return addWarningOperationsPlayer(target, sender, args);
							} else {
								sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
								return true;
							}
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Player is not a Hitman member!");
						return true;
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Player not found!");
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You can't give yourself a warning!");
				return true;
			}
		} else {
			sender.sendMessage(ChatColor.RED + "The Big Boss is immortal!");
			return true;
		}
	}

	/**
	 * Method to add a warning to a player from the console
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean executeAddWarningConsole(String[] args) throws SQLException {
		// Console adds require only that the player is found and is a member; leader status and
		// the big boss name are not checked.
		if(main.playerFound(args[0])) {
			OfflinePlayer target = main.getServer().getOfflinePlayer(args[0]);
			if(HitmanMemberDAO.isPlayerHitmanMember(target.getName(), main)) {
				return addWarningOperationsConsole(target, args);
			} else {
				main.getLogger().info("Player is not a Hitman member!");
				return true;
			}
		} else {
			main.getLogger().info("Player not found!");
			return true;
		}
	}

	/**
	 * Method to perform the taks when adding a warning (db operations and informing)
	 * @param target
	 * @param sender
	 * @param args
	 * @throws SQLException
	 */
	private boolean addWarningOperationsPlayer(OfflinePlayer target, CommandSender sender, String[] args) throws SQLException {
		// Reason and count sit at fixed positions after the "add" keyword.
		String reason = args[2];
		String countString = args[3];
		// Any parse failure leaves -1, so one count>0 test rejects all bad input: "3" gives 3,
		// "abc" gives -1, "0" gives 0, and "99999999999" overflows int and gives -1; the zero and
		// negative values are all refused.
		int count = -1;
		try {
			count = Integer.parseInt(countString);
		} catch (Throwable e){
			count = -1;
		}
		if(count>0) {
			// The warning is stored before the target is messaged, so the total shown at the next
			// step already includes it; e.g. an existing 2 plus a new count of 3 reports 5.
			HitmanWarningsDAO.addWarning(new HitmanWarning(target.getName(), reason, count), main);
			sender.sendMessage(ChatColor.YELLOW + "You gave " + target.getName() + " a warning!");
			// An online target is told directly; an offline one gets no message and instead a
			// HitmanWarningNot record with the same reason and count is stored.
			if(target.isOnline()) {
				main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.RED + "You have got a warning from a Hitman leader!" +
						" Reason: " + reason + " Warncount: " + count);
				main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.RED + "You currently have " +
						HitmanWarningsDAO.getPlayerSumWarnCount(target.getName(), main) + " warnings!");
			} else {
				HitmanWarningNotsDAO.addNotification(new HitmanWarningNot(target.getName(), reason, count), main);
			}
			return true;
		} else {
			// Returns true even on a bad count so that Bukkit does not also print the usage text.
			sender.sendMessage(ChatColor.RED + "Invalid warn count!");
			return true;
		}
	}

	/**
	 * Method to perform the task to add a warning (db operations and inform)
	 * @param target
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean addWarningOperationsConsole(OfflinePlayer target, String[] args) throws SQLException {
		String reason = args[2];
		String countString = args[3];
		int count = -1;
		try {
			count = Integer.parseInt(countString);
		} catch (Exception e){
			count = -1;
		}
		if(count>0) {
			HitmanWarningsDAO.addWarning(new HitmanWarning(target.getName(), reason, count), main);
			// Console feedback goes to the plugin log, since there is no sender to message.
			main.getLogger().info("You gave " + target.getName() + " a warning!");
			if(target.isOnline()) {
				main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.RED + "You have got a warning from a Hitman leader!" +
						" Reason: " + reason + " Warncount: " + count);
				main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.RED + "You currently have " +
						HitmanWarningsDAO.getPlayerSumWarnCount(target.getName(), main) + " warnings!");
			} else {
				HitmanWarningNotsDAO.addNotification(new HitmanWarningNot(target.getName(), reason, count), main);
			}
			return true;
		} else {
			main.getLogger().info("Invalid warn count!");
			return true;
		}
	}

	/**
	 * Method to perform tehe task of removing player's warnings (db task and inform)
	 * @param target
	 * @param sender
	 * @param args
	 * @throws SQLException
	 */
	private boolean removeWarningOperationsPlayer(OfflinePlayer target, CommandSender sender, String[] args) throws SQLException {
		// Deletes every stored warning for the target at once; there is no way to remove a single
		// entry.
		HitmanWarningsDAO.deletePlayerWarnings(target.getName(), main);
		sender.sendMessage(ChatColor.YELLOW + "You removed " + target.getName() + "'s warnings!");
		// Only an online target is told; unlike adding, no notification record is stored for an
		// offline one.
		if(target.isOnline())
			main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.GREEN + "Your warnings have been removed!");
		return true;
	}

	/**
	 * Method to remove player's warnings from the console
	 * @param target
	 * @param args
	 * @return
	 * @throws SQLException
	 */
	private boolean removeWarningOperationsConsole(OfflinePlayer target, String[] args) throws SQLException {
		// Same single bulk delete as the player version, with confirmation written to the log.
		HitmanWarningsDAO.deletePlayerWarnings(target.getName(), main);
		main.getLogger().info("You removed " + target.getName() + "'s warnings!");
		if(target.isOnline())
			main.getServer().getPlayer(target.getName()).sendMessage(ChatColor.GREEN + "Your warnings have been removed!");
		return true;
	}

}
