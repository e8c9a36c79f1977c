/*
 * Replays recorded challenge or match shots. playFromStart points Game's current shot, ball state
 * and play state at the replay buffers. Then nextShot and previousShot copy a recorded shot's
 * starting states into those buffers. Each move sets isWaiting, and update fires Game.takeShot
 * once waitTime has passed. back points Game at the live objects of the active mode again.
 */
package com.jalritec.snooker.cachchoi;

import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.thuthach.Challenge;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.OptionBar;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.shot.ShotState;

public class Replay {
	public static boolean isReplay;
	public static boolean isWaiting;
	/**
	 * time counts up by frame time. waitTime is the delay in those same units before a queued shot
	 * is played.
	 */
	public static float time, waitTime = 1;
	/**
	 * Index into Challenge.shots or Match.shots. It wraps so that it stays within 0 to
	 * currentShotIndex - 1.
	 */
	public static int shotIndex;
	
	/**
	 * Leaves replay mode by reassigning references rather than copying, so the live game state
	 * left in Challenge or Match is picked up as it was.
	 */
	public static void back() {
		Game.isWaiting = false;
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, false, false);
		OptionBar.replayIcon.startInterpolating(true);
		isReplay = false;
		Game.playSpeed = 1;
		
		switch(Game.gameType) {
			case CHALLENGE:
				Game.currentShot = Challenge.shots[Challenge.currentShotIndex];
				ShotState.reset();
				Game.currentBallStateSimulated = Challenge.currentBallState;
				Game.currentPlayState = Challenge.currentPlayState;
				break;
			case MATCH:
				Game.currentShot = Match.shots[Match.currentShotIndex];
				ShotState.reset();
				Game.currentBallStateSimulated = Match.currentBallState;
				Game.currentPlayState = Match.currentPlayState;
				break;
		}
	}
	
	/**
	 * Relies on playFromStart having pointed Game's current objects at the replay buffers, because
	 * the set calls below copy into whatever those references hold.
	 */
	public static void nextShot() {
		boolean isReset = false;
		Game.isWaiting = false;
		shotIndex ++;
		isWaiting = true;
		time = 0;
		
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		
		switch(Game.gameType) {
			case CHALLENGE:
				// Wraps after the last recorded shot. With currentShotIndex 3, moving on from
				// index 2 gives 3, which is greater than 2, so the index returns to 0.
				if(shotIndex > Challenge.currentShotIndex - 1) {
					shotIndex = 0;
					isReset = true;
				}
				Game.currentShot.set(Challenge.shots[shotIndex]);
				ShotState.reset();
				Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
				Game.currentPlayState.set(Game.currentShot.initialPlayState);
				break;
			case MATCH:
				if(shotIndex > Match.currentShotIndex - 1) {
					shotIndex = 0;
					isReset = true;
				}
				Game.currentShot.set(Match.shots[shotIndex]);
				ShotState.reset();
				Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
				Game.currentPlayState.set(Game.currentShot.initialPlayState);
				break;
		}
		
		// The second argument is true only when the index wrapped.
		ShotBar.startInterpolation(false, isReset, true);
	}
	
	/**
	 * The references are switched to the replay buffers before any copy. This keeps the recorded
	 * shots and the live states from being overwritten.
	 */
	public static void playFromStart(int fromIndex) {
		Game.isWaiting = false;
		OptionBar.replayIcon.startInterpolating(true);
		isReplay = true;
		shotIndex = fromIndex;
		// Receives the ball state still in use before the switch below.
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, true, true);
		isWaiting = true;
		time = 0;
		switch(Game.gameType) {
			case CHALLENGE:
				Game.currentBallStateSimulated = Game.replayBallState;
				Game.currentPlayState = Game.replayPlayState;
				Game.currentShot = Game.replayShot;
				
				Game.currentShot.set(Challenge.shots[shotIndex]);
				Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
				Game.currentPlayState.set(Game.currentShot.initialPlayState);
				ShotState.reset();
				
				break;
			case MATCH:
				Game.currentBallStateSimulated = Game.replayBallState;
				Game.currentPlayState = Game.replayPlayState;
				Game.currentShot = Game.replayShot;
				
				Game.currentShot.set(Match.shots[shotIndex]);
				Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
				Game.currentPlayState.set(Game.currentShot.initialPlayState);
				ShotState.reset();
				
				break;
		}
	}
	
	public static void previousShot() {
		Game.isWaiting = false;
		shotIndex --;
		
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, true, true);
		isWaiting = true;
		time = 0;
		
		switch(Game.gameType) {
		case CHALLENGE:
			// Stepping back from 0 goes to the last recorded shot, currentShotIndex - 1.
			if(shotIndex < 0) {shotIndex = Challenge.currentShotIndex - 1;}
			Game.currentShot.set(Challenge.shots[shotIndex]);
			ShotState.reset();
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
		case MATCH:
			if(shotIndex < 0) {shotIndex = Match.currentShotIndex - 1;}
			Game.currentShot.set(Match.shots[shotIndex]);
			ShotState.reset();
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
	}
	}
	
	/**
	 * Clears replay mode and the wait without moving any Game references.
	 */
	public static void reset() {
		isReplay = false;
		Game.playSpeed = 1;
		time = 0;
		isWaiting = false;
	}
	
	/**
	 * Must be called each frame. The wait only ends once the accumulated time exceeds waitTime.
	 */
	public static void update() {
		time += ScreenController.frameTime;
		if(isWaiting) {
			if(time > waitTime) {
				// The chalk fade is chosen by the cue ball index of the shot just loaded.
				Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
				isWaiting = false;
				Game.takeShot();
			}
		}
	}
	
}
