// Stand-in for Netlib's Complex class (org.netlib.math.complex), which no registry serves: only the
// members GalvoMex uses. The arithmetic lives in GalvoMex's operator functions.
package org.netlib.math.complex;

import java.io.Serializable;

/**
 * A mutable complex number: the interpreter's value type, extended by SimpleNode.
 */
public class Complex implements Serializable, Cloneable {

    public double re;
    public double im;

    public Complex() {
        this(0.0, 0.0);
    }

    public Complex(double re) {
        this(re, 0.0);
    }

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /**
     * Written so that the language reads it back: 2.0, -3.0i, 2.0+3.0i, 2.0-3.0i.
     */
    public String toString() {
        if (im == 0.0) {
            return Double.toString(re);
        }
        if (re == 0.0) {
            return im + "i";
        }
        return re + (im < 0 ? "" : "+") + im + "i";
    }
}
