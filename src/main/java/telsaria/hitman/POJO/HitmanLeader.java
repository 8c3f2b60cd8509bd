/*
 * Holds the name of a player recorded as a Hitman leader; the no-argument constructor leaves the
 * name null until setPlayerName is called.
 */
package telsaria.hitman.POJO;

public class HitmanLeader {
	
	private String playerName;
	
	public HitmanLeader(String playerName) {
		this.playerName = playerName;
	}
	
	public HitmanLeader() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

}
