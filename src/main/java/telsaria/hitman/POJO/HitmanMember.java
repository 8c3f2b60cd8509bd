package telsaria.hitman.POJO;

/**
 * One Hitman member with level, kill count and play time; the no-argument constructor leaves the
 * name null and the numbers 0.
 */
public class HitmanMember {
	
	private String playerName;
	private int level;
	private int kills;
	private long playTime;
	
	public HitmanMember(String playerName, int level, int kills, long playTime) {
		this.playerName = playerName;
		this.level = level;
		this.kills = kills;
		this.playTime = playTime;
	}
	
	public HitmanMember() {
		
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getKills() {
		return kills;
	}

	public void setKills(int kills) {
		this.kills = kills;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

}
