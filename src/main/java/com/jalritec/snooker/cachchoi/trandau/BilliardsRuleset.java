/*
 * Applies billiards rules. Control passes to the other player after every shot, and each player
 * has their own cue ball whose index equals the player number. The collision, pot, end-of-shot and
 * new-frame hooks do nothing. Rerack leaves only balls 0 to 2 in play.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.trangthai.PlayState;

public class BilliardsRuleset extends Ruleset {
	
	/**
	 * Works from the player in control at the start of the shot, not the current value in
	 * playState, so 0 becomes 1 and 1 becomes 0. The cue ball index then follows the player, so
	 * player 0 strikes ball 0 and player 1 strikes ball 1.
	 */
	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot){
		//change player in control
		playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
		//change cue ball
		playState.currentCueBallIndex = playState.playerInControl;
	}
	
	@Override
	public void notifyFirstBallCollision(BallState ballState, Shot shot, boolean isLive){}
	
	@Override
	public void notifyBallPotted(BallState ballState, Shot shot, int ballNumber, int pocketNumber, boolean isLive){}
	
	@Override
	public void endShot(PlayState playState, BallState ballState, Shot shot, boolean isLive){}
	
	@Override
	public void newFrame(PlayState playState, int breakPlayer){}
	
	@Override
	public void rerack(BallState ballState, PlayState playState){
		// Resets all 22 balls and marks them potted, so that after the next lines only balls 0, 1
		// and 2 count as on the table.
		for (int ball = 0; ball < 22; ball++){
			ballState.physicsBalls[ball].reset();
			ballState.physicsBalls[ball].currentState.isPotted = true;
		}
		
		// Balls 1 and 2 are then placed with a small jitter. If Rand.next() returns r in [0,1),
		// each term 0.0005*(1 - 2r) falls within ±0.0005 of the pink spot, or of the D point at
		// -dRadius.
		ballState.physicsBalls[0].currentState.isPotted = false;
		ballState.physicsBalls[1].currentState.isPotted = false;
		ballState.physicsBalls[2].currentState.isPotted = false;
		
		//position ball 1 on pink spot
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 0.0005*(1.0 - 2.0*Rand.next()), 0.0005*(1.0 - 2.0*Rand.next()), 1, false);
		//position ball 2 on D
		MovingBalls.placeBall(ballState, Table.baulkOffset + 0.0005*(1.0 - 2.0*Rand.next()), -Table.dRadius + 0.0005*(1.0 - 2.0*Rand.next()), 2, false);
	}
}
