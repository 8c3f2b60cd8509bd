package telsaria.hitman.POJO;

/**
 * Holds one invited player's name; the no-argument constructor leaves it null.
 */
public class HitmanInvitation {
	
	private String playerName;
	
	public HitmanInvitation() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

}
