package com.jalritec.snooker.cachchoi.thuthach;

//JSON version of challenge world data.
public class ChallengeWorldData {

	/**
	 * ts and tc are passed to Table.initializeSnookerTable.
	 */
	public int ts;
	public int tc;
	public int tt;
	public ChallengeLevelData[] levels;

}
