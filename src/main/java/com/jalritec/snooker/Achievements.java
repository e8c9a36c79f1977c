/*
 * Builds the fixed list of 14 achievements at startup, pairing each localized goal text with a
 * localized reward label and a count. The array index is the achievement ID that
 * JsonData.completeAchievement takes and that indexes the matching progress counter in
 * saveData.achievements.
 */
package com.jalritec.snooker;

public class Achievements {
	
	/**
	 * Raised by JsonData.completeAchievement when any achievement reaches its target count; none
	 * of the code here clears it.
	 */
	public static boolean justAchieved;
	/**
	 * Holds one entry per achievement ID, from 0 to 13. It stays null until initialize runs, so
	 * completeAchievement must not be called before then.
	 */
	public static ThanhTich[] achievements;
	
	public static void initialize(){
		// The size of 14 matches the 14 slots that JsonData.load pads old save data to. Adding an
		// achievement means changing both, or completeAchievement can index past the end of an
		// upgraded save's array.
		achievements = new ThanhTich[14];
		
		// The English text is the key passed to LanguagesManager.getString, so strings are
		// resolved in the language loaded when initialize runs. The tutorial entry takes 4 as its
		// last argument, while every other entry takes 1.
		achievements[0] = new ThanhTich("", LanguagesManager.getString("Beat the Tutorial"), LanguagesManager.getString("Complete"), 4);
		achievements[1] = new ThanhTich("", LanguagesManager.getString("Beat the Easy computer in a 3 frame match"), LanguagesManager.getString("Medium computer"), 1);
		achievements[2] = new ThanhTich("", LanguagesManager.getString("Beat the Medium computer in a 3 frame match"), LanguagesManager.getString("Hard computer"), 1);
		achievements[3] = new ThanhTich("", LanguagesManager.getString("Beat the Hard computer in a 3 frame match"), LanguagesManager.getString("Expert computer"), 1);
		achievements[4] = new ThanhTich("", LanguagesManager.getString("Beat the Expert computer in a 3 frame match"), LanguagesManager.getString("Black baize"), 1);
		achievements[5] = new ThanhTich("", LanguagesManager.getString("Score a break of 20"), LanguagesManager.getString("Blue baize"), 1);
		achievements[6] = new ThanhTich("", LanguagesManager.getString("Score a break of 30"), LanguagesManager.getString("Complete"), 1);
		achievements[7] = new ThanhTich("", LanguagesManager.getString("Score a break of 40"), LanguagesManager.getString("Yellow baize"), 1);
		achievements[8] = new ThanhTich("", LanguagesManager.getString("Score a break of 50"), LanguagesManager.getString("Complete"), 1);
		achievements[9] = new ThanhTich("", LanguagesManager.getString("Score a break of 60"), LanguagesManager.getString("Orange baize"), 1);
		achievements[10] = new ThanhTich("", LanguagesManager.getString("Score a break of 70"), LanguagesManager.getString("Complete"), 1);
		achievements[11] = new ThanhTich("", LanguagesManager.getString("Score a break of 80"), LanguagesManager.getString("Red baize"), 1);
		achievements[12] = new ThanhTich("", LanguagesManager.getString("Score a break of 90"), LanguagesManager.getString("Complete"), 1);
		achievements[13] = new ThanhTich("", LanguagesManager.getString("Score a century break"), LanguagesManager.getString("Purple baize"), 1);
	}
	
}
