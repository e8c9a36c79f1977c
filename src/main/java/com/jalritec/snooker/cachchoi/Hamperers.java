/*
 * Works out how the cue is pushed aside when a ball or cushion lies behind the cue ball in the
 * cue's path, and turns that into the tip offset actually used for a shot.
 * calculateCueBallHampering rotates the requested offset into table space and tests each live
 * ball, arc cushion and line cushion in turn. Every hit adds to the same offsetHamperedVector, so
 * the pushes add up. All state is static and shared, and initialize must run first to allocate the
 * vectors and the per-ball flag array.
 */
package com.jalritec.snooker.cachchoi;

import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

public class Hamperers {
	/**
	 * offsetVector is one step of the cue along its aim. offsetHamperedVector is in table units
	 * while obstacles are tested and in offset units once the method ends.
	 */
	public static Vector3 offsetVector, offsetHamperedVector, offsetHamperedDirection;
	public static double offsetHamperedMagnitude;
	/**
	 * Indexed by ball number. The ball loop only rewrites entries for balls that are not potted
	 * and are not the current cue ball.
	 */
	public static boolean isCushionsHampering, isBallsHampering[];
	public static double ballHamperRadius;
	/**
	 * Scratch vectors, overwritten on every test of every call.
	 */
	public static Vector3 tempHampererPosition, tempHampererPosition2, tempCuePosition;
	
	/**
	 * Writes the hampered offset into offsetModified and updates the static results, which are the
	 * magnitude, the direction and the hampering flags.
	 */
	public static void calculateCueBallHampering(PlayState playState, BallState ballState, Vector3 offsetModified, double cueStrength, double cueAngle, Vector3 offsetCueFollowed, double cueElevation){
		
		double dst = 0, hitFraction;
		int c;
		boolean cullRight = false, cullLeft = false, cullBottom = false, cullTop = false;
		
		// Rotates the offset into table axes. With cueAngle 0, an offset of (1,0) becomes (0,-1)
		// and (0,1) becomes (1,0), so offset y lies along the cue direction.
		offsetHamperedVector.set(offsetCueFollowed.x * Math.sin(cueAngle) + offsetCueFollowed.y * Math.cos(cueAngle), -offsetCueFollowed.x * Math.cos(cueAngle) + offsetCueFollowed.y * Math.sin(cueAngle), 0);
		// Converts offset units into table distance, so the tip can move at most 0.8 radii from
		// the ball centre.
		offsetHamperedVector.mul(0.8 * Balls.radius);
		offsetVector.set(Math.cos(cueAngle), Math.sin(cueAngle), 0);
		// A flatter cue reaches further back. At elevation 0 the step is 1.5 radii, and it shrinks
		// with cos(cueElevation).
		offsetVector.mul(1.5 * Balls.radius * Math.cos(cueElevation));
		
		if(cueStrength > 0){
			
			//Cushions on sides the cue ball is far from are culled
			if(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x + 2.5 * Balls.radius - Table.tablePlayWidthHalf < 0){cullLeft = true;}
			if(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x - 2.5 * Balls.radius - -Table.tablePlayWidthHalf > 0){cullRight = true;}
			if(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y + 2.5 * Balls.radius - Table.tablePlayHeightHalf < 0){cullBottom = true;}
			if(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y - 2.5 * Balls.radius - -Table.tablePlayHeightHalf > 0){cullTop = true;}
			
			for(c = 0; c < Balls.number; c ++){
				if(!ballState.physicsBalls[c].currentState.isPotted && c != playState.currentCueBallIndex){
					// Moving the obstacle forward by offsetVector, rather than the test point
					// back, means the squared-distance check below finds obstacles near the spot
					// 1.5 radii behind the cue ball.
					tempHampererPosition.set(ballState.physicsBalls[c].currentState.position);
					tempHampererPosition.add(offsetVector);
					dst = tempHampererPosition.dst2(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					//Set offset vector if strike ball is going to hamper hit
					if(dst < (ballHamperRadius + Balls.radius) * (ballHamperRadius + Balls.radius)){
						tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
						tempCuePosition.add(offsetHamperedVector);
						isBallsHampering[c] = true;
						// Sweeps the cue tip from one step behind the ball up to the ball. The
						// circle is widened by the cue radius so that the cue's thickness counts.
						hitFraction = Physics.lineCircleTest(tempCuePosition.x + offsetVector.x, tempCuePosition.y + offsetVector.y, tempCuePosition.x, tempCuePosition.y, tempHampererPosition.x, tempHampererPosition.y, ballHamperRadius + Table.cueRadius);
						if(hitFraction < 1){
							// The push is the part of the step past the hit. For example, a
							// hitFraction of 0.25 adds 0.75 of offsetVector.
							offsetHamperedVector.add((1 - hitFraction) * offsetVector.x, (1 - hitFraction) * offsetVector.y, 0);
						}
					}
					else{
						isBallsHampering[c] = false;
					}
				}
			}
			
			// Cleared once here so that either cushion loop can set it.
			isCushionsHampering = false;
			
			//Set offset vector if cushion is going to hamper hit
			for(c = 0; c < Table.outerArcCushions.length; c ++){
				// The flags are matched crosswise: a cushion marked cullRight is skipped when the
				// ball's cullLeft test passed, and so on.
				if(
					(Table.outerArcCushions[c].cullRight && cullLeft)||
					(Table.outerArcCushions[c].cullLeft && cullRight)||
					(Table.outerArcCushions[c].cullTop && cullBottom)||
					(Table.outerArcCushions[c].cullBottom && cullTop)
				){
					continue;
				}
				tempHampererPosition.set(Table.outerArcCushions[c].position);
				tempHampererPosition.add(offsetVector);
				if(
						tempHampererPosition.dst2(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position) <
						(Table.outerArcCushions[c].radius + Balls.radius) * (Table.outerArcCushions[c].radius + Balls.radius)){
					tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					tempCuePosition.add(offsetHamperedVector);
					isCushionsHampering = true;
					hitFraction = Physics.lineCircleTest(tempCuePosition.x + offsetVector.x, tempCuePosition.y + offsetVector.y, tempCuePosition.x, tempCuePosition.y, tempHampererPosition.x, tempHampererPosition.y, Table.outerArcCushions[c].radius + Table.cueRadius);
					if(hitFraction < 1){
						// An arc counts only if the hit point lies in its angular span. That point
						// is found by interpolating the swept segment at hitFraction; the same
						// formula the sweep uses, start + t(end - start), traced from the start
						// point.
						if(
								Table.outerArcCushions[c].isInArc(Math.atan2(
										hitFraction * tempCuePosition.y + (1 - hitFraction) * (tempCuePosition.y + offsetVector.y) - tempHampererPosition.y, 
										hitFraction * tempCuePosition.x + (1 - hitFraction) * (tempCuePosition.x + offsetVector.x) - tempHampererPosition.x))){
							offsetHamperedVector.add((1 - hitFraction) * offsetVector.x, (1 - hitFraction) * offsetVector.y, 0);
						}
					}
				}
			}
			
			for(c = 0; c < Table.lineCushions.length; c ++){
				if(
					(Table.lineCushions[c].cullRight && cullLeft)||
					(Table.lineCushions[c].cullLeft && cullRight)||
					(Table.lineCushions[c].cullTop && cullBottom)||
					(Table.lineCushions[c].cullBottom && cullTop)){
					continue;
				}
				tempHampererPosition.set(Table.lineCushions[c].position1);
				tempHampererPosition.add(offsetVector);
				tempHampererPosition2.set(Table.lineCushions[c].position2);
				tempHampererPosition2.add(offsetVector);
				// A result below 1 means the cue ball's diameter, taken along the cushion normal,
				// crosses the cushion segment. The segment is shifted by offsetVector and trimmed
				// by one ball radius at each end.
				if(Physics.lineLineTest(
								tempHampererPosition.x + Balls.radius * Table.lineCushions[c].parallelVector.x,
								tempHampererPosition.y + Balls.radius * Table.lineCushions[c].parallelVector.y,
								tempHampererPosition2.x - Balls.radius * Table.lineCushions[c].parallelVector.x,
								tempHampererPosition2.y - Balls.radius * Table.lineCushions[c].parallelVector.y, 
								ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x - Balls.radius * Table.lineCushions[c].normalVector.x,
								ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y - Balls.radius * Table.lineCushions[c].normalVector.y,
								ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x + Balls.radius * Table.lineCushions[c].normalVector.x,
								ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y + Balls.radius * Table.lineCushions[c].normalVector.y) < 1){
					tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					tempCuePosition.add(offsetHamperedVector);
					isCushionsHampering = true;
					// Sweeps the cue tip against the cushion line pushed out by the cue radius
					// along its normal.
					hitFraction = Physics.lineLineTest(
								tempCuePosition.x + offsetVector.x, 
								tempCuePosition.y + offsetVector.y, 
								tempCuePosition.x, 
								tempCuePosition.y, 
								tempHampererPosition.x + Table.lineCushions[c].normalVector.x * Table.cueRadius,
								tempHampererPosition.y + Table.lineCushions[c].normalVector.y * Table.cueRadius,
								tempHampererPosition2.x + Table.lineCushions[c].normalVector.x * Table.cueRadius,
								tempHampererPosition2.y + Table.lineCushions[c].normalVector.y * Table.cueRadius);
					if(hitFraction < 1){
						offsetHamperedVector.add((1 - hitFraction) * offsetVector.x, (1 - hitFraction) * offsetVector.y, 0);
					}
				}
			}
		}
		else{
			// With no strength no push is applied, and the flags are cleared. The offset still
			// goes through the rotation, so offsetModified becomes the rotated request.
			clearCueBallHampering();
		}
		// Undoes the 0.8-radius scaling so that the result is back in offset units.
		offsetHamperedVector.div(0.8 * Balls.radius);
		// Capped at 1. A pushed offset of length 1.4 gives a magnitude of 1, while offsetModified
		// below still receives the full vector.
		offsetHamperedMagnitude = Math.min(1, offsetHamperedVector.len());
		if(offsetHamperedMagnitude == 0){
			offsetHamperedDirection.set(0, 0, 0);
		}
		else{
			offsetHamperedDirection.set(offsetHamperedVector);
			offsetHamperedDirection.nor();
		}
		offsetModified.set(offsetHamperedVector);
	}
	
	public static void clearCueBallHampering(){
		for(int c = 0; c < isBallsHampering.length; c ++){
			isBallsHampering[c] = false;
		}
		isCushionsHampering = false;
	}
	
	/**
	 * Must run after Balls.number and Balls.radius are set, because both sizes are read here.
	 */
	public static void initialize(){
		offsetVector = new Vector3();
		offsetHamperedVector = new Vector3();
		offsetHamperedDirection = new Vector3();
		isBallsHampering = new boolean[Balls.number];
		
		ballHamperRadius = Balls.radius * 1.2;
		tempHampererPosition = new Vector3();
		tempHampererPosition2 = new Vector3();
		tempCuePosition = new Vector3();
	}
}
