package org.galvomex.sampled.functions;

import java.util.Vector;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.ComplexFunctionException;
import org.galvomex.function.DefinedFunction;
import org.galvomex.function.FunctionHelper;
import org.galvomex.function.RungeKuttaFunction;
import org.galvomex.interpreter.SimpleNode;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * <code>rk("x1", ..., "xn", 'f1, ..., 'fn, 'x10, ..., 'xn0, 't0, 't1, 'steps)</code>:
 * solves x_i' = f_i(t, x1, ..., xn), x_i(t0) = x_i0 on t0 .. t1 by the 4th order
 * Runge-Kutta method in the given number of steps. The solution components become the
 * RungeKuttaFunctions x1 .. xn of one argument t; the first of them recomputes them all
 * whenever one of the given functions or variables changes. Returns n.
 */
public class rk extends ComplexFunction {

    final static private String mUsage = "rk( \"x1\", ..., 'f1, ..., 'x10, ..., 't0, 't1, 'steps )";


    public rk() {
        super(-1);
    }


    public Complex invoke(Complex[] args) throws Exception {
        if (args == null || args.length < 6 || args.length % 3 != 0) {
            throw new ComplexFunctionException(mUsage + ": wrong number of arguments");
        }
        int n = args.length / 3 - 1;

        String[] names = new String[n];
        Vector<ComplexFunction> functions = new Vector<ComplexFunction>();
        DefinedFunction[] initialValues = new DefinedFunction[n];
        for (int i = 0; i < n; i++) {
            names[i] = FunctionHelper.ensureString(args[i]);
            ComplexFunction f = FunctionHelper.ensureComplexFunction(args[n + i]);
            if (f.getNumberOfArguments() != n + 1 && f.getNumberOfArguments() != -1) {
                throw new ComplexFunctionException(mUsage + ": " + f.getName() + " must take " + (n + 1) + " arguments ( t, x1, ... )");
            }
            functions.add(f);
            initialValues[i] = ensureVariable(args[2 * n + i], 2 * n + i);
        }
        DefinedFunction timeBegin = ensureVariable(args[3 * n], 3 * n);
        DefinedFunction timeEnd   = ensureVariable(args[3 * n + 1], 3 * n + 1);
        DefinedFunction length    = ensureVariable(args[3 * n + 2], 3 * n + 2);

        // A name already holding a solution keeps its object (so whatever uses it follows), but
        // stops recomputing for its former inputs; other Java functions are not overridden.
        SymbolTable theTable = SymbolTable.Factory.getTheTable();
        for (int i = 0; i < n; i++) {
            ComplexFunction old = theTable.get(names[i]);
            if (old != null && !(old instanceof DefinedFunction)) {
                throw new ComplexFunctionException("Trying to override Java defined function.");
            }
        }
        RungeKuttaFunction[] components = new RungeKuttaFunction[n];
        boolean[] created = new boolean[n];
        for (int i = 0; i < n; i++) {
            ComplexFunction old = theTable.get(names[i]);
            if (old instanceof RungeKuttaFunction) {
                components[i] = (RungeKuttaFunction) old;
                theTable.removeChangeListener(components[i]);
            } else {
                components[i] = new RungeKuttaFunction(names[i]);
                created[i] = true;
            }
        }

        RungeKuttaFunction first = components[0];
        RungeKuttaFunction[] peers = new RungeKuttaFunction[n - 1];
        System.arraycopy(components, 1, peers, 0, n - 1);
        first.setFunctions(functions);
        first.setInitialValues(initialValues);
        first.setTimeBegin(timeBegin);
        first.setTimeEnd(timeEnd);
        first.setLength(length);
        first.setPeers(peers);
        try {
            first.init();
        } catch (Exception e) {
            // No half-made solution stays behind under the new names.
            for (int i = 0; i < n; i++) {
                if (created[i]) theTable.remove(names[i]);
            }
            throw e;
        }

        for (int i = n; i < args.length; i++) {
            ((SimpleNode) args[i]).addChangeListener(first);
        }
        for (int i = 0; i < n; i++) {
            components[i].notifyListeners();
        }
        return new Complex(n);
    }


    protected static DefinedFunction ensureVariable(Complex aArg, int aIndex) throws ComplexFunctionException {
        DefinedFunction rv = null;
        try {
            rv = FunctionHelper.ensureDefinedFunction(aArg);
        } catch (ComplexFunctionException e) {
        }
        if (rv == null || rv.getNumberOfArguments() != 0) {
            throw new ComplexFunctionException(mUsage + ": argument " + (aIndex + 1) + " is not a quoted variable");
        }
        return rv;
    }


    /**
     * Solves x_i' = f_i(t, x1, ..., xn) by the 4th order Runge-Kutta method.
     *
     * @param functions    the ComplexFunctions f_i, each taking ( t, x1, ..., xn )
     * @param initial      the values x_i(t0)
     * @param t0           start of the interval
     * @param t1           end of the interval
     * @param steps        number of steps ( at least 1 )
     * @return             one Samples per component, on the grid t0, t0+h, ..., t1 with h=(t1-t0)/steps
     */
    public static Vector calculateRungeKutta(Vector functions, Complex[] initial, double t0, double t1, int steps) throws Exception {
        if (steps < 1) {
            throw new ComplexFunctionException(mUsage + ": the number of steps must be at least 1");
        }
        int n = initial.length;
        double h = (t1 - t0) / steps;

        Complex[][] values = new Complex[n][steps + 1];
        double[][] x = new double[2][n];
        for (int i = 0; i < n; i++) {
            x[0][i] = initial[i].re;
            x[1][i] = initial[i].im;
            values[i][0] = new Complex(x[0][i], x[1][i]);
        }

        for (int s = 0; s < steps; s++) {
            double t = t0 + s * h;
            double[][] k1 = slope(functions, t, x, null, 0);
            double[][] k2 = slope(functions, t + h / 2, x, k1, h / 2);
            double[][] k3 = slope(functions, t + h / 2, x, k2, h / 2);
            double[][] k4 = slope(functions, t + h, x, k3, h);
            for (int p = 0; p < 2; p++) {
                for (int i = 0; i < n; i++) {
                    x[p][i] += h / 6 * (k1[p][i] + 2 * k2[p][i] + 2 * k3[p][i] + k4[p][i]);
                }
            }
            for (int i = 0; i < n; i++) {
                values[i][s + 1] = new Complex(x[0][i], x[1][i]);
            }
        }

        Vector<Samples> rv = new Vector<Samples>();
        for (int i = 0; i < n; i++) {
            rv.add(new Samples(t0, h, values[i]));
        }
        return rv;
    }


    /**
     * Evaluates every f_i at ( t, x + factor*k ); real parts in [0], imaginary parts in [1].
     */
    private static double[][] slope(Vector functions, double t, double[][] x, double[][] k, double factor) throws Exception {
        int n = x[0].length;
        double[][] rv = new double[2][n];
        for (int i = 0; i < n; i++) {
            Complex[] args = new Complex[n + 1];
            args[0] = new Complex(t);
            for (int j = 0; j < n; j++) {
                args[j + 1] = (k == null) ? new Complex(x[0][j], x[1][j])
                                          : new Complex(x[0][j] + factor * k[0][j], x[1][j] + factor * k[1][j]);
            }
            Complex value = FunctionHelper.ensureComplex(((ComplexFunction) functions.get(i)).invoke(args));
            rv[0][i] = value.re;
            rv[1][i] = value.im;
        }
        return rv;
    }
}
