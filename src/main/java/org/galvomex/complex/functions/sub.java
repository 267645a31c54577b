/*
 * Subtracts the second complex argument from the first part by part; the constructor declares two
 * arguments and the name for the - operator.
 */
package org.galvomex.complex.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The operator <code>a-b</code>.
 */
public class sub extends ComplexFunction {

    public sub() {
        super(2);
        mName = "org.galvomex.complex.sub";
    }


    public Complex invoke(Complex[] x) throws Exception {
        Complex a = FunctionHelper.ensureComplex(x[0]);
        Complex b = FunctionHelper.ensureComplex(x[1]);
        // Example: (5+2i)-(1+3i) gives 4-1i.
        return new Complex(a.re - b.re, a.im - b.im);
    }
}
