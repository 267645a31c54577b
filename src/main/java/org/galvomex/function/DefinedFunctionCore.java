package org.galvomex.function;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.SimpleNode;
import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * This is the abstract core for the actual implementation of the Defined Function. This abstraction is needed because DefinedFunction can
 * be both sampled or defined by tree. The abstraction keeps the functionality (fields and methods) of each kind in a single
 * place rather than spreading them around.
 */
public abstract class DefinedFunctionCore implements Serializable, Cloneable
{
    /**
     * The owner is used for regeneration and text output; copyFunctionality may reassign it.
     */
    protected DefinedFunction  mOwner = null;
    /**
     * Set by setRegenerationFlag and consumed lazily by the first accessor that checks it.
     */
    protected boolean mNeedsRegeneration = false;


    public DefinedFunctionCore(DefinedFunction aOwner) {
        super();
        mOwner = aOwner;
    }

    public DefinedFunction  getOwner() { return mOwner; }
    public void setOwner(DefinedFunction aOwner) { mOwner = aOwner; }

    public void setRegenerationFlag() {
        mNeedsRegeneration = true;
    }

    public void checkAndRegenerate() {
        if (mNeedsRegeneration) {
            // The flag is cleared only after regenerate returns; an exception from it leaves the
            // flag set.
            mOwner.regenerate();
        }
        mNeedsRegeneration = false;
    }

    public abstract Complex invoke(Complex[] x) throws Exception;
    public abstract Samples getSamples();
    public abstract SimpleNode getRoot();
    public abstract Samples getBaseSamples();
    public abstract Samples getEvaluatedSamples() throws Exception;
    public abstract DefinedFunction getBaseSampledFunction();
    public abstract String toString();
    public abstract void getDependancies(Vector<ComplexFunction> aDependancies, HashSet<ComplexFunction> table);
    public abstract void addChangeListener(ChangeListener aListener);
    public abstract int removeChangeListener(ChangeListener aListener);

    /**
     * Returns the clone of the current instance.
     *
     * @return               The clone target.
     */
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy: the owner reference and the flag are copied as they are, and
        // subclasses copy their own data.
        return super.clone();
    }
}
