package com.jalritec.snooker.dohoa;

import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;

/**
 * Shows either the visual ball state directly or, for a short time after startInterpolation, a
 * blend of a saved state and the visual state.
 */
public class RenderBalls {
	// ball state being rendered
	public static BallState ballStateRendered;
	// ball state during interpolation
	public static BallState ballStateInterpolated, ballStateFrom;
	/**
	 * interpolateTimeTotal is set to 0.16666667 s, one sixth of a second, on every start.
	 */
	public static float interpolateTime, interpolateTimeTotal;
	public static boolean isInterpolating;

	public static void initialize() {
		ballStateInterpolated = new BallState();
		ballStateFrom = new BallState();
	}

	public static void reset() {
		isInterpolating = false;
		interpolateTime = 0;
	}

	/**
	 * initialize must have run first, because ballStateFrom is created there. A call during a running
	 * blend restarts it from time zero.
	 */
	public static void startInterpolation(BallState ballState) {
		// save ball state to interpolate from
		ballStateFrom.set(ballState);
		// setup interpolation ball state
		isInterpolating = true; interpolateTime = 0; interpolateTimeTotal = Constants.shortInterpolateTime;
	}

	public static void update() {
		if (!isInterpolating) {
			// interpolation not in progress so the visual ball state is rendered
			ballStateRendered = Game.currentBallStateVisual;
		}
		else {
			ScreenController.isNotStill = true;
			// advance interpolation time
			interpolateTime += ScreenController.frameTime;
			// The test is strictly greater, so a frame landing exactly on the total still blends,
			// with weight 0.
			if (interpolateTime > interpolateTimeTotal) {
				// stop interpolation and render visual ball state
				isInterpolating = false;
				ballStateRendered = Game.currentBallStateVisual;
			}
			else {
				// interpolate the positions of all the objects
				ballStateInterpolated.isBallsStill = Game.currentBallStateVisual.isBallsStill;
				// The blend weight falls from 1 at the start to 0 at the end. At 0.0833 s of
				// 0.1667 s it is 0.5. Only the first 22 balls are blended, so both states need at
				// least that many.
				for (int i = 0; i < Balls.number; i ++) {
					// interpolate position and orientation of balls
					ballStateInterpolated.physicsBalls[i].currentState.position.lerp(Game.currentBallStateVisual.physicsBalls[i].currentState.position,
							ballStateFrom.physicsBalls[i].currentState.position,
							1 - interpolateTime / interpolateTimeTotal);
					ballStateInterpolated.physicsBalls[i].currentState.orientation.slerp(Game.currentBallStateVisual.physicsBalls[i].currentState.orientation,
							ballStateFrom.physicsBalls[i].currentState.orientation,
							1 - interpolateTime / interpolateTimeTotal);
					ballStateInterpolated.ballsPotted[i] = Game.currentBallStateVisual.ballsPotted[i];
					// take motion from the interpolated-from state
					ballStateInterpolated.physicsBalls[i].currentState.motion = ballStateFrom.physicsBalls[i].currentState.motion;
					// ball counts as potted only if potted in both states
					ballStateInterpolated.physicsBalls[i].currentState.isPotted = Game.currentBallStateVisual.physicsBalls[i].currentState.isPotted && ballStateFrom.physicsBalls[i].currentState.isPotted;
					// keep pocket from the interpolated-from state
					ballStateInterpolated.physicsBalls[i].currentState.pocketIndex = ballStateFrom.physicsBalls[i].currentState.pocketIndex;
				}
				// cue ball orientation is taken directly, not interpolated
				ballStateInterpolated.physicsBalls[0].currentState.orientation.set(ballStateFrom.physicsBalls[0].currentState.orientation);
				ballStateInterpolated.chalkOrientation.set(ballStateFrom.chalkOrientation);
				// ballStateRendered points at the shared interpolated object, which the next
				// interpolating frame rewrites.
				ballStateRendered = ballStateInterpolated;
			}
		}
	}
}
