/*
 * Holds a list of functions and x, y and optional z offsets given as Complex values. refresh
 * evaluates each offset as a zero-argument function and caches its real part in the public double
 * fields. clone copies every function and offset, so a copy can be changed without touching the
 * original.
 */
package org.galvomex.function;

import java.util.Vector;

import org.netlib.math.complex.Complex;

public class Transform implements Cloneable {
    public Vector mFunctions;
    protected Complex mXOffCompl;
    protected Complex mYOffCompl;
    protected Complex mZOffCompl;
    public double mXOff;
    public double mYOff;
    public double mZOff;

    public Transform(Vector functions, Complex xOff, Complex yOff) {
        mFunctions = functions;
        mXOffCompl = xOff;
        mYOffCompl = yOff;
        refresh();
    }

    public Transform(Vector functions, Complex xOff, Complex yOff, Complex zOff) {
        mFunctions = functions;
        mXOffCompl = xOff;
        mYOffCompl = yOff;
        mZOffCompl = zOff;
        refresh();
    }

    public Object clone() throws CloneNotSupportedException {
        Transform c = (Transform)super.clone();
        Vector<ComplexFunction> cl = new Vector<ComplexFunction>();
        for(int i =0;i<mFunctions.size();i++) {
            cl.add((ComplexFunction)((ComplexFunction)mFunctions.elementAt(i)).clone());
        }
        c.mFunctions=cl;
        c.mXOffCompl=(Complex)mXOffCompl.clone();
        c.mYOffCompl=(Complex)mYOffCompl.clone();
        // The z offset is optional: the three-argument constructor leaves it null.
        if(mZOffCompl!=null)
        c.mZOffCompl=(Complex)mZOffCompl.clone();
        return c;
    }

    public Transform refresh() {
        try {
            // If an offset cannot be made into a function or evaluating it throws, the cached
            // double keeps its previous value, which is 0.0 right after construction. This is
            // always what happens to mZOff when mZOffCompl is null.
            mXOff = FunctionHelper.ensureComplexFunction(mXOffCompl).invoke(null).re;
        } catch (Exception ex) {
            }
        try {
            mYOff = FunctionHelper.ensureComplexFunction(mYOffCompl).invoke(null).re;
        } catch (Exception ex) {
            }
        try {
            mZOff = FunctionHelper.ensureComplexFunction(mZOffCompl).invoke(null).re;
        } catch (Exception ex) {
            }
        // Returns this so a refresh can be chained onto other calls.
        return this;
    }
}
