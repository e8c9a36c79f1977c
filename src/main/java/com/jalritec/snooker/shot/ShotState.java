/*
 * Keeps a static record of what happened during the current shot, filled as the physics reports
 * cushion hits, pots and the cue ball's first contact. initialize must run once, after
 * Balls.number is known, to size the per-ball arrays. reset clears them between shots. Since all
 * fields are static, there is only one record at a time.
 */
package com.jalritec.snooker.shot;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.giaodien.ShotBar;
import com.jalritec.snooker.toan.Vector3;

public class ShotState
{
	/**
	 * Holds the ball the cue ball (ball 0) touched first, and 0 means no contact yet. The cushion
	 * handler uses this to tell events before contact from events after it.
	 */
	public static int firstBallStruck = 0;
	public static boolean ballHitCushionAfterCueHitBall;
	public static boolean cueBallHitCushionAfterCueHitBall;
	public static boolean cueBallHitFarCushion;
	public static boolean isCueBallLeftHeadString;
	public static int ballsPotted;
	/**
	 * Counts pots per colour code; initialize sizes it to 8, so colours must lie in 0–7.
	 */
	public static int[] ballsPottedColour;
	public static int nonCueBallsHitCushion;
	public static boolean isInOff;
	public static boolean isCannon;
	public static boolean[] isBallPotted;
	public static boolean[] isBallHitCushion;
	public static boolean[] isBallCrossedCentreString;
	/**
	 * Holds ball numbers in the order they were potted, with -1 in slots not yet used. ballsPotted
	 * is the next free slot.
	 */
	public static int[] ballsPottedOrder;
	public static int[] pocketsBallsPottedIn;
	public static boolean[] isBallPottedFoul;
	public static boolean[] isBallPottedCalled;
	public static boolean isStarted;
	public static boolean isEnded;
	public static boolean isFoulCueBallPotted;
	public static boolean isFoulNoContact;
	public static boolean isFoulWrongBallFirst;
	public static boolean isFoulWrongBallPotted;
	public static boolean isFoulBadPlayFromInHand;
	public static boolean isFoulSnookeredBehindFreeBall;
	public static boolean isFoulSeventyFiveCannons;
	public static boolean isFoulFifteenHazards;
	public static boolean isFoul;
	public static int pots;
	public static boolean isAITest;	
	
	public static void initialize()
	{
		isBallPotted = new boolean[Balls.number];
		isBallHitCushion = new boolean[Balls.number];
		isBallCrossedCentreString = new boolean[Balls.number];
		ballsPottedOrder = new int[Balls.number];
		isBallPottedFoul = new boolean[Balls.number];
		isBallPottedCalled = new boolean[Balls.number];
		pocketsBallsPottedIn = new int[Balls.number];

		for(int i = 0; i < Balls.number; i++)
		{
			ballsPottedOrder[i] = -1;
			pocketsBallsPottedIn[i] = -1;
		}
		// The colour array's size is fixed and does not depend on Balls.number.
		ballsPottedColour = new int[8];
	}
	
	public static void notifyBallCushionCollision(int ballNumber, Vector3 position)
	{
		// Colour 0 is treated as the cue ball here. Other balls are counted only on their first
		// cushion hit of the shot, because isBallHitCushion is set only after this check.
		if(Balls.balls[ballNumber].colour != 0)
		{
			if(!ShotState.isBallHitCushion[ballNumber])
				ShotState.nonCueBallsHitCushion++;
		}

		if(Balls.balls[ballNumber].colour == 0)
		{
			// This counts as a far-cushion hit once the cue ball's centre is within 1.01 radii of
			// the positive-x edge of the play area.
			if(position.x > Table.tablePlayWidthHalf - Balls.radius * 1.01)
				cueBallHitFarCushion = true;
		}

		isBallHitCushion[ballNumber] = true;

		// Once any contact has happened, every cushion hit from then on sets the after-contact
		// flags.
		if(firstBallStruck != 0)
		{
			ballHitCushionAfterCueHitBall = true;
			if(ballNumber == 0)
				cueBallHitCushionAfterCueHitBall = true;
		}

		if(firstBallStruck == 0)
		{
			// Before contact, a cushion hit beyond baulkOffset counts as leaving the head string.
			if(position.x > Table.baulkOffset)
				isCueBallLeftHeadString = true;
		}
	}
	
	public static void notifyBallPotted(int ballNumber, int pocketNumber)
	{
		isBallPotted[ballNumber] = true;
		ballsPottedColour[Balls.balls[ballNumber].colour]++;
		pocketsBallsPottedIn[ballNumber] = pocketNumber;
		// The current count is used as the slot before it is increased, so a third pot writes slot
		// 2 and the count becomes 3.
		ballsPottedOrder[ballsPotted] = ballNumber;
		if(!ShotState.isAITest)
		{
			// Earlier potted-ball icons are slid along and the new one at slot ballsPotted is
			// animated in. This is skipped for AI test shots.
			for(int i = 0; i < ballsPotted; i++)
				ShotBar.pottedBalls[i].startInterpolatingX(true, false);
			ShotBar.pottedBalls[ballsPotted].startInterpolating(false, false, true);			
		}
		
		ballsPotted++;
	}
	public static void notifyFirstBallCollision(int ballNumber1, int ballNumber2, Vector3 ballPosition1, Vector3 ballPosition2)
	{
		// Whichever ball of the pair is ball 0, the other one becomes firstBallStruck.
		if(ballNumber1 == 0)
			firstBallStruck = ballNumber2;
		if(ballNumber2 == 0)
			firstBallStruck = ballNumber1;
		if((ballPosition1.x > Table.baulkOffset) ||
		   (ballPosition2.x > -Table.baulkOffset))
			isCueBallLeftHeadString = true;
	}
	
	/**
	 * Calls TakeShot.reset first, then clears the counters, the per-ball arrays (order and pocket
	 * back to -1), the listed foul flags and isAITest.
	 */
	public static void reset()
	{
		TakeShot.reset();
		isStarted = false;
		isEnded = false;
		firstBallStruck = 0;
		for(int i = 0; i < Balls.number; i++)
		{
			isBallPotted[i] = false;
			isBallHitCushion[i] = false;
			isBallCrossedCentreString[i] = false;
		}
		ballsPotted = 0;
		for(int i = 0; i < ballsPottedColour.length; i++)
		{
			ballsPottedColour[i] = 0;
		}
		nonCueBallsHitCushion = 0;
		ballHitCushionAfterCueHitBall = false;
		cueBallHitCushionAfterCueHitBall = false;
		cueBallHitFarCushion = false;
		isCueBallLeftHeadString = false;
		for(int i = 0; i < Balls.number; i++)
		{
			pocketsBallsPottedIn[i] = -1;
			ballsPottedOrder[i] = -1;
			isBallPottedFoul[i] = false;
			isBallPottedCalled[i] = false;
		}
		isFoulCueBallPotted = false;
		isFoulNoContact = false;
		isFoulWrongBallFirst = false;
		isFoulWrongBallPotted = false;
		isFoulSnookeredBehindFreeBall = false;
		isFoul = false;
		isAITest = false;
	}		
}
