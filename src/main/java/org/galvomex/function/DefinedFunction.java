package org.galvomex.function;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.SimpleNode;
import org.galvomex.interpreter.symbtable.SymbTableException;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.io.GalvomexIO;
import org.galvomex.sampled.Samples;
import org.galvomex.utils.Utils;
import org.netlib.math.complex.Complex;

/**
 * Class representing/implementing DefinedFunction.
 * <br>
 * The actual functionality is held by a core, which is either sampled
 * or tree based. An optional GeneratorFunction can regenerate the function.
 */
public class DefinedFunction extends ComplexFunction
{
    // Arguments for the DefinedFunction Signature
    //
    private HashMap<String, Integer> mFunctionArgs = null;


    /**
     * Stays null until samples or a root are set; most delegating methods below assume it is set.
     */
    protected DefinedFunctionCore mCore = null;
    /**
     * The set is synchronized, but iteration below still locks it explicitly, as synchronized
     * collections require.
     */
    protected Set<ChangeListener> mListeners = Collections.synchronizedSet(new HashSet<ChangeListener>());

    protected GeneratorFunction mGenerator = null;


    /**
     * Default Constructor. Creates a DefinedFunction.
     */
    public DefinedFunction() {
        super();
    }


    /**
     * Creates a DefinedFunction with the given name and number of arguments.
     *
     * @param aName                    Function Name
     * @param aNumberOfArguments       Function Arguments
     */
    public DefinedFunction(String aName, int aNumberOfArguments) {
        super();
        // The given name replaces the class-derived default set by super().
        mName              = aName;
        mNumberOfArguments = aNumberOfArguments;
    }


    /**
     * Creates a single argument DefinedFunction and registers it in the symbol table.
     *
     * @param aName                    Function Name
     * @exception SymbTableException   On symbol table processing exception
     */
    public DefinedFunction(String aName) throws SymbTableException {
        super();
        SymbolTable theTable = SymbolTable.Factory.getTheTable();
        mName = aName;
        mNumberOfArguments = 1;
        // The function is registered before any core exists, so lookups can see it while mCore is
        // still null.
        theTable.put(mName, this);
    }


    /**
     * Creates a single argument sampled based DefinedFunction.
     *
     * @param samp        Samples
     */
    public DefinedFunction(Samples samp) {
        super();
        mCore = new DefinedFunctionSampledCore(this, samp);
        // Not registered in the symbol table; the name stays the class-derived default.
        mNumberOfArguments = 1;
    }


    /**
     * Creates a sampled based DefinedFunction and registers it in the symbol table.
     *
     * @param aName       Function Name
     * @param samp        Samples
     * @throws SymbTableException   On symbol table processing exception
     */
    public DefinedFunction(String aName, Samples samp) throws SymbTableException {
        this(aName);
        // The core is set only after this(aName) has registered the function.
        mCore = new DefinedFunctionSampledCore(this, samp);
    }


	/******************************************************************
	 * Returns ComplexFunction clone.
       	 *
       	 ******************************************************************/
     public Object clone() {
        DefinedFunction rv = null;
		try {
            // super.clone copies mListeners by reference; the clone gets a set of its own.
            rv = (DefinedFunction)super.clone();
            rv.mListeners = Collections.synchronizedSet(new HashSet<ChangeListener>());

            rv.mCore = (DefinedFunctionCore)mCore.clone();


            // Clone all arguments (clone HashMap)
            rv.mName = mName;
            rv.mNumberOfArguments = mNumberOfArguments;
            if (mFunctionArgs!=null) {
                rv.mFunctionArgs = (HashMap)mFunctionArgs.clone();
            }

            if (mGenerator != null) {
                rv.mGenerator = (GeneratorFunction)mGenerator.clone();
                // Points the generator copy at the clone, so regenerating the clone leaves the
                // original alone.
                rv.mGenerator.setRegisteredFunction(rv);
            }
		} catch(Exception exc) {
           	// Errors are only printed; the returned value may be null or only partly copied.
           	GalvomexIO.err.println(exc);
		}
	        return rv;
	 }


    /******************************************************************
     * Interface to the specialized cores.
     ******************************************************************/
    public void setSamples(Samples aSamples) {
        // Replaces any core, including a tree based one, with a fresh sampled core.
        mCore = new DefinedFunctionSampledCore(this, aSamples);
    }


    public Samples getSamples() {
        return mCore.getSamples();
    }

    public Samples getBaseSamples() {
        return mCore.getBaseSamples();
    }

    public Samples getEvaluatedSamples() throws Exception {
        return mCore.getEvaluatedSamples();
    }

    public DefinedFunction getBaseSampledFunction() {
        return mCore.getBaseSampledFunction();
    }

    public boolean isSampled() {
        return mCore instanceof DefinedFunctionSampledCore;
    }

    public boolean isBasedOnSampled() {
        // Also true for a tree function whose tree reaches a sampled function.
        return getBaseSamples() != null;
    }


   /******************************************************************
	 * Returns the generator's String if there is a generator,
	 * otherwise the core's String.
     ******************************************************************/
    public String toString() {

        // The generator text reproduces how the function was made, so it is preferred over the
        // core's output.
        if (mGenerator!=null) {
            return mGenerator.toString();
        }
        return mCore.toString();
    }


   /******************************************************************
	 * Returns the function signature with the argument names.
	 *
	 ******************************************************************/
    public String getSignature() {
        String rv = mName+"( ";
        int numArgs = mNumberOfArguments;
        for (int i=0; i<numArgs; i++) {
            // Looks up each argument name by position, so mFunctionArgs must map every index from
            // 0 to n-1.
            rv += (String)Utils.getMapKeyOf(mFunctionArgs, new Integer(i));
            if (i==numArgs-1) {
                rv += " )";
            } else {
                rv += ", ";
            }
        }
        if (numArgs==0 ) rv += ")";

        return rv;
    }


    public String toStringSamples() {

        String rv = "";
        Samples samp = null;
        try {
            // On failure the error is printed and an empty string is returned.
            samp = getEvaluatedSamples();
        } catch (Exception e) {
            GalvomexIO.err.println(e);
        }

        if (samp!=null) {
            // For example, start 0.0, step 0.5 and two samples a and b give f( x )=samples( 0.0,
            // 0.5, a, b );.
            rv = getSignature() + "=samples( "+samp.start+", "+samp.step+", ";
            for (int i=0; i<samp.samples.length; i++) {
                rv += samp.samples[i];
                if (i==samp.samples.length-1) {
                    rv += " );";
                } else {
                    rv += ", ";
                }
            }
        }
        return rv;
    }


    public String toStringGenerated() {
        if (mGenerator == null) {
            return "";
        }
        // Core text is emitted only for generated functions; otherwise the result is empty.
        return mCore.toString();
    }


    /**
     * Returns dependancies for the current list of Functions
     * <p>
     * This is vector as list of functions that this particular function depends.
     * The vector is build (by the method processDependancy) in a way so that the
     * functions in the vector appear in order as being dependant to one another.
     */
    public void getDependancies(Vector<ComplexFunction> aDependancies, HashSet<ComplexFunction> table) {
        // When a generator exists, it supplies the dependancies instead of the current core.
        if (mGenerator!=null) {
            mGenerator.getDependancies(aDependancies, table);
        } else if (mCore != null) {
            mCore.getDependancies(aDependancies, table);
        }
    }


    /**
     * Returns dependancies for the current list of Functions
     * <p>
     * Implementation of interface polymorhism - see ComplexFunction.
     * @return dependancies as list of newline separated functions
     */
    public String getDependancies() {

        // Regenerates first, so the emitted text matches the current definition.
        mCore.checkAndRegenerate();

        String rv = "";
        Vector<ComplexFunction> deps = new Vector<ComplexFunction>();
        // This function is first in the list, and after the reverse walk below it is last in the
        // output.
        deps.add(this);
        HashSet<ComplexFunction> table = new HashSet<ComplexFunction>();
        table.add(this);
        getDependancies(deps, table);

        for (int i=0; i<deps.size(); i++) {
            // The list is walked backwards, so deps [f, g, h] yields the texts of h, g and f in
            // that order, each preceded by a newline.
            rv += "\n" + deps.get(deps.size()-i-1).toString();
        }

        return rv;
    }


    public HashMap<String, Integer> getArgumentsDescription() {
        return mFunctionArgs;
    }

    public void setArgumentsDescription(HashMap<String, Integer> aMap) {
        mFunctionArgs = aMap;
    }


    public void addChangeListener(ChangeListener aListener) {

        synchronized (mListeners) {
            mListeners.add(aListener);
        }

        // The listener is kept on the function as well, so setRoot can push it to a later root. A
        // sampled core ignores it.
        if (mCore!=null) {
            mCore.addChangeListener(aListener);
        }
    }


    public int removeChangeListener(ChangeListener aListener) {

        int removed = 0;
        synchronized (mListeners) {
            if (mListeners.remove(aListener)) {
                removed++;
            }
        }

        // The result counts removals from both the function and its core, so it can exceed 1.
        return removed + (mCore == null ? 0 : mCore.removeChangeListener(aListener));
    }


    public void notifyListeners() {

        ChangeEvent change = new ChangeEvent(this);
        // Listeners are called while the lock is held. stateChanged must not add or remove
        // listeners of this function, because the set is being iterated.
        synchronized (mListeners) {
            for (ChangeListener l: mListeners) {
                l.stateChanged(change);
            }
        }
    }


    /**
     * Duplicates all listeners present on the current DefinedFunction onto the aNode
     * node. For Tree defined functions the DefinedFunction simply holds the actual
     * functionality (see DefinedFunctionTreeCore) but the listeners are kept on the
     * DefinedFunction.
     *
     * @param aNode       target SimpleNode to be populated with DefinedFunction listeners
     */
    public void duplicateListenersToNode(SimpleNode aNode) {
        synchronized (mListeners) {
            for (ChangeListener l: mListeners) {
                aNode.addChangeListener(l);
            }
        }
    }


    /**
     * Makes this a tree based DefinedFunction with the given root.
     *
     * @param aRootNode   SimpleNode for the root of internally processed tree
     */
    public void setRoot(SimpleNode aRootNode) {

        // The core is created with this function as owner before setRoot runs, which copies this
        // function's listeners onto the new root.
        DefinedFunctionTreeCore core = new DefinedFunctionTreeCore(this);
        core.setRoot(aRootNode);
        mCore = core;
    }


    /**
     * Returns the SimpleNode root of this DefinedFunction tree definition.
     * Meaningful only for Tree based DefinedFunction. Returns null for the sampled based definition.
     *
     * @return SimpleNode root of the tree based DefinedFunction definition, null for any other
     */
    public SimpleNode getRoot() {
        // Returns null for a sampled core.
        return mCore.getRoot();
    }


    /**
     * Processes the DefinedFunction that is the entry point for executing defined functions.
     *
     * @param x      an array where each element is a 'Complex' object
     *
     * @return       Complex as result
     */

	public Complex invoke(Complex[] x) throws Exception {

        // delegate invoke action to the specialized core
        //
        return mCore.invoke(x);
    }


    /**
     * Returns the number of arguments that this DefinedFunction is called with.
     */
    public int getNumberOfArguments() {
        return mNumberOfArguments;    	
    }


    /**
     * Renames DefinedFunction and also takes care that the symbol table entries
     * are updated accordingly.
     *
     * @param  aNew  new target name
     * @return       old name as String
     */
    public String rename(String aNew) {

        String rv = mName;

        SymbolTable theTable = SymbolTable.Factory.getTheTable();
        // The old entry is dropped before renaming, so the table holds only the new name. The old
        // name is returned.
        theTable.remove(mName);
        mName = aNew;
        theTable.put(mName, this);

        return rv;
    }


    /**
     * Copies the functionality present in aFunction into the current instance.
     * As a result the aFunction and the current instance will share samples/tree.
     * The DefinedFunction identity/function-signature/GeneratorFunction of the current instance
     * is NOT changed.
     *
     * @param aFunction          DefinedFunction whose functionality is taken over
     */
    public void copyFunctionality(DefinedFunction aFunction) {
        mCore = aFunction.mCore;
        // Both functions now hold the same core, and its owner becomes this function. Regeneration
        // and text output of the shared core go through this function.
        mCore.setOwner(this);
    }


    public void clearGenerator() {
        if (mGenerator == null) return;

        mGenerator.detouchFromListeners();
        mGenerator = null;
    }


    public void setGenerator(GeneratorFunction aGenerator) {
        mGenerator = aGenerator;
    }

    public GeneratorFunction getGenerator() {
        return mGenerator;
    }

    public boolean isTreeBasedGenerated() {

        return mGenerator != null  &&
               mCore instanceof DefinedFunctionTreeCore;
    }

    public void regenerate() {

        if (mGenerator != null) {
            mGenerator.regenerateRegisteredFunction();
        }
    }


    public void setRegenerationFlag() {
        // Only flags the core; regeneration happens on the next access that checks the flag.
        mCore.setRegenerationFlag();
    }


    static public DefinedFunction getDefinedFunction(String aFuncName,
                                                     HashMap<String, Integer> aFuncArgsMap,
                                                     SymbolTable aGlobalSymbolTable
                                                    ) throws ComplexFunctionException {
        ComplexFunction cf = aGlobalSymbolTable.get(aFuncName);

        DefinedFunction rv;
        if (cf != null) {
            // A symbol that is not a DefinedFunction fails the cast and is reported as a Java
            // defined function.
            try {rv = ((DefinedFunction)cf);} catch (Exception e) {
                throw new ComplexFunctionException("Trying to override Java defined function.");
            }
            // With the same argument count, the existing object is kept, so holders of it see the
            // new definition. A different count replaces it with a new function under the same
            // name. A Runge-Kutta result answers from its samples, not from a tree, so it is
            // replaced too.
            if (cf.getNumberOfArguments() != aFuncArgsMap.size() || cf instanceof RungeKuttaFunction) {
                // if redefiening DefinedFunction with different number of params - create new function
                aGlobalSymbolTable.remove(aFuncName);
                rv = new DefinedFunction(aFuncName, aFuncArgsMap.size());
                aGlobalSymbolTable.put(aFuncName, rv);
            }
        } else {
            rv = new DefinedFunction(aFuncName, aFuncArgsMap.size());
            aGlobalSymbolTable.put(aFuncName, rv);
        }
        // Argument names are updated in every case, whether the function was reused or newly
        // created.
        rv.setArgumentsDescription(aFuncArgsMap);

        return rv;
    }


    static public HashMap<String, Integer> createDummyArgumentList(int aNumberOfArguments) {
        HashMap<String, Integer>argsMap = new HashMap<String, Integer>();
        for (int i=0; i<aNumberOfArguments; i++) {
            // For example, 3 gives x0 at 0, x1 at 1 and x2 at 2, the same names
            // ComplexFunction.getSignature uses.
            argsMap.put( "x"+i, i );
        }
        return argsMap;
    }

} // DefinedFunction
