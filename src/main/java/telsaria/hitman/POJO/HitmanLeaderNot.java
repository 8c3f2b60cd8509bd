package telsaria.hitman.POJO;

/**
 * A pending leader notice: leader is true for a promotion, false for a demotion.
 */
public class HitmanLeaderNot {
	
	private String playerName;
	private boolean leader;
	
	public HitmanLeaderNot(String playerName, boolean leader) {
		this.playerName = playerName;
		this.leader = leader;
	}
	
	public HitmanLeaderNot() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public boolean isLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}

}
