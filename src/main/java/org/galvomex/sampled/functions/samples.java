package org.galvomex.sampled.functions;

import org.galvomex.function.ComplexFunctionException;
import org.galvomex.function.DefinedFunction;
import org.galvomex.function.FunctionHelper;
import org.galvomex.function.GeneratorFunction;
import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * Generator of sampled functions: <code>f(x)=samples(start, step, v1, ..., vn);</code>
 * gives the function of one argument with value vi at start+(i-1)*step, linearly
 * interpolated in between (see MathHelperSampled.approximateY).
 * <p>
 * A quoted variable among the arguments makes the function regenerate when that
 * variable changes (GeneratorFunction listens to its arguments).
 */
public class samples extends GeneratorFunction {

    /**
     * Creates the generator; it takes any number of arguments (at least three are needed).
     */
    public samples() {
        super();
        mNumberOfArguments = -1;
    }


    /**
     * Evaluates the arguments and builds the sampled function from them.
     *
     * @param args    start, step and the sample values
     * @return        sampled DefinedFunction of one argument
     */
    protected DefinedFunction generate(Complex[] args) throws ComplexFunctionException {
        if (args == null || args.length < 3) {
            throw new ComplexFunctionException("samples( start, step, v1, ... ) needs at least one value");
        }
        double start = FunctionHelper.ensureComplex(args[0]).re;
        double step  = FunctionHelper.ensureComplex(args[1]).re;

        // The values are copied, so later evaluations of a quoted argument leave these samples alone.
        Complex[] values = new Complex[args.length - 2];
        for (int i = 0; i < values.length; i++) {
            Complex value = FunctionHelper.ensureComplex(args[i + 2]);
            values[i] = new Complex(value.re, value.im);
        }
        return new DefinedFunction(new Samples(start, step, values));
    }
}
