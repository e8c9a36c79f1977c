/*
 * Decides whether the cue ball can reach a ball on along a straight path without first touching an
 * unpotted ball that is not on. calculateFoulSnooker tests the cue ball where it stands.
 * calculateFoulSnookerInD moves the cue ball through sample spots on the D, calls
 * calculateFoulSnooker at each, then puts it back. calculateFoulSnookerInDComplex works outward
 * from each ball on toward the D instead. Results go into the PlayState fields isSnookered and
 * snookeringBall, and the static scratch vectors and ballsConsidered array shared by every call
 * must first be created by initialize.
 */
package com.jalritec.snooker.cachchoi;

import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

public class Snookers {
	/**
	 * Rebuilt for each target ball and meaningless between calls.
	 */
	public static Vector3 ballLower; //End points of the two tangent lines used in snooker calculations
	public static Vector3 ballUpper;
	public static Vector3 ballTop; //A reused vector for use in snooker calculations (in a slightly different way)
	/**
	 * Indexed by ball number; marks balls already used as blockers for the current ball on, so a
	 * chain of blockers can't revisit one.
	 */
	public static boolean[] ballsConsidered; //Also used for snooker calculations
	
	/**
	 * Starts with isSnookered true and clears it once one unpotted ball on has both grazing lines
	 * free of every unpotted ball not on. snookeringBall ends as the nearest blocker of any line
	 * for any target, or 0 if nothing blocked.
	 */
	public static void calculateFoulSnooker(PlayState state, BallState balls){
		//To keep track of the closest ball we're behind.
		double snookerCurrentClosestBallDist2;
		
		state.isSnookered = true;

		final PhysicsBall cueBall = balls.physicsBalls[0];
		//We start with the highest distance it can be, then work our way down.
		state.snookeringBall = 0;
		// (4·half width)² is the squared length of twice the play width.
		snookerCurrentClosestBallDist2 = 16*Table.tablePlayWidthHalf*Table.tablePlayWidthHalf;
		
		//Check against all balls on.
		for (int target = 1; target < Balls.number; target++) {
			final PhysicsBall targetBall = balls.physicsBalls[target];
			if (targetBall.currentState.isPotted || !state.isBallOn[target]) {
				continue;
			}
			boolean lowerLineTouches = false;
			boolean upperLineTouches = false;

			//Find angle of the line from the cue ball to the centre of the target ball.
			double targetAngle = Math.atan2(targetBall.currentState.position.y - cueBall.currentState.position.y, targetBall.currentState.position.x - cueBall.currentState.position.x);
			//Sub eta = safe angle either side
			double eta = Math.asin(2*Balls.radius/cueBall.currentState.position.dst(targetBall.currentState.position));
			ballLower.set(
				Math.cos(targetAngle - eta),
				Math.sin(targetAngle - eta),
				0
			);
			// Scaling by d·cos(eta) ends each line at the tangent point on the 2r circle round the
			// target; for d = 10r that is about 9.8r.
			ballLower.mul(cueBall.currentState.position.dst(targetBall.currentState.position) * Math.cos(eta));
			ballUpper.set(
				Math.cos(targetAngle + eta),
				Math.sin(targetAngle + eta),
				0
			);
			ballUpper.mul(cueBall.currentState.position.dst(targetBall.currentState.position) * Math.cos(eta));
			
			// The offsets were built relative to the cue ball, so adding its position puts them in
			// table coordinates.
			ballLower.add(cueBall.currentState.position);
			ballUpper.add(cueBall.currentState.position);
			
			for (int ballNotToHit = 1; ballNotToHit < Balls.number; ballNotToHit++) {
				if(state.isBallOn[ballNotToHit]){
					continue;
				}
				final PhysicsBall ballToDodge = balls.physicsBalls[ballNotToHit];
				if(ballToDodge.currentState.isPotted){
					continue;
				}
				
				boolean ballInTheWay = false;
				// A ball blocks when its centre comes within 2r of the segment, so the moving cue
				// ball would touch it. A lineCircleTest result below 1 counts as a hit, written
				// two equivalent ways in the two tests.
				if(Physics.lineCircleTest(
					cueBall.currentState.position.x, cueBall.currentState.position.y, ballLower.x, ballLower.y, 
					ballToDodge.currentState.position.x, ballToDodge.currentState.position.y, Balls.radius + Balls.radius) - 1.0 < 0.0
				){
					//Ball's in the way of the lower line.
					ballInTheWay = true;
					lowerLineTouches = true;
				}
				
				if(
					Physics.lineCircleTest(
					cueBall.currentState.position.x, cueBall.currentState.position.y, ballUpper.x, ballUpper.y, 
					ballToDodge.currentState.position.x, ballToDodge.currentState.position.y, Balls.radius + Balls.radius) < 1.0
				){
					//Ball's in the way of the upper line.
					ballInTheWay = true;
					upperLineTouches = true;
				}
				
				if(ballInTheWay){
					// Strict comparison, so on equal distances the lower ball number is kept.
					if(cueBall.currentState.position.dst2(ballToDodge.currentState.position) < snookerCurrentClosestBallDist2){
					snookerCurrentClosestBallDist2 = cueBall.currentState.position.dst2(ballToDodge.currentState.position);
					state.snookeringBall = ballNotToHit;
					}
				}
			}
			// A target clears the snooker only when both edges are free of every ball not on.
			if(lowerLineTouches || upperLineTouches){
				continue;
			}
			state.isSnookered = false;
		}
	}
	
	public static boolean findClosestPointD(final Vector3 lineP0, final Vector3 lineP1, final double t){
		return false;
	}
	
	/**
	 * Reports snookered only if every sampled cue-ball spot on the D is snookered, stopping at the
	 * first free spot; snookeringBall is whatever the last call left.
	 */
	public static void calculateFoulSnookerInD(PlayState state, BallState balls){
		state.isSnookered = false;
		boolean trySnookerForStraightLine = true;
		
		// The cue ball's pot flag and position are saved so the caller sees them unchanged
		// afterwards; the restored z is 0.
		final boolean currentPotState = balls.physicsBalls[0].currentState.isPotted;
		final double currentX = balls.physicsBalls[0].currentState.position.x;
		final double currentY = balls.physicsBalls[0].currentState.position.y;
		
		balls.physicsBalls[0].currentState.isPotted = false;
		
		// Positions along the baulk line
		for(int i = 0; i < 32 && trySnookerForStraightLine; i++){
			// i runs 0 to 31, so y steps by dRadius/16 from −dRadius up to 30/32·dRadius; +dRadius
			// itself is not sampled.
			balls.physicsBalls[0].currentState.position.set(Table.baulkOffset, Table.dRadius * (-1.0f + 2.0f * (i / 32.0f)), 0);
			calculateFoulSnooker(state, balls);
			if(!state.isSnookered){
				trySnookerForStraightLine = false;
			}
		}
		
		// Positions along the arc of the D
		for(int i = 0; i < 32 && trySnookerForStraightLine; i++){
			// Goes from (baulkOffset, −dRadius) at i = 0 through (baulkOffset − dRadius, 0) at i =
			// 16 toward +dRadius, so the D lies on the side of smaller x.
			balls.physicsBalls[0].currentState.position.set(
				Table.baulkOffset - Table.dRadius * Math.sin(Math.PI * (i / 32.0f)),
				-Table.dRadius * Math.cos(Math.PI * (i / 32.0f)), 0);
			calculateFoulSnooker(state, balls);
			if(!state.isSnookered){
				trySnookerForStraightLine = false;
			}
		}
		
		//If we were snookered from every position tried in the D, we are snookered
		if(trySnookerForStraightLine){
			state.isSnookered = true;
		}
		
		balls.physicsBalls[0].currentState.isPotted = currentPotState;
		balls.physicsBalls[0].currentState.position.set(currentX, currentY, 0);
	}
	
	/**
	 * For each unpotted ball on, ballTop tracks a candidate cue-ball centre round the ball's 2r
	 * contact circle, past touching balls, onto the baulk line or the D arc. Each ball examined
	 * clears isSnookered on its first pass, so the flag stays true only when no unpotted ball is
	 * on.
	 */
	public static void calculateFoulSnookerInDComplex(PlayState state, BallState balls){
		state.isSnookered = true;
		
		//Assume we'll snooker every combination first.
		for(int ballTree = 1; ballTree < Balls.number; ballTree ++){
			final PhysicsBall ballInTree = balls.physicsBalls[ballTree];
			if(ballInTree.currentState.isPotted || !state.isBallOn[ballTree]){
				continue;
			}
			
			for(int i = 0; i < Snookers.ballsConsidered.length; i++){
				Snookers.ballsConsidered[i] = false;
			}
			
			boolean onBaulkLine = false;
			boolean onDLine = false;
			boolean triedBaulkLine = false;
			boolean triedDLine = false;
			int currentlyBlockingBall = 0;
			//Already in D
			if(ballInTree.currentState.position.dst2(Table.baulkOffset, 0, 0) < (Table.dRadius + 2.0*Balls.radius) * (Table.dRadius + 2.0*Balls.radius) &&
				ballInTree.currentState.position.x < Table.baulkOffset + 2.0 * Balls.radius){
				boolean repeatForAll = true;
				// Starts on the contact circle, 2r along +x from the ball.
				ballTop.set(ballInTree.currentState.position.x + 2.0 * Balls.radius, ballInTree.currentState.position.y, 0);
				while(repeatForAll){
					repeatForAll = false;
					//Search nearby balls
					for(int secondBall = 1; secondBall < Balls.number; secondBall++){
						final PhysicsBall secondBallInTree = balls.physicsBalls[secondBall];
						if(ballTree == secondBall || currentlyBlockingBall == secondBall || secondBallInTree.currentState.isPotted ||
							secondBallInTree.currentState.position.dst2(ballTop) >= 4.0 * Balls.radiusSquared){
							continue;
						}
						// A blocker already seen means the chain has come round again, so the
						// search over balls stops.
						if(Snookers.ballsConsidered[secondBall]){
							break;
						}else{
							Snookers.ballsConsidered[secondBall] = true;
							currentlyBlockingBall = secondBall;
							onBaulkLine = false;
							onDLine = false;
							
							double tangentRadius = ballInTree.currentState.position.dst(secondBallInTree.currentState.position);
							double tangentAngle = Math.atan2(secondBallInTree.currentState.position.y - ballInTree.currentState.position.y, secondBallInTree.currentState.position.x - ballInTree.currentState.position.x);
							// tangentRadius now holds an angle: two 2r circles with centres D
							// apart cross at acos(D/4r) either side of their joining line, 60° for
							// touching balls (D = 2r). ballTop moves to the counterclockwise
							// crossing, exactly 2r from both, which the >= test treats as
							// unblocked.
							tangentRadius = Math.acos(tangentRadius / (4.0 * Balls.radius));
							ballTop.set(
								Math.cos(tangentAngle + tangentRadius),
								Math.sin(tangentAngle + tangentRadius),
								0
							);
							ballTop.mul(2.0 * Balls.radius);
							ballTop.add(ballInTree.currentState.position);
							
							// The new point may touch another ball, so the whole search runs
							// again.
							repeatForAll = true;
						}
					}
					
					//Is the blocker on the baulk line?
					if(!onBaulkLine && ballTop.x > Table.baulkOffset){
						if(triedBaulkLine){
							//We've tried this earlier in the chain and failed to find a good value
							break;
						}
						triedBaulkLine = true;
						onBaulkLine = true;
						onDLine = false;
						currentlyBlockingBall = 0;
						
						// Where the contact circle crosses x = baulkOffset; a centre r before the
						// line gives an offset of √3·r.
						double baulkLineYOffset = Math.sqrt(4.0 * Balls.radiusSquared - Math.pow(Table.baulkOffset - ballInTree.currentState.position.x, 2)); //We need the positive y value
						ballTop.set(Table.baulkOffset, ballInTree.currentState.position.y + baulkLineYOffset, 0);
						
						repeatForAll = true;
					}
					
					//Is the blocking point outside the D now?
					if(!onDLine && ballTop.dst2(Table.baulkOffset, 0, 0) > Table.dRadius * Table.dRadius){
						if(triedDLine){
							//We've tried this earlier in the chain and failed to find a good value
							break;
						}
						triedDLine = true;
						onDLine = true;
						onBaulkLine = false;
						currentlyBlockingBall = 0;
						
						//Ok, math time!
						double tangentRadius = ballInTree.currentState.position.dst(Table.baulkOffset, 0, 0);
						double tangentAngle = Math.atan2(ballInTree.currentState.position.y, ballInTree.currentState.position.x - Table.baulkOffset);
						
						// Law of cosines for the D centre, the ball centre at distance t and an
						// arc point 2r from the ball: the angle at the D centre, added to the
						// ball's bearing, gives the counterclockwise crossing.
						tangentRadius = Math.acos((tangentRadius * tangentRadius + Table.dRadius * Table.dRadius - 4.0 * Balls.radiusSquared) / (2.0 * Table.dRadius * tangentRadius));

						ballTop.set(
							Table.baulkOffset + Table.dRadius * Math.cos(tangentRadius + tangentAngle),
							Table.dRadius * Math.sin(tangentRadius + tangentAngle),
							0
						);
						
						repeatForAll = true;
					}
					// Reached on the first pass, since both tried flags start false and no break
					// can fire yet.
					state.isSnookered = false;
				}
			}else{
				// Past the baulk line and below dRadius − 2r in y, the top end of the D's straight
				// edge is used.
				if(ballInTree.currentState.position.x > Table.baulkOffset && ballInTree.currentState.position.y < Table.dRadius - 2.0 * Balls.radius){
					ballTop.set(Table.baulkOffset, Table.dRadius, 0);
				}else{
					double tangentRadius = ballInTree.currentState.position.dst(Table.baulkOffset, 0, 0);
					double tangentAngle = Math.atan2(ballInTree.currentState.position.y, ballInTree.currentState.position.x - Table.baulkOffset);
					// Bearing, from the D centre, where a line from the ball's centre touches a
					// circle of radius dRadius − 2r; t = 2(dRadius − 2r) gives 60°. ballTop sits
					// on the arc at that bearing.
					tangentRadius = Math.acos((Table.dRadius - 2.0 * Balls.radius) / tangentRadius);

					ballTop.set(
						Table.baulkOffset + Table.dRadius * Math.cos(tangentRadius + tangentAngle),
						Table.dRadius * Math.sin(tangentRadius + tangentAngle),
						0
					);
				}
				// repeat is cleared at the end, so the body runs once, building
				// calculateFoulSnooker's two grazing lines from ballTop toward the ball on.
				boolean repeat = true;
				while(repeat){
					double distanceToBallInTree = ballTop.dst(ballInTree.currentState.position);
					double targetAngle = Math.atan2(ballInTree.currentState.position.y - ballTop.y, ballInTree.currentState.position.x - ballTop.x);
					double eta = Math.asin(2*Balls.radius/distanceToBallInTree);
					ballLower.set(
						Math.cos(targetAngle - eta),
						Math.sin(targetAngle - eta),
						0
					);
					ballLower.mul(distanceToBallInTree * Math.cos(eta));
					ballUpper.set(
						Math.cos(targetAngle + eta),
						Math.sin(targetAngle + eta),
						0
					);
					ballUpper.mul(distanceToBallInTree * Math.cos(eta));
			
					ballLower.add(ballTop);
					ballUpper.add(ballTop);

					state.isSnookered = false;
					repeat = false;
				}
			}
		}
	}

	/**
	 * Must run before any calculate method, since the vectors start null; the array takes the
	 * current value of Balls.number.
	 */
	public static void initialize(){
		ballLower = new Vector3();
		ballUpper = new Vector3();
		ballTop = new Vector3();
		ballsConsidered = new boolean[Balls.number];
	}
}
