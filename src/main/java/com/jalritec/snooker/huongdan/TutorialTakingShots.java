/*
 * Sets up the first tutorial: only the cue ball is in play, at the baulk offset on the centre
 * line, and every other ball is marked potted. No goal is scored per shot; a potted cue ball is
 * simply put back.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

public class TutorialTakingShots extends TutorialRuleset
{
	public TutorialTakingShots()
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

		//activate cue ball
		for (i = 0; i < 1; i++)
			ballState.physicsBalls[i].currentState.isPotted = false;
		//deactivate all other balls
		for (i = 1; i < Balls.number; i++)
			ballState.physicsBalls[i].currentState.isPotted = true;
	}

	@Override
	public void updateShot(BallState ballState, Shot shot)
	{

	}

	@Override
	public void calculateNextPlayState(PlayState playState,BallState ballState, Shot shot)
	{
		if (ShotState.isBallPotted[0])
		{
			ballState.physicsBalls[0].resetIfMoved();
			// The replacement spot is half the half-height off the centre line, so it differs from
			// the rack position at y = 0.
			MovingBalls.placeBall(ballState,Table.baulkOffset,Table.tablePlayHeightHalf/2,0,true);
		}
	}

	@Override
	public void endShot(BallState ballState, Shot shot)
	{
		
	}
}
