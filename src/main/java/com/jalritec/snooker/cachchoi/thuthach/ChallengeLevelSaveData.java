/*
 * Holds progress on one challenge level; a new one has no stars and is uncompleted, unawarded and
 * locked.
 */
package com.jalritec.snooker.cachchoi.thuthach;

//JSON version of challenge level data.
public class ChallengeLevelSaveData {

	public int starsCollected;
	public boolean isCompleted;
	public boolean isAward;
	public boolean isUnlocked;

	public ChallengeLevelSaveData() {

		starsCollected = 0;
		isCompleted = false;
		isAward = false;
		isUnlocked = false;

	}
}
