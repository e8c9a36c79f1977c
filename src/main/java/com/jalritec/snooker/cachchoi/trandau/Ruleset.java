/*
 * Defines the contract for a game's rules. Subclasses must rerack, react to the first collision
 * and to pots, end a shot, give the next play state and start a frame; ball-on and audio
 * calculation default to doing nothing. returnStateValue scores a shot's end position for the
 * player who was in control at its start. It combines the score gap, where the cue ball ends up
 * and how pottable the balls on are, then lets fouls, a nomination and a frame win override the
 * result.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

public abstract class Ruleset {
	public String name;
	
	public double baulkOffset;
	
	public abstract void rerack(BallState ballState, PlayState playState);
	public void calculateBallsOn(PlayState playState, BallState ballState){}
	
	public abstract void notifyFirstBallCollision(BallState ballState, Shot shot, boolean isLive);
	public abstract void notifyBallPotted(BallState ballState, Shot shot, int ballNumber, int pocketNumber, boolean isLive);
	public abstract void endShot(PlayState initialPlayState, BallState endBallState, Shot shot, boolean isLive);
	public abstract void calculateNextPlayState(PlayState playState, BallState endBallState, Shot shot);
	public void calculateAudio(PlayState playState, BallState endBallState, Shot shot){};
	
	public abstract void newFrame(PlayState playState, int breakPlayer);
	
	
	/**
	 * Starts at 0.5 and adds the score lead divided by 200. For example, 40 against 20 gives 0.5 +
	 * 0.2 - 0.1 = 0.6.
	 */
	public float returnStateValue(PlayState playStateStart, BallState ballStateEnd, TableState tableState){
		/////////////////////////////
		//Objective evaluation
		/////////////////////////////
		
		//calculate BallStateQuality
		BallStateQuality.calculate(ballStateEnd, playStateStart, tableState);
		//get score data
		float initialValue = 0.5f + playStateStart.playerScores[playStateStart.playerInControl]/200.0f - playStateStart.playerScores[(playStateStart.playerInControl + 1)%2]/200.0f;
		
		//Cue ball not movable
		if (!playStateStart.isCueBallMovable){
			//minimum distance to a ball on
			double minimumDistance = 100.0;
			// 100 acts as a marker for "none found". Only visible balls on count, or, with a free
			// ball, visible callable balls.
			for (int i = 1; i < 22; i++){
				if (playStateStart.isBallOn[i] || (playStateStart.isFreeBall && playStateStart.isBallCallable[i])){
					if (tableState.isBallVisible[i]){
						minimumDistance = Math.min(minimumDistance, ballStateEnd.physicsBalls[0].currentState.position.dst(ballStateEnd.physicsBalls[i].currentState.position));
					}
				}
			}
			
			//no visible ball on
			if (minimumDistance == 100.0){
				initialValue -= 0.2f;
			}
			//value decreased the further away cue ball is from a ball on
			else{
				// For example, a nearest ball on 2 units away costs 0.05*2/4 = 0.025, while no
				// visible ball costs a flat 0.2.
				initialValue -= 0.05f*minimumDistance/4.0;
			}
			
			//cue ball near cushion
			initialValue -= Math.max(0.0, 1.0 - (Table.tablePlayHeightHalf - Math.abs(ballStateEnd.physicsBalls[0].currentState.position.y))/(6.0*Balls.radius))/50.0;
			// Each cushion penalty grows from 0 at six radii from the play edge to 0.02 at the
			// edge. For example, three radii away costs 0.01; the line above does the same along
			// y.
			initialValue -= Math.max(0.0, 1.0 - (Table.tablePlayWidthHalf - Math.abs(ballStateEnd.physicsBalls[0].currentState.position.x))/(6.0*Balls.radius))/50.0;
			
			//cue ball next to any other ball
			for (int i = 1; i < 22; i++){
				if (!ballStateEnd.physicsBalls[i].currentState.isPotted){
					// Squared distance is compared with 16 r², so only balls within four radii
					// count. Two touching balls have dst2 = 4r², which costs (1 - 0.25)/50 =
					// 0.015.
					initialValue -= Math.max(0.0, 1.0 - ballStateEnd.physicsBalls[0].currentState.position.dst2(ballStateEnd.physicsBalls[i].currentState.position)/(16*Balls.radiusSquared))/50.0;
				}
			}
		}
		//add value from pottability of balls on
		for (int i = 1; i < 22; i++){
			if (playStateStart.isBallOn[i]){
				double closestPottability = 0.0;
				// Takes the best pottability over the six pockets. Values below zero, such as
				// those TableState.reset leaves, become 0.
				for (int j = 0; j < 6; j++){
					closestPottability = Math.max(closestPottability, tableState.ballPocketPottabilityCurrent[i][j]);
				}
				// The weight is max(1, i-14)/10, so indices 1 to 15 get 0.1 and index 20 gets 0.6.
				// A fully pottable ball 20 then adds 0.5*1*0.6 = 0.3.
				initialValue += 0.5*closestPottability*Math.max(1, i - 14)/10.0; //balls above index 15 are weighted more
			}
		}
		//if free ball then encourges pots
		if (playStateStart.isFreeBall){
			initialValue += 0.1;
		}
		if (playStateStart.isNominatePlayer){
			// Takes the smaller of v and 1-v, so 0.7 drops to 0.3 and 0.4 stays 0.4.
			initialValue = Math.min(initialValue, 1.0f - initialValue);
		}
		//fouls
		if (ShotState.isFoulNoContact || ShotState.isFoulWrongBallFirst || ShotState.isFoulCueBallPotted || ShotState.isFoulSnookeredBehindFreeBall){
			// Reads the foul flags from the static ShotState, not from the arguments. Any one of
			// them forces 1.0 and replaces everything above, as a frame win does below.
			initialValue = 1.0f;
		}
		
		//won this frame
		if (playStateStart.isFrameWon){
			initialValue = 1.0f;
		}
		
		return initialValue;
	}
}
