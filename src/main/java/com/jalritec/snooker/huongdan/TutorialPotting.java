/*
 * Sets up a potting tutorial with the cue ball and three reds, balls 1 to 3, in a small triangle
 * past the pink spot, with every other ball marked potted. During a shot, updateShot checks the
 * potted flags, and potting red 1, 2 or 3 completes goal 1, 2 or 3. A potted cue ball is put back
 * on its start point before the next shot.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.trangthai.PlayState;

public class TutorialPotting extends TutorialRuleset
{
	public TutorialPotting()
	{
		isMovable = false;
		isCalling = false;
		isSpin = false;
	}

	@Override
	public void rerack(BallState ballState)
	{
		int i;
		for (i = 0; i < Balls.number; i++)
			ballState.physicsBalls[i].resetIfMoved();
		
		//place cue ball
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0, 0);
		
		//place red
		MovingBalls.placeBall(ballState,Table.pinkSpotOffset+2*Balls.radius + 0.0005 * (1 - 2 * Rand.next()),0.0005 * (1 - 2 * Rand.next()),1,false);

		//place red
		MovingBalls.placeBall(ballState,Table.pinkSpotOffset+2*Balls.radius+2*Balls.radius*Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()),1*Balls.radius+ 0.0005 * (1 - 2 * Rand.next()),2,false);
		
		//place red		
		MovingBalls.placeBall(ballState,Table.pinkSpotOffset+2*Balls.radius+2*Balls.radius*Math.sqrt(0.75) + 0.0005 * (1 - 2 * Rand.next()),-1*Balls.radius+ 0.0005 * (1 - 2 * Rand.next()),3,false);

		//activate cue ball and reds
		for (i = 0; i < 4; i++)
			ballState.physicsBalls[i].currentState.isPotted = false;
		//deactivate all other balls
		for (i = 4; i < Balls.number; i++)
			ballState.physicsBalls[i].currentState.isPotted = true;
	}

	@Override
	public void calculateNextPlayState(PlayState playState,BallState ballState, Shot shot)
	{
		// Potted reds stay off the table; only the cue ball is restored.
		if (ShotState.isBallPotted[0])
		{
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState,Table.baulkOffset,0,0,true);
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot)
	{
		if (ShotState.isBallPotted[1]) Tutorial.complete(1);
		
		if (ShotState.isBallPotted[2]) Tutorial.complete(2);
		
		if (ShotState.isBallPotted[3]) Tutorial.complete(3);
	}
	
	@Override
	public void endShot(BallState ballState, Shot shot)
	{
		
	}
}
