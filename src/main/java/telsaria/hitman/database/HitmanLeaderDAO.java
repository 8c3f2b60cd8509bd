/*
 * Stores leader player names in the hitman_leader table, one row per name by primary key.
 * setupLeaderTable creates the table. isPlayerLeader loads all rows through getAllLeader and
 * checks for an exact, case-sensitive name. addLeader inserts and deleteLeader removes a name. A
 * duplicate insert throws SQLException to the caller; deleting an absent name affects no rows.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanLeader;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanLeaderDAO {
	
	// table name
	private static final String TABLE_NAME = "hitman_leader";
	
	// column name
	private static final String COLUMN_PLAYERNAME = "playername";
	
	// statements
	private static final String CREATE_LEADER_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (" + 
		"\n" + "  `" + COLUMN_PLAYERNAME + "` varchar(36) NOT NULL," + 
		"\n" + "  PRIMARY KEY (`" + COLUMN_PLAYERNAME + "`)" + 
		"\n" + ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	/**
	 * Read by getAllLeader, which each isPlayerLeader call runs in full.
	 */
	private static final String GET_ALL_LEADER = "SELECT * FROM " + TABLE_NAME + ";";

	
	public static void setupLeaderTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_LEADER_TABLE);
		}
	}
	
	public static ArrayList<HitmanLeader> getAllLeader(Hitman main) throws SQLException{
		ArrayList<HitmanLeader> leaders = new ArrayList<HitmanLeader>();
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			ResultSet res = st.executeQuery(GET_ALL_LEADER);
			while(res.next()){
				HitmanLeader leader = new HitmanLeader();
				leader.setPlayerName(res.getString(COLUMN_PLAYERNAME));
				leaders.add(leader);
			}
			return leaders;
		}
	}
	
	public static boolean isPlayerLeader(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanLeader> leaders = getAllLeader(main);
		for(HitmanLeader l: leaders){
			// First exact match returns true; a name differing only in case counts as not a
			// leader.
			if(l.getPlayerName().equals(playerName)){
				return true;
			}
		}
		return false;
	}
	
	public static void addLeader(HitmanLeader leader, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		// No column list is needed because the table has one column.
		try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
				" VALUES(?)")){
			// A null name is stored as the text "null" through String.valueOf.
			st.setString(1, String.valueOf(leader.getPlayerName()));
			st.executeUpdate();
		}
	}
	
	public static void deleteLeader(String playerName, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(PreparedStatement st = con.prepareStatement("DELETE FROM " + TABLE_NAME
				+ " WHERE `" + COLUMN_PLAYERNAME + "`=?")){
			// At most one row matches, as playername is the primary key.
			st.setString(1, playerName);
			st.executeUpdate();
		}
	}
}
