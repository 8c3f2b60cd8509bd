/*
 * Defines the hitman_user_kd table, which keeps kill and death counts per player name with the
 * name as primary key, and creates it through setupTable on the connection shared through
 * DBManager.
 */
package telsaria.hitman.database;

import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class HitmanUserKdDAO {
	
	// table name
	private static final String TABLE_NAME = "hitman_user_kd";

	// column names
	private static final String COLUMN_PLAYERNAME = "playername";
	/**
	 * These columns appear in the table definition only; no method here reads or writes them.
	 */
	private static final String COLUMN_KILLS = "kills";
	private static final String COLUMN_DEATHS = "deaths";
	
	// create table
	private static final String CREATE_HITLIST_USER_KD_TABLE = "CREATE TABLE IF NOT EXISTS " + 
		"`" + TABLE_NAME + "` (" + 
		"\n" + "  `" + COLUMN_PLAYERNAME + "` varchar(36) NOT NULL," + 
		"\n" + "  `" + COLUMN_KILLS + "` int(12) NOT NULL," + 
		"\n" +  "  `" + COLUMN_DEATHS + "` int(12) NOT NULL," + 
		"\n" + "  PRIMARY KEY (`" + COLUMN_PLAYERNAME + "`)" + 
		"\n" + ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
	
	// statements
	private static final String SELECT_ALL_USERKDS = "SELECT * FROM " + TABLE_NAME + ";";
	
	
	/**
	 * IF NOT EXISTS lets this run repeatedly; an existing table is left as it is, even if its
	 * columns differ from this definition.
	 */
	public static void setupTable(Hitman main) throws SQLException{
		Connection con = DBManager.getInstance(main).getConnection();
		try(Statement st = con.createStatement()){
			st.execute(CREATE_HITLIST_USER_KD_TABLE);
		}
	}
	
}
