/*
 * Sets up a spin tutorial with only the cue ball and ball 4, which sits level with the pink spot,
 * a quarter of the half-height off centre. After each shot, a potted cue ball returns to its start
 * point. A potted ball 4 is re-spotted at its start position until isTutorialPassed is set.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

public class TutorialSpin extends TutorialRuleset
{
	public TutorialSpin()
	{
		isMovable = false;
		isCalling = false;
		isSpin = true;
	}

	@Override
	public void rerack(BallState ballState)
	{
		int i;
		for (i = 0; i < Balls.number; i++)
			ballState.physicsBalls[i].resetIfMoved();
		for (i = 0; i < Balls.number; i++)
			ballState.physicsBalls[i].currentState.isPotted = true;
		
		//place cue ball
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0, 0);
		ballState.physicsBalls[0].currentState.isPotted = false;
		
		//place target ball near the pink spot
		ballState.physicsBalls[4].currentState.position.set(Table.pinkSpotOffset, Table.tablePlayHeightHalf/4, 0);
		ballState.physicsBalls[4].currentState.isPotted = false;
	}

	@Override
	public void calculateNextPlayState(PlayState playState,BallState ballState, Shot shot)
	{
		if (ShotState.isBallPotted[0])
		{
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState,Table.baulkOffset,0,0,true);
		}
		
		// Once the tutorial is passed, re-spotting is skipped, so a ball 4 potted after that stays
		// off the table.
		if(ShotState.isBallPotted[4] & !Tutorial.isTutorialPassed)
		{
			MovingBalls.placeBall(ballState,Table.pinkSpotOffset,Table.tablePlayHeightHalf/4,4,false);
			ballState.physicsBalls[4].currentState.isPotted = false;
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot)
	{

	}

	@Override
	public void endShot(BallState ballState, Shot shot)
	{
		
	}
}
