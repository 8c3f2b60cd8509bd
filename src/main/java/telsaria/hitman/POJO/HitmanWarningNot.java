/*
 * Holds one player's warning notice with its reason and count; the no-argument constructor leaves
 * the name and reason null and the count 0 until the setters fill them, and no value is checked.
 */
package telsaria.hitman.POJO;

/**
 * A warning still to be shown to its player on the next join.
 */
public class HitmanWarningNot {
	
	private String playerName;
	private String reason;
	private int count;
	
	public HitmanWarningNot(String playerName, String reason, int count) {
		this.playerName = playerName;
		this.reason = reason;
		this.count = count;
	}
	
	public HitmanWarningNot() {
		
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
