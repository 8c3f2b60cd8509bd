/*
 * Stores each hitman member's level, kill count and playtime in the hitman_member table, keyed by
 * player name. setupMemberTable creates the table. getMember and isPlayerHitmanMember load all
 * rows through getAllMember and match names exactly in Java. updateMember replaces a row by
 * deleting it and then inserting the new values, and addOneKill builds on that to raise a kill
 * count by one. Every SQLException reaches the caller.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanMember;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanMemberDAO {
	
	// table name
	private static final String TABLE_NAME = "hitman_member";

	
	// column names
	private static final String COLUMN_PLAYERNAME = "playername";
	/**
	 * Columns are read by name in getAllMember, so their order in the table does not affect
	 * reading.
	 */
	private static final String COLUMN_LEVEL = "level";
	private static final String COLUMN_KILLS = "kills";
	private static final String COLUMN_PLAYTIME = "playtime";
	
	// statements
	private static final String CREATE_MEMBER_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (" + 
		"\n" + "  `" + COLUMN_PLAYERNAME + "` varchar(36) NOT NULL," + 
		"\n" + "  `" + COLUMN_LEVEL + "` int(12) NOT NULL," + 
		"\n" + "  `" + COLUMN_KILLS + "` int(24) NOT NULL," + 
		"\n" + "  `" +COLUMN_PLAYTIME + "` bigint(40) NOT NULL," + 
		"\n" + "  PRIMARY KEY (`" + COLUMN_PLAYERNAME + "`)" + 
		"\n" + ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	/**
	 * Read in full by getAllMember on every lookup.
	 */
	private static final String GET_ALL_MEMBER = "SELECT * FROM " + TABLE_NAME + ";";
	
	
	public static void setupMemberTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_MEMBER_TABLE);
		}
	}
	
	public static ArrayList<HitmanMember> getAllMember(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			ResultSet res = st.executeQuery(GET_ALL_MEMBER);
			ArrayList<HitmanMember> members = new ArrayList<HitmanMember>();
			while(res.next()){
				HitmanMember member = new HitmanMember();
				member.setPlayerName(res.getString(COLUMN_PLAYERNAME));
				member.setKills(res.getInt(COLUMN_KILLS));
				member.setLevel(res.getInt(COLUMN_LEVEL));
				// playtime is a bigint column and is read as a long.
				member.setPlayTime(res.getLong(COLUMN_PLAYTIME));
				members.add(member);
			}
			return members;
		}
	}
	
	public static boolean isPlayerHitmanMember(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanMember> members = getAllMember(main);
		for(HitmanMember m: members){
			if(m.getPlayerName().equals(playerName)){
				return true;
			}
		}
		return false;
	}
	
	public static HitmanMember getMember(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanMember> members = getAllMember(main);
		for(HitmanMember m: members){
			if(m.getPlayerName().equals(playerName)){
				// Returns the first exact, case-sensitive match, or null when the name is absent.
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Deletes by playerName but inserts under member's own name, so passing a different name moves
	 * the stats to that name. If the insert throws, the delete has already run and no row for the
	 * member remains.
	 */
	public static void updateMember(String playerName, HitmanMember member, Hitman main) throws SQLException{
		deleteMember(playerName, main);
		addMember(member, main);
	}
	
	public static void deleteMember(String playerName, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(PreparedStatement st = con.prepareStatement("DELETE FROM " + TABLE_NAME
				+ " WHERE `" + COLUMN_PLAYERNAME + "`=?")){
			st.setString(1, playerName);
			st.executeUpdate();
		}
	}
	
	public static void addMember(HitmanMember member, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		// The explicit column list puts kills before level, so the values below must follow that
		// order rather than the table definition's order.
		try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME + " (`"
				+ COLUMN_PLAYERNAME + "`, `" 
				+ COLUMN_KILLS + "`, `"
				+ COLUMN_LEVEL + "`, `"
				+ COLUMN_PLAYTIME + "`) VALUES " + 
				"(?," + 
				member.getKills() + "," +
				member.getLevel() + "," + 
				member.getPlayTime() + ")")){
			st.setString(1, String.valueOf(member.getPlayerName()));
			st.executeUpdate();
		}
	}
	
	public static void addOneKill(String playerName, Hitman main) throws SQLException{
		// An unknown name gives null here, and the next line then throws NullPointerException.
		HitmanMember member = getMember(playerName, main);
		int kills = member.getKills() + 1;
		member.setKills(kills);
		// For example, a stored count of 4 becomes 5, and the whole row is rewritten through
		// delete and insert.
		updateMember(playerName, member, main);
	}
}
