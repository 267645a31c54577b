package org.galvomex.graphics.utils;

import java.io.Serializable;

/**
 * A vertex of a Model3D. A bean, so that XMLEncoder writes and XMLDecoder reads its coordinates.
 */
public class DoublePoint3D implements Serializable {
    public double x;
    public double y;
    public double z;

    public DoublePoint3D() {
    }

    public DoublePoint3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }
}
