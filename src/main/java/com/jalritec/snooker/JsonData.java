/*
 * Reads and writes saved data with libGDX Json. Challenge levels come from an internal asset, or
 * on desktop while editing from an absolute path that save also writes back to. Player save data
 * comes from one of two external storage folders picked by ScreenController.isFree, and either
 * edition can read the other's file. load always leaves a non-null save at revision 1, and save
 * writes nothing until load has run.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.jalritec.snooker.cachchoi.thuthach.ChallengeWorldData;

public class JsonData {
	
	public static SaveData saveData;
	public static ChallengeWorldData[] worlds;
	public static Json json;
	/**
	 * isLoaded stops save from writing before any data exists.
	 */
	public static boolean isEditing = false, isLoaded = false;
	
	public static void initialize(){
		if (Gdx.app.getType() == Application.ApplicationType.Android){
			isEditing = false;
		}
		json = new Json();
		load();
	}
	
	public static void load(){
		if (Gdx.app.getType() == Application.ApplicationType.Android){
			worlds = json.fromJson(ChallengeWorldData[].class, Gdx.files.internal("tainguyen/game/trochoiviet/levelData"));
		} else {
			if (isEditing) {
				worlds = json.fromJson(ChallengeWorldData[].class, Gdx.files.absolute("C:\\Users\\devuser\\Dropbox\\Android\\TotalPool\\assets\\snooker\\levelData"));
			} else {
				worlds = json.fromJson(ChallengeWorldData[].class, Gdx.files.internal("tainguyen/game/trochoiviet/levelData"));
			}
		}
		
		try {
			// The free edition tries its own folder first and then the other; the full edition
			// does the reverse. A parse error is ignored, which leaves saveData null and leads to
			// a fresh save below.
			if (ScreenController.isFree){
				if (Gdx.files.external("Android/data/" + "com.example.snookerdemo" + "/files/saveData").exists()) {
					saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/" + "com.example.snookerdemo" + "/files/saveData"));
				} else if (Gdx.files.external("Android/data/" + "com.example.snooker" + "/files/saveData").exists()) {
					saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/" + "com.example.snooker" + "/files/saveData"));
				}
			} else {
				if (Gdx.files.external("Android/data/" + "com.example.snooker" + "/files/saveData").exists()) {
					saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/" + "com.example.snooker" + "/files/saveData"));
				} else if (Gdx.files.external("Android/data/" + "com.example.snookerdemo" + "/files/saveData").exists()) {
					saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/" + "com.example.snookerdemo" + "/files/saveData"));
				}
			}
		} catch (SerializationException e) {}
		
		// No readable save gives a new one at revision 1 with everything locked.
		if (saveData == null){
			saveData = new SaveData();
			saveData.revision = 1;
			saveData.lockAll();
		} else {
			if (saveData.revision > 1){ // user has newer save data?! Reset
				saveData = new SaveData();
				saveData.revision = 1;
				saveData.lockAll();
			}
			// Older saves are upgraded. Achievement counts are copied into a 14-slot array, so a
			// 10-entry save gets slots 10 to 13 set to 0. A missing unlockDifficulty array becomes
			// 3 false entries.
			if (saveData.revision < 1){
				saveData.revision = 1;
				if (saveData.achievements.length < 14){
					int[] ach = new int[14];
					int i;
					for (i = 0; i < saveData.achievements.length; i++){
						ach[i] = saveData.achievements[i];
					}
					for (i = saveData.achievements.length; i < 14; i++){
						ach[i] = 0;
					}
					saveData.achievements = ach;
				}
				if (saveData.unlockDifficulty == null){
					saveData.unlockDifficulty = new boolean[3];
				}
			}
		}
		
		isLoaded = true;
		saveData.resolve();
	}
	
	public static void save(){
		if (isLoaded){
			// Level data is only written back on desktop while editing.
			if (Gdx.app.getType() != Application.ApplicationType.Android && isEditing){
				json.toJson(worlds, Gdx.files.absolute("C:\\Users\\devuser\\Dropbox\\Android\\TotalPool\\assets\\snooker\\levelData"));
			}
			saveData.resolve();
			
			// Nothing is written when external storage is unavailable. Write errors are ignored,
			// so a failed save makes no sound or message.
			if (Gdx.files.isExternalStorageAvailable()){
				if (!ScreenController.isFree){
					try {
						json.toJson(saveData, Gdx.files.external("Android/data/" + "com.example.snooker" + "/files/saveData"));
					} catch (Exception e){}
				} else {
					try {
						json.toJson(saveData, Gdx.files.external("Android/data/" + "com.example.snookerdemo" + "/files/saveData"));
					} catch (Exception e){}
				}
			}
		}
	}
	
	/**
	 * ID must be valid for both Achievements.achievements and saveData.achievements. Each call
	 * adds 1 until the count reaches the target, so with a target of 4, calls 1 to 3 only count,
	 * call 4 raises both flags and later calls change nothing.
	 */
	public static void completeAchievement(int ID){
		if (saveData.achievements[ID] < Achievements.achievements[ID].needed){
			saveData.achievements[ID]++;
			if (saveData.achievements[ID] == Achievements.achievements[ID].needed){
				Achievements.achievements[ID].justAchieved = true;
				Achievements.justAchieved = true;
				saveData.resolve();
			}
		}
	}
	
}
