package org.galvomex.graphics.functions;

import org.galvomex.function.ComplexFunction;
import org.galvomex.graphics.utils.VariableController;
import org.netlib.math.complex.Complex;

/**
 * <code>closevarcontrols()</code>: closes every dialog opened by varcontrol and
 * returns how many were closed.
 */
public class closevarcontrols extends ComplexFunction {

    public closevarcontrols() {
        super(0);
    }

    public Complex invoke(Complex[] args) throws Exception {
        return new Complex(VariableController.closeAll());
    }
}
