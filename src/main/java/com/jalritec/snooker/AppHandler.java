/*
 * Host-platform callbacks for showing ads, opening the store and playing a sound by numeric id.
 */
package com.jalritec.snooker;

public interface AppHandler {
	
	public void showAds(boolean show);
	public void goToStore(boolean gameFull);
	public void playSound(int id, float volume);
	
}
