package telsaria.hitman.POJO;

/**
 * A fired player's pending notice and its reason (null when none was given).
 */
public class HitmanFireNot {
	
	private String playerName;
	private String reason;
	
	public HitmanFireNot(String playerName, String reason) {
		this.playerName = playerName;
		this.reason = reason;
	}
	
	public HitmanFireNot() {
		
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

}
