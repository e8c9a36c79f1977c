/*
 * Applies snooker rules to a frame: the notify methods flag fouls in the static ShotState while a
 * shot runs, endShot adds the no-contact and free-ball snooker fouls, and calculateNextPlayState
 * then reads those flags to score the shot, respot colours, pick the next player and decide frame
 * end, concession, free ball and callable balls. The shared index layout is 0 for the cue ball, 1
 * to 15 for reds and 16 to 21 for colours, where a colour's value is its index minus 14. The
 * flag-setting calls must run before calculateNextPlayState, because it only reads what they left
 * in ShotState. The static replace methods put potted colours back on a spot and are also used for
 * the respotted black when scores are tied.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.JsonData;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Snookers;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.shot.Shot;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.trangthai.PlayState;

/**
 * Ruleset for full snooker; colour arguments in the static methods are values 2 to 7, turned into
 * ball indices by adding 14, so 7 (black) is index 21.
 */
public class SnookerRuleset extends Ruleset
{
	/**
	 * Places a colour on the line through its own spot, moved along x until it overlaps no
	 * unpotted ball, first in +x and, if that runs off the table, in -x from the spot again; y
	 * always stays at the spot's y.
	 */
	public static void replaceCloseToSpot(BallState ballState, int colour)
	{
		double px = 0;
		double py = 0;
		// Value to index, e.g. pink 6 becomes 20.
		int physicsIndex = colour + 14;
		// A colour outside 2 to 7 matches no case and keeps the spot (0, 0).
		switch (colour)
		{
		case 7:
			px = Table.blackSpotOffset;
			py = 0;
			break;
		case 6:
			px = Table.pinkSpotOffset;
			py = 0;
			break;
		case 5:
			px = 0;
			py = 0;
			break;
		case 4:
			px = Table.baulkOffset;
			py = 0;
			break;
		case 3:
			px = Table.baulkOffset;
			py = Table.dRadius;
			break;
		case 2:
			px = Table.baulkOffset;
			py = -Table.dRadius;
			break;
		}
		ballState.physicsBalls[physicsIndex].resetIfMoved();
		ballState.physicsBalls[physicsIndex].currentState.position.set(px, py, 0);
		double y;
		boolean testAgain = true;
		// Index of the ball the colour was just moved to touch; skipping it stops rounding from
		// reporting that touching ball as an overlap again and looping forever.
		int excludedBall = -1;
		// push the ball towards the top cushion past any ball it overlaps
		while (testAgain)
		{
			testAgain = false;
			// Each pass scans all 22 balls and restarts after any move, so a ball pushed into a
			// new neighbour is checked again.
			for (int i = 0; i < 22; i++)
			{
				if (i == physicsIndex)
					continue;
				PhysicsBall pb = ballState.physicsBalls[i];
				if (pb.currentState.isPotted)
					continue;

				if (excludedBall == i)
					continue;

				// Squared distances are compared, so a gap under two radii (4 times radiusSquared)
				// counts as an overlap without taking a root.
				if (ballState.physicsBalls[physicsIndex].currentState.position.dst2(pb.currentState.position) < 4 * Balls.radiusSquared)
				{
					testAgain = true;
					excludedBall = i;
					// Only the y gap to the spot line matters, because the moved ball stays at y =
					// py.
					y = pb.currentState.position.y - py;
					// Moves just far enough to touch: with the other ball one radius off the line,
					// dx = sqrt(4r² - r²) ≈ 1.73r, and sqrt(3r² + r²) = 2r.
					ballState.physicsBalls[physicsIndex].currentState.position.x = pb.currentState.position.x + Math.sqrt(4 * Balls.radiusSquared - y * y);
					// Setting i to 22 ends the for loop so the scan restarts from index 0 with
					// testAgain set.
					i = 22;
					continue;
				}

			}
		}

		// no room left on the table, so push the other way instead
		if (ballState.physicsBalls[physicsIndex].currentState.position.x > Table.tablePlayWidthHalf - Balls.radius)
		{
			// The +x search left the ball past the playing area, so start over at the spot and
			// search in -x; this pass has no limit check of its own.
			ballState.physicsBalls[physicsIndex].currentState.position.set(px, py, 0);
			testAgain = true;
			excludedBall = -1;
			while (testAgain)
			{
				testAgain = false;
				for (int i = 0; i < 22; i++)
				{
					if (i == physicsIndex)
						continue;
					PhysicsBall pb = ballState.physicsBalls[i];
					if (pb.currentState.isPotted)
						continue;

					if (excludedBall == i)
						continue;

					if (ballState.physicsBalls[physicsIndex].currentState.position.dst2(pb.currentState.position) < 4 * Balls.radiusSquared)
					{
						testAgain = true;
						excludedBall = i;
						y = pb.currentState.position.y - py;
						// Mirror of the first pass: the ball is put on the -x side of the
						// overlapping ball.
						ballState.physicsBalls[physicsIndex].currentState.position.x = pb.currentState.position.x - Math.sqrt(4 * Balls.radiusSquared - y * y);
						i = 22;
						continue;
					}

				}
			}
		}
	}

	/**
	 * Tries the colour's own spot, then the first free spot in value order from black down, and
	 * only when every spot is blocked falls back to replaceCloseToSpot, which always places the
	 * ball.
	 */
	public static void replaceColour(BallState ballState, int colour)
	{
		if (replaceOnOwnSpot(ballState, colour))
			return;
		if (replaceOnHighestSpot(ballState, colour))
			return;
		replaceCloseToSpot(ballState, colour);
	}

	/**
	 * Puts the ball on the first spot, checked black, pink, blue, brown, green, yellow, for which
	 * intersectionTest reports false, and returns false leaving the ball untouched if every spot
	 * is blocked.
	 */
	public static boolean replaceOnHighestSpot(BallState ballState, int colour)
	{
		boolean returnVal = false;
		int physicsIndex = colour + 14;
		if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.blackSpotOffset, 0, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.blackSpotOffset, 0, physicsIndex, false);
			returnVal = true;
		}
		else if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.pinkSpotOffset, 0, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.pinkSpotOffset, 0, physicsIndex, false);
			returnVal = true;
		}
		else if (!MovingBalls.intersectionTest(ballState, physicsIndex, 0, 0, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, 0, 0, physicsIndex, false);
			returnVal = true;
		}
		else if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, 0, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, 0, physicsIndex, false);
			returnVal = true;
		}
		else if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, Table.dRadius, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, Table.dRadius, physicsIndex, false);
			returnVal = true;
		}
		else if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, -Table.dRadius, false))
		{
			ballState.physicsBalls[physicsIndex].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, -Table.dRadius, physicsIndex, false);
			returnVal = true;
		}

		return returnVal;
	}

	/**
	 * Places the colour only at its own spot and returns whether it did; a value outside 2 to 7
	 * returns false with no change.
	 */
	public static boolean replaceOnOwnSpot(BallState ballState, int colour)
	{
		boolean returnVal = false;
		int physicsIndex = colour + 14;
		switch (colour)
		{
		case 7:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.blackSpotOffset, 0, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, Table.blackSpotOffset, 0, physicsIndex, false);
				returnVal = true;
			}
			break;
		case 6:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.pinkSpotOffset, 0, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, Table.pinkSpotOffset, 0, physicsIndex, false);
				returnVal = true;
			}
			break;
		case 5:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, 0, 0, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, 0, 0, physicsIndex, false);
				returnVal = true;
			}
			break;
		case 4:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, 0, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, Table.baulkOffset, 0, physicsIndex, false);
				returnVal = true;
			}
			break;
		case 3:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, Table.dRadius, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, Table.baulkOffset, Table.dRadius, physicsIndex, false);
				returnVal = true;
			}
			break;
		case 2:
			if (!MovingBalls.intersectionTest(ballState, physicsIndex, Table.baulkOffset, -Table.dRadius, false))
			{
				ballState.physicsBalls[physicsIndex].resetIfMoved();
				MovingBalls.placeBall(ballState, Table.baulkOffset, -Table.dRadius, physicsIndex, false);
				returnVal = true;
			}
			break;
		}

		return returnVal;
	}

	/**
	 * Marks which unpotted balls are legal targets: reds unless a colour is due, every colour when
	 * one is due, and only the lowest colour once the reds are gone.
	 */
	@Override
	public void calculateBallsOn(PlayState playState, BallState ballState)
	{
		// Starts at 1 so the cue ball is never marked on.
		for (int i = 1; i < 22; i++)
		{
			if (ballState.physicsBalls[i].currentState.isPotted)
			{
				playState.isBallOn[i] = false;
			}
			else
			{
				// red
				if (i <= 15)
				{
					if (playState.isOnAnyColour)
						playState.isBallOn[i] = false;
					else
						playState.isBallOn[i] = true;
				}
				else
				// colours
				{
					if (playState.isOnAnyColour)
						playState.isBallOn[i] = true;
					else if (playState.isRedAllPotted)
					{
						// lowestColour is a value, so it is compared with the index minus 14, e.g.
						// green at 17 matches 3.
						if (i - 14 == playState.lowestColour)
						{
							playState.isBallOn[i] = true;
						}
						else
						{
							playState.isBallOn[i] = false;
						}
					}
					else
					{
						playState.isBallOn[i] = false;
					}
				}
			}
		}
	}

	/**
	 * Sets which balls a player may nominate: with a free ball, every unpotted colour except the
	 * lowest when no colour is due; otherwise every unpotted colour only while a colour is due;
	 * reds are never callable.
	 */
	public void calculateCallableBalls(PlayState playState, BallState ballState)
	{
		for (int i = 1; i < 22; i++)
		{
			if (ballState.physicsBalls[i].currentState.isPotted)
			{
				playState.isBallCallable[i] = false;
			}
			else
			// balls not potted
			{
				if (playState.isFreeBall)
				{
					// red
					if (i <= 15)
					{
						playState.isBallCallable[i] = false;
					}
					else
					// colours
					{
						if (playState.isOnAnyColour)
							playState.isBallCallable[i] = false;
						else
						{
							// The lowest colour is excluded since it is already the ball on when
							// reds are gone and a free ball is awarded.
							if (i == playState.lowestColour + 14)
								playState.isBallCallable[i] = false;
							else
								playState.isBallCallable[i] = true;
						}
					}
				}
				// not free ball
				else
				{
					// red
					if (i <= 15)
					{
						playState.isBallCallable[i] = false;
					}
					else
					// colours
					{
						if (playState.isOnAnyColour)
							playState.isBallCallable[i] = true;
						else
							playState.isBallCallable[i] = false;
					}
				}
			}
		}
	}

	/**
	 * Turns the finished shot into the next PlayState, comparing against shot.initialPlayState,
	 * the state before the shot; the frame-end, concede and callable-ball steps also run after a
	 * nomination or concession.
	 */
	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot)
	{
		// These flags describe only the coming visit, so they start cleared and are set again
		// below as the shot result requires.
		playState.isCueBallMovable = false;
		playState.isNominatePlayer = false;
		playState.isConcede = false;
		playState.isFreeBall = false;

		// A nomination or concession means no balls were played, so only control and frame state
		// change.
		if (shot.initialShotParameters.isNominatedPlayer || shot.initialShotParameters.isConceded)
		{
			if (shot.initialShotParameters.isNominatedPlayer)
			{
				// The incoming player keeps any ball in hand from before the nomination.
				playState.isCueBallMovable = shot.initialPlayState.isCueBallMovable;
				playState.playerInControl = (playState.playerInControl + 1) % 2;
				playState.currentBreak = 0;
			}

			if (shot.initialShotParameters.isConceded)
			{
				playState.playerInControl = (playState.playerInControl + 1) % 2;
				// When isFrameWon is set, playerInControl holds the winner, here the opponent of
				// the conceding player.
				playState.isFrameWon = true;
				playState.currentBreak = 0;
			}
		}
		else
		{
			// A foul hands the table to the opponent and gives them the highest penalty found, at
			// least 4.
			if (ShotState.isFoul)
			{
				playState.isOnAnyColour = false;
				playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
				playState.currentBreak = 0;
				// Example: on a red the cue ball hits pink first, so firstBallStruck is 20, 20 -
				// 14 = 6 and the opponent gets max(4, 6) = 6.
				int foulPoints = 4;
				if (shot.initialPlayState.isRedAllPotted)
					foulPoints = Math.max(foulPoints, shot.initialPlayState.lowestColour);
				if (shot.initialPlayState.isOnAnyColour)
					foulPoints = Math.max(foulPoints, shot.initialShotParameters.ballCalled - 14);

				// A red hit first gives an index of 1 to 15, whose difference with 14 is at most
				// 1, so reds never raise the penalty above 4.
				if (ShotState.isFoulWrongBallFirst)
					foulPoints = Math.max(foulPoints, ShotState.firstBallStruck - 14);

				if (ShotState.isFoulWrongBallPotted)
				{
					for (int i = 16; i < 22; i++)
					{
						if (ShotState.isBallPottedFoul[i])
							foulPoints = Math.max(foulPoints, i - 14);
					}
				}

				playState.playerScores[(shot.initialPlayState.playerInControl + 1) % 2] += foulPoints;
			}
			else if (shot.initialPlayState.isOnAnyColour)
			{
				playState.isOnAnyColour = false;

				if (shot.initialShotParameters.ballCalled > 0)
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled])
					{
						// Without a foul, notifyFirstBallCollision has made sure the called colour
						// was struck first, so firstBallStruck gives that colour's value.
						playState.playerScores[shot.initialPlayState.playerInControl] += Balls.colours[ShotState.firstBallStruck];
						playState.currentBreak += Balls.colours[ShotState.firstBallStruck];
						playState.playerInControl = shot.initialPlayState.playerInControl;
					}
					else
					{
						playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
						playState.currentBreak = 0;

					}
				else
				{
					playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
					playState.currentBreak = 0;
				}

			}
			// all reds potted
			else if (shot.initialPlayState.isRedAllPotted)
			{

				// Potting the lowest colour scores its value and the player stays on; that ball is
				// kept off the table by the respot loop below.
				if (ShotState.isBallPotted[shot.initialPlayState.lowestColour + 14])
				{
					playState.playerScores[shot.initialPlayState.playerInControl] += shot.initialPlayState.lowestColour;
					playState.currentBreak += shot.initialPlayState.lowestColour;
					playState.playerInControl = shot.initialPlayState.playerInControl;
				}
				else if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0)
				{
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled])
					{
						playState.playerScores[shot.initialPlayState.playerInControl] += shot.initialPlayState.lowestColour;
						playState.currentBreak += shot.initialPlayState.lowestColour;
						playState.playerInControl = shot.initialPlayState.playerInControl;
					}
					else
					{
						playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
						playState.currentBreak = 0;
					}
				}
				else
				{
					playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
					playState.currentBreak = 0;
				}
			}
			// on red
			else
			{
				// ballsPottedColour[1] counts reds potted in this shot, each worth 1, e.g. two
				// reds in one shot score 2 and put a colour on.
				if (ShotState.ballsPottedColour[1] > 0)
				{
					playState.playerScores[shot.initialPlayState.playerInControl] += ShotState.ballsPottedColour[1];
					playState.currentBreak += ShotState.ballsPottedColour[1];
					playState.playerInControl = shot.initialPlayState.playerInControl;
					playState.isOnAnyColour = true;

					// A free ball potted together with a red counts as an extra red.
					if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0)
					{
						if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled])
						{
							playState.playerScores[shot.initialPlayState.playerInControl] += 1;
							playState.currentBreak += 1;
						}
					}
				}
				else if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0)
				{
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled])
					{
						playState.playerScores[shot.initialPlayState.playerInControl] += 1;
						playState.currentBreak += 1;
						playState.playerInControl = shot.initialPlayState.playerInControl;
						playState.isOnAnyColour = true;
					}
					else
					{
						playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
						playState.currentBreak = 0;
					}
				}
				else
				{
					playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
					playState.currentBreak = 0;
				}

			}

			// Colours are respotted from black down so that higher colours claim spots first in
			// replaceOnHighestSpot.
			for (int i = 7; i > 1; i--)
			{
				if (ShotState.isBallPotted[i + 14])
				{

					// The only colour left off the table is the lowest one potted legally in the
					// end sequence; any other potted colour, including after a foul, goes back.
					if (shot.initialPlayState.isRedAllPotted && shot.initialPlayState.lowestColour == i && !shot.initialPlayState.isOnAnyColour && !ShotState.isFoul)
					{
						continue;
					}

					replaceColour(ballState, i);
				}
			}

			// A potted cue ball comes back with ball in hand for the next player.
			if (ShotState.isBallPotted[0])
			{
				ballState.replaceCueBall();
				playState.isCueBallMovable = true;
			}

			// red all potted?
			playState.isRedAllPotted = true;
			for (int i = 1; i <= 15; i++)
			{
				if (!ballState.physicsBalls[i].currentState.isPotted)
				{
					playState.isRedAllPotted = false;
				}
			}

			if (playState.isRedAllPotted)
			{
				// The loop runs from high to low, so the last unpotted colour it finds is the
				// lowest; 8 means every colour is potted, e.g. with yellow and green gone it ends
				// at 4.
				playState.lowestColour = 8;
				for (int i = 7; i >= 2; i--)
				{
					if (!ballState.physicsBalls[i + 14].currentState.isPotted)
						playState.lowestColour = i;
				}
			}

			calculateBallsOn(playState, ballState);
			// Free ball and nomination are decided after the ball-on flags, because the snooker
			// checks read them.
			if (ShotState.isFoul)
			{
				if (!ShotState.isFoulSnookeredBehindFreeBall)
				{
					// After an in-off the snooker is judged with the cue ball placed in the D.
					if (ShotState.isFoulCueBallPotted)
						Snookers.calculateFoulSnookerInD(playState, ballState);
					else
						Snookers.calculateFoulSnooker(playState, ballState);
					if (playState.isSnookered)
						playState.isFreeBall = true;
				}

				// After any foul, the player who was fouled chooses who plays next.
				playState.isNominatePlayer = true;
			}
		}

		// all balls potted
		if (playState.isRedAllPotted && playState.lowestColour == 8)
		{
			// Scores tied with the table cleared: the black is respotted, a random player gets
			// ball in hand and nominates, giving a re-spotted black.
			if (playState.playerScores[0] == playState.playerScores[1])
			{
				replaceColour(ballState, 7);
				playState.lowestColour = 7;
				ballState.replaceCueBall();
				playState.isCueBallMovable = true;
				// Rand.next(2) gives player 0 or 1.
				playState.playerInControl = Rand.next(2);
				playState.isNominatePlayer = true;
			}
			else if (playState.playerScores[0] > playState.playerScores[1])
			{
				playState.playerInControl = 0;
				playState.isFrameWon = true;
			}
			else
			{
				playState.playerInControl = 1;
				playState.isFrameWon = true;
			}

		}
		else if (playState.isRedAllPotted && playState.lowestColour == 7)
		{
			// Only the black remains: after a foul the leader wins at once, while a tie continues.
			if (ShotState.isFoul)
			{
				if (playState.playerScores[0] > playState.playerScores[1])
				{
					playState.playerInControl = 0;
					playState.isFrameWon = true;
				}
				if (playState.playerScores[0] < playState.playerScores[1])
				{
					playState.playerInControl = 1;
					playState.isFrameWon = true;
				}
			}
			else
			{
				// The black is worth 7, so the player not at the table wins once their lead
				// exceeds 7, e.g. 60 to 52 ends the frame, while 60 to 53 plays on since the black
				// could level it.
				if (playState.playerScores[0] > playState.playerScores[1] + 7 && playState.playerInControl == 1)
				{
					playState.playerInControl = 0;
					playState.isFrameWon = true;
				}
				if (playState.playerScores[1] > playState.playerScores[0] + 7 && playState.playerInControl == 0)
				{
					playState.playerInControl = 1;
					playState.isFrameWon = true;
				}
			}
		}

		// frame still in play
		if (!playState.isFrameWon)
		{
			// calculate lead
			int lead = Math.abs(playState.playerScores[0] - playState.playerScores[1]);

			// calculate maximum possible score
			int maxPossibleScore = 0;

			// add 7 points for the black if on a colour
			if (playState.isOnAnyColour)
				maxPossibleScore += 7;

			// colours still to pot
			if (playState.isRedAllPotted)
			{
				// free ball counts as the lowest colour
				if (playState.isFreeBall)
					maxPossibleScore += playState.lowestColour;

				// add each colour not yet potted
				for (int i = 16; i < 22; i++)
				{
					// Colour value is index minus 14, so the six colours total 27 when none is
					// potted.
					if (!ballState.physicsBalls[i].currentState.isPotted)
						maxPossibleScore += i - 14;
				}
			}
			// reds still to pot
			else
			{
				// free ball counts as a red plus the black
				if (playState.isFreeBall)
					maxPossibleScore += 8;

				// add 8 score for each red ball not potted
				for (int i = 1; i <= 15; i++)
				{
					// Each red left is worth 8 (red plus black), followed by 27 for all colours;
					// e.g. three reds, no colour due and no free ball give 24 + 27 = 51.
					if (!ballState.physicsBalls[i].currentState.isPotted)
						maxPossibleScore += 8;
				}

				// add the colours remaining after all reds potted
				maxPossibleScore += 27;
			}

			// player in control is trailing and can't catch up, so may concede
			if (playState.playerScores[playState.playerInControl] < playState.playerScores[(playState.playerInControl + 1) % 2]
					&& maxPossibleScore < lead
					&& !playState.isNominatePlayer)
				playState.isConcede = true;


			// don't play audio if running AI matches
			if (!ShotState.isAITest)
			{
				// potted winning shot
				if (playState.currentBreak > 0
						&& playState.playerScores[playState.playerInControl] > playState.playerScores[(playState.playerInControl + 1) % 2]
						&& maxPossibleScore < lead
						&& !shot.initialPlayState.wasWinningShot)
				{
					// wasWinningShot is carried in PlayState so the applause for putting the frame
					// out of reach plays only once.
					AudioController.crowdApplause();
					playState.wasWinningShot = true;
				}

				// Applause fires only on the shot that crosses a threshold, e.g. a break going
				// from 45 to 52 crosses 50.
				if (playState.currentBreak >= 100 && shot.initialPlayState.currentBreak < 100)
					AudioController.crowdApplause();

				if (playState.currentBreak >= 50 && shot.initialPlayState.currentBreak < 50)
					AudioController.crowdApplause();
			}
		}

		// achievements - achievements only unlocked for human players
		if (!Match.isPlayerAI[shot.initialPlayState.playerInControl])
		{
			// For each multiple of 10 from 20 to 100 reached by the break, achievement 3 + i / 10
			// is completed, so a break of 47 completes 5, 6 and 7; these calls repeat on every
			// later shot of the same break.
			for (int i = 20; i <= 100; i += 10)
				if (playState.currentBreak >= i)
					JsonData.completeAchievement(3 + i / 10);
		}
		
		// nominate players can't concede 
		if (playState.isConcede && playState.isNominatePlayer)
			playState.isConcede = false;

		// Runs last so it sees the final free ball and colour-due state.
		calculateCallableBalls(playState, ballState);
	}

	/**
	 * Adds the fouls only known once the balls stop: no ball hit, and a free ball shot that leaves
	 * the opponent snookered behind the called ball without potting anything.
	 */
	@Override
	public void endShot(PlayState playState, BallState ballState, Shot shot, boolean isLive)
	{
		// no ball struck
		if (ShotState.firstBallStruck == 0)
		{
			// firstBallStruck is 0 (the cue ball index) when the cue ball touched no ball.
			ShotState.isFoulNoContact = true;
			ShotState.isFoul = true;
		}

		// snookering behind the called free ball without potting is a foul
		if (!ShotState.isFoul)
		{
			if (ShotState.ballsPotted == 0)
			{
				if (shot.initialPlayState.isFreeBall && shot.initialShotParameters.ballCalled > 0)
				{
					// The snooker check runs against the position after the shot; if the called
					// free ball is what snookers the opponent, the shot is a foul.
					Snookers.calculateFoulSnooker(playState, ballState);
					if (playState.isSnookered && playState.snookeringBall == shot.initialShotParameters.ballCalled)
					{
						ShotState.isFoul = true;
						ShotState.isFoulSnookeredBehindFreeBall = true;


					}
				}
			}
		}
	}

	/**
	 * Starts a frame with reset scores and state, giving the breaking player ball in hand.
	 */
	@Override
	public void newFrame(PlayState playState, int playerBreaking)
	{
		playState.reset();
		playState.playerInControl = playerBreaking;
		playState.isCueBallMovable = true;
	}

	/**
	 * Called for each ball as it drops; it only raises foul flags, while scoring waits for
	 * calculateNextPlayState.
	 */
	@Override
	public void notifyBallPotted(BallState ballState, Shot shot, int ballIndex, int pocketNumber, boolean isLive)
	{
		// cue ball
		if (ballIndex == 0)
		{
			// foul
			ShotState.isBallPottedFoul[ballIndex] = true;
			// Any cue ball pot is a foul, and its entry in isBallPottedFoul adds nothing since the
			// penalty loop reads only indices 16 to 21.
			ShotState.isFoulCueBallPotted = true;
			ShotState.isFoul = true;
		}
		else if (shot.initialPlayState.isOnAnyColour)
		{
			// foul if not the called colour
			if (ballIndex != shot.initialShotParameters.ballCalled)
			{
				// While a colour is due, only the called colour is legal, so a red falling is also
				// a foul.
				ShotState.isBallPottedFoul[ballIndex] = true;
				ShotState.isFoulWrongBallPotted = true;
				ShotState.isFoul = true;
			}
		}
		else if (shot.initialPlayState.isRedAllPotted)
		{
			// foul if not the lowest colour or the called free ball
			if (Balls.colours[ballIndex] != shot.initialPlayState.lowestColour && !(shot.initialPlayState.isFreeBall && ballIndex == shot.initialShotParameters.ballCalled))
			{
				// Balls.colours gives a ball's value from its index, compared here with the value
				// of the lowest colour.
				ShotState.isBallPottedFoul[ballIndex] = true;
				ShotState.isFoulWrongBallPotted = true;
				ShotState.isFoul = true;
			}
		}
		else
		{
			// foul if not a red or the called free ball
			if (Balls.colours[ballIndex] != 1 && !(shot.initialPlayState.isFreeBall && ballIndex == shot.initialShotParameters.ballCalled))
			{
				// Potting a red, or the nominated free ball, is legal while reds remain.
				ShotState.isBallPottedFoul[ballIndex] = true;
				ShotState.isFoulWrongBallPotted = true;
				ShotState.isFoul = true;
			}
		}

	}

	/**
	 * Checks the first ball the cue ball touched against the ball on, with the called free ball as
	 * the exception once reds are being played or only colours remain.
	 */
	@Override
	public void notifyFirstBallCollision(BallState ballState, Shot shot, boolean isLive)
	{

		if (shot.initialPlayState.isOnAnyColour)
		{
			// red struck first when on a colour
			if (Balls.colours[ShotState.firstBallStruck] == 1)
			{
				// A red hit first is a foul even if a colour was called.
				ShotState.isFoulWrongBallFirst = true;
				ShotState.isFoul = true;
			}
			// no colour called
			else if (shot.initialShotParameters.ballCalled <= 0)
			{
				// A ballCalled of 0 or less means no colour was nominated, so any colour hit first
				// is a foul.
				ShotState.isFoulWrongBallFirst = true;
				ShotState.isFoul = true;
			}
			// a colour other than the called one struck first
			else if (ShotState.firstBallStruck != shot.initialShotParameters.ballCalled)
			{
				ShotState.isFoulWrongBallFirst = true;
				ShotState.isFoul = true;
			}
		}
		else if (shot.initialPlayState.isRedAllPotted)
		{
			// not the lowest colour struck first
			if (Balls.colours[ShotState.firstBallStruck] != shot.initialPlayState.lowestColour)
			{
				// the called free ball is valid
				if (shot.initialPlayState.isFreeBall && ShotState.firstBallStruck == shot.initialShotParameters.ballCalled)
					return;

				// The lowest colour was not hit first and no called free ball excuses it.
				ShotState.isFoulWrongBallFirst = true;
				ShotState.isFoul = true;
			}
		}
		else
		{

			// not a red struck first
			if (Balls.colours[ShotState.firstBallStruck] != 1)
			{
				// the called free ball is valid
				if (shot.initialPlayState.isFreeBall && ShotState.firstBallStruck == shot.initialShotParameters.ballCalled)
					return;

				// A colour was hit first while a red was on and it was not the called free ball.
				ShotState.isFoulWrongBallFirst = true;
				ShotState.isFoul = true;
			}
		}
	}

	/**
	 * Resets all 22 balls and lays out the starting position: colours on their spots and the 15
	 * reds in a triangle behind the pink.
	 */
	@Override
	public void rerack(BallState ballState, PlayState playState)
	{
		// Every ball is reset before placement, including those left potted from the last frame.
		for (int i = 0; i < 22; i++)
		{
			ballState.physicsBalls[i].reset();
		}
		
		// small random offset for each ball
		final double randomIncrement = 0.0005;

		// Each coordinate gets a small offset scaled by randomIncrement, so no two racks are
		// exactly the same.
		MovingBalls.placeBall(ballState, Table.baulkOffset + randomIncrement * (1 - 2 * Rand.next()), -Table.dRadius + randomIncrement * (1 - 2 * Rand.next()), 16, false);// yellow
		MovingBalls.placeBall(ballState, Table.baulkOffset + randomIncrement * (1 - 2 * Rand.next()), Table.dRadius + randomIncrement * (1 - 2 * Rand.next()), 17, false);// green
		MovingBalls.placeBall(ballState, Table.baulkOffset + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 18, false);// brown
		MovingBalls.placeBall(ballState, 0 + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 19, false);// blue
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 20, false);// pink
		MovingBalls.placeBall(ballState, Table.blackSpotOffset + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 21, false);// black

		// reds
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 1, false);

		// Rows are 2r·sqrt(0.75) = r√3 apart in x with balls 2r apart in y, so a ball one radius
		// off the line in the next row is sqrt(3r² + r²) = 2r away and just touches.
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 2 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 1 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 2, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 2 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -1 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 13, false);

		// The third row has three reds at y offsets 0 and ±2r.
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 4 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 8, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 4 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 2 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 11, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 4 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -2 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 6, false);

		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 6 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 1 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 10, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 6 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -1 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 5, false);

		// The fourth row has four reds at ±r and ±3r.
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 6 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 3 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 4, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 6 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -3 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 15, false);

		// The back row has five reds at 0, ±2r and ±4r, making 1 + 2 + 3 + 4 + 5 = 15 reds.
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 8 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 0 + randomIncrement * (1 - 2 * Rand.next()), 9, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 8 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 2 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 3, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 8 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -2 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 14, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 8 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), 4 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 12, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2 * Balls.radius + 8 * Balls.radius * Math.sqrt(0.75) + randomIncrement * (1 - 2 * Rand.next()), -4 * Balls.radius + randomIncrement * (1 - 2 * Rand.next()), 7, false);

	}

}
