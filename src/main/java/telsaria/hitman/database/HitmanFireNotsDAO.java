/*
 * Keeps one notification per player name, with an optional reason text, in the hitman_fire_nots
 * table. setupFireNotsTable creates the table. getAllNotifications reads every row, and
 * containsNotification and getNotification scan that list for an exact, case-sensitive name match.
 * addNotification inserts a row with the reason or SQL NULL, and deleteNotification removes a
 * name's row. Adding a name that is already stored breaks the primary key, and the resulting
 * SQLException reaches the caller.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanFireNot;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanFireNotsDAO {
	
	// table name
	private static final String TABLE_NAME = "hitman_fire_nots";
	
	// column names
	private static final String COLUMN_PLAYERNAME = "playername";
	private static final String COLUMN_REASON = "reason";
	
	// statements
	private static final String SELECT_ALL_NOTIFICATIONS = "SELECT * from " + TABLE_NAME + ";";

	/**
	 * playername (up to 32 characters) is the primary key; reason holds up to 80 characters and
	 * may be NULL.
	 */
	private static final String CREATE_FIRE_NOTS_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (" + 
		"\n" + "  `" + COLUMN_PLAYERNAME + "` varchar(32) NOT NULL," + 
		"\n" + "  `" + COLUMN_REASON + "` varchar(80) DEFAULT NULL," + 
		"\n" + "  PRIMARY KEY (`" + COLUMN_PLAYERNAME + "`)" + 
		"\n" + ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	public static void setupFireNotsTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_FIRE_NOTS_TABLE);
		}
	}
	
	public static ArrayList<HitmanFireNot> getAllNotifications(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			ResultSet res = st.executeQuery(SELECT_ALL_NOTIFICATIONS);
		
			ArrayList<HitmanFireNot> nots = new ArrayList<HitmanFireNot>();
			while(res.next()){
				HitmanFireNot not = new HitmanFireNot();
				not.setPlayerName(res.getString(COLUMN_PLAYERNAME));
				// getString gives null for a stored SQL NULL, so such notifications come back with
				// a null reason.
				not.setReason(res.getString(COLUMN_REASON));
				nots.add(not);
			}
			return nots;
		}
	}
	
	/**
	 * Same full-table scan as getNotification, but reports only whether a match exists.
	 */
	public static boolean containsNotification(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanFireNot> nots = getAllNotifications(main);
		for(HitmanFireNot n: nots){
			if(n.getPlayerName().equals(playerName)){
				return true;
			}
		}
		return false;
	}
	
	public static HitmanFireNot getNotification(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanFireNot> nots = getAllNotifications(main);
		for(HitmanFireNot n: nots){
			if(n.getPlayerName().equals(playerName)){
				return n;
			}
		}
		return null;
	}
	
	public static void addNotification(HitmanFireNot not, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		// A null reason takes the second branch, where NULL is written as a literal and only the
		// name is bound.
		if(not.getReason() != null){
			// No column list, so the two values rely on the table's column order: playername
			// first, then reason.
			try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
					" VALUES(?, ?)")){
				// String.valueOf turns a null name into the text "null" rather than failing.
				st.setString(1, String.valueOf(not.getPlayerName()));
				st.setString(2, not.getReason());
				st.executeUpdate();
			}
		} else{
			try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
					" VALUES(?, NULL)")){
				st.setString(1, String.valueOf(not.getPlayerName()));
				st.executeUpdate();
			}
		}
	}
	
	public static void deleteNotification(String playerName, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(PreparedStatement st = con.prepareStatement("DELETE FROM " + TABLE_NAME
				+ " WHERE `" + COLUMN_PLAYERNAME + "`=?")){
			st.setString(1, playerName);
			st.executeUpdate();
		}
	}
}
