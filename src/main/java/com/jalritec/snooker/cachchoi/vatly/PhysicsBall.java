/*
 * Simulates one ball with two snapshots: currentState is the ball now, and projectedState is the
 * ball one fixed step later. calculateProjectedState applies friction from currentState into
 * projectedState, advances position and orientation, and recomputes the swept bounding extents.
 * interpolate then blends currentState toward projectedState by a fraction of the step. motion 1
 * selects rolling friction and motion 2 sliding friction, and those friction methods write the
 * projected motion code.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Constants;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Quaternion;
import com.jalritec.snooker.toan.Vector3;

public class PhysicsBall {

    /**
     * A snapshot of a ball's kinematics. set copies values into the existing vectors and
     * quaternion, so two States never end up sharing them.
     */
    public class State {
        public int motion = 0;
        public Quaternion orientation = new Quaternion(0.0, 0.0, 0.0, 1.0);
        public Vector3 position = new Vector3();
        public Vector3 velocity = new Vector3(0.0, 0.0, 0.0);
        public Vector3 angularVelocity;
        public boolean isPotted;
        public int pocketIndex;

        public State() {
            orientation.randomize();
            angularVelocity = new Vector3(0.0, 0.0, 0.0);
        }

        public void reset() {
            position.set(Table.tableTotalWidthHalf, 0.0, 0.0);
            velocity.set(0.0, 0.0, 0.0);
            orientation.set(0.0, 0.0, 0.0, 1.0);
            orientation.randomize();
            angularVelocity.set(0.0, 0.0, 0.0);
            motion = 0;
            isPotted = false;
            pocketIndex = 0;
        }

        public void set(State other) {
            position.set(other.position);
            velocity.set(other.velocity);
            orientation.set(other.orientation);
            angularVelocity.set(other.angularVelocity);
            motion = other.motion;
            isPotted = other.isPotted;
            pocketIndex = other.pocketIndex;
        }
    }

    public int index;
    public State currentState;
    public State projectedState;
    public double topExtent;
    public double bottomExtent;
    public double leftExtent;
    public double rightExtent;
    public boolean isMoved;
    public Vector3 contactPointVelocity;
    public Vector3 force;
    public Vector3 requiredForce;
    public Vector3 linearImpulse;
    public Vector3 angularImpulse;
    public Vector3 axis;
    double angularImpulseZ;
    double angularVelocityZ;
    double requiredAngularImpulseZ;


    public PhysicsBall(Vector3 position, int ballIndex) {
        index = ballIndex;
        currentState = new State();
        projectedState = new State();
        // Stores the passed vector itself as the current position, while projectedState.set copies
        // its values, so the two states start equal but independent.
        currentState.position = position;
        projectedState.set(currentState);
        contactPointVelocity = new Vector3();
        force = new Vector3();
        requiredForce = new Vector3();
        linearImpulse = new Vector3();
        angularImpulse = new Vector3();
        axis = new Vector3();
    }

    /**
     * With motion 0 the box is the ball's own square. Otherwise it spans both the current and
     * projected centres, padded by one radius, so it covers the whole path over the step. For
     * example, x moving from 1.0 to 1.2 with radius 0.05 gives left 0.95 and right 1.25.
     */
    public void calculateExtents() {
        if (currentState.motion == 0) {
            leftExtent = currentState.position.x - Balls.radius;
            rightExtent = currentState.position.x + Balls.radius;
            topExtent = currentState.position.y + Balls.radius;
            bottomExtent = currentState.position.y - Balls.radius;
        } else {
            if (projectedState.position.x > currentState.position.x) {
                rightExtent = projectedState.position.x + Balls.radius;
                leftExtent = currentState.position.x - Balls.radius;
            } else {
                rightExtent = currentState.position.x + Balls.radius;
                leftExtent = projectedState.position.x - Balls.radius;
            }
            if (projectedState.position.y > currentState.position.y) {
                topExtent = projectedState.position.y + Balls.radius;
                bottomExtent = currentState.position.y - Balls.radius;
            } else {
                topExtent = currentState.position.y + Balls.radius;
                bottomExtent = projectedState.position.y - Balls.radius;
            }
        }
    }

    public void calculateProjectedState(double timeStep) {
        if (currentState.motion == 1)
            rollingFriction(timeStep);
        if (currentState.motion == 2)
            slidingFriction(timeStep);
        // Friction runs first so projectedState holds the end-of-step velocity and spin, while the
        // position below advances using currentState.velocity.
        if (currentState.angularVelocity.z != 0.0)
            verticalSpinFriction(timeStep);
        projectedState.position.x = currentState.position.x +
                currentState.velocity.x * timeStep;
        projectedState.position.y = currentState.position.y +
                currentState.velocity.y * timeStep;
        // The rotation over the step has angle |ω|·timeStep about the unit axis ω/|ω|. A zero ω
        // leaves axis and angle at zero, giving the identity rotation (0,0,0,1).
        double len = currentState.angularVelocity.len();
        axis.set(currentState.angularVelocity);
        if (len != 0.0)
            axis.div(len);
        len *= timeStep;
        projectedState.orientation.set(currentState.orientation);
        double sin = Math.sin(len / 2.0);
        // Premultiplies by the step rotation (axis·sin(θ/2), cos(θ/2)). Renormalizing afterwards
        // stops rounding from drifting the quaternion's length.
        projectedState.orientation.mulLeft(axis.x * sin, axis.y * sin, axis.z * sin, Math
                .cos(len / 2.0));
        if (projectedState.orientation.len2() != 1.0)
            projectedState.orientation.nor();
        // The ball is marked still only when both projected velocity and projected spin are zero;
        // otherwise the motion code set by friction stays.
        if (projectedState.velocity.isZero() && projectedState.angularVelocity.isZero())
            projectedState.motion = 0;
        calculateExtents();
    }

    public void interpolate(double accumulator, double timeStep) {
        // alpha is the fraction of the step covered by the accumulated time, so each field moves
        // that far toward projectedState. For example, accumulator 0.004 and timeStep 0.01 give
        // 0.4.
        double alpha = accumulator / timeStep;
        currentState.angularVelocity.lerp(projectedState.angularVelocity, alpha);
        currentState.position.lerp(projectedState.position, alpha);
        currentState.velocity.lerp(projectedState.velocity, alpha);
        currentState.orientation.slerp(projectedState.orientation, alpha);
        calculateExtents();
    }

    public void reset() {
        currentState.reset();
        isMoved = false;
    }

    public void resetIfMoved() {
        if (isMoved) {
            currentState.reset();
            isMoved = false;
        }
    }

    public void rollingFriction(double timeStep) {
        // Dividing by the speed makes the speed drop by 0.0882·timeStep each step, a constant
        // deceleration. For example, speed 0.5 and timeStep 0.01 give a new speed of 0.499118.
        double friction = 0.0882 / currentState.velocity.len();
        // A friction·timeStep above 1 would reverse the velocity, so the ball stops instead. With
        // timeStep 0.01 this happens below speed 0.000882, and a zero speed gives infinite
        // friction and also stops.
        if ((1.0 / timeStep) < friction) {
            projectedState.velocity.x = 0.0;
            projectedState.velocity.y = 0.0;
        } else {
            projectedState.velocity.x = currentState.velocity.x * (1.0 - friction * timeStep);
            projectedState.velocity.y = currentState.velocity.y * (1.0 - friction * timeStep);
        }
        // Spin is set to match pure rolling, ω = (−vy/r, vx/r), and the z spin is carried over
        // unchanged.
        projectedState.angularVelocity.x = -projectedState.velocity.y / Balls.radius;
        projectedState.angularVelocity.y = projectedState.velocity.x / Balls.radius;
        projectedState.angularVelocity.z = currentState.angularVelocity.z;
        projectedState.motion = 1;
    }

    /**
     * Copies only currentState and the extents; projectedState, index and isMoved keep their
     * values.
     */
    public void set(PhysicsBall other) {
        currentState.set(other.currentState);
        topExtent = other.topExtent;
        bottomExtent = other.bottomExtent;
        leftExtent = other.leftExtent;
        rightExtent = other.rightExtent;
    }

    public void slidingFriction(double timeStep) {
        // force first holds the slip velocity of the contact point, v + ω × (0,0,−r), in x and y;
        // pure rolling makes it zero.
        force.x = -Balls.radius * currentState.angularVelocity.y +
                currentState.velocity.x;
        force.y = Balls.radius * currentState.angularVelocity.x +
                currentState.velocity.y;
        force.z = 0.0;
        double slipSpeed = force.len();
        double slipDivisor = slipSpeed;
        // A zero length means both components are zero, so frictionScale becomes infinite and the
        // rolling branch is taken.
        if (slipSpeed == 0.0)
            slipDivisor = Math.max(force.x, force.y);
        // frictionScale scales the slip to a friction force of magnitude 1.47·mass.
        double frictionScale = (1.47 * Balls.mass) / slipDivisor;
        // cancellingScale scales the slip to the force that cancels it within one step, given both
        // linear and angular response at the contact.
        double cancellingScale = 1.0 / ((Balls.inverseMass +
                Balls.radiusSquared * Balls.inverseInertiaTensor) * timeStep);
        // When the force that removes the slip within one step is smaller than the friction limit,
        // that force is applied and the ball switches to rolling. Otherwise the capped friction
        // force is applied and the ball keeps sliding.
        if (cancellingScale < frictionScale) {
            force.x *= -cancellingScale;
            force.y *= -cancellingScale;
            projectedState.velocity.x = currentState.velocity.x + force.x * timeStep *
                    Balls.inverseMass;
            projectedState.velocity.y = currentState.velocity.y + force.y * timeStep *
                    Balls.inverseMass;

            // Spin is then set from the new velocity so the contact point has no slip.
            projectedState.angularVelocity.x = -projectedState.velocity.y / Balls.radius;
            projectedState.angularVelocity.y = projectedState.velocity.x / Balls.radius;
            projectedState.angularVelocity.z = currentState.angularVelocity.z;
            projectedState.motion = 1;
        } else {
            force.x *= -frictionScale;
            force.y *= -frictionScale;
            projectedState.velocity.x = currentState.velocity.x + force.x * timeStep *
                    Balls.inverseMass;
            projectedState.velocity.y = currentState.velocity.y + force.y * timeStep *
                    Balls.inverseMass;
            // Friction acting at the contact point r below the centre gives torque (0,0,−r) × F =
            // (r·Fy, −r·Fx), which changes ω through the inverse inertia.
            projectedState.angularVelocity.x = currentState.angularVelocity.x +
                    Balls.radius * timeStep * force.y * Balls.inverseInertiaTensor;
            projectedState.angularVelocity.y = currentState.angularVelocity.y -
                    Balls.radius * timeStep * force.x * Balls.inverseInertiaTensor;
            projectedState.angularVelocity.z = currentState.angularVelocity.z;
            projectedState.motion = 2;
        }
    }

    public void verticalSpinFriction(double timeStep) {
        angularVelocityZ = currentState.angularVelocity.z;
        if (angularVelocityZ > 0.0) {
            // Spin about z decays by fBallClothSpin·timeStep scaled by 1/(1 + speed²), so a faster
            // ball loses its side spin more slowly.
            angularImpulseZ = -Constants.fBallClothSpin * timeStep * (1.0 / (1.0 + (currentState
                    .velocity.x * currentState.velocity.x) + (currentState
                    .velocity.y * currentState.velocity.y)));
            requiredAngularImpulseZ = -angularVelocityZ;
            // If the decrement would carry the spin past zero, the spin is set to zero instead.
            // With the projected z starting at the current value, 0.1 with a decrement of 0.2
            // stops, while 0.5 becomes 0.3.
            if (requiredAngularImpulseZ > angularImpulseZ)
                projectedState.angularVelocity.z = 0.0;
            else
                projectedState.angularVelocity.z += angularImpulseZ;
        } else if (angularVelocityZ < 0.0) {
            angularImpulseZ = Constants.fBallClothSpin * timeStep * (1.0 / (1.0 + (currentState
                    .velocity.x * currentState.velocity.x) + (currentState
                    .velocity.y * currentState.velocity.y)));
            requiredAngularImpulseZ = -angularVelocityZ;
            // Mirrors the positive case for negative spin: the increment is capped so the spin
            // stops at zero.
            if (requiredAngularImpulseZ < angularImpulseZ)
                projectedState.angularVelocity.z = 0.0;
            else
                projectedState.angularVelocity.z += angularImpulseZ;
        } else
            projectedState.angularVelocity.z = 0.0;
    }

}
