/*
 * Divides two complex arguments, handling a real divisor apart and otherwise multiplying by the
 * divisor's conjugate.
 */
package org.galvomex.complex.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The operator <code>a/b</code>.
 */
public class div extends ComplexFunction {

    public div() {
        super(2);
        mName = "org.galvomex.complex.div";
    }


    public Complex invoke(Complex[] x) throws Exception {
        Complex a = FunctionHelper.ensureComplex(x[0]);
        Complex b = FunctionHelper.ensureComplex(x[1]);
        // a real divisor divides each part, so 1/0 gives Infinity as for doubles
        if (b.im == 0.0) {
            // A zero imaginary part stays 0.0, so 1/0 gives Infinity with imaginary part 0.0
            // rather than NaN from 0/0.
            return new Complex(a.re/b.re, (a.im == 0.0) ? 0.0 : a.im/b.re);
        }
        // d is |b|^2; for (1+i)/(1-i), d=2, re=(1-1)/2=0 and im=(1+1)/2=1, giving i.
        double d = b.re*b.re + b.im*b.im;
        return new Complex((a.re*b.re + a.im*b.im)/d, (a.im*b.re - a.re*b.im)/d);
    }
}
