/*
 * Finds the earliest event in one time step of a snooker table and applies the velocity and spin
 * changes for ball contacts. calculateFirstCollision sweeps each ball in a straight line from its
 * currentState position to its projectedState position. It calls the checkCollision, checkFalling
 * and checkPocketed overloads, and each of these overwrites the shared Collision only when its
 * time is earlier than the stored one, so the earliest event wins. The sweep helpers return a
 * fraction of the step, with 1 meaning no hit. The resolve methods work in static scratch vectors,
 * which initialize must allocate first, and intersectionTest separately decides whether a point is
 * free for placing a ball.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.AudioController;
import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Collision;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

public class Physics {
	/**
	 * Scratch result of the latest sweep, first a fraction of the step and then scaled to time;
	 * every check overwrites it, so it means something only right after the call that set it.
	 */
	public static double t;
	/**
	 * Scratch vectors allocated by initialize and reused by the resolve methods; their contents
	 * matter only inside a single resolve call.
	 */
	public static Vector3 closingVelocity, closingVelocityPerpendicular,
			closingVelocityParallel;
	public static Vector3 closingAngularVelocity,
			closingAngularVelocityPerpendicular, closingAngularVelocityParallel,
			closingAngularVelocityVertical;
	/**
	 * verticalVector is set to (0, 0, 1) once and used in the cushion cross products, so nothing
	 * may write to it.
	 */
	public static Vector3 normalVector, parallelVector, verticalVector;
	public static Vector3 linearImpulse, linearImpulseParallel,
			linearImpulsePerpendicular;
	public static Vector3 angularImpulse, angularImpulseParallel,
			angularImpulsePerpendicular, angularImpulseVertical;
	public static Vector3 force, requiredForce;
	public static PhysicsBall cueBall;

	/** Calculate the collision process **/
	public static void calculateFirstCollision(BallState ballState,
			Collision collision, double timeOfPlay) {

		// Type 0 with time equal to the whole step means no event; later checks replace the record
		// only with a strictly earlier time, so on equal times the first candidate found stays.
		collision.type = 0;
		collision.time = timeOfPlay;

		for (PhysicsBall ball1 : ballState.physicsBalls) {

			// 目标球与其他球的碰撞检测（没有被放入袋中的球）
			if (ball1.currentState.isPotted == false) {

				// The index ordering visits each unordered pair once, and pairs with a potted ball
				// are skipped.
				for (PhysicsBall ball2 : ballState.physicsBalls) {

					if (ball2.currentState.isPotted == false
							&& ball1.index < ball2.index) {

						// Pairs whose extent boxes do not overlap are rejected here, before the
						// exact sweep.
						if (ball1.currentState.motion != 0) {

							// 目标球移动时.当计算边界碰撞时，我们真正感兴趣的是移动和静止的球之间的碰撞，而不是两个静止的球
							if (ball1.leftExtent > ball2.rightExtent)
								continue;
							if (ball1.rightExtent < ball2.leftExtent)
								continue;
							if (ball1.bottomExtent > ball2.topExtent)
								continue;
							if (ball1.topExtent < ball2.bottomExtent)
								continue;

							// The moving ball goes first, because checkCollision sweeps the first
							// ball's path and treats the second as fixed when its motion is 0.
							Physics.checkCollision(ball1, ball2, collision,
									timeOfPlay);
						} else {

							// 目标球静止时

							if (ball2.currentState.motion == 0)
								continue;
							if (ball1.leftExtent > ball2.rightExtent)
								continue;
							if (ball1.rightExtent < ball2.leftExtent)
								continue;
							if (ball1.bottomExtent > ball2.topExtent)
								continue;
							if (ball1.topExtent < ball2.bottomExtent)
								continue;

							// Arguments are swapped so the moving ball2 is swept against ball1;
							// two stationary balls were skipped above.
							Physics.checkCollision(ball2, ball1, collision,
									timeOfPlay);
						}
					}
				}
			}

			// 特殊情况
			// 1: 颜色球与桌子所有反弹内缘碰撞检测
			// 2: 颜色球与桌子所有外缘碰撞检测
			// 3: 颜色球与所有球袋进行碰撞测试
			if (ball1.currentState.motion != 0) {

				// 西
				boolean clearOfWestCushion = false;
				// A side counts as clear only when both the current and projected positions keep
				// the ball's edge inside that play boundary; if the current position already
				// reaches it, the flag stays false and that side's cushions are tested.
				if (ball1.currentState.position.x
						- Balls.radius
						+ Table.tablePlayWidthHalf > 0)
					clearOfWestCushion = ball1.projectedState.position.x
							- Balls.radius
							+ Table.tablePlayWidthHalf > 0;
				boolean clearOfEastCushion = false;
				if (ball1.currentState.position.x
						+ Balls.radius
						- Table.tablePlayWidthHalf < 0)
					clearOfEastCushion = ball1.projectedState.position.x
							+ Balls.radius
							- Table.tablePlayWidthHalf < 0;
				boolean clearOfSouthCushion = false;
				if (ball1.currentState.position.y
						- Balls.radius
						+ Table.tablePlayHeightHalf > 0)
					clearOfSouthCushion = ball1.projectedState.position.y
							- Balls.radius
							+ Table.tablePlayHeightHalf > 0;
				boolean clearOfNorthCushion = false;
				if (ball1.currentState.position.y
						+ Balls.radius
						- Table.tablePlayHeightHalf < 0)
					clearOfNorthCushion = ball1.projectedState.position.y
							+ Balls.radius
							- Table.tablePlayHeightHalf < 0;

				// 原点
				boolean inWestHalf = false;
				// A half is exclusive only when the ball stays wholly on one side of x = 0 for the
				// whole step. A ball straddling the centre line is tested against the cushions of
				// both halves.
				if (ball1.currentState.position.x
						+ Balls.radius < 0)
					inWestHalf = ball1.projectedState.position.x
							+ Balls.radius < 0;
				boolean inEastHalf = false;
				if (ball1.currentState.position.x
						- Balls.radius > 0)
					inEastHalf = ball1.projectedState.position.x
							- Balls.radius > 0;

				// Unless the ball stays wholly in the west half, the northern, eastern and
				// southern cushion pieces and the corner pockets of this half are tested.
				if (inWestHalf == false) {

					if (clearOfNorthCushion == false) {

						for (LineCushion cushion : Table.lineCushionsNE)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsNE)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
						Physics.checkCollision(ball1,
								Table.innerArcCushions[0],
								collision, timeOfPlay);
						// The falling test applies only to balls not yet potted; potted balls are
						// handled by the pocket loop below.
						if (ball1.currentState.isPotted == false)
							Physics.checkFalling(ball1,
									Table.pockets[0], collision,
									timeOfPlay);
					}

					if (clearOfEastCushion == false) {

						for (LineCushion cushion : Table.lineCushionsE)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsE)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
					}

					if (clearOfSouthCushion == false) {

						for (LineCushion cushion : Table.lineCushionsSE)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsSE)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
						Physics.checkCollision(ball1,
								Table.innerArcCushions[5],
								collision, timeOfPlay);
						if (ball1.currentState.isPotted == false)
							Physics.checkFalling(ball1,
									Table.pockets[5],
									collision, timeOfPlay);
					}
				}

				if (inEastHalf == false) {

					if (clearOfNorthCushion == false) {

						for (LineCushion cushion : Table.lineCushionsNW)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsNW)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
						Physics.checkCollision(ball1,
								Table.innerArcCushions[2],
								collision, timeOfPlay);
						if (ball1.currentState.isPotted == false)
							Physics.checkFalling(ball1,
									Table.pockets[2], collision,
									timeOfPlay);
					}

					if (clearOfWestCushion == false) {

						for (LineCushion cushion : Table.lineCushionsW)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsW)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
					}

					if (clearOfSouthCushion == false) {

						for (LineCushion cushion : Table.lineCushionsSW)
							Physics.checkCollision(ball1, cushion, collision,
									timeOfPlay);
						for (OuterArcCushion outerArcCushion : Table.outerArcCushionsSW)
							Physics.checkCollision(ball1, outerArcCushion,
									collision, timeOfPlay);
						Physics.checkCollision(ball1,
								Table.innerArcCushions[3],
								collision, timeOfPlay);
						if (ball1.currentState.isPotted == false)
							Physics.checkFalling(ball1,
									Table.pockets[3],
									collision, timeOfPlay);
					}
				}

				// The middle arcs and pockets are tested whenever the ball may reach the north or
				// south side, whichever half it is in.
				if (clearOfNorthCushion == false) {

					Physics.checkCollision(ball1,
							Table.innerArcCushions[1],
							collision, timeOfPlay);
					if (ball1.currentState.isPotted == false)
						Physics.checkFalling(ball1,
								Table.pockets[1], collision,
								timeOfPlay);
				}

				if (clearOfSouthCushion == false) {

					Physics.checkCollision(ball1,
							Table.innerArcCushions[4],
							collision, timeOfPlay);
					if (ball1.currentState.isPotted == false)
						Physics.checkFalling(ball1,
								Table.pockets[4], collision,
								timeOfPlay);
				}

				// 判断球是否进入袋中
				for (Pocket pocket : Table.pockets) {
					// This loop runs only for moving balls, so a potted ball is tested against
					// every pocket for its centre leaving the circle of radius innerRadius plus
					// the ball radius (type 6).
					if (ball1.currentState.isPotted == true)
						Physics.checkPocketed(ball1, pocket, collision,
								timeOfPlay);
				}
			}
		}
	}

	/* 是否有重叠的球真在这一点目标球 */
	public static boolean intersectionTest(BallState ballState,
			int targetBallIndex, Vector3 intersectionPoint,
			boolean inBaulkQuarter) {

		// Returns true when a ball centred at the point would be blocked: beyond baulkOffset when
		// inBaulkQuarter is set, more than a radius off the play area, touching a cushion, an arc
		// or a pocket, or overlapping another ball in play.
		if (intersectionPoint.x > Table.baulkOffset && inBaulkQuarter == true) {
			return true;
		} else if (intersectionPoint.x > Table.tablePlayWidthHalf
				+ Balls.radius) {
			return true;
		} else if (intersectionPoint.x < -Table.tablePlayWidthHalf
				- Balls.radius) {
			return true;
		} else if (intersectionPoint.y > Table.tablePlayHeightHalf
				+ Balls.radius) {
			return true;
		} else if (intersectionPoint.y < -Table.tablePlayHeightHalf
				- Balls.radius) {
			return true;

		} else {

			// 西
			boolean inWestHalf = false;
			// Unlike the sweep, these flags look only at the single point, so each region is
			// decided once.
			if (intersectionPoint.x + Balls.radius < 0)
				inWestHalf = true;
			boolean inEastHalf = false;
			if (intersectionPoint.x - Balls.radius > 0)
				inEastHalf = true;
			// 东
			boolean clearOfWestCushion = false;
			if (intersectionPoint.x - Balls.radius
					+ Table.tablePlayWidthHalf > 0)
				clearOfWestCushion = true;
			boolean clearOfEastCushion = false;
			if (intersectionPoint.x + Balls.radius
					- Table.tablePlayWidthHalf < 0)
				clearOfEastCushion = true;
			// 北
			boolean clearOfNorthCushion = false;
			if (intersectionPoint.y + Balls.radius
					- Table.tablePlayHeightHalf < 0)
				clearOfNorthCushion = true;
			boolean clearOfSouthCushion = false;
			if (intersectionPoint.y - Balls.radius
					+ Table.tablePlayHeightHalf > 0)
				clearOfSouthCushion = true;

			if (inWestHalf == false) {

				if (clearOfNorthCushion == false) {

					for (LineCushion cushion : Table.lineCushionsNE)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsNE)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
					if (Physics.checkIntersecting(intersectionPoint,
							Table.pockets[2]) == true)
						return true;
				}

				if (clearOfEastCushion == false) {

					for (LineCushion cushion : Table.lineCushionsE)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsE)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
				}

				if (clearOfSouthCushion == false) {

					for (LineCushion cushion : Table.lineCushionsSE)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsSE)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
					if (Physics.checkIntersecting(intersectionPoint,
							Table.pockets[1]) == true)
						return true;
				}
			}
			if (inEastHalf == false) {

				if (clearOfNorthCushion == false) {

					for (LineCushion cushion : Table.lineCushionsNW)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsNW)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
					if (Physics.checkIntersecting(intersectionPoint,
							Table.pockets[4]) == true)
						return true;
				}

				if (clearOfWestCushion == false) {

					for (LineCushion cushion : Table.lineCushionsW)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsW)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
				}

				if (clearOfSouthCushion == false) {

					for (LineCushion cushion : Table.lineCushionsSW)
						if (Physics.checkIntersecting(intersectionPoint,
								cushion) == true)
							return true;
					for (OuterArcCushion arcCushion : Table.outerArcCushionsSW)
						if (Physics.checkIntersecting(intersectionPoint,
								arcCushion) == true)
							return true;
					if (Physics.checkIntersecting(intersectionPoint,
							Table.pockets[5]) == true)
						return true;
				}
			}

			if (clearOfNorthCushion == false) {

				if (Physics.checkIntersecting(intersectionPoint,
						Table.pockets[3]) == true)
					return true;
			}
			if (clearOfSouthCushion == false) {

				if (Physics.checkIntersecting(intersectionPoint,
						Table.pockets[0]) == true)
					return true;
			}

			// Balls are read by array position up to Balls.number, and the ball being placed is
			// skipped by its index.
			for (int i = 0; i < Balls.number; i++) {

				// if the target ball
				if (i == targetBallIndex)
					continue;

				// Can only intersect a ball if it is *in play*
				if (ballState.physicsBalls[i].currentState.isPotted == true)
					continue;

				// check the distance
				double dis = ballState.physicsBalls[i].currentState.position
						.dst2(intersectionPoint.x, intersectionPoint.y, 0);
				// The limit is (2r)², so centres closer than two radii overlap; with r = 1, a ball
				// 1.9 away gives 3.61 < 4 and blocks, while exactly 2 away does not.
				if (dis < 4 * Balls.radiusSquared)
					return true;
			}

			return false;
		}
	}

	// 和袋中心距离过近，直接放入袋中
	public static void checkFalling(PhysicsBall ball1, Pocket pocket,
			Collision collision, double timeOfPlay) {

		// With radius innerRadius minus the ball radius, the centre enters this circle only once
		// the whole ball lies within the pocket's inner circle; that moment is recorded as type 5.
		Physics.t = Physics.lineCircleTest(
				ball1.currentState.position.x, ball1.currentState.position.y,
				ball1.projectedState.position.x,
				ball1.projectedState.position.y, pocket.position.x,
				pocket.position.y, pocket.innerRadius - Balls.radius);
		if (Physics.t < 1) {
			Physics.t *= timeOfPlay;
			if (Physics.t < collision.time) {
				collision.ball1 = ball1;
				collision.circlePocket = pocket;
				collision.time = Physics.t;
				collision.type = 5;
			}
		}
	}

	// 和边缘发生碰撞
	public static void checkCollision(PhysicsBall ball1,
			LineCushion lineCushion, Collision collision, double timeOfPlay) {

		// The cushion segment is shifted one ball radius along its normal, so the centre's path
		// crossing the shifted segment marks the moment the ball's surface touches the cushion.
		Physics.t = Physics.lineLineTest(
				ball1.currentState.position.x, ball1.currentState.position.y,
				ball1.projectedState.position.x,
				ball1.projectedState.position.y, lineCushion.position1.x
						+ lineCushion.normalVector.x * Balls.radius,
				lineCushion.position1.y + lineCushion.normalVector.y
						* Balls.radius,
				lineCushion.position2.x + lineCushion.normalVector.x
						* Balls.radius,
				lineCushion.position2.y + lineCushion.normalVector.y
						* Balls.radius);
		// Only a fraction below 1 is a hit within this step; it becomes time by scaling with
		// timeOfPlay before being compared with the stored event.
		if (Physics.t < 1) {
			Physics.t *= timeOfPlay;
			if (Physics.t < collision.time) {
				collision.ball1 = ball1;
				collision.lineCushion = lineCushion;
				collision.time = Physics.t;
				collision.type = 2;
			}
		}
	}

	// 和边缘发生碰撞
	public static void checkCollision(PhysicsBall ball1,
			OuterArcCushion outerArcCushion, Collision collision,
			double timeOfPlay) {

		// The centre touches the arc when it comes within arc radius plus ball radius of the arc
		// centre, but the full circle is swept first.
		Physics.t = Physics.lineCircleTest(
				ball1.currentState.position.x, ball1.currentState.position.y,
				ball1.projectedState.position.x,
				ball1.projectedState.position.y, outerArcCushion.position.x,
				outerArcCushion.position.y, Balls.radius
						+ outerArcCushion.radius);
		if (Physics.t < 1) {

			// The contact centre is interpolated at fraction t between the two positions, and its
			// angle about the arc centre (atan2, in radians) must fall within the arc's span, or
			// the hit is ignored.
			if (outerArcCushion
					.isInArc(Math.atan2(ball1.projectedState.position.y
							* Physics.t
							+ ball1.currentState.position.y
							* (1 - Physics.t) - outerArcCushion.position.y,
							ball1.projectedState.position.x * Physics.t
									+ ball1.currentState.position.x
									* (1 - Physics.t)
									- outerArcCushion.position.x))) {

				// Scaling happens only after the angle test, because the interpolation above needs
				// t as a fraction.
				Physics.t *= timeOfPlay;
				if (Physics.t < collision.time) {
					collision.ball1 = ball1;
					collision.outerArcCushion = outerArcCushion;
					collision.time = Physics.t;
					collision.type = 3;
				}
			}
		}

	}

	// 和内缘发生碰撞
	public static void checkCollision(PhysicsBall ball1,
			InnerArcCushion innerArcCushion, Collision collision,
			double timeOfPlay) {

		// The ball travels inside this circle, and its surface meets the arc when its centre
		// reaches arc radius minus ball radius, so the exit crossing is wanted.
		Physics.t = Physics.lineCircleInsideTest(
				ball1.currentState.position.x, ball1.currentState.position.y,
				ball1.projectedState.position.x,
				ball1.projectedState.position.y, innerArcCushion.position.x,
				innerArcCushion.position.y, innerArcCushion.radius
						- Balls.radius);
		if (Physics.t < 1) {

			if (innerArcCushion
					.isInArc(Math.atan2(ball1.projectedState.position.y
							* Physics.t
							+ ball1.currentState.position.y
							* (1 - Physics.t) - innerArcCushion.position.y,
							ball1.projectedState.position.x * Physics.t
									+ ball1.currentState.position.x
									* (1 - Physics.t)
									- innerArcCushion.position.x))) {

				Physics.t *= timeOfPlay;
				if (Physics.t < collision.time) {
					collision.ball1 = ball1;
					// Only the fields that match the type are meaningful, and this branch also
					// clears the ball and line references.
					collision.ball2 = null;
					collision.lineCushion = null;
					collision.innerArcCushion = innerArcCushion;
					collision.time = Physics.t;
					collision.type = 4;
				}
			}
		}
	}

	// 目标球1 和目标球2碰撞
	public static void checkCollision(PhysicsBall ball1, PhysicsBall ball2,
			Collision collision, double timeOfPlay) {

		// Both positions are read from currentState and projectedState, so the sweep assumes
		// straight motion over the step.
		Physics.t = 1;
		if (ball2.currentState.motion == 0) {
			// With ball2 at rest, ball1's path is swept against a circle of radius 2r around
			// ball2.
			Physics.t = Physics.lineCircleTest(
					ball1.currentState.position.x,
					ball1.currentState.position.y,
					ball1.projectedState.position.x,
					ball1.projectedState.position.y,
					ball2.currentState.position.x,
					ball2.currentState.position.y, Balls.radius
							+ Balls.radius);
		} else {
			// When both move, the test runs in ball2's frame: ball1's end point is shifted by
			// minus ball2's displacement, and the circle stays at ball2's start. For example,
			// ball1 going 0→4 and ball2 going 10→6 on the x axis becomes a sweep of 0→8 against a
			// circle at 10.
			Physics.t = Physics.lineCircleTest(
					ball1.currentState.position.x, ball1.currentState.position.y,
					-ball2.projectedState.position.x
							+ ball2.currentState.position.x
							+ ball1.projectedState.position.x,
					-ball2.projectedState.position.y
							+ ball2.currentState.position.y
							+ ball1.projectedState.position.y,
					ball2.currentState.position.x,
					ball2.currentState.position.y, Balls.radius
							+ Balls.radius);
		}

		if (Physics.t < 1) {

			Physics.t *= timeOfPlay;
			if (Physics.t < collision.time) {
				collision.ball1 = ball1;
				collision.ball2 = ball2;
				collision.time = Physics.t;
				collision.type = 1;
			}
		}
	}

	// 判断一个点和球或者其他物体有没有碰撞
	public static boolean checkIntersecting(Vector3 intersectionPoint,
			LineCushion cushion) {

		// The cushion segment itself is swept against a circle of ball radius around the point. It
		// is true when the segment enters that circle, or when the segment starts inside and its
		// closest approach lies further along.
		return Physics.lineCircleTest(cushion.position1.x,
				cushion.position1.y, cushion.position2.x,
				cushion.position2.y, intersectionPoint.x,
				intersectionPoint.y, Balls.radius) < 1 ? true : false;
	}

	public static boolean checkIntersecting(Vector3 intersectionPoint,
			OuterArcCushion arcCushion) {

		// Distance within arc radius plus ball radius is necessary, and the point's angle about
		// the arc centre must also lie in the arc.
		if (arcCushion.position.dst2(intersectionPoint.x, intersectionPoint.y,
				0) < (arcCushion.radius + Balls.radius)
				* (arcCushion.radius + Balls.radius))
			if (arcCushion.isInArc(Math.atan2(intersectionPoint.y
					- arcCushion.position.y, intersectionPoint.x
					- arcCushion.position.x)))
				return true;
		return false;
	}

	public static boolean checkIntersecting(Vector3 intersectionPoint,
			Pocket pocket) {

		// The pocket test uses outerRadius with no ball radius added, so only the centre must lie
		// within it.
		return pocket.position.dst2(intersectionPoint.x, intersectionPoint.y, 0) < pocket.outerRadius
				* pocket.outerRadius ? true : false;
	}

	// 计算有没有在内点
	public static void checkPocketed(PhysicsBall ball1, Pocket pocket,
			Collision collision, double timeOfPlay) {

		// Radius innerRadius plus ball radius, with the exit crossing wanted, gives the time a
		// potted ball's centre would leave that circle; it is recorded as type 6.
		Physics.t = Physics.lineCircleInsideTest(
				ball1.currentState.position.x, ball1.currentState.position.y,
				ball1.projectedState.position.x,
				ball1.projectedState.position.y, pocket.position.x,
				pocket.position.y, pocket.innerRadius + Balls.radius);
		if (Physics.t < 1) {
			Physics.t *= timeOfPlay;
			if (Physics.t < collision.time) {
				collision.ball1 = ball1;
				collision.circlePocket = pocket;
				collision.time = Physics.t;
				collision.type = 6;
			}
		}
	}

	/** 初始化物理引擎 **/
	public static void initialize() {

		// initialize must run before any resolve method, since those write into these fields
		// without creating them, and reusing them means each resolve call allocates nothing.
		closingVelocity = new Vector3();
		closingVelocityPerpendicular = new Vector3();
		closingVelocityParallel = new Vector3();

		closingAngularVelocity = new Vector3();
		closingAngularVelocityPerpendicular = new Vector3();
		closingAngularVelocityParallel = new Vector3();
		closingAngularVelocityVertical = new Vector3();

		normalVector = new Vector3();
		parallelVector = new Vector3();
		verticalVector = new Vector3(0, 0, 1);

		linearImpulseParallel = new Vector3();
		linearImpulsePerpendicular = new Vector3();
		linearImpulse = new Vector3();

		angularImpulse = new Vector3();
		angularImpulseParallel = new Vector3();
		angularImpulsePerpendicular = new Vector3();
		angularImpulseVertical = new Vector3();

		force = new Vector3();
		requiredForce = new Vector3();

		cueBall = new PhysicsBall(new Vector3(), 0);
	}

	/**
	 * This function performs three tests: inside, outside and coincident
	 * returns 0 -> coincident returns between 0 and 1 -> crossing intersection
	 * returns 1 -> no intersection
	 **/
	public static double lineCircleInsideTest(double x1, double y1, double x2,
			double y2, double cx, double cy, double radius) {
		double dx, dy, a, b, c, x1mcx, y1mcy, rt, u1, u2;

		// Substituting P(u) = P1 + u·(P2 − P1) into |P − C|² = r² gives a·u² + b·u + c = 0; u is
		// the fraction along the segment.
		dx = x2 - x1;
		dy = y2 - y1;
		x1mcx = x1 - cx;
		y1mcy = y1 - cy;
		a = dx * dx + dy * dy;
		b = 2 * (dx * x1mcx + dy * y1mcy);
		c = x1mcx * x1mcx + y1mcy * y1mcy - radius * radius;

		rt = b * b - 4 * a * c;
		if (rt < 0) {
			// There is no intersection
			return 1;
		}
		rt = Math.sqrt(rt);
		// For a > 0, u1 is the larger root, where the path leaves the circle, and u2 is where it
		// enters.
		u1 = (-b + rt) / (2 * a); // forwards
		u2 = (-b - rt) / (2 * a); // backwards

		// The exit crossing is returned. For example, from (0,0) to (10,0) with centre (0,0) and
		// radius 4: a = 100, b = 0, c = −16, √6400 = 80, u1 = 0.4, so the centre reaches the rim
		// at x = 4.
		if (u1 >= 0 && u1 < 1) {
			return u1;
		}
		if (u1 < 0 && u1 + u2 > 0) {
			return 0;
		}
		return 1;
	}

	/*
	 * let A = (x2 - x1)^2 + (y2-y1)^2 let B = 2*[(x2-x1)(x1-xc) + (y2-y1)(y1-yc)]
	 * let c = (x1-xc)^2 + (y1-yc)^2 - r^2
	 */
	public static double lineCircleTest(double x1, double y1, double x2,
			double y2, double cx, double cy, double radius) {
		double dx, dy, a, b, c, x1mcx, y1mcy, rt, u1, u2;

		// If both end points coincide, a is 0, both roots become NaN, every comparison below
		// fails, and the result is 1.
		dx = x2 - x1;
		dy = y2 - y1;
		x1mcx = x1 - cx;
		y1mcy = y1 - cy;
		a = dx * dx + dy * dy;
		b = 2 * (dx * x1mcx + dy * y1mcy);
		c = x1mcx * x1mcx + y1mcy * y1mcy - radius * radius;

		rt = b * b - 4 * a * c;
		if (rt < 0) {
			// There is no intersection
			return 1;
		}
		rt = Math.sqrt(rt);
		u1 = (-b + rt) / (2 * a); // forwards
		u2 = (-b - rt) / (2 * a); // backwards

		// The entry root is returned. For example, (0,0)→(10,0) against centre (5,0), radius 2: a
		// = 100, b = −100, c = 21, √1600 = 40, u2 = 0.3, u1 = 0.7, so contact comes at x = 3.
		if (u2 >= 0 && u2 < 1) {
			return u2;
		}
		// If the entry lies behind the start, the start is already inside; a positive root sum
		// puts the closest approach ahead, so the path moves deeper and the result is 0. Moving
		// away gives 1.
		if (u2 < 0 && u1 + u2 > 0) {
			return 0;
		}
		return 1;
	}

	public static double lineLineTest(double x1, double y1, double x2,
			double y2, double x3, double y3, double x4, double y4) {
		double f, ua, ub;
		// Check each line's x-extent, to see if they overlap
		if (x1 < x2) {
			if (x3 < x1 && x4 < x1) {
				return 1;
			}
			if (x3 > x2 && x4 > x2) {
				return 1;
			}
		} else {
			if (x3 < x2 && x4 < x2) {
				return 1;
			}
			if (x3 > x1 && x4 > x1) {
				return 1;
			}
		}

		// Check each line's y-extent, to see if they overlap
		if (y1 < y2) {
			if (y3 < y1 && y4 < y1) {
				return 1;
			}
			if (y3 > y2 && y4 > y2) {
				return 1;
			}
		} else {
			if (y3 < y2 && y4 < y2) {
				return 1;
			}
			if (y3 > y1 && y4 > y1) {
				return 1;
			}
		}

		// f is the cross product of the path direction with the segment direction. Only f > 0
		// counts as a hit, so the order position1→position2 of a cushion decides from which side
		// it can be hit.
		f = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		if (f <= 0.0) { // sign here determines if in correct direction i.e. <
						// 0 => away, > 0 => towards
			return 1; // parallel or away from each other
		}
		// For the path (0,0)→(2,0) and segment (1,−1)→(1,1): f = 4, ua = 2/4 = 0.5 and ub = 0.5,
		// so the path hits halfway along.
		ua = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / f;
		ub = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / f;
		// ua is the fraction along the ball's path and ub along the cushion; both must lie in [0,
		// 1].
		if (ua < 0.0 || ua > 1.0 || ub < 0.0 || ub > 1.0) {
			return 1; // intersection not along line segments
		}
		return ua;
	}

	/** Collision response system. **/
	public static void resolveBallBallCollision(PhysicsBall ball1,
			PhysicsBall ball2, boolean soundAllowed) {

		// The unit normal points from ball1's centre to ball2's.
		Physics.normalVector.set(ball2.currentState.position);
		Physics.normalVector.sub(ball1.currentState.position);
		Physics.normalVector.nor();

		// Relative velocity of the two surfaces at the contact point: v1 − v2 plus r·(ω1 + ω2) ×
		// n, since the contact lies at +r·n from ball1 and −r·n from ball2.
		Physics.closingVelocity
				.set(ball1.currentState.angularVelocity);
		Physics.closingVelocity
				.add(ball2.currentState.angularVelocity);
		Physics.closingVelocity.crs(Physics.normalVector);
		Physics.closingVelocity.mul(Balls.radius);
		Physics.closingVelocity.add(ball1.currentState.velocity);
		Physics.closingVelocity.sub(ball2.currentState.velocity);

		// The spin term is perpendicular to n, so this normal part equals n·(v1 − v2) times n.
		Physics.closingVelocityPerpendicular
				.set(Physics.normalVector);
		Physics.closingVelocityPerpendicular
				.mul(Physics.normalVector
						.dot(Physics.closingVelocity));

		// sound
		if (soundAllowed == true) {
			// The normal closing speed is passed as the strength of the hit sound.
			AudioController.ballHit(
					ball1.currentState.position,
					Physics.closingVelocityPerpendicular
							.len());
		}

		// take out the velocity component along the normal
		Physics.closingVelocityParallel
				.set(Physics.closingVelocity);
		Physics.closingVelocityParallel
				.sub(Physics.closingVelocityPerpendicular);

		Physics.force.set(Physics.closingVelocityParallel);
		Physics.force.nor();
		Physics.force.mul(Physics.closingVelocityPerpendicular
				.len()
				* 0.0
				* Balls.mass);

		// The following section limits the force to the one that sets the
		// parallel component of closing velocity to zero.
		Physics.requiredForce
				.set(Physics.closingVelocityParallel);
		// requiredForce caps the force, and the cap takes effect only when it is smaller in
		// squared length.
		Physics.requiredForce
				.mul(1
						/ (Balls.inverseMass
								+ Balls.radiusSquared
								* Balls.inverseInertiaTensor));
		if (Physics.requiredForce.len2() < Physics.force
				.len2()) {
			Physics.force.set(Physics.requiredForce);
		}

		// Linear velocity
		Physics.linearImpulseParallel.set(Physics.force);
		Physics.linearImpulseParallel.mul(Balls.inverseMass);
		// The vertical component is dropped, so this impulse cannot give a ball vertical velocity.
		Physics.linearImpulseParallel.z = 0.0;

		ball1.currentState.velocity
				.sub(Physics.linearImpulseParallel);
		ball2.currentState.velocity
				.add(Physics.linearImpulseParallel);

		// Angular velocity
		Physics.angularImpulse.set(Physics.normalVector);
		Physics.angularImpulse.crs(Physics.force);
		Physics.angularImpulse.mul(-Balls.inverseInertiaTensor
				* Balls.radius);

		ball1.currentState.angularVelocity
				.sub(Physics.angularImpulse);
		ball2.currentState.angularVelocity
				.add(Physics.angularImpulse);

		// Perpendicular component
		Physics.linearImpulsePerpendicular
				.set(Physics.normalVector);
		Physics.linearImpulsePerpendicular
				.mul(Physics.normalVector
						.dot(Physics.closingVelocityPerpendicular));
		// Factor 0.975 for equal masses acts as restitution 0.95. For example, a normal closing
		// speed of 2 leaves ball1 with 0.05 along n and gives ball2 1.95.
		Physics.linearImpulsePerpendicular.mul(0.975);
		ball1.currentState.velocity
				.sub(Physics.linearImpulsePerpendicular);
		ball2.currentState.velocity
				.add(Physics.linearImpulsePerpendicular);

		// Setting motion to the nonzero value 2 makes calculateFirstCollision treat both balls as
		// moving in the next sweep.
		ball1.currentState.motion = 2;
		ball1.isMoved = true;
		ball2.currentState.motion = 2;
		ball2.isMoved = true;
	}

	public static void resolveBallCushionCollision(PhysicsBall ball,
			Vector3 normalVector, Vector3 parallelVector, boolean soundAllowed) {

		// The projections give true components only for unit-length normal and parallel vectors;
		// the arc callers build them with nor() and a 90° rotation.
		Physics.closingVelocity.set(ball.currentState.velocity);
		Physics.closingVelocityPerpendicular.set(normalVector);
		Physics.closingVelocityPerpendicular.mul(Physics.closingVelocity
				.dot(normalVector));
		Physics.closingVelocityParallel.set(parallelVector);
		Physics.closingVelocityParallel.mul(Physics.closingVelocity
				.dot(parallelVector));

		Physics.closingAngularVelocity.set(ball.currentState.angularVelocity);
		Physics.closingAngularVelocityPerpendicular.set(normalVector);
		Physics.closingAngularVelocityPerpendicular
				.mul(Physics.closingAngularVelocity.dot(normalVector));
		Physics.closingAngularVelocityParallel.set(parallelVector);
		Physics.closingAngularVelocityParallel
				.mul(Physics.closingAngularVelocity.dot(parallelVector));
		// Spin about the vertical axis (side spin) is kept apart, because it pushes the ball along
		// the cushion.
		Physics.closingAngularVelocityVertical.set(0, 0,
				ball.currentState.angularVelocity.z);

		// A ball not potted bounces off a playing cushion; a potted ball takes the simpler
		// response in the else branch.
		if (ball.currentState.isPotted == false) {

			Physics.linearImpulse.set(0, 0, 0);
			Physics.linearImpulsePerpendicular
					.set(Physics.closingVelocityPerpendicular);
			// Adding −1.65 times the normal velocity leaves −0.65 of it. For example, −3 along n
			// becomes 1.95 away from the cushion.
			Physics.linearImpulsePerpendicular.mul(-1.65);
			Physics.linearImpulse.add(Physics.linearImpulsePerpendicular);

			Physics.linearImpulseParallel.set(Physics.closingVelocityParallel);
			// The share of along-cushion speed removed grows with impact: |vn| = 5 removes 0.34 +
			// 0.2 = 0.54 (keeps 46%), and |vn| ≥ 10 removes 0.74. Math.pow with exponent 1.0
			// leaves its argument unchanged.
			Physics.linearImpulseParallel.mul(-0.34
					- 0.4 * Math.pow(Math.min(1.0,
							Physics.closingVelocityPerpendicular.len()
									/ 10.0), 1.0));
			Physics.linearImpulse.add(Physics.linearImpulseParallel);

			// Side spin, clamped to ±200, pushes the ball along the cushion by ω_z·r. This is
			// scaled by 0.5·min(1, |vn|/4), so |vn| = 2 applies a quarter of it.
			Physics.linearImpulseParallel.set(parallelVector);
			Physics.linearImpulseParallel
					.mul(Math.min(200.0,
							Math.max(-200.0,
									Physics.closingAngularVelocityVertical.z))
							* Balls.radius);
			// linearImpulseParallel is reused here, which works only because its first value was
			// already added into linearImpulse.
			Physics.linearImpulseParallel
					.mul(0.5
							* Math.min(1.0, Physics.closingVelocityPerpendicular
									.len() / 4.0));
			Physics.linearImpulse.add(Physics.linearImpulseParallel);

			// Spin about the parallel axis is moved 60% of the way toward 0.7/r times (vn × z).
			Physics.angularImpulseParallel
					.set(Physics.closingVelocityPerpendicular);
			Physics.angularImpulseParallel.crs(Physics.verticalVector);
			Physics.angularImpulseParallel.mul(0.7 / Balls.radius);
			Physics.angularImpulseParallel
					.sub(Physics.closingAngularVelocityParallel);
			Physics.angularImpulseParallel.mul(0.6);

			// This uses the parallel speed after the linear impulse, so linearImpulse must be
			// complete before this point. Spin about the normal is pulled toward the rolling value
			// for that speed, with weight min(0.5, |vn|/20).
			Physics.angularImpulsePerpendicular.set(parallelVector);
			Physics.angularImpulsePerpendicular.mul(Physics.closingVelocity
					.dot(parallelVector) + Physics.linearImpulse
					.dot(parallelVector));
			Physics.angularImpulsePerpendicular.mul(-1.0 / Balls.radius);
			Physics.angularImpulsePerpendicular.crs(Physics.verticalVector);
			Physics.angularImpulsePerpendicular
					.sub(Physics.closingAngularVelocityPerpendicular);
			Physics.angularImpulsePerpendicular
					.mul(Math.min(0.5, Physics.closingVelocityPerpendicular
							.len() / 20.0));

			// Side spin is likewise pulled toward the value that matches the new parallel speed,
			// with weight min(1, |vn|/10).
			Physics.angularImpulseVertical.set(parallelVector);
			Physics.angularImpulseVertical.mul(Physics.closingVelocity
					.dot(parallelVector) + Physics.linearImpulse
					.dot(parallelVector));
			Physics.angularImpulseVertical.mul(-1.0 / Balls.radius);
			Physics.angularImpulseVertical.crs(normalVector);
			Physics.angularImpulseVertical
					.sub(Physics.closingAngularVelocityVertical);
			Physics.angularImpulseVertical
					.mul(Math.min(1.0, Physics.closingVelocityPerpendicular.len() / 10.0));

			Physics.angularImpulse.set(0, 0, 0);

			Physics.angularImpulse.add(Physics.angularImpulseParallel);
			Physics.angularImpulse.add(Physics.angularImpulsePerpendicular);
			Physics.angularImpulse.add(Physics.angularImpulseVertical);
			if (soundAllowed == true)
				AudioController.cushionHit(
						ball.currentState.position,
						Physics.closingVelocityPerpendicular.len());

		} else {

			// Inside a pocket the ball keeps −0.4 of its normal speed and 80% of its parallel
			// speed, and its spin is unchanged.
			Physics.linearImpulse.set(0, 0, 0);
			Physics.linearImpulsePerpendicular
					.set(Physics.closingVelocityPerpendicular);
			Physics.linearImpulsePerpendicular.mul(-1.4);
			Physics.linearImpulse.add(Physics.linearImpulsePerpendicular);
			Physics.linearImpulseParallel.set(Physics.closingVelocityParallel);
			Physics.linearImpulseParallel.mul(-0.2);
			Physics.linearImpulse.add(Physics.linearImpulseParallel);

			Physics.angularImpulse.set(0, 0, 0);

			if (soundAllowed == true)
				AudioController.insideCushionHit(
						ball.currentState.position,
						Physics.closingVelocityPerpendicular.len());
		}

		// Impulses are added directly to the velocities, so the coefficients above are velocity
		// changes, not forces.
		ball.currentState.velocity.add(Physics.linearImpulse);
		ball.currentState.angularVelocity.add(Physics.angularImpulse);

		ball.currentState.motion = 2;
	}

	public static void resolveBallInnerArcCushionCollision(PhysicsBall ball,
			InnerArcCushion arcCushion, boolean soundAllowed) {

		// The normal points from the ball toward the arc centre, which is away from the rim it
		// touches, and the parallel vector is the normal rotated 90° counter-clockwise.
		Physics.normalVector.set(arcCushion.position);
		Physics.normalVector.sub(ball.currentState.position);
		Physics.normalVector.nor();
		Physics.parallelVector.set(-Physics.normalVector.y,
				Physics.normalVector.x, 0);
		// The shared normalVector and parallelVector are passed in as arguments; this works
		// because resolveBallCushionCollision only reads those two fields.
		Physics.resolveBallCushionCollision(ball, Physics.normalVector,
				Physics.parallelVector, soundAllowed);
	}

	public static void resolveBallLineCushionCollision(PhysicsBall ball,
			LineCushion cushion, boolean soundAllowed) {
		// The cushion's own stored normal and parallel vectors are used unchanged, so they must be
		// unit length.
		Physics.resolveBallCushionCollision(ball, cushion.normalVector,
				cushion.parallelVector, soundAllowed);
	}

	public static void resolveBallOuterArcCushionCollision(PhysicsBall ball,
			OuterArcCushion arcCushion, boolean soundAllowed) {

		// For an outer arc the normal points from the arc centre out to the ball.
		Physics.normalVector.set(ball.currentState.position);
		Physics.normalVector.sub(arcCushion.position);
		Physics.normalVector.nor();
		Physics.parallelVector.set(-Physics.normalVector.y,
				Physics.normalVector.x, 0);
		Physics.resolveBallCushionCollision(ball, Physics.normalVector,
				Physics.parallelVector, soundAllowed);
	}

}
