/*
 * For each unpotted ball numbered 1 to 21, works out how much of it the cue ball can reach past
 * other balls, arc cushions and straight cushions. Then, for each such ball and each of six
 * pockets, it finds the range of object-ball directions that enter the pocket and the part of that
 * range the cue ball can produce. The results are pottability scores, cut angles and minimum
 * speeds, all written into the passed TableState. The static arrays and vectors are scratch shared
 * by every call, so initialize must run once before calculate and calls must not overlap. The
 * visibility pass runs first because the potting pass reads isBallVisible and the extent and
 * visible angles it stores.
 */
package com.jalritec.snooker.cachchoi.trandau;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.cachchoi.vatly.BallState;
import com.jalritec.snooker.cachchoi.vatly.LineCushion;
import com.jalritec.snooker.cachchoi.vatly.Physics;
import com.jalritec.snooker.cachchoi.vatly.PhysicsBall;
import com.jalritec.snooker.toan.Angle;
import com.jalritec.snooker.toan.Vector3;
import com.jalritec.snooker.trangthai.PlayState;

/**
 * Holds only static members; the scratch fields are rewritten before each use inside calculate, so
 * no result carries over from one call to the next through them.
 */
public class BallStateQuality {
    /**
     * One flag per ball index 0 to 21, set when that ball has already moved the current search
     * point so that a restarted scan skips it; index 0 is never set because every scan starts at
     * 1.
     */
    public static boolean ballsConsidered[];
    /**
     * One flag per straight cushion, sized from Table.lineCushions, so Table must be populated
     * before initialize runs.
     */
    public static boolean lineCushionsConsidered[];
    /**
     * One flag per arc cushion, sized from Table.outerArcCushions and used like the ball flags.
     */
    public static boolean outerArcCushionsConsidered[];
    public static boolean circlePocketsConsidered[];
    /**
     * Scratch for the ghost-ball position in the potting pass: the point 2R behind the object ball
     * where the cue ball centre must be at contact.
     */
    public static Vector3 tempBallPosition;
    /**
     * Search points: candidate cue-ball centre positions at the lower and upper reachable edge of
     * the current object ball, moved each time an obstruction is found.
     */
    public static Vector3 ballLower, ballUpper;

    /**
     * Allocates all scratch storage; calculate reads ballsConsidered.length and the other arrays
     * without null checks, so calling it before this throws a NullPointerException.
     */
    public static void initialize() {
        tempBallPosition = new Vector3();
        ballsConsidered = new boolean[22];
        lineCushionsConsidered = new boolean[Table.lineCushions.length];
        outerArcCushionsConsidered = new boolean[Table.outerArcCushions.length];
        circlePocketsConsidered = new boolean[Table.pockets.length];
        ballLower = new Vector3();
        ballUpper = new Vector3();
    }

    /**
     * Fills tableState in two passes, visibility and then potting, using the positions in
     * ballState and the on, free-ball and callable flags in playState.
     */
    public static void calculate(BallState ballState, PlayState playState,
                                 TableState tableState) {
        // Values calculate does not write for a ball keep whatever reset leaves, for example
        // isBallVisible when the lower search ends in a break.
        tableState.reset();

        // The visibility pass measures from the ball at currentCueBallIndex; the potting pass
        // further down reads physicsBalls[0] for the cue ball instead.
        PhysicsBall cueBall = ballState.physicsBalls[playState.currentCueBallIndex];

        // p is the direction from the cue ball to the main ball, q the half-angle of the cone in
        // which the cue ball would touch it, and QP their distance. r and QTangentAngle are reused
        // for tangent half-angles and directions, and t is a fraction along a search segment.
        double QTangentAngle, r, QP, QTangentDistance, p, q, t;
        boolean go;
        int i, j, k;

        // Balls 1 to 21 are each taken as the main ball; potted ones get no visibility or potting
        // data.
        for (i = 1; i < 22; ++i) {
            PhysicsBall mainBall = ballState.physicsBalls[i];
            if (!ballState.physicsBalls[i].currentState.isPotted) {

                // This part of the method finds the lower extent of the ball
                // as seen from the cue ball.
                // Obstacles considered:
                //   - Balls
                //   - Outer arc cushions
                //   - Line cushions

                for (j = 0; j < ballsConsidered.length; ++j) {
                    // The flags must be cleared per main ball because obstacles used while
                    // searching around one ball say nothing about another.
                    ballsConsidered[j] = false;
                }
                for (j = 0; j < lineCushionsConsidered.length; ++j) {
                    lineCushionsConsidered[j] = false;
                }
                for (j = 0; j < outerArcCushionsConsidered.length; ++j) {
                    outerArcCushionsConsidered[j] = false;
                }

                go = true;
                // Two balls touch when their centres are 2R apart, so the cue ball reaches the
                // main ball for directions within q = asin(2R/QP) of p. For QP = 4R, q = asin(0.5)
                // = 30 degrees, giving an unobstructed range of p plus or minus 30 degrees.
                QP = cueBall.currentState.position.dst(mainBall.currentState.position);
                p = Math.atan2(mainBall.currentState.position.y - cueBall.currentState.position.y,
                        mainBall.currentState.position.x - cueBall.currentState.position.x);
                q = Math.asin(2 * Balls.radius / QP);

                // The unobstructed extents are stored before any obstacle is checked; the potting
                // pass uses them to find the thinnest cuts possible.
                tableState.ballExtentLower[i] = Angle.normal(p - q);
                tableState.ballExtentUpper[i] = Angle.normal(p + q);

                // Starts the lower search at the tangent point along direction p - q, at distance
                // cos(q)·QP = sqrt(QP² - 4R²) from the cue ball. For QP = 4R that is about 3.46R,
                // where the cue ball would just graze the main ball.
                ballLower.set(Math.cos(p - q), Math.sin(p - q), 0);
                ballLower.mul(Math.cos(q) * QP);
                ballLower.add(cueBall.currentState.position);

                // Each pass scans balls, then arcs, then straight cushions along the segment from
                // the cue ball to ballLower. Any hit moves ballLower up, marks that obstacle and
                // restarts with continue. Every restart marks a new obstacle, so the loop runs at
                // most once per obstacle plus once. It ends by recording the visible edge when
                // nothing is hit, or breaks with the ball hidden.
                lowerSearch:
                while (go) {

                    for (j = 1; j < 22; ++j) {
                        if (i != j) { // don't consider self
                            if (!ballsConsidered[j]) {
                                PhysicsBall testBall = ballState.physicsBalls[j];
                                if (!testBall.currentState.isPotted) {
                                    // A result below 1 means the cue ball travelling toward
                                    // ballLower would come within 2R of this ball before reaching
                                    // the end point, so the ball blocks the current edge.
                                    if (Physics.lineCircleTest(
                                            cueBall.currentState.position.x, cueBall.currentState.position.y,
                                            ballLower.x, ballLower.y, testBall.currentState.position.x,
                                            testBall.currentState.position.y, Balls.radius + Balls.radius) < 1) {
                                        // For the blocking ball, QTangentAngle + r is the
                                        // counterclockwise edge of the cone it blocks; the search
                                        // moves past that edge.
                                        QTangentDistance = cueBall.currentState.position.dst(testBall.currentState.position);
                                        QTangentAngle = Math.atan2(testBall.currentState.position.y
                                                        - cueBall.currentState.position.y,
                                                testBall.currentState.position.x - cueBall.currentState.position.x);
                                        r = Math.asin(2 * Balls.radius / QTangentDistance);
                                        // Unwraps the obstacle direction to within pi of p, so the
                                        // comparison with p + q is not thrown off by the jump at
                                        // plus or minus pi.
                                        if (QTangentAngle - p > Math.PI) {
                                            QTangentAngle = QTangentAngle - 2 * Math.PI;
                                        }
                                        if (QTangentAngle - p < -Math.PI) {
                                            QTangentAngle = QTangentAngle + 2 * Math.PI;
                                        }
                                        // When the blocker covers up to or past the main ball's
                                        // upper extent p + q, no direction reaches the main ball,
                                        // so the search exits without marking it visible.
                                        if (QTangentAngle + r > p + q) {
                                            break lowerSearch; // no visible ball
                                        }
                                        // Moves the search point to where the cue ball would graze
                                        // the blocker on its far side, at distance cos(r) times
                                        // the blocker distance.
                                        ballLower.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                        ballLower.mul(Math.cos(r) * QTangentDistance);
                                        ballLower.add(cueBall.currentState.position);
                                        // When that grazing path already runs into the main ball's
                                        // 2R contact circle, the new edge is the position touching
                                        // both balls at once.
                                        if (Physics.lineCircleTest(
                                                cueBall.currentState.position.x, cueBall.currentState.position.y,
                                                ballLower.x, ballLower.y, mainBall.currentState.position.x,
                                                mainBall.currentState.position.y, 2 * Balls.radius) < 1) {
                                            // The cue ball centre sits 2R from both centres,
                                            // forming an isosceles triangle with base d between
                                            // the two balls, so cos r = d/(4R). For touching
                                            // balls, d = 2R gives r = 60 degrees either side of
                                            // the line between them.
                                            QTangentDistance = mainBall.currentState.position.dst(testBall.currentState.position);
                                            QTangentAngle = Math.atan2(testBall.currentState.position.y
                                                            - mainBall.currentState.position.y,
                                                    testBall.currentState.position.x
                                                            - mainBall.currentState.position.x);
                                            r = Math.acos(QTangentDistance / (4 * Balls.radius));
                                            ballLower.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                            ballLower.mul(2 * Balls.radius);
                                            ballLower.add(mainBall.currentState.position);
                                            // Marking the blocker before restarting keeps it from
                                            // being found again at the same edge and bounds the
                                            // loop.
                                            ballsConsidered[j] = true;
                                            go = true;
                                            continue lowerSearch;
                                        }
                                        // Otherwise the new point is the nearer crossing of the
                                        // ray at angle θ = QTangentAngle + r with the main ball's
                                        // 2R circle, at distance cos(θ-p)·QP - sqrt(4R² -
                                        // QP²·sin²(θ-p)). For θ = p this gives QP - 2R.
                                        ballLower.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                        ballLower.mul(Math.cos(QTangentAngle + r - p) * QP - Math.sqrt(-QP * QP
                                                * Math.sin(QTangentAngle + r - p) * Math.sin(QTangentAngle + r - p)
                                                + 4 * Balls.radiusSquared));
                                        ballLower.add(cueBall.currentState.position);
                                        ballsConsidered[j] = true;
                                        go = true;
                                        continue lowerSearch;
                                    }
                                }
                            }
                        }
                    }

                    // Arc cushions are treated as circles whose centres lie arc radius + R from
                    // where a ball centre touching them would be.
                    for (j = 0; j < Table.outerArcCushions.length; ++j) {
                        if (!outerArcCushionsConsidered[j]) {
                            t = Physics.lineCircleTest(cueBall.currentState.position.x,
                                    cueBall.currentState.position.y, ballLower.x, ballLower.y,
                                    Table.outerArcCushions[j].position.x,
                                    Table.outerArcCushions[j].position.y,
                                    Table.outerArcCushions[j].radius + Balls.radius);
                            // The code uses t as a fraction along the segment from the cue ball to
                            // ballLower, so this blend is the first point where the cue ball
                            // centre meets the enlarged circle. The hit counts only if that point
                            // falls within the arc's span as judged by isInArc.
                            if (t < 1) {
                                QTangentAngle = Math.atan2(ballLower.y * t + (1 - t)
                                                * cueBall.currentState.position.y
                                                - Table.outerArcCushions[j].position.y,
                                        ballLower.x * t + (1 - t) * cueBall.currentState.position.x
                                                - Table.outerArcCushions[j].position.x);
                                if (Table.outerArcCushions[j].isInArc(QTangentAngle)) {
                                    QTangentDistance = cueBall.currentState.position.dst(Table.outerArcCushions[j].position);
                                    QTangentAngle = Math.atan2(Table.outerArcCushions[j].position.y
                                                    - cueBall.currentState.position.y,
                                            Table.outerArcCushions[j].position.x
                                                    - cueBall.currentState.position.x);
                                    // Half-angle of the cone of cue-ball directions blocked by the
                                    // arc circle, using the combined radius R + arc radius in
                                    // place of 2R.
                                    r = Math.asin((Balls.radius + Table.outerArcCushions[j].radius)
                                            / QTangentDistance);
                                    if (QTangentAngle - p > Math.PI) {
                                        QTangentAngle = QTangentAngle - 2 * Math.PI;
                                    }
                                    if (QTangentAngle - p < -Math.PI) {
                                        QTangentAngle = QTangentAngle + 2 * Math.PI;
                                    }
                                    // As with balls, an arc whose blocked cone reaches past p + q
                                    // hides the main ball entirely.
                                    if (QTangentAngle + r > p + q) {
                                        break lowerSearch; // no visible ball
                                    }
                                    ballLower.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                    ballLower.mul(Math.cos(r) * QTangentDistance);
                                    ballLower.add(cueBall.currentState.position);
                                    // When the grazing path around the arc already meets the main
                                    // ball, the edge is the point touching both the arc and the
                                    // main ball.
                                    if (Physics.lineCircleTest(
                                            cueBall.currentState.position.x, cueBall.currentState.position.y,
                                            ballLower.x, ballLower.y, mainBall.currentState.position.x,
                                            mainBall.currentState.position.y, 2 * Balls.radius) < 1) {
                                        QTangentDistance = mainBall.currentState.position.dst(Table.outerArcCushions[j].position);
                                        QTangentAngle = Math.atan2(Table.outerArcCushions[j].position.y
                                                        - mainBall.currentState.position.y,
                                                Table.outerArcCushions[j].position.x
                                                        - mainBall.currentState.position.x);
                                        // Law of cosines in the triangle of main ball centre, arc
                                        // centre and cue ball centre, with sides d, 2R and R + arc
                                        // radius. cos r = (d² + 4R² - (arcR+R)²)/(2·d·2R) gives
                                        // the angle at the main ball from the arc centre to the
                                        // contact position.
                                        r = Math.acos((QTangentDistance * QTangentDistance
                                                + 4 * Balls.radiusSquared - (Table.outerArcCushions[j].radius + Balls.radius)
                                                * (Table.outerArcCushions[j].radius + Balls.radius))
                                                / (4 * QTangentDistance * Balls.radius));
                                        ballLower.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                        ballLower.mul(2 * Balls.radius);
                                        ballLower.add(mainBall.currentState.position);
                                        outerArcCushionsConsidered[j] = true;
                                        go = true;
                                        continue lowerSearch;
                                    }
                                    // Same nearer ray-circle crossing as for a blocking ball,
                                    // taken along the arc's grazing direction.
                                    ballLower.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                    ballLower.mul(Math.cos(QTangentAngle + r - p) * QP - Math.sqrt(-QP * QP
                                            * Math.sin(QTangentAngle + r - p) * Math.sin(QTangentAngle + r - p)
                                            + 4 * Balls.radiusSquared));
                                    ballLower.add(cueBall.currentState.position);
                                    outerArcCushionsConsidered[j] = true;
                                    go = true;
                                    continue lowerSearch;
                                }
                            }
                        }
                    }

                    // Each straight cushion is shifted outward by R along its normal, giving the
                    // line a touching ball centre lies on. A result below 1 from lineLineTest is
                    // taken as the search segment crossing that line before its end.
                    for (k = 0; k < Table.lineCushions.length; ++k) {
                        if (!lineCushionsConsidered[k]) {
                            LineCushion currentLineCushion = Table.lineCushions[k];
                            if (Physics.lineLineTest(
                                    cueBall.currentState.position.x,
                                    cueBall.currentState.position.y,
                                    ballLower.x,
                                    ballLower.y,
                                    currentLineCushion.position1.x
                                            + currentLineCushion.normalVector.x * Balls.radius,
                                    currentLineCushion.position1.y
                                            + currentLineCushion.normalVector.y * Balls.radius,
                                    currentLineCushion.position2.x
                                            + currentLineCushion.normalVector.x * Balls.radius,
                                    currentLineCushion.position2.y
                                            + currentLineCushion.normalVector.y * Balls.radius) < 1) {
                                // In a frame turned by p, position2 is checked to lie nearer than
                                // QP + R along the line to the main ball and on its
                                // counterclockwise side. Such a cushion end leaves no reachable
                                // lower edge, so the ball is treated as hidden.
                                if ((currentLineCushion.position2.x - cueBall.currentState.position.x)
                                        * Math.cos(p)
                                        + (currentLineCushion.position2.y - cueBall.currentState.position.y)
                                        * Math.sin(p) < Balls.radius + QP
                                        && -(currentLineCushion.position2.x - cueBall.currentState.position.x)
                                        * Math.sin(p)
                                        + (currentLineCushion.position2.y - cueBall.currentState.position.y)
                                        * Math.cos(p) > 0) {
                                    break lowerSearch;
                                }
                                // signed distance of the main ball from the cushion line
                                QTangentDistance = ((currentLineCushion.position1.x
                                        - currentLineCushion.position2.x)
                                        * (currentLineCushion.position2.y - mainBall.currentState.position.y)
                                        - (currentLineCushion.position2.x - mainBall.currentState.position.x)
                                        * (currentLineCushion.position1.y - currentLineCushion.position2.y))
                                        / currentLineCushion.position1.dst(currentLineCushion.position2);
                                // QTangentAngle points opposite the cushion normal, toward the
                                // cushion face, and r below turns the contact position away from
                                // that direction.
                                QTangentAngle = Math.atan2(-currentLineCushion.normalVector.y,
                                        -currentLineCushion.normalVector.x);
                                r = 0;
                                // A negative dot product puts the main ball behind position1
                                // relative to the normal. There go is reused as a flag: true skips
                                // the mark-and-restart test below and goes straight to the
                                // cushion-end step.
                                if ((mainBall.currentState.position.x - currentLineCushion.position1.x)
                                        * currentLineCushion.normalVector.x
                                        + (mainBall.currentState.position.y - currentLineCushion.position1.y)
                                        * currentLineCushion.normalVector.y < 0) {
                                    // When the main ball is more than R from the line on this
                                    // side, r stays 0 and the point lies straight toward the face.
                                    // For a distance within R, d = 0 gives acos(0.5) = 60 degrees,
                                    // so r = 120 degrees.
                                    if (Math.abs(QTangentDistance) > Balls.radius) {
                                        go = true;
                                    } else {
                                        r = Math.PI - Math.acos((Balls.radius + QTangentDistance)
                                                / (2 * Balls.radius));
                                        go = false;
                                    }
                                } else if (QTangentDistance > Balls.radius) {
                                    // Places the cue ball centre 2R from the main ball and R from
                                    // the cushion, since 2R·cos r = d - R. For d = 3R, r = 0 and
                                    // the point lies straight toward the cushion; for d = 2R, r =
                                    // 60 degrees.
                                    r = Math.acos((QTangentDistance - Balls.radius) / (2 * Balls.radius));
                                    go = false;
                                } else {
                                    // When the main ball is within R of the line, the contact
                                    // position turns past a right angle. d = R gives r = 90
                                    // degrees, a point 2R along the cushion at the same distance
                                    // from it.
                                    r = Math.PI / 2 + Math.asin((Balls.radius - QTangentDistance)
                                            / (2 * Balls.radius));
                                    go = false;
                                }
                                // Moves the search point to the cue ball position touching the
                                // main ball next to this cushion, turned clockwise from the face
                                // direction by r.
                                ballLower.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                ballLower.mul(2 * Balls.radius);
                                ballLower.add(mainBall.currentState.position);
                                // When that contact position is not beyond position2 along
                                // parallelVector, the cushion still leaves it reachable, so the
                                // cushion is marked and the scan restarts from there.
                                if (!go
                                        && (currentLineCushion.position2.x - ballLower.x)
                                        * currentLineCushion.parallelVector.x
                                        + (currentLineCushion.position2.y - ballLower.y)
                                        * currentLineCushion.parallelVector.y <= 0) {
                                    lineCushionsConsidered[k] = true;
                                    go = true;
                                    continue lowerSearch;
                                }

                                // Otherwise the search moves to the direction from the cue ball to
                                // the shifted position2, the end of the line a touching ball
                                // centre can follow.
                                r = Math.atan2(currentLineCushion.position2.y
                                                + Balls.radius * currentLineCushion.normalVector.y
                                                - cueBall.currentState.position.y,
                                        currentLineCushion.position2.x
                                                + Balls.radius * currentLineCushion.normalVector.x
                                                - cueBall.currentState.position.x);

                                if (r - p > Math.PI) {
                                    r = r - 2 * Math.PI;
                                }
                                if (r - p < -Math.PI) {
                                    r = r + 2 * Math.PI;
                                }
                                // A cushion end lying beyond the upper extent p + q leaves no
                                // reachable part, so the ball is hidden.
                                if (r > p + q) {
                                    break lowerSearch;
                                }

                                // Same nearer ray-circle crossing, taken along the direction to
                                // the cushion end.
                                ballLower.set(Math.cos(r), Math.sin(r), 0);
                                ballLower.mul(Math.cos(r - p) * QP - Math.sqrt(-QP * QP
                                        * Math.sin(r - p) * Math.sin(r - p) + 4 * Balls.radiusSquared));
                                ballLower.add(cueBall.currentState.position);
                                lineCushionsConsidered[k] = true;
                                go = true;
                                continue lowerSearch;
                            }
                        }
                    }

                    // Reached only when a full pass finds nothing on the segment to ballLower, so
                    // its direction is the lowest reachable cue direction.
                    tableState.ballVisibleLower[i] = Math.atan2(ballLower.y - cueBall.currentState.position.y,
                            ballLower.x - cueBall.currentState.position.x);
                    tableState.isBallVisible[i] = true;
                    go = false;
                }

                // This part of the method finds the upper extent of the ball
                // as seen from the cue ball, if the ball is visible at all.
                if (tableState.isBallVisible[i]) {

                    // The upper search runs only for a ball found visible, starting at the tangent
                    // point along p + q, mirroring the lower start.
                    go = true;

                    ballUpper.set(Math.cos(p + q), Math.sin(p + q), 0);
                    ballUpper.mul(Math.cos(q) * QP);
                    ballUpper.add(cueBall.currentState.position);

                    // Mirrors lowerSearch with directions turned the other way. The considered
                    // flags are not cleared between the two searches, so obstacles handled in the
                    // lower search are skipped here.
                    upperSearch:
                    while (go) {

                        for (j = 1; j < 22; ++j) {
                            if (i != j) {
                                if (!ballsConsidered[j]) {
                                    PhysicsBall testBall = ballState.physicsBalls[j];
                                    if (!testBall.currentState.isPotted) {
                                        if (Physics.lineCircleTest(
                                                cueBall.currentState.position.x, cueBall.currentState.position.y,
                                                ballUpper.x, ballUpper.y, testBall.currentState.position.x,
                                                testBall.currentState.position.y, Balls.radius + Balls.radius) < 1) {
                                            QTangentDistance = cueBall.currentState.position.dst(testBall.currentState.position);
                                            QTangentAngle = Math.atan2(testBall.currentState.position.y
                                                            - cueBall.currentState.position.y,
                                                    testBall.currentState.position.x
                                                            - cueBall.currentState.position.x);
                                            r = Math.asin(2 * Balls.radius / QTangentDistance);
                                            if (QTangentAngle - p > Math.PI) {
                                                QTangentAngle = QTangentAngle - 2 * Math.PI;
                                            }
                                            if (QTangentAngle - p < -Math.PI) {
                                                QTangentAngle = QTangentAngle + 2 * Math.PI;
                                            }
                                            // go is cleared before each break so the upper edge is
                                            // still stored after the loop.
                                            go = false;
                                            // A blocker whose lower edge QTangentAngle - r lies
                                            // below the lower extent p - q covers the whole ball
                                            // from this side.
                                            if (QTangentAngle - r - (p - q) < 0) {
                                                break upperSearch; // no visible ball
                                            }
                                            // Moves to the blocker's near grazing line, clockwise
                                            // of it, the mirror of the lower search.
                                            ballUpper.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                            ballUpper.mul(Math.cos(r) * QTangentDistance);
                                            ballUpper.add(cueBall.currentState.position);
                                            if (Physics.lineCircleTest(
                                                    cueBall.currentState.position.x, cueBall.currentState.position.y,
                                                    ballUpper.x, ballUpper.y, mainBall.currentState.position.x,
                                                    mainBall.currentState.position.y, 2 * Balls.radius) < 1) {
                                                QTangentDistance = mainBall.currentState.position.dst(testBall.currentState.position);
                                                QTangentAngle = Math.atan2(testBall.currentState.position.y
                                                                - mainBall.currentState.position.y,
                                                        testBall.currentState.position.x
                                                                - mainBall.currentState.position.x);
                                                // Same isosceles triangle as in the lower search,
                                                // cos r = d/(4R), but the contact position is taken
                                                // counterclockwise of the direction to the blocker.
                                                r = Math.acos(QTangentDistance / (4 * Balls.radius));
                                                ballUpper.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                                ballUpper.mul(2 * Balls.radius);
                                                ballUpper.add(mainBall.currentState.position);
                                                ballsConsidered[j] = true;
                                                go = true;
                                                continue upperSearch;
                                            }
                                            // Nearer crossing of the ray at QTangentAngle - r with
                                            // the main ball's 2R circle.
                                            ballUpper.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                            ballUpper.mul(Math.cos(QTangentAngle - r - p) * QP - Math.sqrt(-QP * QP
                                                    * Math.sin(QTangentAngle - r - p) * Math.sin(QTangentAngle - r - p)
                                                    + 4 * Balls.radiusSquared));
                                            ballUpper.add(cueBall.currentState.position);
                                            ballsConsidered[j] = true;
                                            go = true;
                                            continue upperSearch;
                                        }
                                    }
                                }
                            }
                        }

                        // Arc cushions are checked as in the lower search, with the fraction t and
                        // isInArc locating the first contact.
                        for (j = 0; j < Table.outerArcCushions.length; ++j) {
                            if (!outerArcCushionsConsidered[j]) {
                                t = Physics.lineCircleTest(
                                        cueBall.currentState.position.x,
                                        cueBall.currentState.position.y,
                                        ballUpper.x,
                                        ballUpper.y,
                                        Table.outerArcCushions[j].position.x,
                                        Table.outerArcCushions[j].position.y,
                                        Table.outerArcCushions[j].radius + Balls.radius);
                                if (t < 1) {
                                    QTangentAngle = Math.atan2(ballUpper.y * t + (1 - t)
                                                    * cueBall.currentState.position.y
                                                    - Table.outerArcCushions[j].position.y,
                                            ballUpper.x * t + (1 - t) * cueBall.currentState.position.x
                                                    - Table.outerArcCushions[j].position.x);
                                    if (Table.outerArcCushions[j].isInArc(QTangentAngle)) {
                                        QTangentDistance = cueBall.currentState.position.dst(Table.outerArcCushions[j].position);
                                        QTangentAngle = Math.atan2(Table.outerArcCushions[j].position.y
                                                        - cueBall.currentState.position.y,
                                                Table.outerArcCushions[j].position.x
                                                        - cueBall.currentState.position.x);
                                        r = Math.asin((Balls.radius + Table.outerArcCushions[j].radius)
                                                / QTangentDistance);
                                        if (QTangentAngle - p > Math.PI) {
                                            QTangentAngle = QTangentAngle - 2 * Math.PI;
                                        }
                                        if (QTangentAngle - p < -Math.PI) {
                                            QTangentAngle = QTangentAngle + 2 * Math.PI;
                                        }
                                        // Clearing go before the test means a break here still
                                        // leads to ballVisibleUpper being written.
                                        go = false;
                                        if (QTangentAngle - r - (p - q) < 0) {
                                            break upperSearch; // no visible ball
                                        }
                                        ballUpper.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                        ballUpper.mul(Math.cos(r) * QTangentDistance);
                                        ballUpper.add(cueBall.currentState.position);
                                        if (Physics.lineCircleTest(
                                                cueBall.currentState.position.x, cueBall.currentState.position.y,
                                                ballUpper.x, ballUpper.y, mainBall.currentState.position.x,
                                                mainBall.currentState.position.y, 2 * Balls.radius) < 1) {
                                            QTangentDistance = mainBall.currentState.position.dst(Table.outerArcCushions[j].position);
                                            QTangentAngle = Math.atan2(Table.outerArcCushions[j].position.y
                                                            - mainBall.currentState.position.y,
                                                    Table.outerArcCushions[j].position.x
                                                            - mainBall.currentState.position.x);
                                            r = Math.acos((QTangentDistance * QTangentDistance
                                                    + 4 * Balls.radiusSquared - (Table.outerArcCushions[j].radius + Balls.radius)
                                                    * (Table.outerArcCushions[j].radius + Balls.radius))
                                                    / (4 * QTangentDistance * Balls.radius));
                                            // Contact position touching both the arc and the main
                                            // ball, on the counterclockwise side of the direction
                                            // to the arc centre.
                                            ballUpper.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                            ballUpper.mul(2 * Balls.radius);
                                            ballUpper.add(mainBall.currentState.position);
                                            outerArcCushionsConsidered[j] = true;
                                            go = true;
                                            continue upperSearch;
                                        }
                                        // Nearer ray-circle crossing along the arc's clockwise
                                        // grazing direction.
                                        ballUpper.set(Math.cos(QTangentAngle - r), Math.sin(QTangentAngle - r), 0);
                                        ballUpper.mul(Math.cos(QTangentAngle - r - p) * QP - Math.sqrt(-QP * QP
                                                * Math.sin(QTangentAngle - r - p) * Math.sin(QTangentAngle - r - p)
                                                + 4 * Balls.radiusSquared));
                                        ballUpper.add(cueBall.currentState.position);
                                        outerArcCushionsConsidered[j] = true;
                                        go = true;
                                        continue upperSearch;
                                    }
                                }
                            }
                        }

                        // Straight cushions, shifted outward by R, tested against the segment to
                        // ballUpper.
                        for (k = 0; k < Table.lineCushions.length; ++k) {
                            if (!lineCushionsConsidered[k]) {
                                LineCushion currentLineCushion = Table.lineCushions[k];
                                if (Physics.lineLineTest(
                                        cueBall.currentState.position.x,
                                        cueBall.currentState.position.y,
                                        ballUpper.x,
                                        ballUpper.y,
                                        currentLineCushion.position1.x
                                                + currentLineCushion.normalVector.x * Balls.radius,
                                        currentLineCushion.position1.y
                                                + currentLineCushion.normalVector.y * Balls.radius,
                                        currentLineCushion.position2.x
                                                + currentLineCushion.normalVector.x * Balls.radius,
                                        currentLineCushion.position2.y
                                                + currentLineCushion.normalVector.y * Balls.radius) < 1) {
                                    // Mirrors the lower check but uses position1 and the clockwise
                                    // side of the line to the main ball. go is set false whether
                                    // or not the break happens, and the branches below then set it
                                    // again.
                                    if ((currentLineCushion.position1.x - cueBall.currentState.position.x)
                                            * Math.cos(p)
                                            + (currentLineCushion.position1.y - cueBall.currentState.position.y)
                                            * Math.sin(p) < Balls.radius + QP) {
                                        go = false;
                                        if (-(currentLineCushion.position1.x - cueBall.currentState.position.x)
                                                * Math.sin(p)
                                                + (currentLineCushion.position1.y - cueBall.currentState.position.y)
                                                * Math.cos(p) < 0) {
                                            break upperSearch;
                                        }
                                    }
                                    // signed distance of the main ball from the cushion line
                                    QTangentDistance = ((currentLineCushion.position1.x
                                            - currentLineCushion.position2.x)
                                            * (currentLineCushion.position2.y - mainBall.currentState.position.y)
                                            - (currentLineCushion.position2.x - mainBall.currentState.position.x)
                                            * (currentLineCushion.position1.y - currentLineCushion.position2.y))
                                            / currentLineCushion.position1.dst(currentLineCushion.position2);
                                    // Same face direction and same choice of r as in the lower
                                    // search.
                                    QTangentAngle = Math.atan2(-currentLineCushion.normalVector.y,
                                            -currentLineCushion.normalVector.x);
                                    r = 0;
                                    if ((mainBall.currentState.position.x - currentLineCushion.position1.x)
                                            * currentLineCushion.normalVector.x
                                            + (mainBall.currentState.position.y - currentLineCushion.position1.y)
                                            * currentLineCushion.normalVector.y < 0) {
                                        if (Math.abs(QTangentDistance) > Balls.radius) {
                                            go = true;
                                        } else {
                                            r = Math.PI - Math.acos((Balls.radius + QTangentDistance)
                                                    / (2 * Balls.radius));
                                            go = false;
                                        }
                                    } else if (QTangentDistance > Balls.radius) {
                                        r = Math.acos((QTangentDistance - Balls.radius) / (2 * Balls.radius));
                                        go = false;
                                    } else {
                                        r = Math.PI / 2 + Math.asin((Balls.radius - QTangentDistance)
                                                / (2 * Balls.radius));
                                        go = false;
                                    }
                                    // The contact position is turned counterclockwise from the
                                    // face direction, the mirror of the lower search.
                                    ballUpper.set(Math.cos(QTangentAngle + r), Math.sin(QTangentAngle + r), 0);
                                    ballUpper.mul(2 * Balls.radius);
                                    ballUpper.add(mainBall.currentState.position);
                                    // The contact position stays reachable while it is not past
                                    // position1 against parallelVector; the cushion is then marked
                                    // and the scan restarts.
                                    if (!go
                                            && (currentLineCushion.position1.x - ballUpper.x)
                                            * currentLineCushion.parallelVector.x
                                            + (currentLineCushion.position1.y - ballUpper.y)
                                            * currentLineCushion.parallelVector.y >= 0) {
                                        lineCushionsConsidered[k] = true;
                                        go = true;
                                        continue upperSearch;
                                    }

                                    // Direction from the cue ball to the shifted position1,
                                    // unwrapped relative to p, then checked against the lower
                                    // extent p - q.
                                    r = Math.atan2(currentLineCushion.position1.y
                                                    + Balls.radius * currentLineCushion.normalVector.y
                                                    - cueBall.currentState.position.y,
                                            currentLineCushion.position1.x
                                                    + Balls.radius * currentLineCushion.normalVector.x
                                                    - cueBall.currentState.position.x);
                                    if (r - p > Math.PI) {
                                        r = r - 2 * Math.PI;
                                    }
                                    if (r - p < -Math.PI) {
                                        r = r + 2 * Math.PI;
                                    }
                                    go = false;
                                    if (r - (p - q) < 0) {
                                        break upperSearch;
                                    }
                                    // Nearer crossing of the ray toward the cushion end with the
                                    // main ball's 2R circle.
                                    ballUpper.set(Math.cos(r), Math.sin(r), 0);
                                    ballUpper.mul(Math.cos(r - p) * QP - Math.sqrt(-QP * QP
                                            * Math.sin(r - p) * Math.sin(r - p) + 4 * Balls.radiusSquared));
                                    ballUpper.add(cueBall.currentState.position);
                                    lineCushionsConsidered[k] = true;
                                    go = true;
                                    continue upperSearch;
                                }
                            }
                        }
                        // A pass with no hits ends the loop.
                        go = false;
                    }

                    // Every exit from upperSearch leaves go false, so this stores the direction to
                    // ballUpper whether the loop ended normally or by a break.
                    if (!go) {
                        tableState.ballVisibleUpper[i] = Math.atan2(ballUpper.y - cueBall.currentState.position.y,
                                ballUpper.x - cueBall.currentState.position.x);
                    }
                }
            }
        }

        // This part of the method determines, for every ball and pocket, the
        // range of angles at which the ball can be potted, limited by the
        // pocket blocks and by the other balls.

        double QPdistance, QPangle;
        // The current pottability and cut angle are zeroed for every ball and pocket, because
        // later steps write them only for balls and pockets that pass their tests.
        for (i = 1; i < 22; ++i) {
            for (j = 0; j < 6; ++j) {
                tableState.ballPocketPottabilityCurrent[i][j] = 0;
                tableState.ballPocketCutAngle[i][j] = 0;
            }
        }
        // Potting pass: for each unpotted ball, find the open range of directions into each
        // pocket, narrow it by other balls, score it, then limit it to what the cue ball can
        // produce.
        for (i = 1; i < 22; ++i) {
            PhysicsBall mainBall = ballState.physicsBalls[i];
            if (!mainBall.currentState.isPotted) {

                for (j = 0; j < 6; ++j) {
                    // Each pocket is bounded by two block circles. The upper limit is the
                    // direction in which the object ball would just graze the upper block: its
                    // direction minus asin((R + blockRadius)/distance).
                    QTangentDistance = mainBall.currentState.position.dst(Table.pockets[j].upperBlockPosition);
                    QTangentAngle = Math.atan2(
                            Table.pockets[j].upperBlockPosition.y - mainBall.currentState.position.y,
                            Table.pockets[j].upperBlockPosition.x - mainBall.currentState.position.x);
                    r = Math.asin((Balls.radius + Table.pockets[j].blockRadius) / QTangentDistance);
                    tableState.ballPocketUpper[i][j] = Angle.normal(QTangentAngle - r);

                    QTangentDistance = ballState.physicsBalls[i].currentState.position
                            .dst(Table.pockets[j].lowerBlockPosition);
                    QTangentAngle = Math.atan2(
                            Table.pockets[j].lowerBlockPosition.y - mainBall.currentState.position.y,
                            Table.pockets[j].lowerBlockPosition.x - mainBall.currentState.position.x);
                    r = Math.asin((Balls.radius + Table.pockets[j].blockRadius) / QTangentDistance);
                    // The lower limit is the direction grazing the lower block on its other side,
                    // giving a range from ballPocketLower counterclockwise to ballPocketUpper.
                    tableState.ballPocketLower[i][j] = Angle.normal(QTangentAngle + r);

                    // The pocket counts as open only when the width from lower to upper is under
                    // 3π/2. Any positive value marks it open, because the next steps only test
                    // pottability > 0 before overwriting it.
                    if (Angle.positive(tableState.ballPocketUpper[i][j]
                            - tableState.ballPocketLower[i][j]) < (Math.PI * 3. / 2.)) {
                        tableState.ballPocketPottability[i][j] = 4.6071824188000174E18;
                    }
                }

                // other balls narrow or close the potting range
                for (j = 1; j < 22; ++j) {
                    if (j != i) {
                        // Another ball at distance d blocks object-ball directions within r =
                        // asin(2R/d) of the direction to it. At d = 4R that is 30 degrees either
                        // side.
                        PhysicsBall testBall = ballState.physicsBalls[j];
                        if (!testBall.currentState.isPotted) {
                            QPdistance = mainBall.currentState.position.dst(testBall.currentState.position);
                            QPangle = Math.atan2(testBall.currentState.position.y - mainBall.currentState.position.y,
                                    testBall.currentState.position.x - mainBall.currentState.position.x);
                            r = Math.asin(2 * Balls.radius / QPdistance);

                            for (k = 0; k < 6; ++k) {
                                // When both pocket limits fall inside the blocked cone, the whole
                                // range is covered and the pocket is closed for this ball.
                                if (tableState.ballPocketPottability[i][k] > 0) {
                                    if (Angle.positive(tableState.ballPocketLower[i][k] - QPangle + r) < (2 * r)
                                            && Angle.positive(
                                            tableState.ballPocketUpper[i][k] - QPangle + r) < (2 * r)) {
                                        tableState.ballPocketPottability[i][k] = 0;
                                    }
                                    // When the cone's counterclockwise edge lies inside the range,
                                    // the lower limit is raised to it. A width above π afterwards
                                    // closes the pocket.
                                    if (Angle.positive(QPangle + r - tableState.ballPocketLower[i][k])
                                            < Angle.positive(tableState.ballPocketUpper[i][k]
                                            - tableState.ballPocketLower[i][k])) {
                                        tableState.ballPocketLower[i][k] = Angle.normal(QPangle + r);
                                        if (Angle.positive(tableState.ballPocketUpper[i][k]
                                                - tableState.ballPocketLower[i][k]) > Math.PI) {
                                            tableState.ballPocketPottability[i][k] = 0;
                                        }
                                    }
                                    // When the cone's clockwise edge lies inside the range, the
                                    // upper limit is lowered to it, with the same width check.
                                    if (Angle.positive(QPangle - r - tableState.ballPocketLower[i][k])
                                            < Angle.positive(tableState.ballPocketUpper[i][k]
                                            - tableState.ballPocketLower[i][k])) {
                                        tableState.ballPocketUpper[i][k] = Angle.normal(QPangle - r);
                                        if (Angle.positive(tableState.ballPocketUpper[i][k]
                                                - tableState.ballPocketLower[i][k]) > Math.PI) {
                                            tableState.ballPocketPottability[i][k] = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Pottability rises steeply with the open width: r = min(1, 2·width/π), score = 1
                // - (1-r)^8. A width of π/4 gives r = 0.5 and a score of about 0.996; π/20 gives r
                // = 0.1 and about 0.57.
                for (j = 0; j < 6; ++j) {
                    if (tableState.ballPocketPottability[i][j] > 0) {
                        r = Math.min(1, 2 * Angle.positive(tableState.ballPocketUpper[i][j]
                                - tableState.ballPocketLower[i][j]) / Math.PI);
                        tableState.ballPocketPottability[i][j] = 1 - Math.pow(1 - r, 8);
                        // Minimum object-ball speed grows with the square root of the distance to
                        // the pocket centre; a distance of 11 gives sqrt(11/2.75) = 2.
                        tableState.ballPocketMinBallSpeed[i][j] = Math.sqrt(ballState.physicsBalls[i].currentState.position
                                .dst(Table.pockets[j].position) / 2.75);
                    }
                }

                // This part of the method limits the potting range to what the
                // cue ball can actually reach.
                if (!ballState.physicsBalls[0].currentState.isPotted) {

                    // Cue-ball reach is computed only when ball 0 is on the table. It applies only
                    // to balls that are visible, have an open pocket, and are on or callable under
                    // a free ball.
                    for (j = 0; j < 6; ++j) {
                        // A visible ball with an open pocket, that is on or callable under a free
                        // ball.
                        if (tableState.ballPocketPottability[i][j] > 0
                                && tableState.isBallVisible[i] && (playState.isBallOn[i]
                                || playState.isFreeBall && playState.isBallCallable[i])) {

                            // Upper potting extent; a small angular tolerance is allowed.
                            if (Angle.positive(tableState.ballExtentUpper[i] - 0.00001 - (Math.PI / 2)
                                    - tableState.ballPocketLower[i][j]) < Angle.positive(
                                    tableState.ballPocketUpper[i][j] - tableState.ballPocketLower[i][j])) {
                                // Hitting along the upper extent sends the object ball along the
                                // direction extentUpper - π/2, the thinnest cut on that side. When
                                // that direction lies inside the pocket range, the extent itself
                                // is the highest potting cue direction; a tolerance of 0.00001 is
                                // allowed.
                                tableState.ballPocketPotUpper[i][j] = tableState.ballExtentUpper[i];
                            } else if (Angle.positive(tableState.ballPocketLower[i][j]
                                    - (tableState.ballExtentUpper[i] - 0.00001 - (Math.PI / 2)))
                                    < Angle.positive(0.0002
                                    + (Math.PI + tableState.ballExtentLower[i] - tableState.ballExtentUpper[i]))) {
                                // cue ball position for potting along the lower pocket limit
                                tempBallPosition.set(
                                        Math.cos(tableState.ballPocketLower[i][j]),
                                        Math.sin(tableState.ballPocketLower[i][j]), 0);
                                // Otherwise, when the pocket's lower limit lies within the
                                // object-ball directions the cue ball can produce (width π - 2q
                                // plus a tolerance), the ghost ball is placed 2R behind the object
                                // ball opposite that limit.
                                tempBallPosition.mul(-2 * Balls.radius);
                                tempBallPosition.add(mainBall.currentState.position);

                                // Higher cue directions give lower object directions, so the cue
                                // direction to the ghost ball for the lower pocket limit is the
                                // upper pot limit.
                                tableState.ballPocketPotUpper[i][j] = Math.atan2(
                                        tempBallPosition.y - ballState.physicsBalls[0].currentState.position.y,
                                        tempBallPosition.x - ballState.physicsBalls[0].currentState.position.x);
                            } else {
                                // Neither case applies, so 0 is stored to mean no upper pot limit.
                                tableState.ballPocketPotUpper[i][j] = 0;
                            }

                            // Lower potting extent.
                            if (Angle.positive((Math.PI / 2 + 0.00001) + tableState.ballExtentLower[i]
                                    - tableState.ballPocketLower[i][j]) < Angle.positive(
                                    tableState.ballPocketUpper[i][j] - tableState.ballPocketLower[i][j])) {
                                // Mirror case: hitting along the lower extent sends the object
                                // ball along extentLower + π/2, and when that is inside the pocket
                                // range the lower extent is the lowest potting cue direction.
                                tableState.ballPocketPotLower[i][j] = tableState.ballExtentLower[i];
                            } else if (Angle.positive(tableState.ballPocketUpper[i][j]
                                    - (tableState.ballExtentUpper[i] - 0.00001 - (Math.PI / 2)))
                                    < Angle.positive(0.0002
                                    + (Math.PI + tableState.ballExtentLower[i] - tableState.ballExtentUpper[i]))) {
                                // cue ball position for potting along the upper pocket limit
                                tempBallPosition.set(
                                        Math.cos(tableState.ballPocketUpper[i][j]),
                                        Math.sin(tableState.ballPocketUpper[i][j]), 0);
                                // Ghost ball opposite the pocket's upper limit, whose cue
                                // direction becomes the lower pot limit.
                                tempBallPosition.mul(-2 * Balls.radius);
                                tempBallPosition.add(mainBall.currentState.position);

                                tableState.ballPocketPotLower[i][j] = Math.atan2(
                                        tempBallPosition.y - ballState.physicsBalls[0].currentState.position.y,
                                        tempBallPosition.x - ballState.physicsBalls[0].currentState.position.x);
                            } else {
                                tableState.ballPocketPotLower[i][j] = 0;
                            }

                            // 0 in both limits means no cue direction pots the ball into this
                            // pocket.
                            if (tableState.ballPocketPotLower[i][j] == 0
                                    && tableState.ballPocketPotUpper[i][j] == 0) {
                                tableState.ballPocketPottabilityCurrent[i][j] = 0;
                            } else {
                                // A positive value marks the pocket as currently pottable before
                                // the range is clipped and scored.
                                tableState.ballPocketPottabilityCurrent[i][j] = 4.6071824188000174E18;
                                // clip the potting region to the visible part of the ball
                                if (Angle.positive(tableState.ballVisibleUpper[i]
                                        - tableState.ballPocketPotLower[i][j]) <= Angle.positive(
                                        tableState.ballPocketPotUpper[i][j] - tableState.ballPocketPotLower[i][j])) {
                                    // When the visible upper edge falls inside the pot range, the
                                    // range is cut back to it. When the pot upper limit lies
                                    // outside the visible range, it is cleared and the pocket is
                                    // closed.
                                    tableState.ballPocketPotUpper[i][j] = tableState.ballVisibleUpper[i];
                                } else if (Angle.positive(tableState.ballPocketPotUpper[i][j]
                                        - tableState.ballVisibleLower[i]) > Angle.positive(
                                        tableState.ballVisibleUpper[i] - tableState.ballVisibleLower[i])) {
                                    tableState.ballPocketPotUpper[i][j] = 0;
                                    tableState.ballPocketPottabilityCurrent[i][j] = 0;
                                }
                                if (Angle.positive(tableState.ballVisibleLower[i]
                                        - tableState.ballPocketPotLower[i][j]) <= Angle.positive(
                                        tableState.ballPocketPotUpper[i][j] - tableState.ballPocketPotLower[i][j])) {
                                    // Same clipping for the lower limit against the visible lower
                                    // edge.
                                    tableState.ballPocketPotLower[i][j] = tableState.ballVisibleLower[i];
                                } else if (Angle.positive(tableState.ballPocketPotLower[i][j]
                                        - tableState.ballVisibleLower[i]) > Angle.positive(
                                        tableState.ballVisibleUpper[i] - tableState.ballVisibleLower[i])) {
                                    tableState.ballPocketPotLower[i][j] = 0;
                                    tableState.ballPocketPottabilityCurrent[i][j] = 0;
                                }
                            }
                        }
                    }

                    for (j = 0; j < 6; ++j) {
                        if (tableState.ballPocketPottabilityCurrent[i][j] > 0) {
                            // Cut angle: midpoint of the pocket range, an object-ball direction,
                            // minus midpoint of the pot range, a cue direction. A straight pot
                            // with both midpoints equal gives 0.
                            tableState.ballPocketCutAngle[i][j] = tableState.ballPocketLower[i][j]
                                    + Angle.positive(tableState.ballPocketUpper[i][j]
                                    - tableState.ballPocketLower[i][j]) / 2;
                            tableState.ballPocketCutAngle[i][j] -= tableState.ballPocketPotLower[i][j]
                                    + Angle.positive(tableState.ballPocketPotUpper[i][j]
                                    - tableState.ballPocketPotLower[i][j]) / 2;
                            // Current pottability is r = min(1, 400·width/π), since 1 - (1-r)^1
                            // equals r. A pot range of π/800 scores 0.5, and π/400 or wider scores
                            // 1.
                            r = Math.min(1, 400 * Angle.positive(tableState.ballPocketPotUpper[i][j]
                                    - tableState.ballPocketPotLower[i][j]) / Math.PI);
                            tableState.ballPocketPottabilityCurrent[i][j] = 1 - Math.pow(1 - r, 1);
                            // The speed needed for the object ball is divided by 0.95 times the
                            // cosine of the gap between the two range midpoints. With minBallSpeed
                            // 2 and a 60 degree cut, 2/(0.95·0.5) ≈ 4.21.
                            double ballSpeed = tableState.ballPocketMinBallSpeed[i][j]
                                    / (0.95 * Math.cos(tableState.ballPocketPotUpper[i][j] / 2
                                    + tableState.ballPocketPotLower[i][j] / 2
                                    - tableState.ballPocketUpper[i][j] / 2
                                    - tableState.ballPocketLower[i][j] / 2));
                            r = ballState.physicsBalls[0].currentState.position
                                    .dst(ballState.physicsBalls[i].currentState.position);
                            // Minimum cue speed combines the needed object-ball speed with the
                            // cue-to-object distance. With ballSpeed 2 and distance 1,
                            // sqrt((5.15·4 + 1)/2.75) = sqrt(7.85) ≈ 2.80.
                            tableState.ballPocketMinCueSpeed[i][j] = Math.sqrt(
                                    (5.15 * ballSpeed * ballSpeed + r) / 2.75);
                        }
                    }
                }
            }
        }
    }
}
