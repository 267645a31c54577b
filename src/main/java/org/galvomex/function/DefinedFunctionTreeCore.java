package org.galvomex.function;

import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.SimpleNode;
import org.galvomex.io.GalvomexIO;
import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * This class is used as all Tree defined functions will be implemented in the same way.
 */
public class DefinedFunctionTreeCore extends DefinedFunctionCore
{
    protected SimpleNode mRoot    = null;

    public DefinedFunctionTreeCore(DefinedFunction aOwner) {
        super(aOwner);
    }


    public Complex invoke(Complex[] x) throws Exception {

        // Same lazy regeneration as in the sampled core, done before mRoot is evaluated.
        if (mNeedsRegeneration) {
            mOwner.regenerate();
            mNeedsRegeneration = false;
        }

        return SimpleNode.copyGalvoMexRelevantData( SimpleNode.eval(mRoot, x) );
    }


    /**
     * Sets the root of the tree and pushes the owner's listeners down to it.
     *
     * @param aRootNode   SimpleNode for the root of internally processed tree
     */
    public void setRoot(SimpleNode aRootNode) {

        mRoot = aRootNode;
        // Now push the currently documented listeners down to the Root
        //
        mOwner.duplicateListenersToNode(mRoot);
    }


    /**
     * Returns the value of the internal root node, null if undefined yet.
     */
    public SimpleNode getRoot() {
        checkAndRegenerate();
        return mRoot;
    }



    /**
     * Delegated from DefinedFunction. This is the corresponding clone.
     */
    public Object clone() {
        DefinedFunctionTreeCore rv = null;
		try {
            rv = (DefinedFunctionTreeCore)super.clone();

            // The tree is copied, so the clone can be changed without touching the original tree.
            rv.mRoot = (SimpleNode)mRoot.clone();
		} catch(Exception exc) {
           	GalvomexIO.err.println(exc);
		}
        return rv;
    }


    public Samples getSamples() {
        // A tree holds no samples itself; getEvaluatedSamples gives values on the base grid.
        return null;
    }


    public Samples getBaseSamples() {
        checkAndRegenerate();
        // The grid comes from the sampled function that findSampled locates in the tree, if any.
        DefinedFunction sampled = mRoot.findSampled();
        return (sampled == null) ? null : sampled.getBaseSamples();
    }


    public Samples getEvaluatedSamples() throws Exception {
        Samples rv = getBaseSamples();

        // invoke functionality on each sample position of the base samples
        if (rv != null) {
            Complex[] samples = new Complex[rv.samples.length];
            Samples evaluated = new Samples(rv.start, rv.step, samples);

            // For example, start 0, step 0.5 and 4 base samples are evaluated at 0, 0.5, 1.0 and
            // 1.5. x is a single object advanced by repeated addition, so rounding can accumulate
            // over long grids.
            Complex x = new Complex(rv.start);
            Complex[] xarr = {x};
            for (int i=0; i<rv.samples.length; i++) {
                samples[i] = invoke(xarr);
                x.re += rv.step;
            }
            rv = evaluated;
        }
        // Returns null when the tree has no sampled base.
        return rv;
    }


    public DefinedFunction getBaseSampledFunction() {
        checkAndRegenerate();
        return mRoot.findSampled();
    }


    public String toString() {
        checkAndRegenerate();
        // Produces text such as f( x ) = <tree>;, with argument names taken from the owner's map.
        return mOwner.getSignature() + " = " + mOwner.getRoot().dumpString(mOwner.getArgumentsDescription()) + ";";
    }


    public void getDependancies(Vector<ComplexFunction> aDependancies, HashSet<ComplexFunction> table) {

        // a root node with id 22 makes the owner itself a dependancy
        if (mRoot.getId() == 22) {
            FunctionHelper.processDependancy(mOwner, aDependancies, table);
        }

        // Tree dependancies are processed after the owner, so they end up behind it in the list.
        mRoot.getDependancies(aDependancies, table);
    }


    public void addChangeListener(ChangeListener aListener) {
        mRoot.addChangeListener(aListener);
    }


    public int removeChangeListener(ChangeListener aListener) {
        return mRoot.removeChangeListener(aListener);
    }
}
