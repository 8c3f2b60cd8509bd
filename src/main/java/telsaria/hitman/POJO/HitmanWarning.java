/*
 * Data holder for one warning row: a player name, the reason text and a warn count, filled either
 * by the three-argument constructor or by the no-argument one followed by setters.
 */
package telsaria.hitman.POJO;

/**
 * One warning given to a member, with its reason and warn count.
 */
public class HitmanWarning {
	
	private String playerName;
	private String reason;
	/**
	 * No range check is made, so any int, zero or negative included, is kept exactly as given.
	 */
	private int warnCount;
	
	public HitmanWarning(String playerName, String reason, int warnCount) {
		this.playerName = playerName;
		this.reason = reason;
		this.warnCount = warnCount;
	}
	
	public HitmanWarning() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getWarnCount() {
		return warnCount;
	}

	public void setWarnCount(int warnCount) {
		this.warnCount = warnCount;
	}

}
