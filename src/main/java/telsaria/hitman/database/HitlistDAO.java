/*
 * Stores bounties per player name in the hitman_hitlist table over the connection shared through
 * DBManager. setupHitlistTable creates the table and is expected to run before the other methods.
 * Lookups load every row through getAllEntries and match the name exactly (case-sensitive) in
 * Java. addPlayerToHitlist uses that lookup to choose between raising an existing bounty and
 * inserting a new row. deleteHitlistEntry removes one name's rows and truncateHitlist removes all
 * rows. Every SQLException goes to the caller.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitlistEntry;
import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitlistDAO {

	// table name
	private static final String TABLE_NAME = "hitman_hitlist";

	// column names
	private static final String COLUMN_PLAYERNAME = "playername";
	private static final String COLUMN_BOUNTY = "bounty";


	/**
	 * Read by getAllEntries, which every lookup in this class goes through.
	 */
	private static final String SELECT_ALL_ENTRIES = "SELECT * from " + TABLE_NAME + ";";

	/**
	 * Nr is the auto-increment key and playername is not unique, so the table itself does not stop
	 * two rows from sharing a name; bounty keeps two decimal places.
	 */
	private static final String CREATE_HITLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + 
			"`" + TABLE_NAME + "` (" + "\n" + 
			"  `Nr` int(24) NOT NULL AUTO_INCREMENT," + "\n" + 
			"  `" + COLUMN_PLAYERNAME + "` varchar(80) NOT NULL," + "\n" + 
			"  `" + COLUMN_BOUNTY + "` double(26,2) NOT NULL,"
			+ "\n" + 
			"  PRIMARY KEY (`Nr`)" + "\n" + 
			") ENGINE=InnoDB DEFAULT CHARSET=latin1 AUTO_INCREMENT=1 ;";


	public static void setupHitlistTable(Hitman main) throws SQLException{
		Connection connection = DBManager.getInstance(main).getConnection();
		try(Statement state = connection.createStatement()){
			state.execute(CREATE_HITLIST_TABLE);
		}
	}

	/**
	 * A name already on the list gets the new bounty added to its current one, so 50.00 plus 25.50
	 * gives 75.50. Other names get a new row. Update and insert failures are thrown to the
	 * caller.
	 */
	public static void addPlayerToHitlist(HitlistEntry entry, Hitman main) throws SQLException{
		Connection connection = DBManager.getInstance(main).getConnection();
		// isPlayerOnHitlist and then getSearchedEntry each read the whole table, so this branch
		// runs two full selects before the update.
		if(isPlayerOnHitlist(entry.getPlayerName(), main)){
			HitlistEntry searchedEntry = HitlistDAO.getSearchedEntry(entry.getPlayerName(), main);
			double currentBounty = searchedEntry.getBounty();
			double newBounty = currentBounty + entry.getBounty();
			// The summed bounty is written into the SQL text as Java's double string, for example
			// 75.5, and every row with the bound name gets it.
			try(PreparedStatement update = connection.prepareStatement("UPDATE " + TABLE_NAME + " SET " + "bounty" + "=" + newBounty + 
					" WHERE `" + COLUMN_PLAYERNAME + "`=?")){
				update.setString(1, searchedEntry.getPlayerName());
				update.executeUpdate();
			}
		} else{
			// The bounty goes into the SQL text and the name is bound as a parameter;
			// String.valueOf turns a null name into the text "null".
			try(PreparedStatement insert = connection.prepareStatement("INSERT INTO " + TABLE_NAME + " (`playername`, `bounty`) VALUES (?," + entry.getBounty() + ")")){
				insert.setString(1, String.valueOf(entry.getPlayerName()));
				insert.executeUpdate();
			}
		}
	}

	public static boolean isPlayerOnHitlist(String playerName, Hitman main) throws SQLException{
		// True exactly when getSearchedEntry finds a row, which costs one full table read.
		HitlistEntry searchedEntry = getSearchedEntry(playerName, main);
		if(searchedEntry != null){
			return true;
		} else{
			return false;
		}

	}

	public static HitlistEntry getSearchedEntry(String playerName, Hitman main) throws SQLException{
		ArrayList<HitlistEntry> entries = getAllEntries(main);

		for(HitlistEntry e : entries){
			// Returns the first row in result order whose name equals the argument exactly; a
			// different case does not match, and a null argument never matches.
			if(e.getPlayerName().equals(playerName)){
				return e;
			}
		}
		return null;
	}

	public static void deleteHitlistEntry(String playerName, Hitman main) throws SQLException{
		Connection connection = DBManager.getInstance(main).getConnection();
		// Removes every row carrying this name, and does nothing without error if there is none.
		try(PreparedStatement state = connection.prepareStatement("DELETE FROM " + TABLE_NAME + " WHERE `playername`=?")){
			state.setString(1, playerName);
			state.executeUpdate();
		}
	}

	public static ArrayList<HitlistEntry> getAllEntries(Hitman main) throws SQLException{
		Connection connection = DBManager.getInstance(main).getConnection();
		try(Statement state = connection.createStatement()){
			// The result set closes with its statement at the end of the try block, so the list is
			// filled completely before returning.
			ResultSet result = state.executeQuery(SELECT_ALL_ENTRIES);
			ArrayList<HitlistEntry> entries = new ArrayList<HitlistEntry>();
			while(result.next()){
				HitlistEntry entry = new HitlistEntry();
				entry.setPlayerName(result.getString("playername"));
				entry.setBounty(result.getDouble("bounty"));
				entries.add(entry);
			}
			return entries;
		}
	}


	/**
	 * Removes all entries from the hitlist table.
	 * @throws SQLException 
	 */
	public static void truncateHitlist(Hitman main) throws SQLException{
		Connection connection = DBManager.getInstance(main).getConnection();
		try(Statement state = connection.createStatement()){
			// In MySQL a TRUNCATE also restarts the Nr counter.
			state.execute("TRUNCATE TABLE " + TABLE_NAME + ";");
		}
	}
}
