/*
 * Base for the tutorial rulesets: each subclass racks its own layout, reacts during and after a
 * shot, and sets the three flags below.
 */
package com.jalritec.snooker.huongdan;

import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.trangthai.PlayState;

public abstract class TutorialRuleset
{
	public boolean isCalling, isMovable, isSpin;
	public abstract void updateShot(BallState ballState, Shot shot);
	public abstract void calculateNextPlayState(PlayState playState,BallState ballState, Shot shot);
	public abstract void rerack(final BallState ballState);
	public abstract void endShot(BallState ballState, Shot shot);
}
