/*
 * Converts the Complex arguments that ComplexFunction.exec hands to invoke back into the kinds a
 * function expects: a SimpleNode, text, a plain value, or a function reference, defined function
 * or sampled function. Most ensure methods cast to SimpleNode and check its content. Any failure,
 * including a failed cast or a null, becomes a ComplexFunctionException whose message names the
 * expected kind. processDependancy maintains the ordered list that DefinedFunction.getDependancies
 * builds and then prints from its end.
 */
package org.galvomex.function;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.galvomex.interpreter.SimpleNode;
import org.netlib.math.complex.Complex;

/**
 * Helper class for retrieving function arguments of particular types,
 * throwing ComplexFunctionException when an argument is not of the expected type.
 */

public class FunctionHelper
{
    /**
     * The expected kind is appended to this, giving messages such as "Argument not a String".
     */
    final static private String mMessagePrefix = "Argument not a ";

    /**
     * The map is static and mutable, so a change made through any holder is seen by every other
     * holder.
     */
    static public HashMap<String, Integer> singleArgArgDescription = new HashMap<String, Integer>();

    static {
        singleArgArgDescription.put("x", 1);
    }

    static public SimpleNode ensureSimpleNode(Complex aCmplx) throws ComplexFunctionException {
        SimpleNode rv = null;
        try {
            rv = (SimpleNode)aCmplx;
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"SimpleNode");
        }
        return rv;
    }


    static public String ensureString(Complex aCmplx) throws ComplexFunctionException {
        String rv = null;
        try {
            ((SimpleNode)aCmplx).ensureUsable();
            rv = ((SimpleNode)aCmplx).getText();
            // A node without text counts as a failure, just as a failed cast does.
            if (rv==null) throw new Exception();
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"String");
        }
        return rv;
    }


    static public Complex ensureComplex(Complex aCmplx) throws ComplexFunctionException {
        if (aCmplx instanceof SimpleNode) {
            SimpleNode node = null;
            try {
                node = (SimpleNode)aCmplx;
                node.ensureUsable();                                          // if EmptyNode case
                // A node with a function and no missing arguments is evaluated, and the result is
                // written into its own re and im. The returned object therefore carries the value.
                // A node holding text fails instead, and other nodes or plain Complex values pass
                // through unchanged.
                if (node.getFunction() != null && SimpleNode.countMissingArgs(node)<1) {
                    Complex replacment = SimpleNode.evalFunction(node, null);
                    aCmplx.re = replacment.re;
                    aCmplx.im = replacment.im;
                } else if (node.getText()!=null) {
                    throw new Exception();
                }
            }
            catch (Exception e) {
                throw new ComplexFunctionException(mMessagePrefix+"Complex");
            }
        }
        return aCmplx;
    }


    static public ComplexFunction ensureExecutableFunction(Complex aCmplx) throws ComplexFunctionException {
        try {
            SimpleNode node = (SimpleNode)aCmplx;
            node.ensureUsable();
            ComplexFunction rv = node.getFunction();
            if ( rv==null ) throw new Exception();
            // Executable means at least one argument is still open, so the function can be called
            // later. A node with 0 missing arguments is rejected.
            if ( SimpleNode.countMissingArgs(node) <= 0 ) throw new Exception();
            return rv;
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"ComplexFunction");
        }
    }


    static public ComplexFunction ensureComplexFunction(Complex aCmplx) throws ComplexFunctionException {
        try {
            ((SimpleNode)aCmplx).ensureUsable();
            ComplexFunction rv = ((SimpleNode)aCmplx).getFunction();
            if (rv==null) throw new Exception();
            return rv;
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"ComplexFunction");
        }
    }


    static public DefinedFunction ensureDefinedFunction(Complex aCmplx) throws ComplexFunctionException {
        try {
            ((SimpleNode)aCmplx).ensureUsable();
            // A function that is not a DefinedFunction fails this cast and is reported as not a
            // DefinedFunction.
            DefinedFunction rv = (DefinedFunction)((SimpleNode)aCmplx).getFunction();
            if (rv==null) throw new Exception();
            return rv;
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"DefinedFunction");
        }
    }


    static public DefinedFunction ensureSampledFunction(Complex aCmplx) throws ComplexFunctionException {
        try {
            DefinedFunction rv = ensureDefinedFunction(aCmplx);
            // A function passes if it has a sampled core or a tree that contains a sampled
            // function.
            if (!rv.isBasedOnSampled() ) throw new Exception();
            return rv;
        } catch (Exception e) {
            throw new ComplexFunctionException(mMessagePrefix+"Sampled Function");
        }
    }


    /**
     * Processes the current function for list of dependancies.
     * <p>
     * A function not seen yet is appended; an already seen one is moved to the end of the list.
     */
    static public void processDependancy(ComplexFunction aFunc,
                                         Vector<ComplexFunction> aDependancies,
                                         HashSet<ComplexFunction> table) {

        // HashSet.add returns false for a function already seen, and that function is moved to the
        // end. For example, list [f, g] with f seen again becomes [g, f].
        if (table.add(aFunc)) {
            aDependancies.add(aFunc);
        } else {
            aDependancies.remove(aFunc);
            aDependancies.add(aFunc);
        }
    }
}
