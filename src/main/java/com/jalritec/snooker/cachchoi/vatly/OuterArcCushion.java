/*
 * Describes an outer arc cushion by its centre, radius, orientation and angular width. Its cull
 * flags are set only when the centre lies at or beyond the full half play width or height on that
 * side, and the stored angle is treated as the arc's full width.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

public class OuterArcCushion {
    public Vector3 position;
    public double radius;
    public double orientation;
    public double angle;
    public boolean cullRight;
    public boolean cullLeft;
    public boolean cullTop;
    public boolean cullBottom;

    public OuterArcCushion(Vector3 initialPosition, double arcRadius, double
            arcOrientation, double arcAngle) {
        position = new Vector3(initialPosition);
        radius = arcRadius;
        orientation = arcOrientation;
        // The tiny padding lets directions exactly at the arc's ends still pass isInArc despite
        // rounding in the wrapping.
        angle = arcAngle + 0.000001;
        if (initialPosition.x >= Table.tablePlayWidthHalf)
            cullRight = true;
        else
            cullRight = false;
        if (initialPosition.x <= -Table.tablePlayWidthHalf)
            cullLeft = true;
        else
            cullLeft = false;
        if (initialPosition.y >= Table.tablePlayHeightHalf)
            cullTop = true;
        else
            cullTop = false;
        if (initialPosition.y <= -Table.tablePlayHeightHalf)
            cullBottom = true;
        else
            cullBottom = false;
    }

    public boolean isInArc(double a) {
        while ((a - orientation) <= -Math.PI)
            a += 2.0 * Math.PI;
        while ((a - orientation) > Math.PI)
            a -= 2.0 * Math.PI;
        // After wrapping into (orientation − π, orientation + π], a passes when it is within
        // angle/2 of orientation. For example, an angle of π/2 accepts up to π/4 either side.
        return (Math.abs(a - orientation) <= angle / 2.0) ? true : false;
    }

}
