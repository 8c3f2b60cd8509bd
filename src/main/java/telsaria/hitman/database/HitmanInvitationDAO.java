/*
 * Records invited player names in the hitman_invitations table, one row per name, which the
 * primary key enforces. setupInvitationTable creates the table. isPlayerInvited loads every row
 * through getAllInvitations and compares names exactly in Java. addInvitation inserts a name, and
 * inserting one already present throws SQLException to the caller. removeInvitation deletes a
 * name, and an absent name changes nothing without error.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanInvitation;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanInvitationDAO {

	// table name
	private static final String TABLE_NAME = "hitman_invitations";
	
	// column names
	private static final String COLUMN_PLAYERNAME = "playername";

	// statements
	private static final String CREATE_INVITATION_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (`" + COLUMN_PLAYERNAME + "` varchar(36) NOT NULL, PRIMARY KEY (`" +
		COLUMN_PLAYERNAME + "`))  ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	/**
	 * Read by getAllInvitations, which isPlayerInvited calls on every check.
	 */
	private static final String GET_ALL_INVITATIONS = "SELECT * FROM " + TABLE_NAME + ";";
	
	
	public static void setupInvitationTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_INVITATION_TABLE);
		}
	}
	
	public static ArrayList<HitmanInvitation> getAllInvitations(Hitman main) throws SQLException{
		ArrayList<HitmanInvitation> invs = new ArrayList<HitmanInvitation>();
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			// The result set closes with its statement when the try block ends, after the loop has
			// copied every row.
			ResultSet res = st.executeQuery(GET_ALL_INVITATIONS);
			while(res.next()){
				HitmanInvitation inv = new HitmanInvitation();
				inv.setPlayerName(res.getString(COLUMN_PLAYERNAME));
				invs.add(inv);
			}
			return invs;
		}
	}
	
	public static boolean isPlayerInvited(String playerName, Hitman main) throws SQLException{
		ArrayList<HitmanInvitation> invs = getAllInvitations(main);
		for(HitmanInvitation i: invs){
			// Case-sensitive match; a null argument never matches because stored names are NOT
			// NULL.
			if(i.getPlayerName().equals(playerName)){
				return true;
			}
		}
		return false;
	}
	
	public static void removeInvitation(String playerName, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(PreparedStatement st = con.prepareStatement("DELETE FROM " + TABLE_NAME
				+ " WHERE `" + COLUMN_PLAYERNAME + "`=?")){
			st.setString(1, playerName);
			st.executeUpdate();
		}
	}
	
	public static void addInvitation(HitmanInvitation inv, Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(PreparedStatement st = con.prepareStatement("INSERT INTO " + TABLE_NAME +
				" (`" + COLUMN_PLAYERNAME + "`) VALUES (?)")){
			// String.valueOf stores a null name as the text "null".
			st.setString(1, String.valueOf(inv.getPlayerName()));
			st.executeUpdate();
		}
	}
}
