package org.galvomex.complex.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The operator <code>a^b</code>: for an integral real exponent by repeated multiplication, so
 * integer powers are exact (2^3 is 8.0, 2^-1 is 0.5); otherwise the principal value
 * exp(b*log(a)).
 */
public class pow extends ComplexFunction {

    public pow() {
        super(2);
        mName = "org.galvomex.complex.pow";
    }


    public Complex invoke(Complex[] x) throws Exception {
        Complex a = FunctionHelper.ensureComplex(x[0]);
        Complex b = FunctionHelper.ensureComplex(x[1]);

        if (b.im == 0.0 && b.re == Math.rint(b.re) && Math.abs(b.re) < 1e18) {
            // square and multiply: a^13 = a^8 * a^4 * a
            long n = (long)Math.abs(b.re);
            double rre = 1.0, rim = 0.0;
            double pre = a.re, pim = a.im;
            while (n > 0) {
                if ((n & 1) == 1) {
                    double t = rre*pre - rim*pim;
                    rim = rre*pim + rim*pre;
                    rre = t;
                }
                n >>= 1;
                if (n > 0) {
                    double t = pre*pre - pim*pim;
                    pim = 2*pre*pim;
                    pre = t;
                }
            }
            if (b.re < 0) {
                // the reciprocal; a real power divides plainly, so 0^-1 is Infinity
                if (rim == 0.0) {
                    return new Complex(1.0/rre);
                }
                double d = rre*rre + rim*rim;
                return new Complex(rre/d, -rim/d);
            }
            return new Complex(rre, rim);
        }

        if (a.im == 0.0 && a.re > 0.0 && b.im == 0.0) {
            return new Complex(Math.pow(a.re, b.re));
        }
        if (a.re == 0.0 && a.im == 0.0 && b.re > 0.0) {
            return new Complex(0.0);
        }
        double logr  = Math.log(Math.hypot(a.re, a.im));
        // + 0.0 makes -0.0 plain 0.0: the principal argument of a negative real is pi, not -pi
        double theta = Math.atan2(a.im + 0.0, a.re);
        double m     = Math.exp(b.re*logr - b.im*theta);
        double phi   = b.im*logr + b.re*theta;
        return new Complex(m*Math.cos(phi), m*Math.sin(phi));
    }
}
