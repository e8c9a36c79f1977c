/*
 * Describes a pocket by its centre, inner and outer radius, orientation and index. Its cull flags
 * are set when the centre lies at or beyond the half play width or height on that side. The
 * constructor also places two circular blocks of radius blockRadius beside the pocket mouth, using
 * blockLayout and index % 3 to choose sizes and spacing. The centre vector is stored as given, not
 * copied.
 */
package com.jalritec.snooker.cachchoi.vatly;

import com.jalritec.snooker.cachchoi.Balls;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.toan.Vector3;

public class Pocket {
    public Vector3 position;
    public double innerRadius;
    public double outerRadius;
    public double orientation;
    public int index;
    public boolean cullRight;
    public boolean cullLeft;
    public boolean cullTop;
    public boolean cullBottom;
    public double blockRadius;
    public Vector3 lowerBlockPosition;
    public Vector3 upperBlockPosition;

    public Pocket(Vector3 initialPosition, double initialInnerRadius,
                  double initialOuterRadius, double initialOrientation, int pocketIndex,
                  int blockLayout) {
        position = initialPosition;
        innerRadius = initialInnerRadius;
        outerRadius = initialOuterRadius;
        orientation = initialOrientation;
        index = pocketIndex;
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
        // blockLayout selects one of two block layouts. Pockets with index % 3 == 1 get blocks symmetric
        // about x = 0 on the pocket's y side. The others get blocks placed from the table corner.
        if (blockLayout == 0) {
            // In layout 0, blocks for this pocket type sit just outside the play edge at y =
            // ±(tablePlayHeightHalf + blockRadius) and x = ∓sin(orientation)·3.5r. For example,
            // orientation π/2 puts them at x = −3.5r and +3.5r.
            if (pocketIndex % 3 == 1) {
                blockRadius = 0.5 * Balls.radius;
                double d = 3.5 * Balls.radius;
                lowerBlockPosition = new Vector3(-Math.sin(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf + blockRadius), 0.0);
                upperBlockPosition = new Vector3(Math.sin(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf + blockRadius), 0.0);
            } else {
                blockRadius = 0.5 * Balls.radius;
                double d = 2.5 * Balls.radius;
                // Starts from the table corner on the pocket's side, pushed out by blockRadius. It
                // then adds d·(cos, sin) along the orientation and ±d·(−sin, cos) across it, so
                // the two blocks sit level along the orientation and 2d apart. For example,
                // orientation π/4 gives offsets (0, d√2) and (d√2, 0).
                lowerBlockPosition = new Vector3(Math.signum(position.x) *
                        (Table.tablePlayWidthHalf + blockRadius) -
                        Math.sin(orientation) * d + Math.cos(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf +
                        blockRadius) + Math.cos(orientation) * d +
                        Math.sin(orientation) * d, 0.0);
                upperBlockPosition = new Vector3(Math.signum(position.x) *
                        (Table.tablePlayWidthHalf + blockRadius) +
                        Math.sin(orientation) * d + Math.cos(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf +
                        blockRadius) - Math.cos(orientation) * d + Math
                        .sin(orientation) * d, 0.0);
            }
        } else {
            if (pocketIndex % 3 == 1) {
                // Layout 1 uses a negative blockRadius here, which pulls the blocks 0.25r inside
                // the play edge, and it narrows the spacing to 2.5r.
                blockRadius = -0.25 * Balls.radius;
                double d = 2.5 * Balls.radius;
                lowerBlockPosition = new Vector3(-Math.sin(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf + blockRadius), 0.0);
                upperBlockPosition = new Vector3(Math.sin(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf + blockRadius), 0.0);
            } else {
                // With blockRadius 0, the corner reference point is the play-area corner itself.
                blockRadius = 0.0 * Balls.radius;
                double d = 2.5 * Balls.radius;
                lowerBlockPosition = new Vector3(Math.signum(position.x) *
                        (Table.tablePlayWidthHalf + blockRadius) -
                        Math.sin(orientation) * d + Math.cos(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf +
                        blockRadius) + Math.cos(orientation) * d +
                        Math.sin(orientation) * d, 0.0);
                upperBlockPosition = new Vector3(Math.signum(position.x) *
                        (Table.tablePlayWidthHalf + blockRadius) +
                        Math.sin(orientation) * d + Math.cos(orientation) * d, Math
                        .signum(position.y) * (Table.tablePlayHeightHalf +
                        blockRadius) - Math.cos(orientation) * d + Math
                        .sin(orientation) * d, 0.0);
            }
        }
    }
}
