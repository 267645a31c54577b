package org.galvomex.graphics.utils;

import java.io.Serializable;

/**
 * A vertex of a Model3D. XMLEncoder writes and XMLDecoder reads its public fields.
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
}
