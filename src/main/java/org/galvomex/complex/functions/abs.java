/*
 * Computes the modulus of one complex argument and returns it as a real complex value.
 */
package org.galvomex.complex.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The modulus <code>abs(z)</code>.
 */
public class abs extends ComplexFunction {

    public abs() {
        super(1);
    }


    public Complex invoke(Complex[] x) throws Exception {
        Complex a = FunctionHelper.ensureComplex(x[0]);
        // Math.hypot does not overflow on squaring large parts; for example, 3+4i gives 5.
        return new Complex(Math.hypot(a.re, a.im));
    }
}
