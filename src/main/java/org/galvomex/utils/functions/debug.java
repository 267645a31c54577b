package org.galvomex.utils.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * <code>debug(flag)</code>: switches debug mode on (non-zero flag) or off (0).
 * In debug mode errors print their stack trace (GalvomexPrintStream) and paint
 * algorithms their debug messages. Returns the new mode as 1 or 0.
 */
public class debug extends ComplexFunction {

    /**
     * One mode for the whole program; also set by the -debug command line option.
     */
    protected static volatile boolean sDebugMode = false;


    public debug() {
        super(1);
    }


    public static boolean inDebugMode() {
        return sDebugMode;
    }


    public static void setDebugMode(boolean aDebugMode) {
        sDebugMode = aDebugMode;
    }


    public Complex invoke(Complex[] args) throws Exception {
        Complex flag = FunctionHelper.ensureComplex(args[0]);
        setDebugMode(flag.re != 0 || flag.im != 0);
        return new Complex(sDebugMode ? 1 : 0);
    }
}
