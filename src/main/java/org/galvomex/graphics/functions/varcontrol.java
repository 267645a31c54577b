package org.galvomex.graphics.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.graphics.utils.VariableController;
import org.netlib.math.complex.Complex;

/**
 * <code>varcontrol('a, [tolerance,] 'b, ...)</code>: opens a dialog with a slider for
 * each quoted variable; a number after a variable is that slider's tolerance.
 * Returns the number of variables controlled.
 */
public class varcontrol extends ComplexFunction {

    public varcontrol() {
        super(-1);
    }

    public Complex invoke(Complex[] args) throws Exception {
        return VariableController.showAll(args);
    }
}
