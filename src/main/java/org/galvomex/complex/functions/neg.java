package org.galvomex.complex.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The operator <code>-a</code>.
 */
public class neg extends ComplexFunction {

    public neg() {
        super(1);
        mName = "org.galvomex.complex.neg";
    }


    public Complex invoke(Complex[] x) throws Exception {
        Complex a = FunctionHelper.ensureComplex(x[0]);
        // 0.0-x rather than -x: no -0.0, which would print as -0.0 and turn arguments to -pi
        return new Complex(0.0 - a.re, 0.0 - a.im);
    }
}
