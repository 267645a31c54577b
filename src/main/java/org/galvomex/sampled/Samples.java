package org.galvomex.sampled;

import java.io.Serializable;

import org.netlib.math.complex.Complex;

/**
 * Values of a function on the grid start, start+step, start+2*step, ...
 */
public class Samples implements Serializable, Cloneable {
    public double start;
    public double step;
    public Complex[] samples;

    public Samples(double start, double step, Complex[] samples) {
        this.start = start;
        this.step = step;
        this.samples = samples;
    }

    /**
     * Copies the array too, so the clone's samples can change without touching these.
     */
    public Object clone() throws CloneNotSupportedException {
        Samples rv = (Samples) super.clone();
        rv.samples = samples.clone();
        return rv;
    }
}
