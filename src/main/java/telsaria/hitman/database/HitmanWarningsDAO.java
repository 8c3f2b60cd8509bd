/*
 * Keeps the warnings given to players in the hitman_warnings table and reads them back as
 * HitmanWarning objects. setupWarningsTable creates the table, and the other methods assume it
 * exists. Each read method calls getAllWarnings, which loads every row, and then filters or sums
 * in Java by case-sensitive name match. Rows are never merged, so a player warned three times has
 * three rows, and getPlayerSumWarnCount adds their counts.
 */
package telsaria.hitman.database;

import telsaria.hitman.POJO.HitmanWarning;
import telsaria.hitman.main.Hitman;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HitmanWarningsDAO {
    private final static String TABLE_NAME = "hitman_warnings";
    private final static String COLUMN_PLAYERNAME = "playername";
    private final static String COLUMN_REASON = "reason";
    private final static String COLUMN_WARN_COUNT = "warncount";
    /**
     * The nr key is auto-increment, so the same player may have many rows. IF NOT EXISTS leaves an
     * existing table and its rows as they are.
     */
    private final static String CREATE_WARNINGS_TABLE = "CREATE TABLE IF NOT EXISTS `hitman_warnings` (\n"
            + "  `nr` int(24) NOT NULL AUTO_INCREMENT,\n"
            + "  `playername` varchar(32) NOT NULL,\n"
            + "  `reason` varchar(80) NOT NULL,\n"
            + "  `warncount` int(6) NOT NULL,\n"
            + "  PRIMARY KEY (`nr`)\n"
            + ") ENGINE=InnoDB DEFAULT CHARSET=latin1 AUTO_INCREMENT=1 ;";
    private final static String SELECT_ALL_WARNINGS = "SELECT * FROM " + TABLE_NAME + ";";
    
    public static void setupWarningsTable(Hitman main) throws SQLException
    {
        try(Statement state = DBManager.getInstance(main).getConnection().createStatement())
        {
            state.execute(CREATE_WARNINGS_TABLE);
        }
    }
    
    public static ArrayList<HitmanWarning> getAllWarnings(Hitman main) throws SQLException
    {
        try(Statement state = DBManager.getInstance(main).getConnection().createStatement())
        {
            // Closing the Statement at the end of the try block also closes this ResultSet, so all
            // rows are copied into HitmanWarning objects before returning.
            ResultSet result = state.executeQuery(SELECT_ALL_WARNINGS);
            ArrayList<HitmanWarning> warnings = new ArrayList<>();
            while(result.next())
            {
                HitmanWarning warning = new HitmanWarning();
                warning.setPlayerName(result.getString(COLUMN_PLAYERNAME));
                warning.setReason(result.getString(COLUMN_REASON));
                warning.setWarnCount(result.getInt(COLUMN_WARN_COUNT));
                warnings.add(warning);
            }
            return warnings;
        }
    }
    
    /**
     * Stops at the first matching row. An empty table or an unknown name gives false.
     */
    public static boolean doesPlayerHaveWarnings(String playerName, Hitman main) throws SQLException
    {
        ArrayList<HitmanWarning> warnings = getAllWarnings(main);
        for(HitmanWarning w : warnings)
        {
            if(w.getPlayerName().equals(playerName))
                return true;
        }
        return false;
    }
    
    public static ArrayList<HitmanWarning> getPlayerWarnings(String playerName, Hitman main) throws SQLException
    {
        ArrayList<HitmanWarning> warnings = getAllWarnings(main);
        ArrayList<HitmanWarning> ret = new ArrayList<>();
        for(HitmanWarning w : warnings)
        {
            if(w.getPlayerName().equals(playerName))
                ret.add(w);
        }
        return ret;
    }
    
    public static void addWarning(HitmanWarning warning, Hitman main) throws SQLException
    {
        // Each call inserts a new row, even when the player already has a row with the same
        // reason.
        try(PreparedStatement state = DBManager.getInstance(main).getConnection().prepareStatement(
                "INSERT INTO " + TABLE_NAME + " (`" + COLUMN_PLAYERNAME + "`, `" + COLUMN_REASON + "`, `" + COLUMN_WARN_COUNT + "`) VALUES (?, ?, ?);"))
        {
            state.setString(1, warning.getPlayerName());
            state.setString(2, warning.getReason());
            state.setInt(3, warning.getWarnCount());
            state.executeUpdate();
        }
    }
    
    /**
     * Deletes all rows for the name at once. Nothing here removes a single warning.
     */
    public static void deletePlayerWarnings(String playerName, Hitman main) throws SQLException
    {
        try(PreparedStatement state = DBManager.getInstance(main).getConnection().prepareStatement(
                "DELETE FROM " + TABLE_NAME + " WHERE `" + COLUMN_PLAYERNAME + "`=?;"))
        {
            state.setString(1, playerName);
            state.executeUpdate();
        }
    }
    
    /**
     * Adds warncount over every row of the player. For rows (PlayerA, 1), (PlayerB, 5), (PlayerA,
     * 2) and the name PlayerA, the loop gives 1 + 2 = 3. No matching row gives 0.
     */
    public static int getPlayerSumWarnCount(String playerName, Hitman main) throws SQLException
    {
        int ret = 0;
        ArrayList<HitmanWarning> warnings = getAllWarnings(main);
        for(HitmanWarning w : warnings)
        {
            if(w.getPlayerName().equals(playerName))
                ret += w.getWarnCount();
        }
        return ret;
    }
}
