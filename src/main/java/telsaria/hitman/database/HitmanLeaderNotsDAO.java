/*
 * Keeps one notification per player name in the hitman_leader_nots table, each carrying a yes/no
 * leader flag stored as tinyint 1 or 0. setupLeaderNotsTable creates the table.
 * getAllNotifications reads every row and turns the flag into a boolean, and containsNotification
 * and getNotification scan that list by exact name. addNotification writes the flag as a literal 1
 * or 0, and deleteNotification removes a name's row. Inserting a name that is already present
 * throws SQLException from the primary key.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanLeaderNot;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanLeaderNotsDAO {
	
	// table name
	private static final String TABLE_NAME = "hitman_leader_nots";
	
	// column names
	private static final String COLUMN_PLAYERNAME = "playername";
	private static final String COLUMN_LEADER = "leader";
	
	// statements
	private static final String SELECT_ALL_NOTIFICATIONS = "SELECT * from " + TABLE_NAME + ";";

	/**
	 * leader is a NOT NULL tinyint written as 1 or 0 by addNotification; playername is the primary
	 * key.
	 */
	private static final String CREATE_LEADER_NOTS_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (" + "\n" + 
		"  `" + COLUMN_PLAYERNAME + "` varchar(36) NOT NULL," + "\n" +
		"  `" + COLUMN_LEADER + "` tinyint(1) NOT NULL," + "\n" + 
		"  PRIMARY KEY (`" + COLUMN_PLAYERNAME + "`)" + "\n"
		+ ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	public static void setupLeaderNotsTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_LEADER_NOTS_TABLE);
		}
	}
	
	public static ArrayList<HitmanLeaderNot> getAllNotifications(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			ResultSet res = st.executeQuery(SELECT_ALL_NOTIFICATIONS);
		
			ArrayList<HitmanLeaderNot> nots = new ArrayList<HitmanLeaderNot>();
			while(res.next()){
				HitmanLeaderNot not = new HitmanLeaderNot();
				not.setPlayerName(res.getString(COLUMN_PLAYERNAME));
				// Only a stored 1 maps to true; 0 or any other integer gives false.
				if(res.getInt(COLUMN_LEADER) == 1){
					not.setLeader(true);
				} else{
					not.setLeader(false);
				}
				nots.add(not);
			}
			return nots;
		}
	}
	
	/**
	 * Reads the whole table on each call and stops at the first exact match.
	 */
	public static boolean containsNotification(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanLeaderNot> nots = getAllNotifications(main);
		for(HitmanLeaderNot n: nots){
			if(n.getPlayerName().equals(playerName)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null when no row has this exact name, so callers need a null check before using the
	 * result.
	 */
	public static HitmanLeaderNot getNotification(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanLeaderNot> nots = getAllNotifications(main);
		for(HitmanLeaderNot n: nots){
			if(n.getPlayerName().equals(playerName)){
				return n;
			}
		}
		return null;
	}
	
	public static void addNotification(HitmanLeaderNot not, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		// The flag is written into the SQL as 1 for true and 0 for false, matching how
		// getAllNotifications reads it back.
		if(not.isLeader()){
			try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
					" VALUES(?, 1)")){
				// String.valueOf turns a null name into the text "null".
				st.setString(1, String.valueOf(not.getPlayerName()));
				st.executeUpdate();
			}
		} else{
			try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
					" VALUES(?, 0)")){
				st.setString(1, String.valueOf(not.getPlayerName()));
				st.executeUpdate();
			}
		}
	}
	
	public static void deleteNotification(String playerName, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		// Removes the single row for this name, if any; no match is not an error.
		try(PreparedStatement st = con.prepareStatement("DELETE FROM " + TABLE_NAME
				+ " WHERE `" + COLUMN_PLAYERNAME + "`=?")){
			st.setString(1, playerName);
			st.executeUpdate();
		}
	}
}
