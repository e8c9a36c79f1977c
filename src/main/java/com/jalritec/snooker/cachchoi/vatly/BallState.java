/*
 * Holds the whole table state for the balls: one PhysicsBall per ball, a list of potted ball
 * indices, a flag for whether the balls are still, and a chalk orientation. The constructor places
 * every ball at x = tablePlayWidthHalf, each with its own index. reset, replaceCueBall and respot
 * first return balls to their starting state through PhysicsBall.resetIfMoved and then position
 * them. set copies another BallState field by field into this one's existing objects, so
 * references held to its balls or arrays stay valid.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.MovingBalls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Quaternion;
import com.jalritec.snooker.toan.Vector3;

public class BallState {
    /**
     * Slots are filled in order by potBall, and clearBallsPotted marks every slot free with -1.
     */
    public int[] ballsPotted = new int[Balls.number];
    public boolean isBallsStill = true;
    public PhysicsBall[] physicsBalls = new PhysicsBall[Balls.number];
    public Quaternion chalkOrientation;

    public BallState() {
        for (int i = 0; i < physicsBalls.length; i++)
            physicsBalls[i] = new PhysicsBall(new Vector3(Table.tablePlayWidthHalf, 0.0,
                    0.0), i);
        chalkOrientation = new Quaternion();
    }

    public void clearBallsPotted() {
        for (int i = 0; i < Balls.number; i++)
            ballsPotted[i] = -1;
    }

    /**
     * Writes index into the first slot holding -1. When no slot is -1 the call changes nothing,
     * and the same index can be stored more than once.
     */
    public void potBall(int index) {
        for (int i = 0; i < Balls.number; i++)
            if (ballsPotted[i] == -1) {
                ballsPotted[i] = index;
                break;
            }
    }

    /**
     * Resets ball 0 only if it is marked moved, then hands this state to MovingBalls.placeBall
     * with the offset baulkOffset − dRadius, 0.0 and ball 0.
     */
    public void replaceCueBall() {
        physicsBalls[0].resetIfMoved();
        MovingBalls.placeBall(this, Table.baulkOffset - Table.dRadius, 0.0, 0, true);
    }

    public void reset() {
        isBallsStill = true;
        for (int i = 0; i < physicsBalls.length; i++) {
            physicsBalls[i].resetIfMoved();
            // Slots are set to 0 rather than -1, so potBall finds no free slot until
            // clearBallsPotted runs.
            ballsPotted[i] = 0;
        }
        chalkOrientation.set(0.0, 0.0, 0.0, 1.0);
    }

    /**
     * Puts the ball on the pink spot, then repeatedly slides it along +x past any unpotted ball it
     * overlaps until a pass finds no overlap.
     */
    public void respot(int index) {
        physicsBalls[index].resetIfMoved();
        physicsBalls[index].currentState.position.set(Table.pinkSpotOffset, 0.0, 0.0);
        int hit = -1;
        while (true) {
            boolean failed = false;
            for (int i = 0; i < Balls.number; i++) {
                // Skips potted balls and the ball touched in the previous pass, which already lies
                // exactly at contact distance, so rounding in that placement does not flag it
                // again.
                if ((i == index) || (physicsBalls[i].currentState.isPotted) || (hit == i))
                    continue;
                if (physicsBalls[index].currentState.position.dst2
                        (physicsBalls[i].currentState.position) < (4.0 * Balls
                        .radiusSquared)) {
                    failed = true;
                    hit = i;
                    // The respotted ball stays at y = 0, so x = other.x + sqrt(4r² − other.y²)
                    // puts it exactly two radii from that ball on its +x side. For example,
                    // another ball at y = 0 gives other.x + 2r.
                    physicsBalls[index].currentState.position.x =
                            physicsBalls[i].currentState.position.x +
                                    Math.sqrt((4.0 * Balls.radiusSquared) - (physicsBalls[i]
                                            .currentState.position.y * physicsBalls[i]
                                            .currentState.position.y));
                    break;
                }

            }
            if (!failed)
                break;
        }
        // If the +x search pushed the ball past the right play limit, the search restarts from the
        // pink spot and moves toward −x instead, mirroring the first loop.
        if (physicsBalls[index].currentState.position.x > Table.tablePlayWidthHalf -
                Balls.radius) {
            physicsBalls[index].currentState.position.x = Table.pinkSpotOffset;
            hit = -1;
            while (true) {
                boolean failed = false;
                for (int i = 0; i < Balls.number; i++) {
                    if ((i == index) || (physicsBalls[i].currentState.isPotted) || (hit == i))
                        continue;
                    if (physicsBalls[index].currentState.position.dst2
                            (physicsBalls[i].currentState.position) < (4.0 * Balls
                            .radiusSquared)) {
                        failed = true;
                        hit = i;
                        physicsBalls[index].currentState.position.x =
                                physicsBalls[i].currentState.position.x -
                                        Math.sqrt((4.0 * Balls.radiusSquared) - (physicsBalls[i]
                                                .currentState.position.y * physicsBalls[i]
                                                .currentState.position.y));
                        break;
                    }
                }
                if (!failed)
                    break;
            }
        }
    }

    public void set(BallState other) {
        isBallsStill = other.isBallsStill;
        for (int i = 0; i < Balls.number; i++) {
            physicsBalls[i].set(other.physicsBalls[i]);
            ballsPotted[i] = other.ballsPotted[i];
        }
        chalkOrientation.set(other.chalkOrientation);
    }

}
