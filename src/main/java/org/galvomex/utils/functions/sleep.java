package org.galvomex.utils.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * <code>sleep(ms)</code>: pauses the script for the given number of milliseconds
 * and returns that number.
 */
public class sleep extends ComplexFunction {

    public sleep() {
        super(1);
    }

    public Complex invoke(Complex[] args) throws Exception {
        double ms = FunctionHelper.ensureComplex(args[0]).re;
        Thread.sleep((long) ms);
        return new Complex(ms);
    }
}
