/*
 * Describes an arc-shaped cushion by its centre, radius, orientation angle and angular half-width,
 * with four cull flags fixed at construction. A flag is set when the centre lies at or beyond half
 * of the half play width or half play height on that side.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

public class InnerArcCushion {
    public Vector3 position;
    public double radius;
    public double orientation;
    public double angle;
    public boolean cullRight;
    public boolean cullLeft;
    public boolean cullTop;
    public boolean cullBottom;

    public InnerArcCushion(Vector3 initialPosition, double arcRadius, double
            arcOrientation, double arcAngle) {
        position = new Vector3(initialPosition);
        radius = arcRadius;
        orientation = arcOrientation;
        angle = arcAngle;
        if (initialPosition.x >= Table.tablePlayWidthHalf / 2.0)
            cullRight = true;
        else
            cullRight = false;
        if (initialPosition.x <= -Table.tablePlayWidthHalf / 2.0)
            cullLeft = true;
        else
            cullLeft = false;
        if (initialPosition.y >= Table.tablePlayHeightHalf / 2.0)
            cullTop = true;
        else
            cullTop = false;
        if (initialPosition.y <= -Table.tablePlayHeightHalf / 2.0)
            cullBottom = true;
        else
            cullBottom = false;
    }

    public boolean isInArc(double a) {
        // Wraps a into (orientation − π, orientation + π] so the test measures the shorter way
        // round. For example, orientation π/2 and a = −3π/2 becomes π/2 and passes. Here angle is
        // the half-width: a passes when it is within angle of orientation either way.
        while ((a - orientation) <= -Math.PI)
            a += 2.0 * Math.PI;
        while ((a - orientation) > Math.PI)
            a -= 2.0 * Math.PI;
        return (Math.abs(a - orientation) <= angle) ? true : false;
    }

}
