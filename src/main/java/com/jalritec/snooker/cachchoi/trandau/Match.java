/*
 * Runs a match through shared static state. startMatch sets up the AI, ruleset, scores, balls,
 * table, shot buffer and helper systems, picks the first breaker and calls startFrame. After each
 * shot, endShot passes scoring to the ruleset, and nextShot asks the ruleset for the next play
 * state, records frame and match wins, moves to the next Shot slot and starts the AI when it is in
 * control. nextFrame picks the next breaker and reracks. Game holds the same ball state, play
 * state and shot objects, so startMatch must run before any other method here.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.Display;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.CallingBalls;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.cachchoi.Snookers;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.dieukhien.AdjustSpin;
import com.jalritec.snooker.dohoa.RenderBalls;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.trangthai.PlayState;

public class Match {
	
	/**
	 * Index 0 is always human; only index 1 can be the computer.
	 */
	public static boolean isPlayerAI[];
	public static AICharacter currentAI;
	
	public static Ruleset currentRuleset;
	public static BallState currentBallState;
	public static PlayState currentPlayState;
	
	/**
	 * Counts frames won by each player, not points.
	 */
	public static int playerScores[];
	public static int playerToBreak;
	/**
	 * Stays -1 until a frame is won.
	 */
	public static int winningPlayer;
	
	public static boolean isFirstBreak;
	public static boolean isFrameWon;
	public static boolean isMatchWon;
	public static int winningScore;
	//0 = alternate
	//1 = winner
	//2 = loser
	//3 = random
	public static int nextBreakRule;
	
	public static Shot shots[];
	//number of shots is unknown so an initial length is allocated; the array is expanded (and garbage collector called) accordingly
	public static int currentShotIndex = 0;
	
	public static float aiTimer;
	
	public static enum MatchType{
		BILLIARDS,
		SNOOKER;
	}
	
	public static void startMatch(MatchType type, int breaker, int nextBreak, int winningScore, float snookerTableWidth, int snookerTableChalk, int basicBallSet, int aiLevel){
		isPlayerAI = new boolean[2];
		// Level 0 means two human players. A level n above 0 makes player 1 the computer with
		// AICharacter difficulty n-1, so levels 1 to 4 map to presets 0 to 3.
		if (aiLevel == 0){
			isPlayerAI[0] = false;
			isPlayerAI[1] = false;
			currentAI = null;
		}
		else{
			isPlayerAI[0] = false;
			isPlayerAI[1] = true;
			currentAI = new AICharacter(aiLevel - 1);
		}

		switch (type){
			case BILLIARDS: {
				currentRuleset = new BilliardsRuleset();
				break;
			}
			case SNOOKER: {
				currentRuleset = new SnookerRuleset();
				break;
			}
		}
		
		playerScores = new int[2]; playerScores[0] = 0; playerScores[1] = 0;
		isFirstBreak = true;
		isMatchWon = false;
		winningPlayer = -1; //undecided value
		
		nextBreakRule = nextBreak;
		// Stored one above the argument, because nextShot tests frames won with >=. An argument of
		// 2 means three frames are needed.
		Match.winningScore = winningScore + 1;
		
		//set up balls
		switch (type){
			case BILLIARDS: {
				Balls.initializeBilliardsBalls(basicBallSet);
				break;
			}
			case SNOOKER: {
				Balls.initializeSnookerBalls(basicBallSet);
				break;
			}
		}
		
		//set up table
		Table.initializeSnookerTable(snookerTableWidth, snookerTableChalk);
		
		//update display layout
		Display.resize();
		
		
		//set up new ballstate and playstate objects
		currentBallState = new BallState();
		currentPlayState = new PlayState();
		
		//multiple shot objects for replays etc.
		//first allocated with an initial length then expanded as necessary
		shots = new Shot[20];
		// Starts with twenty reusable Shot objects, which nextShot grows as needed.
		for (int i = 0; i < shots.length; i++){
			shots[i] = new Shot();
		}
		
		//reset replay object
		Replay.reset();
		
		//clear match score display
		ShotBar.newMatch();
		ShotBar.startInterpolation(false, false, false);
		
		//set up rendering of balls
		RenderBalls.initialize();
		
		Hamperers.initialize();
		Snookers.initialize();
		AI.initialize();
		BallStateQuality.initialize();
		
		//set up ball calling manager
		CallingBalls.initialize();
		
		//determine who breaks
		switch (breaker) {
			// Breaker 0 flips a coin: floor(2r) gives 0 or 1 for r in [0,1). Any value other than
			// 0, 1 or 2 leaves playerToBreak unchanged.
			case 0: {
				playerToBreak = (int) Math.floor(2.0*Rand.next());
				break;
			}
			case 1: {
				playerToBreak = 0;
				break;
			}
			case 2: {
				playerToBreak = 1;
				break;
			}
		}
		
		//set up simulated ball state and current play state
		Game.currentBallStateSimulated = currentBallState;
		Game.currentPlayState = currentPlayState;
		
		//begin first frame
		startFrame();
	}
	
	public static void startFrame(){
		AdjustSpin.reset();
		
		isFrameWon = false;
		
		//set up new playstate
		currentPlayState.reset();
		// The order matters. newFrame sets who is in control before rerack places the balls, and
		// calculateBallsOn needs the new layout.
		currentRuleset.newFrame(currentPlayState, playerToBreak);
		
		//set up new table
		currentRuleset.rerack(currentBallState, currentPlayState);
		currentRuleset.calculateBallsOn(currentPlayState, currentBallState);
		
		// Clears every shot slot and rewinds to slot 0, so replays never mix frames.
		for (int i = 0; i < shots.length; i++){
			shots[i].reset();
		}
		
		Game.currentShot = shots[0];
		currentShotIndex = 0;
		currentBallState.replaceCueBall();
		
		currentBallState.isBallsStill = true;
		
		//if first player is AI then calculate shot
		if (isPlayerAI[currentPlayState.playerInControl]){
			Game.aiIsWaiting = true;
			Game.aiWaitTime = 0.0f;
			AI.startCalculatingAIShot(currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
		}
	}
	
	public static void endShot(PlayState shotStartPlayState, BallState currentBallState, Shot currentShot, boolean isLive){
		// Shots that nominate the player, replace balls or concede skip the ruleset's scoring.
		if (!currentShot.initialShotParameters.isNominatedPlayer && !currentShot.initialShotParameters.isNominatedReplaceBalls && !currentShot.initialShotParameters.isConceded){
			currentRuleset.endShot(shotStartPlayState, currentBallState, currentShot, isLive);
		}
	}
	
	/**
	 * For example, rule 0 with previous breaker 1 gives 0, and rule 2 with frame winner 0 gives 1.
	 * An unknown rule returns 0.
	 */
	public static int nextBreak(int previousBreaker, int lastFrameWinner){
		int determinedBreaker = 0;
		
		switch (nextBreakRule){
			case 0: {
				determinedBreaker = (previousBreaker + 1)%2;
				break;
			}
			case 1: {
				determinedBreaker = lastFrameWinner;
				break;
			}
			case 2: {
				determinedBreaker = (lastFrameWinner + 1)%2;
				break;
			}
			case 3: {
				determinedBreaker = (int) Math.floor(2.0*Rand.next());
				break;
			}
		}
		
		return determinedBreaker;
	}
	
	public static void nextFrame(){
		// Uses winningPlayer from the frame just won, so it must run before startFrame.
		// Interpolation starts from the old layout, then the visual state is copied from the new
		// one.
		playerToBreak = nextBreak(playerToBreak, winningPlayer);
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		startFrame();
		Game.currentBallStateVisual.set(Game.currentBallStateSimulated);
	}
  
	public static void nextShot(){
		// Uses the shot just played, in the slot currentShotIndex points to, before the index
		// moves on.
		currentRuleset.calculateNextPlayState(currentPlayState, currentBallState, shots[currentShotIndex]);
		currentRuleset.calculateAudio(currentPlayState, currentBallState, shots[currentShotIndex]);
		
		//check if frame/match won
		if (currentPlayState.isFrameWon){
			isFrameWon = true;
			winningPlayer = currentPlayState.playerInControl;
			//deny existance of any nomination requested
			currentPlayState.isNominatePlayer = false;
			// A frame win adds one frame. For example, with a stored winningScore of 3, reaching 3
			// frames wins the match.
			playerScores[currentPlayState.playerInControl]++;
			ShotBar.matchScores[currentPlayState.playerInControl].startInterpolating(true, false, false);
			
			if (playerScores[currentPlayState.playerInControl] >= winningScore){
				isMatchWon = true;
				winningPlayer = currentPlayState.playerInControl;
				
				// Only when the stored target is 2, meaning an argument of 1, and the human player
				// 0 beats the computer. The value passed is difficulty + 1, which equals the AI
				// level chosen in startMatch.
				if (winningScore == 2 && isPlayerAI[1] && winningPlayer == 0){
					JsonData.completeAchievement(currentAI.difficulty + 1);
				}
			}
		}
		
		currentShotIndex++;
		// When the index reaches the end, the array grows by ten, for example from 20 to 30. The
		// existing Shot objects are kept in place and fresh ones fill the new slots.
		if (currentShotIndex == shots.length){
			Shot previousShots[] = new Shot[shots.length];
			for (int i = 0; i < previousShots.length; i++){
				previousShots[i] = shots[i];
			}
			
			shots = new Shot[shots.length + 10];
			for (int i = 0; i < previousShots.length; i++){
				shots[i] = previousShots[i];
			}
			for (int i = previousShots.length; i < shots.length; i++){
				shots[i] = new Shot();
			}
			
			System.gc();
		}
		Game.currentShot = shots[currentShotIndex];
		
		// Skipped after a frame win, since nextFrame will start the AI through startFrame.
		if (isPlayerAI[currentPlayState.playerInControl] && !isFrameWon){
			AI.startCalculatingAIShot(currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
		}
	}
	
	/**
	 * Copies the nomination and concession choices onto the current shot before it is taken;
	 * endShot then skips ruleset scoring for it.
	 */
	public static void nominate(){
		if (currentPlayState.isNominatePlayer){
			Game.currentShot.initialShotParameters.isNominatedPlayer = true;
		}
		
		if (currentPlayState.isConcede){
			Game.currentShot.initialShotParameters.isConceded = true;
		}
		
		Game.takeShot();
	}
}
