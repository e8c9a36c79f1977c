/*
 * Holds the saved progress: achievement counters, tutorial flags and unlock flags. The unlock
 * flags are derived by resolve, which compares each counter with its needed value in Achievements.
 * unlockAll and lockAll change the counters and then call resolve, so the flags follow them.
 */
package com.jalritec.snooker;

/**
 * Class used to hold all save data
 */
public class SaveData {
	
	public int revision;
	
	/**
	 * unlockAll reads Achievements.achievements with the same index, so that array needs at least
	 * 14 entries.
	 */
	public int[] achievements = new int[14];
	
	public boolean[] tutorialCompleted = new boolean[4];
	public boolean[] unlockDifficulty = new boolean[3];
	public boolean[] unlockTableColour = new boolean[7];
	public boolean[] unlockTableSize = new boolean[6];
	
	/**
	 * Resolves all unlockables
	 */
	public void resolve() {
		// Until JsonData reports loaded, every flag keeps its current value.
		if(JsonData.isLoaded) {
			unlockTableSize[0] = true;
			unlockTableSize[1] = true;
			unlockTableSize[2] = true;
			unlockTableSize[3] = true;
			unlockTableSize[4] = true;
			unlockTableSize[5] = true;
			
			// For example, colour 0 unlocks once counter 5 reaches its needed value. Colour 1 is
			// always unlocked.
			unlockTableColour[0] = achievements[5] >= Achievements.achievements[5].needed;
			unlockTableColour[1] = true;
			unlockTableColour[2] = achievements[7] >= Achievements.achievements[7].needed;
			unlockTableColour[3] = achievements[9] >= Achievements.achievements[9].needed;
			unlockTableColour[4] = achievements[11] >= Achievements.achievements[11].needed;
			unlockTableColour[5] = achievements[13] >= Achievements.achievements[13].needed;
			unlockTableColour[6] = achievements[4] >= Achievements.achievements[4].needed;
			
			unlockDifficulty[0] = achievements[1] >= Achievements.achievements[1].needed;
			unlockDifficulty[1] = achievements[2] >= Achievements.achievements[2].needed;
			unlockDifficulty[2] = true && achievements[3] >= Achievements.achievements[3].needed;
		}
	}
	
	/**
	 * Unlocks every achievement
	 */
	public void unlockAll() {
		for(int i = 0; i < achievements.length; i++) {
			achievements[i] = Achievements.achievements[i].needed;
		}
		resolve();
	}
	
	/**
	 * Locks every achievement
	 */
	public void lockAll() {
		// Table sizes stay unlocked after this, since resolve sets them all true.
		for(int i = 0; i < tutorialCompleted.length; i++) {
			tutorialCompleted[i] = false;
		}
		for(int i = 0; i < achievements.length; i++) {
			achievements[i] = 0;
		}
		resolve();
	}
}
