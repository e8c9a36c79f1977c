/*
 * Opens the libGDX preferences store named "Fullsnooker" and keeps it in one static field.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings 
{
	public static Preferences preferences;
	
	public static void initialize()
	{
		preferences = Gdx.app.getPreferences("Fullsnooker");
	}
}
