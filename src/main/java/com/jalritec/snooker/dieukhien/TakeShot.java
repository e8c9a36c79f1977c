/*
 * Aims and fires the cue ball from touch input and builds shot-guide trails. touch starts aiming,
 * drag turns the smoothed drag into cuePower, shotAngle and spin, and untouch copies them into
 * Game.currentShot and calls Game.takeShot. update runs every frame: calculateCueBall turns the
 * aim into launch velocities, a one-second preview of the cue ball is looped, and
 * calculateCollisionState simulates a copy of the table to the first collision through
 * updatePhysicsToCollision. That simulation fills strip meshes for the cue ball, the struck ball
 * and the deflected cue ball. All state is static, and initialize must run first because the other
 * methods write into the objects it allocates.
 */
package com.jalritec.snooker.dieukhien;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.Display;
import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.CallingBalls;
import com.jalritec.snooker.cachchoi.Collision;
import com.jalritec.snooker.cachchoi.Game;
import com.jalritec.snooker.cachchoi.Hamperers;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Replay;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.toan.Quaternion;
import com.jalritec.snooker.toan.Vector3;

public class TakeShot {
	/**
	 * True from the touch that begins aiming (or from the end of ball calling inside drag) until
	 * the release in untouch; drag only computes power while it is set.
	 */
	public static boolean isTakingShot;
	/**
	 * Set by calculateCollisionState when a post-impact cue-ball trail was built; cueBall2Mesh is
	 * only refilled when it is true.
	 */
	public static boolean isCueBall2;
	/**
	 * Pixel distance from touch point 1 to the nearest screen edge; at 4 or less the shot is
	 * cancelled and shotFade drops to zero or below.
	 */
	public static double distanceFromEdge;
	/**
	 * Trail opacity factor, min(1, 0.2·(distanceFromEdge − 4)): 0 at 4 px, 0.5 at 6.5 px, 1 from 9
	 * px. Replays and AI turns force it to 1.
	 */
	public static float shotFade;
	
	public static Vector3 velocity;
	public static Vector3 angularVelocity;
	/**
	 * Spin after Hamperers.calculateCueBallHampering has adjusted the requested spin; the angular
	 * velocity is built from this, not from the raw spin.
	 */
	public static Vector3 hamperedSpin;
	/**
	 * Curved cue speed from drag, between 0 and 10. Zero means no shot, and drag tests for zero to
	 * tell a fresh pull from a continuing one.
	 */
	public static double cuePower;
	public static Vector3 shotDirection;
	public static double shotAngle;
	public static Vector3 topSpinVector;
	public static Vector3 sideSpinVector;
	public static double initialCueBallAngle;
	
	/**
	 * Copy of the cue ball used only by the looping preview in update; its position is reset to
	 * the origin on each loop, so it tracks displacement from the start, not a table position.
	 */
	private static PhysicsBall cueBallMoving;
	/**
	 * Conjugate of the cue ball's orientation, refreshed in every update.
	 */
	public static Quaternion inverseCueBallOrientation;
	public static Vector3 currentProjectedCuePosition;
	public static Vector3 lastProjectedCuePosition;	
	/**
	 * Time into the current preview loop; touch sets it to 1 so the next update restarts the loop
	 * at once.
	 */
	public static float projectedCueTime;
	
	/**
	 * Samples per trail and segments per trail mesh. Every trail array and mesh is sized from it
	 * in initialize, so it must be set before that call; indices are shorts, so 2·numberOfFrames +
	 * 3 must stay within 32767.
	 */
	public static int numberOfFrames = 256;
	/**
	 * One index buffer shared by all three trail meshes, since they have the same vertex layout.
	 */
	public static short[] ballIndices;
	public static Vector3[] cueBallPositions;
	public static float[] cueBallSpeeds;
	public static Mesh cueBallMesh;
	/**
	 * Two vertices per sample, four floats each (x, y, z, packed colour). Pair 0 is the ball's
	 * starting point and pair j+1 is sample j, giving 8·(numberOfFrames + 1) floats; the z slots
	 * are never written and stay 0.
	 */
	public static float[] cueBallVertices;
	public static Vector3 cueBallNormal;
	public static Vector3[] objectBallPositions;
	public static float[] objectBallSpeeds;
	/**
	 * Extra half-width per sample that grows with distance from the ball's start, so the trail
	 * widens into a cone.
	 */
	public static float[] objectBallErrors;
	public static Mesh objectBallMesh;
	public static float[] objectBallVertices;
	public static Vector3 objectBallNormal;
	public static Mesh cueBall2Mesh;
	public static float[] cueBall2Vertices;
	public static Vector3 cueBall2Normal;
	public static Vector3[] cueBall2Positions;
	public static float[] cueBall2Speeds;
	public static float[] cueBall2Errors;
	/**
	 * Cue-ball position and speed when updatePhysicsToCollision found a collision or saw the ball
	 * stop; recorded before the collision is resolved.
	 */
	public static Vector3 collisionPosition;
	public static float collisionSpeed;
	/**
	 * Change in departure angle for a small aim change, used as extra half-width per unit distance
	 * on the object-ball and post-impact trails.
	 */
	public static float collisionError;
	
	/**
	 * Index of the ball the cue ball hits first, or 0 when it hits none and in replays and AI
	 * turns; update also uses it as the auto-called ball.
	 */
	public static int objectBall;
	
	/**
	 * Overwritten by updatePhysicsToCollision on every step; update passes this same object to
	 * calculateCollisionState, so after the simulation it holds the collision that ended it.
	 */
	public static Collision firstCollision;
	public static BallState firstCollisionState;

	/**
	 * Converts a shot into launch velocity and angular velocity, written into the given vectors;
	 * shotDirection is overwritten too. Velocity is cueSpeed along the aim angle, scaled by
	 * cos(elevation). The hampered spin's part along the shot spins the ball about the horizontal
	 * axis across the shot; its part across the shot spins it about the vertical axis tilted
	 * forward by elevation. Example: angle 0, elevation 0, hampered spin (s, 0, 0) gives velocity
	 * (cueSpeed, 0, 0) and angular velocity (0, k, 0), with k =
	 * 2.7500000596046448·cueSpeed·s/(2π·Balls.radius).
	 */
	public static void calculateCueBall(Vector3 velocity, Vector3 angularVelocity, double cueSpeed, double angle, Vector3 spin, double elevation) {
		// Must run first, because hamperedSpin is read below.
		Hamperers.calculateCueBallHampering(Game.currentPlayState, Game.currentBallStateSimulated, hamperedSpin, cueSpeed, angle, spin, elevation);
		shotDirection.set(Math.cos(angle), Math.sin(angle), 0.0);
		velocity.set(cueSpeed*shotDirection.x, cueSpeed*shotDirection.y, 0.0);
		velocity.mul(Math.cos(elevation));

		double spinAlongVelocity = 2.7500000596046448 * cueSpeed * shotDirection.dot(hamperedSpin) / (2.0 * Math.PI * Balls.radius);
		// Horizontal unit vector 90° clockwise from the shot direction, the axis for top and back
		// spin.
		topSpinVector.set(shotDirection.y, -shotDirection.x, 0.0);
		double spinPerpendicularToVelocity = 2.7500000596046448 * cueSpeed * topSpinVector.dot(hamperedSpin) / (2.0 * Math.PI * Balls.radius);
		// Unit axis for side spin: vertical at zero elevation, tilting toward the shot direction
		// as elevation rises.
		sideSpinVector.set(Math.sin(elevation) * shotDirection.x, Math.sin(elevation) * shotDirection.y, Math.cos(elevation));
		
		topSpinVector.mul(spinAlongVelocity);
		sideSpinVector.mul(spinPerpendicularToVelocity);
		
		// Starting from zero discards the previous frame's value; the result is sideSpinVector −
		// topSpinVector.
		angularVelocity.set(0.0, 0.0, 0.0);
		angularVelocity.sub(topSpinVector);
		angularVelocity.add(sideSpinVector);
	}

	/**
	 * Simulates the aimed shot on a copy of the simulated table and fills the trail arrays and
	 * meshes. The cue ball runs to its first collision or stop, and the copy resolves that
	 * collision. The struck ball and the deflected cue ball are then each stepped alone until they
	 * stop. Which paths are recorded depends on the guide option (0, 1 or 2), and recording is
	 * skipped for replays and AI turns. Tail slots past the recorded samples are padded with a
	 * final position.
	 */
	public static void calculateCollisionState(BallState stateAfterFirstCollision, Collision collision, Vector3 initiationCueBallVelocity, Vector3 initiationCueBallAngularVelocity) {	
		//update collision markers on path of cue ball
		stateAfterFirstCollision.set(Game.currentBallStateSimulated);
		// Relaunch the cue ball from where it stands; the steppers only advance a ball whose
		// motion is not 0.
		stateAfterFirstCollision.physicsBalls[0].currentState.motion = 2;
		stateAfterFirstCollision.physicsBalls[0].currentState.velocity.set(initiationCueBallVelocity);
		stateAfterFirstCollision.physicsBalls[0].currentState.angularVelocity.set(initiationCueBallAngularVelocity);

		// Refresh each ball's extents in the copy before the collision search runs on it.
		for(PhysicsBall physicsBall : stateAfterFirstCollision.physicsBalls)
			physicsBall.calculateExtents();
		
		int i = 0;
			
		// Each pass advances the cue ball by 2·Game.timeStep. The loop ends on the first
		// collision, already resolved in the copy, or when the cue ball stops.
		while(updatePhysicsToCollision(stateAfterFirstCollision)) {
			if(OptionsPage.scrollOptions[1].options1[0].selected == 2) {
				if(!Replay.isReplay && !Game.isAI()) {
					// Samples past numberOfFrames are dropped, so a long run shows only its first
					// part.
					if(i < numberOfFrames) {
						cueBallPositions[i].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
						cueBallSpeeds[i] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
						i++;
					}
				}
			} 
		}
		
		if(OptionsPage.scrollOptions[1].options1[0].selected == 2) {
			if(!Replay.isReplay && !Game.isAI()) {
				
				// Append the impact point found by updatePhysicsToCollision, then hold the cue
				// ball's current position in the remaining slots.
				if(i < numberOfFrames) {
					cueBallPositions[i].set(collisionPosition);
					cueBallSpeeds[i] = collisionSpeed;
					i++;
				}
				
				for(int j = i; j < numberOfFrames; j++) {
					cueBallPositions[j].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
					cueBallSpeeds[j] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
				}
			}
		}
		
		objectBall = 0;
		
		// Only a ball-to-ball first collision names an object ball; otherwise objectBall stays 0.
		if(collision.type == 1) {
			if(!Replay.isReplay && !Game.isAI()) {
				objectBall = collision.ball2.index;
			}
		}
		
		//update collision markers on path of object ball
		if(collision.type == 1) {
			if(OptionsPage.scrollOptions[1].options1[0].selected > 0) {
				if(!Replay.isReplay && !Game.isAI()) {
					i = 0;
					
					// angle of impact
					double angle = Math.atan2(stateAfterFirstCollision.physicsBalls[0].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, stateAfterFirstCollision.physicsBalls[0].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x) - Math.atan2(Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);

					// The angle is measured at the cue ball's start, between its travel to the
					// impact point (distance d) and the line to the object ball's centre. By the
					// sine rule with a centre distance of 2R at impact, d·sin(angle)/(2R) is the
					// sine of the angle at the object ball, so phi is the departure angle. phiNext
					// and phiPrev repeat this with the aim turned by ±π/1500.
					double phi = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle) / (2.0 * Balls.radius));
					double phiNext = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle + Math.PI / 1500.0) / (2.0 * Balls.radius));
					double phiPrev = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle - Math.PI / 1500.0) / (2.0 * Balls.radius));

					// Near a thin contact the asin argument passes 1 on one side and gives NaN, so
					// the one-sided difference is used; otherwise the smaller of the two
					// differences is taken.
					if(Double.isNaN(phiNext)) {
						collisionError = (float) (phi - phiPrev);
					}
					else if(Double.isNaN(phiPrev)) {
						collisionError = (float) (phiNext - phi);
					}
					else {
						collisionError = (float) Math.min(phiNext - phi, phi - phiPrev);
					}

					//calculate next state of object ball
					while(stateAfterFirstCollision.physicsBalls[objectBall].currentState.motion != 0) {
						stateAfterFirstCollision.physicsBalls[objectBall].calculateProjectedState(2.0f * Game.timeStep);
						stateAfterFirstCollision.physicsBalls[objectBall].currentState.set(stateAfterFirstCollision.physicsBalls[objectBall].projectedState);
						
						if(i < numberOfFrames) {
							objectBallPositions[i].set(stateAfterFirstCollision.physicsBalls[objectBall].currentState.position);
							objectBallSpeeds[i] = (float) stateAfterFirstCollision.physicsBalls[objectBall].currentState.velocity.len();
							// Width grows linearly with distance from the object ball's resting
							// position: an error of 0.01 at a distance of 0.5 adds 0.005 to the
							// half-width.
							objectBallErrors[i] = collisionError * (float) objectBallPositions[i].dst(Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position);
							i++;
						}
					}
				}
			}
		}
		
		//update collision markers with empty values for object ball where appropriate
		if(i < numberOfFrames) {
			for(int j = i; j < numberOfFrames; j++) {
				objectBallPositions[j].set(stateAfterFirstCollision.physicsBalls[objectBall].currentState.position);
				objectBallSpeeds[j] = (float) stateAfterFirstCollision.physicsBalls[objectBall].currentState.velocity.len();
				objectBallErrors[j] = 0;
			}
		}
		
		//update collision markers on path of cue ball 2
		if(OptionsPage.scrollOptions[1].options1[0].selected < 2 || Replay.isReplay || Game.isAI()) {
			isCueBall2 = false;
			
			i = 0;
			
			// Restore and relaunch, because the copy was advanced and changed by the collision
			// simulated above.
			stateAfterFirstCollision.set(Game.currentBallStateSimulated);
			stateAfterFirstCollision.physicsBalls[0].currentState.motion = 2;
			stateAfterFirstCollision.physicsBalls[0].currentState.velocity.set(initiationCueBallVelocity);
			stateAfterFirstCollision.physicsBalls[0].currentState.angularVelocity.set(initiationCueBallAngularVelocity);

			while(stateAfterFirstCollision.physicsBalls[0].currentState.motion != 0) {
				stateAfterFirstCollision.physicsBalls[0].calculateProjectedState(2.0f * Game.timeStep);
				stateAfterFirstCollision.physicsBalls[0].currentState.set(stateAfterFirstCollision.physicsBalls[0].projectedState);
				
				if(i < numberOfFrames) {
					cueBallPositions[i].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
					cueBallSpeeds[i] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
					i++;
				}
			}
			
			for(int j = i; j < numberOfFrames; j++) {
				cueBallPositions[j].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
				cueBallSpeeds[j] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
			}
		}
		else {
			// Type 0 (the cue ball stopped before hitting anything) and types above 3 give no
			// post-impact trail. For type 1 the collisionError from the object-ball block is
			// reused.
			if(collision.type == 0) {
				isCueBall2 = false;
			}
			else if(collision.type <= 3) {
				isCueBall2 = true;
				
				if(collision.type == 2) {
					// A straight cushion gets a fixed spread of π/200 per unit distance.
					collisionError = (float) (Math.PI / 200.0);
				}
								
				i = 0;
				
				if(collision.type == 3) {
					double angle = Math.atan2(stateAfterFirstCollision.physicsBalls[0].currentState.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, stateAfterFirstCollision.physicsBalls[0].currentState.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x) - Math.atan2(collision.outerArcCushion.position.y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y, collision.outerArcCushion.position.x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x);

					// Same sine-rule estimate as for a ball, with the arc radius plus the ball
					// radius as the centre distance at impact.
					double phi = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle) / (Balls.radius + collision.outerArcCushion.radius));
					double phiNext = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle + Math.PI / 1500.0) / (Balls.radius + collision.outerArcCushion.radius));
					double phiPrev = Math.asin(stateAfterFirstCollision.physicsBalls[0].currentState.position.dst(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) * Math.sin(angle - Math.PI / 1500.0) / (Balls.radius + collision.outerArcCushion.radius));

					if(Double.isNaN(phiNext)) {
						collisionError = (float) (phi - phiPrev);
					}
					else if(Double.isNaN(phiPrev)) {
						collisionError = (float) (phiNext - phi);
					}
					else {
						collisionError = (float) Math.min(phiNext - phi, phi - phiPrev);
					}
				}
				
				// Step the deflected cue ball alone until it stops; its width grows with distance
				// from the impact point.
				while(stateAfterFirstCollision.physicsBalls[0].currentState.motion != 0) {
					stateAfterFirstCollision.physicsBalls[0].calculateProjectedState(2.0f * Game.timeStep);
					stateAfterFirstCollision.physicsBalls[0].currentState.set(stateAfterFirstCollision.physicsBalls[0].projectedState);
					
					if(i < numberOfFrames) {
						cueBall2Positions[i].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
						cueBall2Speeds[i] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
						cueBall2Errors[i] = collisionError * (float) cueBall2Positions[i].dst(collisionPosition);
						i++;
					}
				}
			}
			else {
				isCueBall2 = false;
			}
		}
		
		// Positions and speeds after the last recorded sample take the cue ball's final state.
		for(int j = i; j < numberOfFrames; j++) {
			cueBall2Positions[j].set(stateAfterFirstCollision.physicsBalls[0].currentState.position);
			cueBall2Speeds[j] = (float) stateAfterFirstCollision.physicsBalls[0].currentState.velocity.len();
		}
		
		//calculate marker mesh for cue ball
		cueBallNormal.set(-(cueBallPositions[0].y - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y), cueBallPositions[0].x - Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x, 0.0);	
		cueBallNormal.nor();
		
		cueBallVertices[0] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x - Balls.radius * cueBallNormal.x);
		cueBallVertices[1] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y - Balls.radius * cueBallNormal.y);
		// Alpha = min(128, 0.75·255·shotFade·(speed/10)^0.75): with shotFade 1, speed 1 gives 34
		// and speed 10 gives 191, capped at 128.
		cueBallVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(cueBallSpeeds[0] / 10.0f, 0.75))));
		cueBallVertices[4] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.x + Balls.radius * cueBallNormal.x);
		cueBallVertices[5] = (float) (Game.currentBallStateSimulated.physicsBalls[0].currentState.position.y + Balls.radius * cueBallNormal.y);	
		cueBallVertices[7] = cueBallVertices[3];
		
		// The normal is only refreshed when the next sample differs, so once the ball stops the
		// strip keeps its last direction instead of normalising a zero vector; the last sample
		// reuses the previous normal.
		for(int j = 0; j < numberOfFrames; j++) {	
			if(j < numberOfFrames - 1) {
				if(cueBallPositions[j+1].y - cueBallPositions[j].y != 0.0 || cueBallPositions[j+1].x - cueBallPositions[j].x != 0.0) {
					cueBallNormal.set(-(cueBallPositions[j+1].y - cueBallPositions[j].y), cueBallPositions[j+1].x - cueBallPositions[j].x, 0.0);
					cueBallNormal.nor();
				}
			}
			
			cueBallVertices[8 * (j+1)] = (float) (cueBallPositions[j].x - Balls.radius * cueBallNormal.x);
			cueBallVertices[8 * (j+1) + 1] = (float) (cueBallPositions[j].y - Balls.radius * cueBallNormal.y);
			cueBallVertices[8 * (j+1) + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(cueBallSpeeds[j] / 10.0f, 0.75))));
			cueBallVertices[8 * (j+1) + 4] = (float) (cueBallPositions[j].x + Balls.radius * cueBallNormal.x);
			cueBallVertices[8 * (j+1) + 5] = (float) (cueBallPositions[j].y + Balls.radius * cueBallNormal.y);
			cueBallVertices[8 * (j+1) + 7] = cueBallVertices[8 * (j+1) + 3];
		}
        
        // Uploads the whole vertex array; the indices stay those set in initialize.
        cueBallMesh.setVertices(cueBallVertices);
        
        // When no ball is hit, objectBallMesh is not rewritten.
        if(objectBall > 0) {
	        //calculate marker mesh for object ball
			objectBallNormal.set(-(objectBallPositions[0].y - Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y), objectBallPositions[0].x - Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x, 0.0f);
			objectBallNormal.nor();

			objectBallVertices[0] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x - Balls.radius * objectBallNormal.x);
			objectBallVertices[1] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y - Balls.radius * objectBallNormal.y);
			objectBallVertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(objectBallSpeeds[0] / 10.0f, 0.75))));
			objectBallVertices[4] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.x + Balls.radius * objectBallNormal.x);
			objectBallVertices[5] = (float) (Game.currentBallStateSimulated.physicsBalls[objectBall].currentState.position.y + Balls.radius * objectBallNormal.y);	
			objectBallVertices[7] = objectBallVertices[3];

			for(int j = 0; j < numberOfFrames; j++) {	
				if(j < numberOfFrames - 1) {
					if(objectBallPositions[j+1].y - objectBallPositions[j].y != 0.0 || objectBallPositions[j+1].x - objectBallPositions[j].x != 0.0) {
						objectBallNormal.set(-(objectBallPositions[j+1].y - objectBallPositions[j].y), objectBallPositions[j+1].x - objectBallPositions[j].x, 0.0);
						objectBallNormal.nor();
					}
				}

				// Half-width is the ball radius plus this sample's error, which widens the strip
				// with distance.
				objectBallVertices[8 * (j+1)] = (float) (objectBallPositions[j].x - (Balls.radius + objectBallErrors[j]) * objectBallNormal.x);
			    objectBallVertices[8 * (j+1) + 1] = (float) (objectBallPositions[j].y - (Balls.radius + objectBallErrors[j]) * objectBallNormal.y);
			    objectBallVertices[8 * (j+1) + 3] = Color.toFloatBits(0, 0, 0, Math.max(0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(objectBallSpeeds[j] / 10.0f, 0.75)))));
			    objectBallVertices[8 * (j+1) + 4] = (float) (objectBallPositions[j].x + (Balls.radius + objectBallErrors[j]) * objectBallNormal.x);
			    objectBallVertices[8 * (j+1) + 5] = (float) (objectBallPositions[j].y + (Balls.radius + objectBallErrors[j]) * objectBallNormal.y);
			    objectBallVertices[8 * (j+1) + 7] = objectBallVertices[8 * (j+1) + 3];
			}

			objectBallMesh.setVertices(objectBallVertices);
        }
        
		// Same construction as the object ball, starting from collisionPosition instead of a
		// ball's resting place.
		if(isCueBall2) {
	        //calculate marker mesh for cue ball 2
			cueBall2Normal.set(-(cueBall2Positions[0].y - collisionPosition.y), cueBall2Positions[0].x - collisionPosition.x, 0.0f);
			cueBall2Normal.nor();
			
			cueBall2Vertices[0] = (float) (collisionPosition.x - Balls.radius * cueBall2Normal.x);
			cueBall2Vertices[1] = (float) (collisionPosition.y - Balls.radius * cueBall2Normal.y);
			cueBall2Vertices[3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(cueBall2Speeds[0] / 10.0f, 0.75))));
			cueBall2Vertices[4] = (float) (collisionPosition.x + Balls.radius * cueBall2Normal.x);
			cueBall2Vertices[5] = (float) (collisionPosition.y + Balls.radius * cueBall2Normal.y);
			cueBall2Vertices[7] = cueBall2Vertices[3];
			
			for(int j = 0; j < numberOfFrames; j++) {	
				if(j < numberOfFrames - 1) {
					if(cueBall2Positions[j+1].y - cueBall2Positions[j].y != 0.0 || cueBall2Positions[j+1].x - cueBall2Positions[j].x != 0.0) {
						cueBall2Normal.set(-(cueBall2Positions[j+1].y - cueBall2Positions[j].y), cueBall2Positions[j+1].x - cueBall2Positions[j].x, 0.0);
						cueBall2Normal.nor();
					}
				}
				
				cueBall2Vertices[8 * (j+1)] = (float) (cueBall2Positions[j].x - (Balls.radius + cueBall2Errors[j]) * cueBall2Normal.x);
				cueBall2Vertices[8 * (j+1) + 1] = (float) (cueBall2Positions[j].y - (Balls.radius + cueBall2Errors[j]) * cueBall2Normal.y);
				cueBall2Vertices[8 * (j+1) + 3] = Color.toFloatBits(0, 0, 0, Math.min(128, (int) (0.75f * 255.0f * shotFade * Math.pow(cueBall2Speeds[j] / 10.0f, 0.75))));
				cueBall2Vertices[8 * (j+1) + 4] = (float) (cueBall2Positions[j].x + (Balls.radius + cueBall2Errors[j]) * cueBall2Normal.x);
				cueBall2Vertices[8 * (j+1) + 5] = (float) (cueBall2Positions[j].y + (Balls.radius + cueBall2Errors[j]) * cueBall2Normal.y);
				cueBall2Vertices[8 * (j+1) + 7] = cueBall2Vertices[8 * (j+1) + 3];
			}
			
			cueBall2Mesh.setVertices(cueBall2Vertices);
		}
	}
	
	/**
	 * Allocates all reusable vectors, arrays and meshes. Call it once before update, drag, touch
	 * or untouch, all of which write into these objects rather than allocating their own.
	 */
	public static void initialize() {
		velocity = new Vector3();
		hamperedSpin = new Vector3();
		topSpinVector = new Vector3();
		sideSpinVector = new Vector3();
		angularVelocity = new Vector3();
		shotDirection = new Vector3();
		
		firstCollision = new Collision();
		firstCollisionState = new BallState();
		
		inverseCueBallOrientation = new Quaternion();
		cueBallMoving = new PhysicsBall(new Vector3(), 0);
		currentProjectedCuePosition = new Vector3();
		lastProjectedCuePosition = new Vector3();
		
		ballIndices = new short[numberOfFrames * 6];
		
		// Each segment i joins vertex pairs i and i+1 with two triangles, (2i, 2i+2, 2i+3) and
		// (2i, 2i+3, 2i+1); segment 0 uses vertices 0,2,3 and 0,3,1. The highest index, 2·255+3 =
		// 513, fits the 514 vertices of each mesh.
		for(int i = 0; i < numberOfFrames; i++) {
			ballIndices[6 * i] = (short)(2*i);
			ballIndices[6 * i + 1] = (short)(2*i + 2);
			ballIndices[6 * i + 2] = (short)(2*i + 3);
			ballIndices[6 * i + 3] = (short)(2*i);
			ballIndices[6 * i + 4] = (short)(2*i + 3);
			ballIndices[6 * i + 5] = (short)(2*i + 1);
		}
		
		cueBallPositions = new Vector3[numberOfFrames];
		cueBallSpeeds = new float[numberOfFrames];
		
		for(int i = 0; i < numberOfFrames; i++)
			cueBallPositions[i] = new Vector3();
		
        // Static mesh with room for numberOfFrames+1 vertex pairs. ColorPacked holds the colour in
        // one float, so each vertex takes four floats, matching the vertex arrays.
        cueBallMesh = new Mesh(true, 2 * (numberOfFrames + 1), 6 * numberOfFrames, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        cueBallMesh.setIndices(ballIndices);
        cueBallVertices = new float[8 * (numberOfFrames + 1)];
        cueBallNormal = new Vector3();
        collisionPosition = new Vector3();
		
		objectBallPositions = new Vector3[numberOfFrames];
		objectBallSpeeds = new float[numberOfFrames];
		objectBallErrors = new float[numberOfFrames];
		
		for(int i = 0; i < numberOfFrames; i++)
			objectBallPositions[i] = new Vector3();
		
        objectBallMesh = new Mesh(true, 2 * (numberOfFrames + 1), 6 * numberOfFrames, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        objectBallMesh.setIndices(ballIndices);
        objectBallVertices = new float[8 * (numberOfFrames + 1)];
        objectBallNormal = new Vector3();

		cueBall2Positions = new Vector3[numberOfFrames];
		cueBall2Speeds = new float[numberOfFrames];
		cueBall2Errors = new float[numberOfFrames];
		
		for(int i = 0; i < numberOfFrames; i++)
			cueBall2Positions[i] = new Vector3();
		
        cueBall2Mesh = new Mesh(true, 2 * (numberOfFrames + 1), 6 * numberOfFrames, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        cueBall2Mesh.setIndices(ballIndices);
        cueBall2Vertices = new float[8 * (numberOfFrames + 1)];
        cueBall2Normal = new Vector3();
	}

	/**
	 * Reads the control-inversion option for whoever is aiming. Tutorials, challenges and matches
	 * against the AI use the single-player setting; two-player matches use the setting of the
	 * player in control. Option value 0 means inverted, and game types not listed return false.
	 */
	public static boolean isInverseControls() {
		boolean isInverseControls = false;

		switch(Game.gameType) {
		case TUTORIAL:
			isInverseControls = (OptionsPage.singlePlayerControls.options1[0].selected == 0);
			break;
		case CHALLENGE:
			isInverseControls = (OptionsPage.singlePlayerControls.options1[0].selected == 0);
			break;
		case MATCH:
			if(Match.isPlayerAI[1]) {
				isInverseControls = (OptionsPage.singlePlayerControls.options1[0].selected == 0);
			}
			else {
				if(Match.currentPlayState.playerInControl == 0) {
					isInverseControls = (OptionsPage.twoPlayerControls.options1[0].selected == 0);
				}
				else {
					isInverseControls = (OptionsPage.twoPlayerControls.options2[0].selected == 0);
				}
			}
			break;
		}
		
		return isInverseControls;
	}

	/**
	 * Runs while a touch is dragged. It forwards to ball calling or ball moving when those are
	 * active. While aiming it recomputes cuePower, shotDirection, shotAngle and shotFade from the
	 * smoothed touch data, and refreshes auto-calls in tutorials and in matches whose frame is not
	 * yet won.
	 */
	public static void drag() {
		if(CallingBalls.isCalling) {
			CallingBalls.drag();
			
			// Leaving calling mode during a drag switches straight to aiming unless a ball is
			// being moved.
			if(CallingBalls.isCalling == false) {
				if(MovingBalls.isMovingBall == false)
					isTakingShot = true;
			}
		}
		
		if(MovingBalls.isMovingBall) {
			MovingBalls.drag();
		}

		if(isTakingShot) {
			distanceFromEdge = Math.min(Math.min(Controls.touchPointsRaw[1].x, Display.screenWidthPixels - Controls.touchPointsRaw[1].x), Math.min(Controls.touchPointsRaw[1].y, Display.screenHeightPixels - Controls.touchPointsRaw[1].y));

			// A touch within 4 pixels of a screen edge sets the power to zero and clears
			// hampering, so dragging off screen aborts the shot.
			if(distanceFromEdge > 4.0) {
				double multiplierFactor;
				
				if(Game.gameType == Game.GameType.MATCH) {
					if(Match.isPlayerAI[1]) {
						// Sensitivity option steps are 0.5: selection 0 gives 1.0 and selection 2
						// gives 2.0.
						multiplierFactor = 1.0f + 0.5f * OptionsPage.singlePlayerControls.options1[2].selected;
					}
					else {
						if(Match.currentPlayState.playerInControl == 0) {
							multiplierFactor = 1.0f + 0.5f * OptionsPage.twoPlayerControls.options1[2].selected;
						}
						else {
							multiplierFactor = 1.0f + 0.5f *  OptionsPage.twoPlayerControls.options2[2].selected;
						}
					}
				}
				else {
					multiplierFactor = 1.0f + 0.5f * OptionsPage.singlePlayerControls.options1[2].selected;
				}

				// Starting from zero power needs the drag to pass a 0.15 dead zone, while keeping
				// power needs only 0.10, so power does not flicker near the threshold. The result
				// is divided by twice the half play height less 0.1 and clamped to 1.
				if(cuePower == 0.0f) {
					cuePower = multiplierFactor * Controls.touchMagnitudesSmoothed[0];
					cuePower = Math.max(0.0, cuePower - 0.15);
					cuePower *= 1.0 / (2.0 * Table.tablePlayHeightHalf - 0.1);
					cuePower = Math.min(1.0, cuePower);

					if(cuePower > 0.0) {
						if(Game.gameType == Game.GameType.TUTORIAL) {
							if(Tutorial.currentType == 0) {
								if(Tutorial.isComplete1) {
									Tutorial.complete(2);
								}
							}
						}
					}

					// In matches the shot bar starts interpolating when power first appears, and
					// with different flags when it falls back to zero.
					switch(Game.gameType) {
					case MATCH:
						ShotBar.startInterpolation(false, false, true);
						break;
					}
				}
				else {
					cuePower = multiplierFactor * Controls.touchMagnitudesSmoothed[0];
					cuePower = Math.max(0.0, cuePower - 0.10);
					cuePower *= 1.0 / (2.0 * Table.tablePlayHeightHalf - 0.1);
					cuePower = Math.min(1.0, cuePower);

					if(cuePower == 0.0f) {
						switch(Game.gameType) {
						case MATCH:
							ShotBar.startInterpolation(false, true, true);
							break;
						}
					}
				}


				// The response curve maps 0..1 onto 0..1 and is then scaled to 0..10: p = 0.5
				// gives 0.0707 + 0.075 + 0.0469 ≈ 0.193, so cuePower ≈ 1.93, while p = 1 gives 10.
				// The zero test above therefore sees this curved value from the previous call.
				cuePower = 0.10 * Math.pow(cuePower, 0.5) + 0.15 * cuePower + 0.75 * Math.pow(cuePower, 4.0);
				cuePower *= 10.0f;

				shotDirection.set(Controls.touchDirectionsSmoothed[0]);
				
				if(isInverseControls()) {
					shotDirection.mul(-1.0);
				}
				
				shotAngle = Math.atan2(shotDirection.y, shotDirection.x);
				
				// Tilt-for-spin rotates Controls.offsetVector into the shot frame; at shotAngle 0
				// the spin is (−offset.y, offset.x).
				if(AdjustSpin.isTiltForSpin())
					AdjustSpin.spin.set(Math.sin(shotAngle) * Controls.offsetVector.x - Math.cos(shotAngle) * Controls.offsetVector.y, Math.cos(shotAngle) * Controls.offsetVector.x + Math.sin(shotAngle) * Controls.offsetVector.y, 0.0f);
								
				if(isTakingShot) {
					switch(Game.gameType) {
					case TUTORIAL:
						CallingBalls.calculateAutoCalls(Tutorial.currentPlayState, Game.currentBallStateSimulated, Game.currentShot, cuePower);
						break;
					case MATCH:
						if(Match.isFrameWon == false)
							CallingBalls.calculateAutoCalls(Match.currentPlayState, Game.currentBallStateSimulated, Game.currentShot, cuePower);
						break;
					}
				}
			}
			else {
				cuePower = 0.0f;
				Hamperers.clearCueBallHampering();
			}

			// Below 4 px this goes negative, between 4 and 9 px it ramps up, and above 9 px it is
			// 1.
			shotFade = 1.0f * (float) Math.min(1.0, 0.2 * (distanceFromEdge - 4.0));
		}	
	}
	
	/**
	 * Clears only the power; direction, spin and isTakingShot are left unchanged.
	 */
	public static void reset() {
		cuePower = 0;
	}

	/**
	 * Begins a touch. MovingBalls and CallingBalls get the touch first; tutorials only pass it to
	 * CallingBalls when their ruleset allows calling or spin. When neither mode took the touch,
	 * aiming starts from zero power and zero velocities.
	 */
	public static void touch() {
		MovingBalls.touch();

		if(Game.gameType == Game.GameType.TUTORIAL) {
			if(Tutorial.currentTutorialRuleset.isCalling || Tutorial.currentTutorialRuleset.isSpin) {
				CallingBalls.touch();
			}
		}
		else
			CallingBalls.touch();

		if(MovingBalls.isMovingBall == false && CallingBalls.isCalling == false) {
			if(Game.gameType == Game.GameType.TUTORIAL) {
				if(Tutorial.currentType == 0) {
					// Compared squared: dst2 > 25·R² means the touch lands more than five ball
					// radii from the cue ball.
					if(Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[0].currentState.position) > 25.0 * Balls.radiusSquared) {
						Tutorial.complete(1);
					}
				}
			}

			Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
			
			isTakingShot = true;
			cuePower = 0.0f;
			shotDirection.set(0.0, 0.0, 0.0);
			velocity.set(0.0f, 0.0f, 0.0f);
			angularVelocity.set(0.0f, 0.0f, 0.0f);

			// Set to 1 so the next update's increment pushes it past 1.0 and restarts the preview
			// from the new aim.
			projectedCueTime = 1.0f;

			cueBallMoving.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex]);
		}
	}

	public static void untouch() {
		if(CallingBalls.isCalling) {
			CallingBalls.isCalling = false;

			// Calling the cue ball itself switches to spin adjustment instead of calling a ball.
			if(CallingBalls.tempBallCalled == Game.currentPlayState.currentCueBallIndex) {
				AdjustSpin.isActive = true;
				AudioController.menuSlide();
				
				if(Game.gameType == Game.GameType.TUTORIAL) {
					if(Tutorial.currentType == 2) {
						Tutorial.complete(1);
					}
				}
			}
			else if(CallingBalls.tempBallCalled > 0) {
				// Calling the already-called ball again clears the call.
				if(Game.currentShot.initialShotParameters.ballCalled == CallingBalls.tempBallCalled) {
					Game.currentShot.initialShotParameters.ballCalled = -1;
					Game.currentShot.initialShotParameters.isBallCalled = false;
					
					ShotBar.subFrameScores[Game.currentPlayState.playerInControl].startInterpolating(false, false, true);
				}
				else {
					if(CallingBalls.tempBallCalled == 0) {
						Game.currentShot.initialShotParameters.pocketCalled = -1;
						Game.currentShot.initialShotParameters.isPocketCalled = false;
					}
					
					Game.currentShot.initialShotParameters.ballCalled = CallingBalls.tempBallCalled;
					Game.currentShot.initialShotParameters.isBallCalled = true;
					
					ShotBar.subFrameScores[Game.currentPlayState.playerInControl].startInterpolating(false, false, true);
				}
			}
		}

		if(MovingBalls.isMovingBall) {
			MovingBalls.isMovingBall = false;

			if(AdjustSpin.isActive == false) {
				if(Game.gameType == Game.GameType.TUTORIAL) {
					if(Tutorial.currentType == 3) {
						Tutorial.complete(2);
					}
				}
			}
		}

		if(isTakingShot) {
			if(cuePower > 0.0f) {
				// Uses the entry at Controls.framesToBuffer − 1 of the smoothed direction buffer,
				// whereas drag uses entry 0.
				shotDirection.set(Controls.touchDirectionsSmoothed[Controls.framesToBuffer - 1]);
								
				if(isInverseControls()) {
					shotDirection.mul(-1.0);
				}
				
				shotAngle = Math.atan2(shotDirection.y, shotDirection.x);
				
				// cuePower is already the curved 0..10 value produced in drag.
				Game.currentShot.initialShotParameters.cueSpeed = cuePower;
				Game.currentShot.initialShotParameters.angle = shotAngle;
				Game.currentShot.initialShotParameters.spin.set(AdjustSpin.spin);				
				Game.currentShot.initialShotParameters.elevation = AdjustSpin.elevation;

				switch(Game.gameType) {
				case TUTORIAL:
					if(Tutorial.currentType == 0) {
						Tutorial.complete(3);
					}
					
					if(Tutorial.currentType == 2) {
						if(AdjustSpin.elevation != 0 || !AdjustSpin.spin.isZero()) {
							Tutorial.complete(3);
						}
					}
					
					if(Tutorial.currentType == 3) {
						if(Tutorial.isComplete2) {
							Tutorial.complete(3);
						}
					}
					break;
				}

				// Game.takeShot reads the parameters written above. cuePower is cleared
				// afterwards, so the next drag starts from zero and must pass the 0.15 dead zone.
				Game.takeShot();
				cuePower = 0;
			}

			// Releasing with zero power ends aiming without a shot.
			isTakingShot = false;

			Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
		}
	}
	

	/**
	 * Per-frame aim refresh. It computes launch velocities from live aim, replay data or the AI's
	 * shot, updates the chalk mark orientation, advances the looping preview, then rebuilds the
	 * trails and the auto-called ball through calculateCollisionState.
	 */
	public static void update() {
		if(Replay.isReplay || Game.isAI()) {
			shotFade = 1.0f;

			// Power rises over the wait. In a replay the factor clamp(3·t/wait − 1, 0, 1) is 0 up
			// to a third of the wait, 0.5 at half and 1 from two thirds. For the AI the factor
			// 3·(aiWaitTime/2) − 1 is 0 up to 2/3 and 1 from 4/3.
			if(Replay.isReplay)
				cuePower = Game.currentShot.initialShotParameters.cueSpeed * Math.max(0, Math.min(1.0f, 3.0f * (Replay.time / Replay.waitTime) - 1.0f));
			else
				cuePower = Game.currentShot.initialShotParameters.cueSpeed * Math.max(0, Math.min(1.0f, 3.0f * (Game.aiWaitTime / 2.0f) - 1.0f));

			calculateCueBall(velocity, angularVelocity, cuePower, Game.currentShot.initialShotParameters.angle, Game.currentShot.initialShotParameters.spin, Game.currentShot.initialShotParameters.elevation);
		}
		else {
			calculateCueBall(velocity, angularVelocity, cuePower, shotAngle, AdjustSpin.spin, AdjustSpin.elevation);
		}

		// The conjugate undoes the cue ball's orientation when that orientation is a unit
		// quaternion.
		inverseCueBallOrientation.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.orientation);
		inverseCueBallOrientation.conjugate();

		//update interpolated chalk orientation
		Game.currentBallStateSimulated.chalkOrientation.set(-Hamperers.offsetHamperedDirection.y, Hamperers.offsetHamperedDirection.x, 0.0, 180.0 * Math.asin(0.80 * Hamperers.offsetHamperedMagnitude) / Math.PI, false);
		// The chalk orientation just set turns about the horizontal axis perpendicular to the
		// hampered offset direction by asin(0.8·magnitude), converted to degrees; a magnitude of
		// 0.5 gives asin(0.4) ≈ 23.6°. It is then premultiplied by the inverse cue-ball
		// orientation and renormalised.
		Game.currentBallStateSimulated.chalkOrientation.mulLeft(inverseCueBallOrientation);
		Game.currentBallStateSimulated.chalkOrientation.nor();

		// Preview loop: once the accumulated time passes 1.0, the copy restarts from the origin
		// with the current launch velocities. It advances by one frame time on each call.
		projectedCueTime += ScreenController.frameTime;
		// Keeps the previous frame's preview position; on restart it is zeroed together with the
		// position.
		lastProjectedCuePosition.set(currentProjectedCuePosition);

		if(projectedCueTime > 1.0) {
			projectedCueTime = 0.0f;
			lastProjectedCuePosition.set(0, 0, 0);
			cueBallMoving.currentState.position.set(0, 0, 0);
			cueBallMoving.currentState.velocity.set(velocity);
			cueBallMoving.currentState.angularVelocity.set(angularVelocity);
			cueBallMoving.currentState.motion = 2;
			initialCueBallAngle = shotAngle;
		}

		cueBallMoving.calculateProjectedState(ScreenController.frameTime);
		cueBallMoving.currentState.set(cueBallMoving.projectedState);
		currentProjectedCuePosition.set(cueBallMoving.currentState.position);
		
		// Passes the shared firstCollision, which the simulation inside fills.
		calculateCollisionState(firstCollisionState, firstCollision, velocity, angularVelocity);

		// objectBall is 0 when nothing is hit; the index is reset to −1 when that ball is not
		// callable in the current play state.
		CallingBalls.autoCallBallIndex = objectBall;

		if(CallingBalls.autoCallBallIndex >= 0 && !Game.currentPlayState.isBallCallable[CallingBalls.autoCallBallIndex]) {
			CallingBalls.autoCallBallIndex = -1;
		}
	}

	/**
	 * Advances the cue ball (index 0) of state by one step of 2·Game.timeStep, writes the earliest
	 * collision in that step into firstCollision, and resolves it in state. It returns true only
	 * while the cue ball still moves and nothing was hit, which is the loop condition in
	 * calculateCollisionState.
	 */
	public static boolean updatePhysicsToCollision(BallState state) {
		if(state.physicsBalls[0].currentState.motion != 0) {
			state.physicsBalls[0].calculateProjectedState(2.0 * Game.timeStep);
		}

		Physics.calculateFirstCollision(state, firstCollision, 2.0 * Game.timeStep);

		// With no collision the projected step is accepted, copying each field of the projected
		// state.
		if(firstCollision.type == 0) {
			if(state.physicsBalls[0].currentState.motion != 0) {
				state.physicsBalls[0].currentState.position.set(state.physicsBalls[0].projectedState.position);
				state.physicsBalls[0].currentState.velocity.set(state.physicsBalls[0].projectedState.velocity);
				state.physicsBalls[0].currentState.orientation.set(state.physicsBalls[0].projectedState.orientation);
				state.physicsBalls[0].currentState.angularVelocity.set(state.physicsBalls[0].projectedState.angularVelocity);
				state.physicsBalls[0].currentState.motion = state.physicsBalls[0].projectedState.motion;
			}
		}

		if(state.physicsBalls[0].currentState.motion != 0) {
			state.physicsBalls[0].interpolate(firstCollision.time, 2.0 * Game.timeStep);
		}

		//update collision position on a collision or once the cue ball has stopped
		if(firstCollision.type != 0 || state.physicsBalls[0].currentState.motion == 0) {
			collisionPosition.set(state.physicsBalls[0].currentState.position);
			collisionSpeed = (float) state.physicsBalls[0].currentState.velocity.len();
		}
		
		//update ball state for collision
		switch(firstCollision.type) {
			case 1:
				Physics.resolveBallBallCollision(firstCollision.ball1, firstCollision.ball2, false);
				break;
			case 2:
				Physics.resolveBallLineCushionCollision(firstCollision.ball1, firstCollision.lineCushion, false);
				break;
			case 3:
				Physics.resolveBallOuterArcCushionCollision(firstCollision.ball1, firstCollision.outerArcCushion, false);
				break;
			case 4:
				Physics.resolveBallInnerArcCushionCollision(firstCollision.ball1, firstCollision.innerArcCushion, false);
				break;
			case 5:
				// Type 5 marks the ball potted in the pocket that was found and removes it from
				// play through potBall.
				firstCollision.ball1.currentState.isPotted = true;
				firstCollision.ball1.currentState.pocketIndex = firstCollision.circlePocket.index;
				state.potBall(firstCollision.ball1.index);
				break;
			case 6:
				// Type 6 stops the ball and places it innerRadius from the pocket centre, along
				// the pocket's orientation angle.
				firstCollision.ball1.currentState.motion = 0;
				firstCollision.ball1.currentState.position.set(Math.cos(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), Math.sin(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), 0.0);
				firstCollision.ball1.currentState.position.mul(Table.pockets[firstCollision.ball1.currentState.pocketIndex].innerRadius);
				firstCollision.ball1.currentState.position.add(Table.pockets[firstCollision.ball1.currentState.pocketIndex].position);
				break;
		}

		// False on any collision or once the cue ball has stopped.
		return (state.physicsBalls[0].currentState.motion != 0 && firstCollision.type == 0);
	}
}
