package org.galvomex.function;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.SimpleNode;
import org.galvomex.io.GalvomexIO;
import org.galvomex.math.MathHelperSampled;
import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * This class is used as all Sampled functions will be implemented in the same way.
 */
class DefinedFunctionSampledCore extends DefinedFunctionCore
{
    protected Samples mSamples = null;


    public DefinedFunctionSampledCore(DefinedFunction aOwner, Samples aSamples) {
        super(aOwner);
        mSamples = aSamples;
    }


    /**
     * Processing of sampled function.
     *
     * @param x      arguments; the real part of the first one is used
     * @return       Complex approximated from the samples
     */
    public Complex invoke(Complex[] x) throws Exception {

        // Regeneration gives the owner a new core, so the owner answers with the new samples.
        if (mNeedsRegeneration) {
            mOwner.regenerate();
            mNeedsRegeneration = false;
            return mOwner.invoke(x);
        }

        // Only the real part of the first argument is used, so x must hold at least one element. A
        // SimpleNode argument may be evaluated in place by ensureComplex.
        return MathHelperSampled.approximateY( FunctionHelper.ensureComplex(x[0]).re, mSamples );
    }


    /**
     * Delegated from DefinedFunction. This is the corresponding clone.
     */
    public Object clone()
  {
    DefinedFunctionSampledCore rv = null;
		try {
            rv = (DefinedFunctionSampledCore)super.clone();

            if (mSamples != null) {
                // The samples are copied, so changes on the clone do not reach the original's
                // samples.
                rv.mSamples           = (Samples)mSamples.clone();
            }
		} catch(Exception exc) {
           	GalvomexIO.err.println(exc);
		}
	        return rv;
	 }


    public Samples getSamples() {
        checkAndRegenerate();
        return mSamples;
    }


    public SimpleNode getRoot() {
        return null;
    }


    public Samples getBaseSamples() {
        checkAndRegenerate();
        return mSamples;
    }


    public Samples getEvaluatedSamples() {
        checkAndRegenerate();
        return mSamples;
    }


    public DefinedFunction getBaseSampledFunction() {
        // A sampled function is its own base.
        return mOwner;
    }


    public String toString() {
        // Goes through the owner, so the signature and argument names come from it.
        return mOwner.toStringSamples();
    }


    public void getDependancies(Vector<ComplexFunction> aDependancies, HashSet<ComplexFunction> table) {}
    public void addChangeListener(ChangeListener aListener) {}
    public int  removeChangeListener(ChangeListener aListener) { return 0; }
}
