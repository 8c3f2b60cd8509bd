package telsaria.hitman.POJO;

/**
 * One hitlist row: a player name and the bounty on it. The natural order puts the biggest bounty
 * first, so a sorted hitlist is ranked from 1st down.
 */
public class HitlistEntry implements Comparable<HitlistEntry> {
	
	private String playerName;
	private double bounty;
	
	public HitlistEntry(String playerName, double bounty) {
		this.playerName = playerName;
		this.bounty = bounty;
	}
	
	public HitlistEntry() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public double getBounty() {
		return bounty;
	}

	public void setBounty(double bounty) {
		this.bounty = bounty;
	}

	@Override
	public int compareTo(HitlistEntry other) {
		return Double.compare(other.bounty, bounty);
	}

}
