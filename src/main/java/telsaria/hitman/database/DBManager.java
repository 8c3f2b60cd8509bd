/*
 * Keeps one shared JDBC connection to a MySQL database, opened lazily from the static host, port,
 * database name, user and password fields, which must be set before the first getConnection call.
 * getInstance returns the single instance and records the given Hitman object, whose server logger
 * receives driver and connection errors. The connection is handed to every later caller until
 * exitConnection closes and clears it; the next getConnection then opens a new one.
 */
package telsaria.hitman.database;

import telsaria.hitman.main.Hitman;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBManager {
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static DBManager instance = null;
	/**
	 * Replaced on every getInstance call and used here just for logging, so messages go through
	 * the most recent caller's server logger.
	 */
	private static Hitman inst = null;
	private Connection connection = null;
	/**
	 * Static, so the setters below change these values for every caller; they take effect the next
	 * time a connection has to be opened.
	 */
	public static String hostname;
	public static String port;
	public static String dbname;
	public static String user;
	public static String password;


	private DBManager(){
		
	}
	
	
	public static DBManager getInstance(Hitman main){
		if(instance == null){
			instance = new DBManager();
		}
		inst = main;
		return instance;
	}

	
	public Connection getConnection() throws SQLException{
		if (connection == null) {
			try {
				// A failure here is just logged and execution carries on; DriverManager then
				// throws an SQLException if no registered driver accepts the URL.
				Class.forName("com.mysql.jdbc.Driver").newInstance();
			} catch (Exception e) {
				inst.getServer().getLogger().info("Unable to load driver.");
			}
			
			try {
				String url = "jdbc:mysql://" + hostname + ":" + port + "/"
						+ dbname;
				connection = DriverManager.getConnection(url, user, password);
			} catch (SQLException sqle) {
				// something went wrong.
				inst.getServer().getLogger().info("SQLException: " + sqle.getMessage());
				inst.getServer().getLogger().info("SQLState: " + sqle.getSQLState());
				inst.getServer().getLogger().info("VendorError: " + sqle.getErrorCode());
				// The field is still null after a failed attempt, so the next getConnection call
				// tries to connect again.
				throw sqle;
			}
		}
		
		return connection;
	}
	
	
	public void exitConnection() {
		try {
			connection.close();
			// Cleared after a successful close; if close throws, the field keeps the old
			// connection and getConnection keeps returning it.
			connection = null;
		} catch (SQLException ex) {
			inst.getServer().getLogger().info(ex.getMessage());
		}
	}

	
	public String getUser() {
		return user;
	}


	/**
	 * Writes the static field, so the value is shared and has no effect on a connection that is
	 * already open.
	 */
	public void setUser(String user) {
		DBManager.user = user;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		DBManager.password = password;
	}


	public String getHostname() {
		return hostname;
	}


	public void setHostname(String hostname) {
		DBManager.hostname = hostname;
	}


	public String getPort() {
		return port;
	}


	public void setPort(String port) {
		DBManager.port = port;
	}


	public String getDbname() {
		return dbname;
	}


	public void setDbname(String dbname) {
		DBManager.dbname = dbname;
	}
}
