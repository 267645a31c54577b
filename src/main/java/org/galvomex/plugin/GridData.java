/*
 * Pairs the two corner points of a plane rectangle, storing the given objects without copying
 * them.
 */
package org.galvomex.plugin;

import org.galvomex.math.DoublePoint;

public class GridData {
public DoublePoint upperLeft;
public DoublePoint bottomRight;
public GridData(DoublePoint upperLeft, DoublePoint bottomRight) {
    this.upperLeft = upperLeft;
    this.bottomRight = bottomRight;
}

}
