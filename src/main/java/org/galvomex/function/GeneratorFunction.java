/*
 * Builds a DefinedFunction from call arguments through the subclass's generate and keeps that
 * function in step with those arguments. Each invoke clones this generator, stores the arguments
 * on the clone, and registers the clone as a change listener on every argument that is a
 * SimpleNode; the generated function is then linked back to the clone through setGenerator. When
 * an argument changes, stateChanged only flags the registered function and notifies its listeners.
 * A later regenerateRegisteredFunction reruns generate on the stored arguments and copies the
 * result into the same registered function object. mRegisteredFunction must be set before
 * stateChanged, regeneration, toString or dependency collection do any work.
 */
package org.galvomex.function;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.SimpleNode;
import org.galvomex.io.GalvomexIO;
import org.netlib.math.complex.Complex;

public abstract class GeneratorFunction extends ComplexFunction implements ChangeListener {

    protected DefinedFunction mRegisteredFunction = null;
    protected Complex mArgs[] = null;


    /**
     * Deep-copies the argument array so the clone and the original never share Complex elements.
     * If anything fails, the error is printed and the result may be null.
     */
    public Object clone() throws CloneNotSupportedException {
        GeneratorFunction result = null;
        try {
            result = (GeneratorFunction) super.clone();
            if(mArgs!=null) {
                Complex[] newargs = new Complex[mArgs.length];
                for(int i=0;i<mArgs.length;i++){
                    newargs[i] = (Complex) mArgs[i].clone();
                }
                result.mArgs = newargs;
            }
        } catch (Exception e) {
            GalvomexIO.err.println(e);
        }
        return result;
    }

    protected abstract DefinedFunction generate(Complex[] args) throws ComplexFunctionException;

    /**
     * The generated function is wrapped in a SimpleNode so it can be returned as an ordinary
     * Complex value.
     */
    public Complex invoke(Complex[] args) throws ComplexFunctionException {
        DefinedFunction fun = processAndAttach(args);
        return new SimpleNode(fun);
    }

    protected DefinedFunction processAndAttach(Complex[] args) throws ComplexFunctionException {
        GeneratorFunction generator = null;
        try {
            // Each invocation works on its own clone, so several generated functions never share
            // arguments or listener registrations.
            generator = (GeneratorFunction) clone();
        } catch (Exception e) {

        }
        // The clone keeps the caller's array itself, not a copy of it.
        generator.mArgs =args;
        for(int i=0;i<args.length;i++) {
            try {
                // Arguments that cannot be taken as a SimpleNode (plain constants, for example)
                // throw here and are skipped, so they get no listener.
                FunctionHelper.ensureSimpleNode(args[i]).addChangeListener(generator);
            } catch (Exception e) {
            }
        }

        DefinedFunction rs = generator.generate(args);
        // Links the generated function to the clone that produced it.
        rs.setGenerator(generator);
        return rs;

    }

    public void postProcess() throws ComplexFunctionException {

    }

    public void stateChanged(ChangeEvent event) {
        // Regeneration is deferred: the function is only marked for regeneration here, and
        // regenerateRegisteredFunction does the actual rebuilding.
        mRegisteredFunction.setRegenerationFlag();
        mRegisteredFunction.notifyListeners();
    }

    public void regenerateRegisteredFunction() {
        try {
            DefinedFunction df = generate(mArgs);
            // Copying into the existing object keeps references to it held elsewhere valid. If
            // generation fails, the error is printed and the registered function stays unchanged.
            mRegisteredFunction.copyFunctionality(df);
        } catch (Exception e) {
            GalvomexIO.err.println(e);
        }
    }

    public DefinedFunction getRegisteredFunction() {
        return mRegisteredFunction;
    }

    public void setRegisteredFunction(DefinedFunction function) {
        mRegisteredFunction = function;
    }

    /**
     * Removes this generator as a <code>ChangeListener</code> from the <code>DefinedFunction</code>s of its arguments
     * @return the count of removed listeners
     */
    public int detouchFromListeners() {
        int result = 0;
        if(mArgs==null) return result;
        for(int i =0;i<mArgs.length;i++) {
            try {
                // Arguments that are not defined functions throw and add nothing to the count.
                result += FunctionHelper.ensureDefinedFunction(mArgs[i]).removeChangeListener(this);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * This function is designed for displaying algorithm
     * as a piece of GALVOMEX code
     * @return a <code>String</code> representation of this algorithm
     */
    public String toString() {
        if (mRegisteredFunction == null) return super.toString();
        // For a signature "f(x)", generator name "shift" and arguments g and 2, this yields "f(x)
        // = shift( 'g, 2 ); //generator".
        String str = mRegisteredFunction.getSignature() + " = " + getName() + "( ";
        if (mArgs.length > 0) {
            str += getArgumentDef(0);
            for (int i = 1; i < mArgs.length; i++) {
                str += ", " + getArgumentDef(i);
            }
        }
        str += " ); //generator";
        return str;
    }


    /**
     * Uses the quoted function name for a function argument and the value's own text for anything else.
     */
    private String getArgumentDef(int i) {
        String argDef;
        try {
            // A function argument named g yields 'g, with no closing quote.
            argDef = "'" + FunctionHelper.ensureComplexFunction(mArgs[i]).getName();
        } catch (Exception e) {
            argDef = mArgs[i].toString();
        }
        return argDef;
    }


    public void getDependancies(Vector<ComplexFunction> entries, HashSet<ComplexFunction> functions) {
        if (mRegisteredFunction == null) return;
        // Records the registered function first, then recurses into each argument node. Arguments
        // that are not SimpleNodes are skipped.
        FunctionHelper.processDependancy(mRegisteredFunction, entries, functions);
        for (int i = 0; i < mArgs.length; i++) {
            try {
                FunctionHelper.ensureSimpleNode(mArgs[i]).getDependancies(entries, functions);
            } catch (Exception ex) {
            }

        }
    }
}
