/*
 * Stores pending warning notifications in the hitman_warning_nots table and reads them back as
 * HitmanWarningNot objects. setupWarningNotsTable must run before the other methods can find the
 * table; Hitman calls it at enable time. Every read goes through getAllNotifications, which loads
 * the whole table, and the per-player methods then filter that list in Java. A player can have
 * several rows, because the key is an auto-increment number rather than the name, and
 * deletePlayerNotifications removes all of them at once.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanWarningNot;
import telsaria.hitman.main.Hitman;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanWarningNotsDAO {

    private final static String TABLE_NAME = "hitman_warning_nots";
    private final static String COLUMN_PLAYERNAME = "playername";
    private final static String COLUMN_REASON = "reason";
    private final static String COLUMN_COUNT = "count";
    /**
     * Names the table literally instead of through TABLE_NAME, so the two must be kept in step if
     * the table is renamed.
     */
    private final static String SELECT_ALL_NOTIFICATIONS = "SELECT * from hitman_warning_nots;";
    /**
     * Nr is the only key, so player names may repeat and each insert adds a new row. IF NOT EXISTS
     * turns the statement into a no-op on an existing table, so it can run at every start.
     */
    private final static String CREATE_WARNING_NOTS_TABLE = "CREATE TABLE IF NOT EXISTS `hitman_warning_nots` (\n"
            + "  `Nr` int(12) NOT NULL AUTO_INCREMENT,\n"
            + "  `playername` varchar(32) NOT NULL,\n"
            + "  `reason` varchar(80) NOT NULL,\n"
            + "  `count` int(12) NOT NULL,\n"
            + "  PRIMARY KEY (`Nr`)\n"
            + ") ENGINE=InnoDB DEFAULT CHARSET=latin1 AUTO_INCREMENT=1 ;";
    
    public static void setupWarningNotsTable(Hitman main) throws SQLException
    {
        try(Statement state = DBManager.getInstance(main).getConnection().createStatement())
        {
            state.execute(CREATE_WARNING_NOTS_TABLE);
        }
    }
    
    public static ArrayList<HitmanWarningNot> getAllNotifications(Hitman main) throws SQLException
    {
        try(Statement state = DBManager.getInstance(main).getConnection().createStatement())
        {
            // Closing the Statement at the end of the try block also closes this ResultSet, which
            // is why every row is copied into an object before returning.
            ResultSet result = state.executeQuery(SELECT_ALL_NOTIFICATIONS);
            ArrayList<HitmanWarningNot> nots = new ArrayList<>();
            while(result.next())
            {
                HitmanWarningNot not = new HitmanWarningNot();
                not.setPlayerName(result.getString(COLUMN_PLAYERNAME));
                not.setReason(result.getString(COLUMN_REASON));
                not.setCount(result.getInt(COLUMN_COUNT));
                nots.add(not);
            }
            return nots;
        }
    }
    
    /**
     * Scans the full table and compares names with case-sensitive equals, so "PlayerA" and
     * "playera" do not match. An empty table gives false.
     */
    public static boolean containsNotification(String playerName, Hitman main) throws SQLException
    {
        ArrayList<HitmanWarningNot> nots = getAllNotifications(main);
        for(HitmanWarningNot n : nots)
        {
            if(n.getPlayerName().equals(playerName))
                return true;
        }
        return false;
    }
    
    /**
     * Returns every row for the name in the order the query yields them, or an empty list when
     * none match. No row is removed here.
     */
    public static ArrayList<HitmanWarningNot> getPlayerNotifications(String playerName, Hitman main) throws SQLException
    {
        ArrayList<HitmanWarningNot> nots = getAllNotifications(main);
        ArrayList<HitmanWarningNot> ret = new ArrayList<>();
        for(HitmanWarningNot n : nots)
        {
            if(n.getPlayerName().equals(playerName))
                ret.add(n);
        }
        return ret;
    }
    
    public static void addNotification(HitmanWarningNot not, Hitman main) throws SQLException
    {
        // Values go through placeholders, so names and reasons are sent as data and need no
        // quoting.
        try(PreparedStatement state = DBManager.getInstance(main).getConnection().prepareStatement(
                "INSERT INTO " + TABLE_NAME + " (`" + COLUMN_PLAYERNAME + "`, `" + COLUMN_REASON + "`, `" + COLUMN_COUNT + "`) VALUES (?, ?, ?);"))
        {
            state.setString(1, not.getPlayerName());
            state.setString(2, not.getReason());
            state.setInt(3, not.getCount());
            state.executeUpdate();
        }
    }
    
    /**
     * Removes every row whose playername equals the name in one statement. A name with no rows
     * changes nothing.
     */
    public static void deletePlayerNotifications(String playerName, Hitman main) throws SQLException
    {
        try(PreparedStatement state = DBManager.getInstance(main).getConnection().prepareStatement(
                "DELETE FROM " + TABLE_NAME + " WHERE `" + COLUMN_PLAYERNAME + "`=?;"))
        {
            state.setString(1, playerName);
            state.executeUpdate();
        }
    }
}
