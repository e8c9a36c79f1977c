/*
 * Lets the player pick up the cue ball with a touch and drag it to a legal spot, snapping it to
 * the nearest free position when the finger points somewhere illegal. touch starts a drag when the
 * touch lands within five ball radii of the cue ball and records the offset from finger to ball.
 * drag adds that offset to each new touch point and passes the result to placeBall. placeBall uses
 * intersectionTest to find out whether the target overlaps a cushion, pocket or other ball, or
 * lies outside the D when the break rule applies; if so, it builds candidate contact points around
 * every obstacle and keeps the valid one closest to the target. The static vectors made by
 * initialize are shared scratch state, so initialize must run first and placements must not
 * overlap, while update separately ramps fade toward 1 or 0 each frame.
 */
package com.jalritec.snooker.cachchoi;

import static com.jalritec.snooker.cachchoi.Balls.radius;
import static com.jalritec.snooker.cachchoi.Game.gameType;
import static com.jalritec.snooker.cachchoi.Game.isAI;
import static com.jalritec.snooker.cachchoi.Table.baulkOffset;
import static com.jalritec.snooker.cachchoi.Table.dRadius;
import static com.jalritec.snooker.cachchoi.Table.lineCushions;
import static com.jalritec.snooker.cachchoi.Table.outerArcCushions;
import static com.jalritec.snooker.cachchoi.Table.pockets;
import static com.jalritec.snooker.cachchoi.Table.tablePlayHeightHalf;
import static com.jalritec.snooker.cachchoi.Table.tablePlayWidthHalf;

import com.jalritec.snooker.ScreenController;
import com.jalritec.snooker.cachchoi.Game.GameType;
import com.jalritec.snooker.cachchoi.trandau.Match;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.LineCushion;
import com.jalritec.snooker.cachchoi.vatly.OuterArcCushion;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.Pocket;
import com.jalritec.snooker.dieukhien.Controls;
import com.jalritec.snooker.dieukhien.TakeShot;
import com.jalritec.snooker.huongdan.Tutorial;
import com.jalritec.snooker.shot.ShotState;
import com.jalritec.snooker.toan.Vector3;

/**
 * All members are static, so one drag is tracked at a time and the scratch vectors below are
 * shared by every method.
 */
public class MovingBalls
{
	// Gap kept between a placed ball and whatever it is pushed away from
	private static final double tolerance = 0.001;

	/**
	 * Cue ball position minus the touch point at the start of a drag, so the ball keeps its offset
	 * from the finger instead of jumping under it.
	 */
	public static Vector3 moveOffset;
	/**
	 * Point the caller asked for in the current placeBall call; every candidate is scored by its
	 * squared distance to this point.
	 */
	public static Vector3 targetPosition;
	/**
	 * Scratch vector, overwritten by each candidate that placeBall tries, so its value only holds
	 * until the next candidate.
	 */
	public static Vector3 tempPosition;

	/**
	 * Set by touch when a touch starts a drag of the cue ball.
	 */
	public static boolean isMovingBall;
	/**
	 * Blend factor kept in the range 0 to 1 by update: it rises while the cue ball can be moved by
	 * a non-AI player and falls otherwise.
	 */
	public static float fade = 1.0f;

	/**
	 * Checks a ball of the shared radius centred at the given point against one straight cushion
	 * segment.
	 */
	private static boolean checkIntersecting (double position_x, double position_y, LineCushion lineCushion)
	{
		double point_x = lineCushion.position1.x;
		double point_y = lineCushion.position1.y;
		double point2_x = lineCushion.position2.x;
		double point2_y = lineCushion.position2.y;

		boolean intersecting = false;
		// The line-circle test result is compared against 1.0; any value below it counts as
		// contact with the segment.
		if (Physics.lineCircleTest(point_x, point_y, point2_x, point2_y, position_x, position_y, radius) < 1.0)
		{
			intersecting = true;
		}
		return intersecting;
	}

	/**
	 * Checks the ball against a curved cushion: the centres must be closer than the sum of the two
	 * radii, and the direction from the arc centre must fall inside the arc's span.
	 */
	private static boolean checkIntersecting (double position_x, double position_y, OuterArcCushion outerArcCushion)
	{
		boolean intersecting = false;
		// Compares squared distances so no square root is needed; the z coordinate is passed as 0
		// because placement happens in the table plane.
		if (outerArcCushion.position.dst2(position_x, position_y, 0) < (outerArcCushion.radius + radius) * (outerArcCushion.radius + radius))
		{
			// A ball near the full circle but outside the arc's angular span does not touch this
			// cushion, so the angle is checked as well.
			if (outerArcCushion.isInArc(Math.atan2(position_y - outerArcCushion.position.y, position_x - outerArcCushion.position.x)))
			{
				intersecting = true;
			}
		}
		return intersecting;
	}

	/**
	 * Unlike the cushion checks, a pocket counts as hit only when the ball centre itself is inside
	 * the pocket's outer radius; the ball radius is not added.
	 */
	private static boolean checkIntersecting (double position_x, double position_y, Pocket pocket)
	{
		boolean intersecting = false;
		if (pocket.position.dst2(position_x, position_y, 0) < pocket.outerRadius * pocket.outerRadius)
		{
			intersecting = true;
		}
		return intersecting;
	}

	/**
	 * Moves the cue ball to follow the first touch point plus the offset saved by touch, with the
	 * break rule always on. Game types other than MATCH and TUTORIAL leave the ball where it is.
	 */
	public static void drag ()
	{
		// In a match the cue ball index comes from the current play state.
		if (gameType == GameType.MATCH)
		{
			placeBall(Game.currentBallStateSimulated, Controls.touchPointsRawScaled[0].x + moveOffset.x, Controls.touchPointsRawScaled[0].y
				+ moveOffset.y, Match.currentPlayState.currentCueBallIndex, true);
		}
		// In the tutorial the cue ball is always index 0.
		if (gameType == GameType.TUTORIAL)
		{
			placeBall(Game.currentBallStateSimulated, Controls.touchPointsRawScaled[0].x + moveOffset.x, Controls.touchPointsRawScaled[0].y
				+ moveOffset.y, 0, true);
		}
	}

	/**
	 * Must run before touch, drag or placeBall, since they all write into these vectors.
	 */
	public static void initialize ()
	{
		moveOffset = new Vector3();
		targetPosition = new Vector3();
		tempPosition = new Vector3();
	}

	/**
	 * Returns true when a ball at the given point would be illegal: outside the D under the break
	 * rule, beyond the table edges, touching a cushion or pocket, or overlapping an unpotted ball
	 * other than ballIndex. The cheap bounds tests run first, and only the cushion groups near the
	 * ball are tested.
	 */
	public static boolean intersectionTest (BallState ballState, int ballIndex, double position_x, double position_y, boolean checkBreakRule)
	{
		// With the break rule, anything past the baulk line on the positive x side is rejected,
		// which together with the circle test below leaves only the half disc of the D.
		if (position_x > baulkOffset && checkBreakRule)
		{
			return true;
		}

		// Squared distance from the D centre at (baulkOffset, 0), compared with dRadius squared;
		// for example, with baulkOffset -10 and dRadius 3, the point (-10, 4) gives 16 > 9 and is
		// rejected.
		if ((position_x - baulkOffset) * (position_x - baulkOffset) + position_y * position_y > dRadius * dRadius && checkBreakRule)
		{
			return true;
		}

		// A centre more than one radius beyond the play area can never be legal, so it is rejected
		// before any cushion geometry is checked.
		if (position_x > tablePlayWidthHalf + radius)
		{
			return true;
		}
		if (position_x < -tablePlayWidthHalf - radius)
		{
			return true;
		}
		if (position_y > tablePlayHeightHalf + radius)
		{
			return true;
		}
		if (position_y < -tablePlayHeightHalf - radius)
		{
			return true;
		}

		// Which halves of the table the ball reaches and which cushions it is clear of
		boolean inWestHalf = position_x + radius < 0;
		boolean inEastHalf = position_x - radius > 0;
		boolean clearOfEastCushion = position_x + radius < tablePlayWidthHalf;
		boolean clearOfWestCushion = position_x - radius > -tablePlayWidthHalf;
		boolean clearOfNorthCushion = position_y + radius < tablePlayHeightHalf;
		boolean clearOfSouthCushion = position_y - radius > -tablePlayHeightHalf;

		// Any ball that reaches x >= 0 is tested against the east-side groups. A ball straddling x
		// = 0 fails both half flags and is tested on both sides.
		if (!inWestHalf)
		{
			if (!clearOfNorthCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsNE)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsNE)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
				// pockets[0] is tested together with the NE cushion groups.
				if (checkIntersecting(position_x, position_y, pockets[0]))
				{
					return true;
				}
			}

			if (!clearOfEastCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsE)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsE)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
			}

			if (!clearOfSouthCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsSE)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsSE)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
				if (checkIntersecting(position_x, position_y, pockets[5]))
				{
					return true;
				}
			}
		}

		// Mirrors the east-side block for the NW, W and SW groups, with pockets[2] and pockets[3].
		if (!inEastHalf)
		{
			if (!clearOfNorthCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsNW)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsNW)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
				if (checkIntersecting(position_x, position_y, pockets[2]))
				{
					return true;
				}
			}

			if (!clearOfWestCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsW)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsW)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
			}

			if (!clearOfSouthCushion)
			{
				for (LineCushion lineCushion : Table.lineCushionsSW)
				{
					if (checkIntersecting(position_x, position_y, lineCushion))
					{
						return true;
					}
				}
				for (OuterArcCushion outerArcCushion : Table.outerArcCushionsSW)
				{
					if (checkIntersecting(position_x, position_y, outerArcCushion))
					{
						return true;
					}
				}
				if (checkIntersecting(position_x, position_y, pockets[3]))
				{
					return true;
				}
			}
		}

		// pockets[1] and pockets[4] are tested for any x, but only when the ball reaches the north
		// or south cushion band.
		if (!clearOfNorthCushion)
		{
			if (checkIntersecting(position_x, position_y, pockets[1]))
			{
				return true;
			}
		}

		if (!clearOfSouthCushion)
		{
			if (checkIntersecting(position_x, position_y, pockets[4]))
			{
				return true;
			}
		}

		// Potted balls are skipped, and so is the ball being placed, so its own old position never
		// blocks it.
		for (int i = 0; i < Balls.number; i++)
		{
			if (i != ballIndex && !ballState.physicsBalls[i].currentState.isPotted)
			{
				// Centres closer than two radii overlap; 4 * radiusSquared is (2 * radius)
				// squared.
				if (ballState.physicsBalls[i].currentState.position.dst2(position_x, position_y, 0) < 4.0 * Balls.radiusSquared)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Reports whether the cue ball may be picked up now; any game type other than MATCH or
	 * TUTORIAL returns false.
	 */
	public static boolean isCueBallMovable ()
	{
		if (gameType == GameType.MATCH)
		{
			return Match.currentPlayState.isCueBallMovable;
		}
		if (gameType == GameType.TUTORIAL)
		{
			// In the tutorial the ruleset must allow moving, and once a shot has started the ball
			// is locked.
			return Tutorial.currentTutorialRuleset.isMovable && !ShotState.isStarted;
		}
		return false;
	}

	/**
	 * Moves ball ballIndex to the given point if it is legal; otherwise tries many candidate
	 * positions around the obstacles and keeps the legal one nearest the point. Each candidate is
	 * accepted only when it is closer than the best so far and passes intersectionTest, and
	 * accepting it writes the ball position at once. If nothing beats the ball's current position,
	 * the ball does not move.
	 */
	public static void placeBall (BallState ballState, double position_x, double position_y, int ballIndex, boolean checkBreakRule)
	{
		int i;
		double distance2;

		// targetPosition is shared, so a nested call or another thread would overwrite it during
		// the search.
		targetPosition.set(position_x, position_y, 0);
		// Starting the best distance at the ball's current position means a candidate must be
		// nearer the target than where the ball already is.
		double minDistance2 = targetPosition.dst2(ballState.physicsBalls[ballIndex].currentState.position);

		// The expensive candidate search runs only when the target itself is illegal; a legal
		// target is taken as-is in the else branch.
		if (intersectionTest(ballState, ballIndex, targetPosition.x, targetPosition.y, checkBreakRule))
		{
			double angle;
			// Candidates tied to the baulk line and the D are generated only when the break rule
			// applies.
			if (checkBreakRule)
			{
				// First candidate: clamp x back to the baulk line, keeping y.
				if (targetPosition.x > baulkOffset)
				{
					tempPosition.set(baulkOffset, targetPosition.y, 0);
				}
				else
				{
					tempPosition.set(targetPosition);
				}
				// If the clamped point is still outside the D, it is projected radially onto the
				// arc. For example, with baulkOffset -10 and dRadius 3, target (-5, 5) clamps to
				// (-10, 5), which is 5 from the centre, so the angle is pi/2 and the candidate
				// becomes (-10, 3).
				if (tempPosition.dst2(baulkOffset, 0, 0) > dRadius * dRadius)
				{
					angle = Math.atan2(tempPosition.y, tempPosition.x - baulkOffset);
					tempPosition.set(baulkOffset + dRadius * Math.cos(angle), dRadius * Math.sin(angle), 0);
				}
				// This candidate is compared before any others, so it sets the first bar for the
				// later ones.
				distance2 = targetPosition.dst2(tempPosition);
				if (distance2 < minDistance2 && !intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
				{
					minDistance2 = distance2;
					ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
				}

				// For balls within about two ball diameters of the baulk line, try the two points
				// on the baulk line that sit exactly 2 * radius + tolerance from that ball.
				for (i = 0; i < Balls.number; i++)
				{
					if (i != ballIndex && !ballState.physicsBalls[i].currentState.isPotted)
					{
						// Horizontal distance from the ball to the baulk line: baulkOffset minus
						// the ball's x.
						double xDiff = ballState.physicsBalls[i].currentState.position.x * -1 + baulkOffset;
						// Balls farther from the line than this cannot produce a touching point on
						// it, so they are skipped.
						if (xDiff < 2 * (tolerance + radius) && xDiff > -2 * (tolerance + radius))
						{
							// The angle at the ball between the x axis and the contact point:
							// cos(angle) * (2r + tol) = xDiff, so the x offset lands exactly on
							// the baulk line. A ball on the line gives xDiff 0, angle pi/2, and
							// points straight above and below it.
							angle = Math.acos((xDiff) / (2 * radius + tolerance));
							// sin(pi/2 - angle) and cos(pi/2 - angle) equal cos(angle) and
							// sin(angle), giving the point xDiff across and (2r + tol) *
							// sin(angle) up from the ball.
							tempPosition.set(Math.sin(Math.PI / 2 - angle), Math.cos(Math.PI / 2 - angle), 0);
							tempPosition.mul(2 * radius + tolerance);
							tempPosition.add(ballState.physicsBalls[i].currentState.position);
							// Candidates too close to the north or south edge are discarded before
							// the full test.
							if (tempPosition.y > tolerance - tablePlayHeightHalf + radius
								&& tempPosition.y < tablePlayHeightHalf - radius - tolerance)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
							// Mirror candidate: sin(pi/2 + angle) and cos(pi/2 + angle) equal
							// cos(angle) and -sin(angle), the same x with the y offset negated.
							tempPosition.set(Math.sin(Math.PI / 2 + angle), Math.cos(Math.PI / 2 + angle), 0);
							tempPosition.mul(2 * radius + tolerance);
							tempPosition.add(ballState.physicsBalls[i].currentState.position);
							if (tempPosition.y > tolerance - tablePlayHeightHalf + radius
								&& tempPosition.y < tablePlayHeightHalf - radius - tolerance)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
						}
					}
				}

				// For balls lying near the D arc, try the two points on the arc that are 2 *
				// radius + tolerance from that ball.
				for (i = 0; i < Balls.number; i++)
				{
					if (i != ballIndex && !ballState.physicsBalls[i].currentState.isPotted)
					{
						// The ball's distance from the D centre must be within 2 * radius +
						// tolerance of dRadius, otherwise no point on the arc touches it.
						if (Math.abs(ballState.physicsBalls[i].currentState.position.dst(baulkOffset, 0, 0) - dRadius) < tolerance + 2
							* radius)
						{
							angle = Math.atan2(ballState.physicsBalls[i].currentState.position.y, ballState.physicsBalls[i].currentState.position.x
								- baulkOffset);
							double dst = ballState.physicsBalls[i].currentState.position.dst(baulkOffset, 0, 0);
							// Law of cosines in the triangle formed by the D centre, the ball and
							// the contact point, with sides dRadius, dst and 2r + tol; angle2 is
							// the angle at the D centre, added to and subtracted from the ball's
							// bearing.
							double angle2 = Math.acos(((2 * radius + tolerance) * (2 * radius + tolerance) * -1 + dRadius * dRadius + dst * dst) / (2 * dst * dRadius));
							tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
							tempPosition.mul(dRadius);
							tempPosition.add(baulkOffset, 0, 0);
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}

							tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
							tempPosition.mul(dRadius);
							tempPosition.add(baulkOffset, 0, 0);
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
					}
				}
			}

			// Line-cushion candidates: the cushion segment is offset along its normalVector by
			// radius + tolerance, which is the line a touching ball's centre would sit on.
			for (i = 0; i < lineCushions.length; i++)
			{
				// Signed distance from the target to that offset line, found as a 2D cross product
				// of the segment direction and the target-to-line vector, divided by the segment
				// length. Despite its name, distance2 holds a plain distance here.
				distance2 = ((lineCushions[i].position1.x - lineCushions[i].position2.x)
					* (lineCushions[i].position2.y + (radius + tolerance) * lineCushions[i].normalVector.y - targetPosition.y) - (lineCushions[i].position2.x + (radius + tolerance)
					* lineCushions[i].normalVector.x - targetPosition.x) * (lineCushions[i].position1.y - lineCushions[i].position2.y))
					/ lineCushions[i].position1.dst(lineCushions[i].position2);
				// Squaring the distance lets it be compared with the squared best so far; a
				// cushion that cannot beat the current best is skipped with all its pocket and
				// ball candidates.
				if (distance2 * distance2 < minDistance2)
				{
					// Projections along parallelVector decide which part of the cushion the target
					// faces. A target past the position1 end snaps to position1 pushed out by
					// radius + tolerance.
					if ((lineCushions[i].position1.x - targetPosition.x) * lineCushions[i].parallelVector.x + (lineCushions[i].position1.y - targetPosition.y)
						* lineCushions[i].parallelVector.y < 0)
					{
						tempPosition.set(lineCushions[i].normalVector);
						tempPosition.mul(radius + tolerance);
						tempPosition.add(lineCushions[i].position1);
						distance2 = targetPosition.dst2(tempPosition);
						if (distance2 < minDistance2)
						{
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								minDistance2 = distance2;
								ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
							}
						}
					}
					else
					{
						// A target past the position2 end snaps to the offset position2 in the
						// same way.
						if ((lineCushions[i].position2.x - targetPosition.x) * lineCushions[i].parallelVector.x
							+ (lineCushions[i].position2.y - targetPosition.y) * lineCushions[i].parallelVector.y > 0)
						{
							tempPosition.set(lineCushions[i].normalVector);
							tempPosition.mul(radius + tolerance);
							tempPosition.add(lineCushions[i].position2);
							distance2 = targetPosition.dst2(tempPosition);
							if (distance2 < minDistance2)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
						else
						{
							// A target beside the segment is moved along normalVector by tolerance
							// minus the signed distance, onto the offset line.
							tempPosition.set(lineCushions[i].normalVector);
							tempPosition.mul( -distance2 + tolerance);
							tempPosition.add(targetPosition);
							distance2 = targetPosition.dst2(tempPosition);
							if (distance2 < minDistance2)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
					}

					// Each pocket gives up to two points on the offset cushion line that lie
					// exactly tolerance + outerRadius from the pocket centre.
					for (int j = 0; j < pockets.length; j++)
					{
						angle = Math.atan2( -lineCushions[i].normalVector.y, -lineCushions[i].normalVector.x);
						// The signed distance from the pocket centre to the offset line, divided
						// by the ring radius, is the cosine of the angle between -normalVector and
						// the contact direction; the two candidates lie at that angle on either
						// side.
						double angle2 = Math.acos((((lineCushions[i].position1.x - lineCushions[i].position2.x)
							* (lineCushions[i].position2.y + (radius + tolerance) * lineCushions[i].normalVector.y - pockets[j].position.y) - (lineCushions[i].position2.x + (radius + tolerance)
							* lineCushions[i].normalVector.x - pockets[j].position.x) * (lineCushions[i].position1.y - lineCushions[i].position2.y))
							/ (lineCushions[i].position1.dst(lineCushions[i].position2))) / (tolerance + pockets[j].outerRadius));
						tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
						tempPosition.mul(tolerance + pockets[j].outerRadius);
						tempPosition.add(pockets[j].position);
						// A candidate counts only if its projection along parallelVector lies
						// strictly between the two segment ends, i.e. it sits beside the cushion
						// and not past its ends.
						if ((lineCushions[i].position1.x - tempPosition.x) * lineCushions[i].parallelVector.x
							+ (lineCushions[i].position1.y - tempPosition.y) * lineCushions[i].parallelVector.y > 0
							&& (lineCushions[i].position2.x - tempPosition.x) * lineCushions[i].parallelVector.x
								+ (lineCushions[i].position2.y - tempPosition.y) * lineCushions[i].parallelVector.y < 0)
						{
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
						tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
						tempPosition.mul(tolerance + pockets[j].outerRadius);
						tempPosition.add(pockets[j].position);
						if ((lineCushions[i].position1.x - tempPosition.x) * lineCushions[i].parallelVector.x
							+ (lineCushions[i].position1.y - tempPosition.y) * lineCushions[i].parallelVector.y > 0
							&& (lineCushions[i].position2.x - tempPosition.x) * lineCushions[i].parallelVector.x
								+ (lineCushions[i].position2.y - tempPosition.y) * lineCushions[i].parallelVector.y < 0)
						{
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
					}

					// Same construction for every other unpotted ball, using a ring of 2 * radius
					// + tolerance so the placed ball just clears it.
					for (int j = 0; j < Balls.number; j++)
					{
						if (j != ballIndex && !ballState.physicsBalls[j].currentState.isPotted)
						{
							angle = Math.atan2( -lineCushions[i].normalVector.y, -lineCushions[i].normalVector.x);
							// Signed distance from ball j to the offset line over the contact
							// distance gives the cosine of the angle either side of -normalVector.
							double angle2 = Math.acos(((lineCushions[i].position1.x - lineCushions[i].position2.x)
								* (lineCushions[i].position2.y + (radius + tolerance) * lineCushions[i].normalVector.y - ballState.physicsBalls[j].currentState.position.y)
								- (lineCushions[i].position2.x + (radius + tolerance)
									* lineCushions[i].normalVector.x - ballState.physicsBalls[j].currentState.position.x)
								* (lineCushions[i].position1.y - lineCushions[i].position2.y))
								/ (lineCushions[i].position1.dst(lineCushions[i].position2)) / (tolerance + 2 * radius));
							tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
							tempPosition.mul(radius + radius + tolerance);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);
							if ((lineCushions[i].position1.x - tempPosition.x) * lineCushions[i].parallelVector.x
								+ (lineCushions[i].position1.y - tempPosition.y) * lineCushions[i].parallelVector.y > 0
								&& (lineCushions[i].position2.x - tempPosition.x) * lineCushions[i].parallelVector.x
									+ (lineCushions[i].position2.y - tempPosition.y) * lineCushions[i].parallelVector.y < 0)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
							tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
							tempPosition.mul(radius + radius + tolerance);
							tempPosition.add(ballState.physicsBalls[j].currentState.position);
							if ((lineCushions[i].position1.x - tempPosition.x) * lineCushions[i].parallelVector.x
								+ (lineCushions[i].position1.y - tempPosition.y) * lineCushions[i].parallelVector.y > 0
								&& (lineCushions[i].position2.x - tempPosition.x) * lineCushions[i].parallelVector.x
									+ (lineCushions[i].position2.y - tempPosition.y) * lineCushions[i].parallelVector.y < 0)
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
						}
					}
				}
			}

			// Curved cushions: push the target out of the arc, then try points where the arc's
			// clearance ring meets pockets and balls.
			for (i = 0; i < outerArcCushions.length; i++)
			{
				// Prefilter that skips arcs too far from the target to give a better candidate;
				// minDistance2 widens the radius as a margin.
				if (outerArcCushions[i].position.dst2(targetPosition) < (tolerance + minDistance2 + radius + outerArcCushions[i].radius)
					* (tolerance + minDistance2 + radius + outerArcCushions[i].radius))
				{
					// A target overlapping the arc is pushed radially outward to tolerance +
					// radius + arc radius, and kept only if that direction lies within the arc.
					if (targetPosition.dst2(outerArcCushions[i].position) < (radius + outerArcCushions[i].radius) * (radius + outerArcCushions[i].radius))
					{
						tempPosition.set(targetPosition);
						tempPosition.sub(outerArcCushions[i].position);
						tempPosition.nor();
						tempPosition.mul(tolerance + radius + outerArcCushions[i].radius);
						tempPosition.add(outerArcCushions[i].position);
						angle = Math.atan2(tempPosition.y - outerArcCushions[i].position.y, tempPosition.x - outerArcCushions[i].position.x);
						if (outerArcCushions[i].isInArc(angle))
						{
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}
					}

					// A pocket close enough that its clearance ring can meet the arc's ring yields
					// up to two intersection points.
					for (int j = 0; j < pockets.length; j++)
					{
						if (outerArcCushions[i].position.dst2(pockets[j].position) < (2 * tolerance + pockets[j].outerRadius
							+ outerArcCushions[i].radius + radius)
							* (2 * tolerance + pockets[j].outerRadius + outerArcCushions[i].radius + radius))
						{
							angle = Math.atan2(pockets[j].position.y - outerArcCushions[i].position.y, pockets[j].position.x
								- outerArcCushions[i].position.x);
							double dst = outerArcCushions[i].position.dst(pockets[j].position);
							// Law of cosines on the triangle formed by the arc centre, the pocket
							// centre and the candidate, with sides (tol + arc radius + r), dst and
							// (tol + outerRadius); angle2 is measured at the arc centre from the
							// bearing to the pocket.
							double angle2 = Math.acos((-(tolerance + pockets[j].outerRadius) * (tolerance + pockets[j].outerRadius) + dst * dst
								+ (tolerance + outerArcCushions[i].radius + radius) * (tolerance + outerArcCushions[i].radius + radius))
								/ (2 * dst * (tolerance + outerArcCushions[i].radius + radius)));
							tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
							tempPosition.mul(tolerance + outerArcCushions[i].radius + radius);
							tempPosition.add(outerArcCushions[i].position);
							double arcAngle = Math.atan2(tempPosition.y - outerArcCushions[i].position.y, tempPosition.x - outerArcCushions[i].position.x);
							if (outerArcCushions[i].isInArc(arcAngle))
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
							tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
							tempPosition.mul(tolerance + outerArcCushions[i].radius + radius);
							tempPosition.add(outerArcCushions[i].position);
							arcAngle = Math.atan2(tempPosition.y - outerArcCushions[i].position.y, tempPosition.x - outerArcCushions[i].position.x);
							if (outerArcCushions[i].isInArc(arcAngle))
							{
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
						}
					}

					// Same two-circle intersection against each nearby unpotted ball, whose ring
					// radius is 2 * radius + tolerance.
					for (int j = 0; j < Balls.number; j++)
					{
						if (j != ballIndex && !ballState.physicsBalls[j].currentState.isPotted)
						{
							if (outerArcCushions[i].position.dst2(ballState.physicsBalls[j].currentState.position) < (2 * tolerance + 2 * radius
								+ outerArcCushions[i].radius + radius)
								* (2 * tolerance + 2 * radius + outerArcCushions[i].radius + radius))
							{
								angle = Math.atan2(ballState.physicsBalls[j].currentState.position.y - outerArcCushions[i].position.y,
									ballState.physicsBalls[j].currentState.position.x - outerArcCushions[i].position.x);
								double dst = outerArcCushions[i].position.dst(ballState.physicsBalls[j].currentState.position);
								// Here the far side is tolerance + 2 * radius, so the candidate
								// just clears ball j while also clearing the arc.
								double angle2 = Math
									.acos((-(tolerance + 2 * radius) * (tolerance + 2 * radius) + (tolerance + outerArcCushions[i].radius + radius)
										* (tolerance + outerArcCushions[i].radius + radius) + dst * dst)
										/ (2 * dst * (tolerance + outerArcCushions[i].radius + radius)));
								tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
								tempPosition.mul(tolerance + outerArcCushions[i].radius + radius);
								tempPosition.add(outerArcCushions[i].position);
								double arcAngle = Math.atan2(tempPosition.y - outerArcCushions[i].position.y, tempPosition.x - outerArcCushions[i].position.x);
								if (outerArcCushions[i].isInArc(arcAngle))
								{
									if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
									{
										distance2 = targetPosition.dst2(tempPosition);
										if (distance2 < minDistance2)
										{
											minDistance2 = distance2;
											ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
										}
									}
								}
								tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
								tempPosition.mul(tolerance + outerArcCushions[i].radius + radius);
								tempPosition.add(outerArcCushions[i].position);
								arcAngle = Math.atan2(tempPosition.y - outerArcCushions[i].position.y, tempPosition.x - outerArcCushions[i].position.x);
								if (outerArcCushions[i].isInArc(arcAngle))
								{
									if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
									{
										distance2 = targetPosition.dst2(tempPosition);
										if (distance2 < minDistance2)
										{
											minDistance2 = distance2;
											ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
										}
									}
								}
							}
						}
					}
				}
			}

			// Pockets: push the target out of any pocket, then try points clearing both a pocket
			// and a nearby ball.
			for (i = 0; i < pockets.length; i++)
			{
				if (pockets[i].position.dst2(targetPosition) < (tolerance + minDistance2 + pockets[i].outerRadius)
					* (tolerance + minDistance2 + pockets[i].outerRadius))
				{
					// A target inside the outer radius moves straight out from the pocket centre
					// to tolerance + outerRadius; no arc-angle check applies here.
					if (targetPosition.dst2(pockets[i].position) < pockets[i].outerRadius * pockets[i].outerRadius)
					{
						tempPosition.set(targetPosition);
						tempPosition.sub(pockets[i].position);
						tempPosition.nor();
						tempPosition.mul(tolerance + pockets[i].outerRadius);
						tempPosition.add(pockets[i].position);
						if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
						{
							distance2 = targetPosition.dst2(tempPosition);
							if (distance2 < minDistance2)
							{
								minDistance2 = distance2;
								ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
							}
						}
					}

					// Balls within reach of the pocket's ring give the two intersections of the
					// pocket ring (tol + outerRadius) and the ball ring (tol + 2r).
					for (int j = 0; j < Balls.number; j++)
					{
						if (j != ballIndex && !ballState.physicsBalls[j].currentState.isPotted)
						{
							if (pockets[i].position.dst2(ballState.physicsBalls[j].currentState.position) < (2 * tolerance + 2 * radius + pockets[i].outerRadius)
								* (2 * tolerance + 2 * radius + pockets[i].outerRadius))
							{
								angle = Math.atan2(ballState.physicsBalls[j].currentState.position.y - pockets[i].position.y, ballState.physicsBalls[j].currentState.position.x
									- pockets[i].position.x);
								double dst = pockets[i].position.dst(ballState.physicsBalls[j].currentState.position);
								// Law of cosines with the angle at the pocket centre: cos(angle2)
								// = ((tol + outerRadius)^2 + dst^2 - (tol + 2r)^2) / (2 * dst *
								// (tol + outerRadius)).
								double angle2 = Math
									.acos((-(tolerance + 2 * radius) * (tolerance + 2 * radius) + (tolerance + pockets[i].outerRadius)
										* (tolerance + pockets[i].outerRadius) + dst * dst)
										/ (2 * dst * (tolerance + pockets[i].outerRadius)));
								tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
								tempPosition.mul(tolerance + pockets[i].outerRadius);
								tempPosition.add(pockets[i].position);
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
								tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
								tempPosition.mul(tolerance + pockets[i].outerRadius);
								tempPosition.add(pockets[i].position);
								if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
								{
									distance2 = targetPosition.dst2(tempPosition);
									if (distance2 < minDistance2)
									{
										minDistance2 = distance2;
										ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
									}
								}
							}
						}
					}
				}
			}

			// Balls last: push the target off each nearby ball, then try the spots that touch two
			// balls at once.
			for (i = 0; i < Balls.number; i++)
			{
				if (i != ballIndex && !ballState.physicsBalls[i].currentState.isPotted)
				{
					if (ballState.physicsBalls[i].currentState.position.dst2(targetPosition) < (radius + radius + minDistance2 - tolerance)
						* (tolerance + minDistance2 + 2 * radius))
					{
						if (targetPosition.dst2(ballState.physicsBalls[i].currentState.position) < (tolerance + 2 * radius) * (tolerance + 2 * radius))
						{
							tempPosition.set(targetPosition);
							tempPosition.sub(ballState.physicsBalls[i].currentState.position);
							// A target exactly on a ball centre has no direction to push along, so
							// +x is used instead of normalising a zero vector.
							if (tempPosition.len2() == 0)
							{
								tempPosition.set(1, 0, 0);
							}
							tempPosition.nor();
							tempPosition.mul(tolerance + 2 * radius);
							tempPosition.add(ballState.physicsBalls[i].currentState.position);
							if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
							{
								distance2 = targetPosition.dst2(tempPosition);
								if (distance2 < minDistance2)
								{
									minDistance2 = distance2;
									ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
								}
							}
						}

						// Starting j at i + 1 visits each pair of balls once.
						for (int j = i + 1; j < Balls.number; j++)
						{
							if (j != ballIndex && !ballState.physicsBalls[j].currentState.isPotted)
							{
								if (ballState.physicsBalls[i].currentState.position.dst2(ballState.physicsBalls[j].currentState.position) < 2 * (tolerance + 2 * radius) * 2
									* (tolerance + 2 * radius))
								{
									angle = Math.atan2(ballState.physicsBalls[j].currentState.position.y - ballState.physicsBalls[i].currentState.position.y,
										ballState.physicsBalls[j].currentState.position.x - ballState.physicsBalls[i].currentState.position.x);
									// Both centres are tolerance + 2 * radius from the candidate,
									// forming an isosceles triangle, so half the base over a side
									// gives cos(angle2). For example, balls exactly tolerance + 2r
									// apart give acos(0.5), 60 degrees either side, the two
									// equilateral points.
									double angle2 = Math.acos(ballState.physicsBalls[i].currentState.position.dst(ballState.physicsBalls[j].currentState.position)
										/ (2 * (tolerance + 2 * radius)));
									tempPosition.set(Math.cos(angle - angle2), Math.sin(angle - angle2), 0);
									tempPosition.mul(tolerance + 2 * radius);
									tempPosition.add(ballState.physicsBalls[i].currentState.position);
									if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
									{
										distance2 = targetPosition.dst2(tempPosition);
										if (distance2 < minDistance2)
										{
											minDistance2 = distance2;
											ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
										}
									}
									tempPosition.set(Math.cos(angle + angle2), Math.sin(angle + angle2), 0);
									tempPosition.mul(tolerance + 2 * radius);
									tempPosition.add(ballState.physicsBalls[i].currentState.position);
									if (!intersectionTest(ballState, ballIndex, tempPosition.x, tempPosition.y, checkBreakRule))
									{
										distance2 = targetPosition.dst2(tempPosition);
										if (distance2 < minDistance2)
										{
											minDistance2 = distance2;
											ballState.physicsBalls[ballIndex].currentState.position.set(tempPosition);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else
		{
			// A legal target is copied straight into the ball's position.
			ballState.physicsBalls[ballIndex].currentState.position.set(targetPosition);
		}
	}

	/**
	 * Starts a drag when the cue ball may be moved and the first touch is within five ball radii
	 * of it, since 25 * radiusSquared is (5 * radius) squared.
	 */
	public static void touch ()
	{
		// The cue ball index is read from Game.currentPlayState here, while drag reads it from
		// Match.currentPlayState in a match and uses 0 in the tutorial.
		if (isCueBallMovable() && Controls.touchPointsRawScaled[0].dst2(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position) < 25.0 * Balls.radiusSquared)
		{
			isMovingBall = true;
			// Stored as ball minus touch, so drag adding it back to later touch points keeps the
			// grab point under the finger.
			moveOffset.set(Game.currentBallStateSimulated.physicsBalls[Game.currentPlayState.currentCueBallIndex].currentState.position);
			moveOffset.sub(Controls.touchPointsRawScaled[0]);

			// When the tutorial's current type is 3, picking up the ball reports completion with
			// argument 1.
			if (gameType == GameType.TUTORIAL && Tutorial.currentType == 3)
			{
				Tutorial.complete(1);
			}
		}
	}
	
	/**
	 * Call once per frame: fade moves by frameTime / shortInterpolateTime toward 1 or 0, so a full
	 * change takes shortInterpolateTime in frameTime's units.
	 */
	public static void update ()
	{
		// Fade rises only while the cue ball is movable, no shot is being taken or has started,
		// and isAI reports false; any other state fades it out.
		if (isCueBallMovable() && TakeShot.isTakingShot == false && ShotState.isStarted == false && !isAI())
		{
			if (fade < 1.0f)
			{
				// For example, with a frame time of 1/60 and shortInterpolateTime 0.25, each frame
				// adds about 0.067 and fade goes from 0 to 1 in 15 frames; the clamp below stops
				// it overshooting.
				fade += ScreenController.frameTime / Constants.shortInterpolateTime;
				if (fade > 1.0f)
				{
					fade = 1.0f;
				}
			}
		}
		else
		{
			if (fade > 0)
			{
				fade -= ScreenController.frameTime / Constants.shortInterpolateTime;
				if (fade < 0)
				{
					fade = 0;
				}
			}
		}
	}
}
