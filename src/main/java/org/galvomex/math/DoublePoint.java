package org.galvomex.math;

import java.io.Serializable;

/**
 * A point of the plane in double precision. A bean, so that settings written as XML set its
 * coordinates through setX and setY.
 */
public class DoublePoint implements Serializable, Cloneable {
    public double x;
    public double y;

    public DoublePoint() {
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
