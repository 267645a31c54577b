package org.galvomex.function;

import java.io.Serializable;

import org.galvomex.interpreter.ParseException;
import org.galvomex.interpreter.SimpleNode;
import org.netlib.math.complex.Complex;

/***********************************************************
 * This is the generic Function class.
 * <p>
 * Everything that knows how to process/hold any function must be derived from this class.
 *<p>
 * All ComplexFunctions must be able to process functions - returning Complex result
 * depending on the input Complex arguments (how many arguments depend on
 * particular function or number of arguments can be unlimited).
 * <p>
 * The input Complex arguments actually can be anything that derived from Complex.
 * <p>
 * Arguments passed to exec() may be Complex values, Numbers, Strings,
 * ComplexFunctions or ComplexFunction classes; the non-Complex ones are
 * wrapped into SimpleNodes.
 */
public abstract class ComplexFunction implements Serializable, Cloneable {

    /**
     * -1 marks a function that takes any number of arguments; getSignature relies on that value.
     */
    protected int    mNumberOfArguments = 0;
    protected String mName              = null;



    /********************************************************************************
     * Creates new ComplexFunction assigning 0 arguments.
     * The name is taken from the simple class name.
     */
    public ComplexFunction() {
        super();
        // Keeps the part after the last dot, so org.galvomex.function.Sin gives Sin. A name without a
        // dot is kept whole, since lastIndexOf returns -1.
        mName = getClass().getName().substring(getClass().getName().lastIndexOf(".")+1);
    }


    /********************************************************************************
     * Creates new ComplexFunction assigning specified number of arguments.
     *
     * @param aNumberOfArguments    number of arguments the function is called with;
     *                              -1 means that the function can be called with
     *                              any number of arguments;
     */
     public ComplexFunction(int aNumberOfArguments) {
        // Runs the default constructor first, so the name is derived before the argument count is
        // set.
        this();
        mNumberOfArguments = aNumberOfArguments;

	}


    /********************************************************************************
     * Returns function number of arguments.
     *
     * @return specified number of arguments
     */
    public int getNumberOfArguments() {
        return mNumberOfArguments;
    }


    /********************************************************************************
     * Sets specified number of target arguments
     * @param aNumberOfArguments    new number of target arguments
     */
    public void setNumberOfArguments(int aNumberOfArguments) {
        mNumberOfArguments = aNumberOfArguments;
    }


	/********************************************************************************
	 * Returns function name.
       	 *
	 * @return specified function name
	 */
	public String getName() {
        return mName;
	}


   /********************************************************************************
	 * Sets new function name.
       	 *
       	 * @param aNewName      new function name
       	 */
	 public void setName(String aNewName) {
       	 mName = aNewName;
   	 }


    /********************************************************************************
	 * The function for executing of ComplexFunction.
       	 *
       	 * @param fargs         arguments as Objects
       	 *
       	 * @return         	Complex value in hand
       	 *
       	 */
	 public Complex exec(Object ... fargs) throws Exception {
       	 // Arguments are converted in order. The first unsupported one aborts the call with
       	 // ParseException, and invoke is never reached.
       	 Complex[] cargs = new Complex[fargs.length];
       	 for (int i=0; i<fargs.length; i++) {
            // Checked first so that SimpleNodes, which are Complex values, pass through unchanged.
            if (fargs[i] instanceof Complex) {
                cargs[i] = (Complex)fargs[i];
            } else if (fargs[i] instanceof Number) {
                // Numbers are reduced to their double value, so long values beyond 2^53 lose
                // precision.
                cargs[i] = new Complex(((Number)fargs[i]).doubleValue());
            } else if (fargs[i] instanceof String) {
                cargs[i] = new SimpleNode((String)fargs[i]);
            } else if (fargs[i] instanceof ComplexFunction) {
                cargs[i] = new SimpleNode((ComplexFunction)fargs[i]);
            } else if (fargs[i] instanceof Class) {
                // The class is instantiated through its no-argument constructor. A class without
                // one fails here with the reflection exception.
                Object obj = ((Class)fargs[i]).newInstance();
                if (obj instanceof ComplexFunction) {
                    cargs[i] = new SimpleNode((ComplexFunction)obj);
                } else {
                    throw new ParseException("Can't handle arguments of type: "+obj.getClass());
                }
            } else {
                throw new ParseException("Can't handle arguments of type: "+fargs[i].getClass());
            }
       	 }
    	 return invoke(cargs);
   	 }


    /********************************************************************************
	 * The abstract function for executing of the specific ComplexFunction.
     */
    public abstract Complex invoke(Complex[] aValue) throws Exception;


    /********************************************************************************
	 * Returns function clone.
       	 */
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy; subclasses with mutable state copy that state themselves.
        return super.clone();
    }



    /********************************************************************************
     * Returns signature of the function.
     * <br>
     * Hint: To be used in all inherited functions.
     *
     * @return function signature as non-formated String
     */
     public String getSignature() {

        // Two arguments give Sin( x0, x1 ), zero give Sin( ), and -1 gives Sin( x0, ... ).
        String rv = getName()+"( ";
        for (int i=0; i<mNumberOfArguments; i++) {
            rv += "x"+i;
            if (i==mNumberOfArguments-1) {
                rv += " )";
            } else {
                rv += ", ";
            }
        }
        if (mNumberOfArguments==0 ) rv += ")";
        // The loop does not run for -1, so the variable-argument tail is added here.
        if (mNumberOfArguments==-1) rv += "x0, ... )";

        return rv;
    }



    /********************************************************************************
     * Returns the function signature as 'C' comment.
     * <br>
     * Hint: To be used in all derived functions to provide their signatures as
     * 'C' comment.
     *
     * @return function signature as small 'C' comment
     */
    public String toString() {
            return "/*"+getSignature()+";*/";
    }



    /********************************************************************************
     * Returns dependancies of the current function.
     * <p>
     * Hint: Overwritten by descendants;
     * <br>
     *
     * @return the dependancies for the current function as String, empty by default
     */
    public String getDependancies() {
        // Plain Java functions have no dependancies to emit.
        return "";
    }

}
