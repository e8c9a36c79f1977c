/*
 * Describes a straight cushion segment by its two endpoints and derives a unit normal and a unit
 * direction from them. Its four cull flags are set only when both endpoints lie at or beyond the
 * play edge on that side. The endpoint vectors are stored as given, not copied, so a caller
 * changing them moves the cushion while the derived vectors keep their old values.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

public class LineCushion {
    public Vector3 position1;
    public Vector3 position2;
    public Vector3 normalVector;
    public Vector3 parallelVector;
    public boolean cullRight;
    public boolean cullLeft;
    public boolean cullTop;
    public boolean cullBottom;

    public LineCushion(Vector3 initialPosition1, Vector3 initialPosition2) {
        position1 = initialPosition1;
        position2 = initialPosition2;
        // The normal is the p1→p2 direction turned a quarter turn anticlockwise. For example, p1 =
        // (0,0) and p2 = (1,0) give normal (0,1) and, below, parallelVector (−1,0), which points
        // from p2 back to p1.
        normalVector = new Vector3(position1.y - position2.y,
                position2.x - position1.x, 0.0);
        normalVector.nor();
        parallelVector = new Vector3(position1.x - position2.x,
                position1.y - position2.y, 0.0);
        parallelVector.nor();
        if (initialPosition1.x >= Table.tablePlayWidthHalf
                && initialPosition2.x >= Table.tablePlayWidthHalf)
            cullRight = true;
        else
            cullRight = false;
        if (initialPosition1.x <= -Table.tablePlayWidthHalf
                && initialPosition2.x <= -Table.tablePlayWidthHalf)
            cullLeft = true;
        else
            cullLeft = false;
        if (initialPosition1.y >= Table.tablePlayHeightHalf
                && initialPosition2.y >= Table.tablePlayHeightHalf)
            cullTop = true;
        else
            cullTop = false;
        if (initialPosition1.y <= -Table.tablePlayHeightHalf
                && initialPosition2.y <= -Table.tablePlayHeightHalf)
            cullBottom = true;
        else
            cullBottom = false;
    }

}
