/*
 * Holds a snapshot of the ball state, the play state and the shot parameters, and start turns that
 * snapshot into a live shot. Unless the shot is a player nomination, a ball-replacement nomination
 * or a concession, start plays the cue sound, may vibrate, and computes the cue ball's velocity
 * and angular velocity through TakeShot. It then marks the cue ball as moving and recomputes every
 * ball's extents. In every case start copies the stored play state into the live one and flags
 * ShotState as started. reset clears only the parameters, while set copies all three parts from
 * another Shot.
 */
package com.jalritec.snooker.shot;

import com.badlogic.gdx.Gdx;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.trangthai.PlayState;

public class Shot
{
	/**
	 * set fills these through each object's own set method, so the three references made in the
	 * constructor stay in place.
	 */
	public BallState initialBallState;
	public PlayState initialPlayState;
	public ShotParameters initialShotParameters;

	public Shot()
	{
		initialBallState = new BallState();
		initialPlayState = new PlayState();
		initialShotParameters = new ShotParameters();
	}
	
	/**
	 * Reads index 3 of an options list chosen by game type. A match against an AI
	 * (Match.isPlayerAI[1]) uses the single-player list. A two-player match uses options1 when
	 * player 0 is in control and options2 otherwise. A game type not listed leaves the result
	 * false.
	 */
	public boolean isVibrate()
	{
		boolean isVibrate = false;
		switch(Game.gameType)
		{
		case MATCH:
			if(Match.isPlayerAI[1])
			{
				isVibrate = OptionsPage.singlePlayerControls.options1[3].selected > 0;
			}
			else
			{
				if(Match.currentPlayState.playerInControl == 0)
					isVibrate = OptionsPage.twoPlayerControls.options1[3].selected > 0;
				else
					isVibrate = OptionsPage.twoPlayerControls.options2[3].selected > 0;
			}
			break;
		case CHALLENGE:
			isVibrate = OptionsPage.singlePlayerControls.options1[3].selected > 0;
			break;
		case TUTORIAL:
			isVibrate = OptionsPage.singlePlayerControls.options1[3].selected > 0;
			break;
		}
		return isVibrate;
	}
	
	public void reset()
	{
		initialShotParameters.reset();
	}
	
	public void set(Shot shot)
	{
		initialBallState.set(shot.initialBallState);
		initialPlayState.set(shot.initialPlayState);
		initialShotParameters.set(shot.initialShotParameters);
	}
	
	public void start(BallState ballState, PlayState playState, boolean isAITest)
	{
		// Apply shot parameters to cue ball if not nominating player, replacing balls or conceding
		if(!initialShotParameters.isNominatedPlayer &&
		   !initialShotParameters.isNominatedReplaceBalls &&
		   !initialShotParameters.isConceded)
		{
			// AI test shots skip the sound and vibration but still get the same physics set-up
			// below.
			if(!isAITest)
			{
				AudioController.cueHit(
					ballState.physicsBalls[playState.currentCueBallIndex].currentState.position,
					initialShotParameters.cueSpeed);
				if(isVibrate())
				{
					// Vibration is also suppressed during replays and whenever Game.isAI() is
					// true.
					if((!Replay.isReplay) & (!Game.isAI()))					
						Gdx.input.vibrate(30);
				}
			}
			TakeShot.calculateCueBall(
					ballState.physicsBalls[playState.currentCueBallIndex].currentState.velocity,
					ballState.physicsBalls[playState.currentCueBallIndex].currentState.angularVelocity,
					initialShotParameters.cueSpeed,
					initialShotParameters.angle,
					initialShotParameters.spin,
					initialShotParameters.elevation);
			// Setting motion to 2, isMoved and clearing isBallsStill stops the ball state from
			// being treated as at rest.
			ballState.physicsBalls[playState.currentCueBallIndex].currentState.motion = 2;
			ballState.physicsBalls[playState.currentCueBallIndex].isMoved = true;
			ballState.isBallsStill = false;
						
			// Extents are recomputed for every ball, not just the cue ball, after its velocity
			// changes.
			for(PhysicsBall b : ballState.physicsBalls)
				b.calculateExtents();
		}
		// Runs even for nominations and concessions, so the live play state always takes the
		// stored value.
		playState.set(initialPlayState);
		ShotState.isStarted = true;
		ShotState.isAITest = isAITest;
	}
}
