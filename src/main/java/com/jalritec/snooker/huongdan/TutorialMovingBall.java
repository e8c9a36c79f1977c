/*
 * Sets up a tutorial layout with only balls 0, 1 and 19 on the table, and raises isMovable each
 * time it racks. After a shot, a potted cue ball returns to its start point, and the layout is
 * racked again for as long as goal 2 is not marked complete.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.trangthai.PlayState;

public class TutorialMovingBall extends TutorialRuleset
{
	public TutorialMovingBall()
	{
		isMovable = false;
		isCalling = false;
		isSpin = true;
	}

	@Override
	public void rerack(BallState ballState)
	{
		// calculateNextPlayState lowers this flag, then raises it again through rerack while goal
		// 2 is still open.
		isMovable = true;
		int i;
		for (i = 0; i < Balls.number; i++)
			ballState.physicsBalls[i].resetIfMoved();
		// Every ball is marked potted first, so only the three cleared below stay in play.
		for (i = 0; i < Balls.number; i++)
			ballState.physicsBalls[i].currentState.isPotted = true;
		
		//place cue ball
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0, 0);
		ballState.physicsBalls[0].currentState.isPotted = false;
		
		// One radius in from both positive half-extents, so ball 1 rests against the boundary of
		// the play area in that corner.
		ballState.physicsBalls[1].currentState.position.set(Table.tablePlayWidthHalf - Balls.radius, Table.tablePlayHeightHalf - Balls.radius, 0);
		ballState.physicsBalls[1].currentState.isPotted = false;
		
		ballState.physicsBalls[19].currentState.position.set(0, 8*Balls.radius, 0);
		ballState.physicsBalls[19].currentState.isPotted = false;
	}
	
	@Override
	public void updateShot(BallState ballState, Shot shot)
	{

	}

	@Override
	public void calculateNextPlayState(PlayState playState,BallState ballState, Shot shot)
	{
		isMovable = false;
		if (ShotState.isBallPotted[0])
		{
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState,Table.baulkOffset,0,0,true);
		}
		
		if(!Tutorial.isComplete2)
			rerack(ballState);
	}
	
	@Override
	public void endShot(BallState ballState, Shot shot)
	{

	}
}
