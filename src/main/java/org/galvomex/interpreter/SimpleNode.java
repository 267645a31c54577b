package org.galvomex.interpreter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeListener;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.DefinedFunction;
import org.galvomex.function.FunctionHelper;
import org.netlib.math.complex.Complex;

/**
 * The node of the trees the parser builds (see Galvomex.jjt), and at the same time a value:
 * a SimpleNode is a Complex, so constants keep their number in re/im, and strings and function
 * references travel through the functions as Complex arguments and results.
 * <p>
 * The kinds (JJTree ids, GalvomexTreeConstants):
 * <ul>
 * <li>Add, Sub, Mul, Div, Neg, Pow: an operator; mFunction is the symbol table's
 *     org.galvomex.complex.add, ... that computes it;
 * <li>Call: a call of mFunction with the children as arguments (a bare name has no children);
 * <li>Param: the mIndex-th parameter of the defined function whose body this is;
 * <li>Quote: a reference to mFunction with the children as its arguments; a Missing child is an
 *     argument still to be given (see evalFunction);
 * <li>Missing: a missing argument of a quote (mName is the name written in its place);
 * <li>String: the text mText;
 * <li>Constant: the number in re/im.
 * </ul>
 */
public class SimpleNode extends Complex implements Node, GalvomexTreeConstants {

    protected Node       mParent   = null;
    protected Node[]     mChildren = null;
    protected int        mId;

    protected ComplexFunction mFunction = null;
    protected String          mText     = null;
    protected String          mName     = null;
    protected int             mIndex    = 0;

    /**
     * Functions whose dependancies/listeners are being handed on right now (per thread), so that
     * a recursive definition (f(x)=f(x-1)) or mutual recursion does not loop.
     */
    private static final ThreadLocal<HashSet<ComplexFunction>> sExpanding =
        ThreadLocal.withInitial(HashSet::new);
    private static final ThreadLocal<HashSet<ComplexFunction>> sListening =
        ThreadLocal.withInitial(HashSet::new);


    /**
     * JJTree's constructor: a node of the given kind.
     */
    public SimpleNode(int aId) {
        super();
        mId = aId;
    }

    public SimpleNode(Galvomex aParser, int aId) {
        this(aId);
    }

    /**
     * A string node holding aText.
     */
    public SimpleNode(String aText) {
        this(JJTSTRING);
        mText = aText;
    }

    /**
     * A reference to aFunction missing all its arguments (none for a function of any number
     * of arguments).
     */
    public SimpleNode(ComplexFunction aFunction) {
        this(JJTQUOTE);
        mFunction = aFunction;
        for (int i=0; i<aFunction.getNumberOfArguments(); i++) {
            addChild(new SimpleNode(JJTMISSING));
        }
    }

    /**
     * A constant of the value aValue.
     */
    public SimpleNode(Complex aValue) {
        this(JJTCONSTANT);
        re = aValue.re;
        im = aValue.im;
    }


    /********************************************************************************
     * JJTree's Node interface.
     */
    public void jjtOpen() {}

    public void jjtClose() {}

    public void jjtSetParent(Node aNode) { mParent = aNode; }

    public Node jjtGetParent() { return mParent; }

    public void jjtAddChild(Node aNode, int i) {
        if (mChildren == null) {
            mChildren = new Node[i + 1];
        } else if (i >= mChildren.length) {
            Node c[] = new Node[i + 1];
            System.arraycopy(mChildren, 0, c, 0, mChildren.length);
            mChildren = c;
        }
        mChildren[i] = aNode;
    }

    public Node jjtGetChild(int i) { return mChildren[i]; }

    public int jjtGetNumChildren() { return (mChildren == null) ? 0 : mChildren.length; }

    public int getId() { return mId; }


    protected SimpleNode child(int i) { return (SimpleNode)mChildren[i]; }

    protected void addChild(SimpleNode aNode) {
        jjtAddChild(aNode, jjtGetNumChildren());
        aNode.jjtSetParent(this);
    }


    /********************************************************************************
     * Accessors used by the parser and the functions.
     */
    public ComplexFunction getFunction() { return mFunction; }

    public void setFunction(ComplexFunction aFunction) { mFunction = aFunction; }

    /**
     * The text of a string node, null for every other node.
     */
    public String getText() { return mText; }

    public void setText(String aText) { mText = aText; }

    public void setName(String aName) { mName = aName; }

    public void setIndex(int aIndex) { mIndex = aIndex; }


    /**
     * Throws on a missing argument: it has no value to use.
     */
    public void ensureUsable() throws ParseException {
        if (mId == JJTMISSING) {
            throw new ParseException("Missing argument" + ((mName == null) ? "" : " " + mName));
        }
    }


    /**
     * Counts the missing arguments of a function reference.
     */
    static public int countMissingArgs(SimpleNode aNode) {
        int rv = 0;
        for (int i=0; i<aNode.jjtGetNumChildren(); i++) {
            if (aNode.child(i).mId == JJTMISSING) rv++;
        }
        return rv;
    }


    /**
     * Calls the function of the reference aNode: its missing arguments are taken from aArgs in
     * order, the others are the values the reference holds.
     */
    static public Complex evalFunction(SimpleNode aNode, Complex[] aArgs) throws Exception {
        int n = aNode.jjtGetNumChildren();
        Complex[] cargs = new Complex[n];
        int k = 0;
        for (int i=0; i<n; i++) {
            SimpleNode c = aNode.child(i);
            if (c.mId == JJTMISSING) {
                if (aArgs == null || k >= aArgs.length) {
                    throw new ParseException("Missing argument " + (i+1) + " of " + aNode.mFunction.getName());
                }
                cargs[i] = aArgs[k++];
            } else {
                cargs[i] = eval(c, null);
            }
        }
        return aNode.mFunction.invoke(cargs);
    }


    /**
     * Evaluates the tree aRoot, aArgs being the values of its parameters. Numbers come out as
     * plain Complex values, strings as string nodes and quotes as fresh references (a function
     * may write into them or keep them).
     */
    static public Complex eval(SimpleNode aRoot, Complex[] aArgs) throws Exception {
        switch (aRoot.mId) {
            case JJTCONSTANT:
                return new Complex(aRoot.re, aRoot.im);
            case JJTSTRING:
                return new SimpleNode(aRoot.mText);
            case JJTPARAM:
                if (aArgs == null || aRoot.mIndex >= aArgs.length) {
                    throw new ParseException("No value for the parameter" + ((aRoot.mName == null) ? "" : " " + aRoot.mName));
                }
                return aArgs[aRoot.mIndex];
            case JJTMISSING:
                aRoot.ensureUsable();
                return null;
            case JJTQUOTE: {
                SimpleNode rv = new SimpleNode(JJTQUOTE);
                rv.mFunction = aRoot.mFunction;
                for (int i=0; i<aRoot.jjtGetNumChildren(); i++) {
                    SimpleNode c = aRoot.child(i);
                    if (c.mId == JJTMISSING) {
                        SimpleNode m = new SimpleNode(JJTMISSING);
                        m.mName = c.mName;
                        rv.addChild(m);
                    } else {
                        Complex value = eval(c, aArgs);
                        rv.addChild((value instanceof SimpleNode) ? (SimpleNode)value : new SimpleNode(value));
                    }
                }
                return rv;
            }
            default: {
                // a call or an operator: the function of the node on the values of the children
                int n = aRoot.jjtGetNumChildren();
                Complex[] cargs = new Complex[n];
                for (int i=0; i<n; i++) {
                    cargs[i] = eval(aRoot.child(i), aArgs);
                }
                return aRoot.mFunction.invoke(cargs);
            }
        }
    }


    /**
     * A fresh copy of a result: a plain Complex for a number, otherwise a copy of the node
     * (its text, its function and its arguments).
     */
    static public Complex copyGalvoMexRelevantData(Complex aValue) {
        if (aValue == null) return null;
        if (!(aValue instanceof SimpleNode) || ((SimpleNode)aValue).mId == JJTCONSTANT) {
            return new Complex(aValue.re, aValue.im);
        }
        return (Complex)((SimpleNode)aValue).clone();
    }


    /**
     * A deep copy of the tree; the functions are shared.
     */
    public Object clone() {
        SimpleNode rv = (SimpleNode)super.clone();
        rv.mParent = null;
        rv.mChildren = null;
        for (int i=0; i<jjtGetNumChildren(); i++) {
            rv.addChild((SimpleNode)child(i).clone());
        }
        return rv;
    }


    /********************************************************************************
     * The tree as source text that reads back to the same tree; parameters by their names
     * in aArgs (name -> index).
     */
    public String dumpString(HashMap<String, Integer> aArgs) {
        switch (mId) {
            case JJTADD: return child(0).dump(aArgs, 1) + "+" + child(1).dump(aArgs, 2);
            case JJTSUB: return child(0).dump(aArgs, 1) + "-" + child(1).dump(aArgs, 2);
            case JJTMUL: return child(0).dump(aArgs, 2) + "*" + child(1).dump(aArgs, 3);
            case JJTDIV: return child(0).dump(aArgs, 2) + "/" + child(1).dump(aArgs, 3);
            case JJTNEG: return "-" + child(0).dump(aArgs, 3);
            // right associative: a^b^c is a^(b^c); the exponent may be negated (2^-1)
            case JJTPOW: return child(0).dump(aArgs, 5) + "^" + child(1).dump(aArgs, 3);
            case JJTCALL: return mFunction.getName() + dumpArguments(aArgs);
            case JJTQUOTE: {
                // 'f stands for f missing all its arguments
                boolean named = false;
                for (int i=0; i<jjtGetNumChildren(); i++) {
                    if (child(i).mId != JJTMISSING || child(i).mName != null) named = true;
                }
                return "'" + mFunction.getName() + (named ? dumpArguments(aArgs) : "");
            }
            case JJTPARAM: return parameterName(aArgs, mIndex, mName);
            case JJTMISSING: return (mName == null) ? "x" : mName;
            case JJTSTRING: return "\"" + escape(mText) + "\"";
            case JJTCONSTANT: {
                String s = new Complex(re, im).toString();
                // a sign inside or in front would bind differently when read back
                if (s.startsWith("-") || (re != 0.0 && im != 0.0)) {
                    s = "(" + s + ")";
                }
                return s;
            }
        }
        return "";
    }


    /**
     * Binding strength of the node's text: 1 for + -, 2 for * /, 3 for unary -, 4 for ^,
     * 5 for what needs no parentheses anywhere.
     */
    protected int level() {
        switch (mId) {
            case JJTADD: case JJTSUB: return 1;
            case JJTMUL: case JJTDIV: return 2;
            case JJTNEG: return 3;
            case JJTPOW: return 4;
        }
        return 5;
    }


    protected String dump(HashMap<String, Integer> aArgs, int aLevel) {
        String s = dumpString(aArgs);
        return (level() < aLevel) ? "(" + s + ")" : s;
    }


    protected String dumpArguments(HashMap<String, Integer> aArgs) {
        int n = jjtGetNumChildren();
        if (n == 0) return "";
        String rv = "( ";
        for (int i=0; i<n; i++) {
            rv += child(i).dumpString(aArgs);
            rv += (i == n-1) ? " )" : ", ";
        }
        return rv;
    }


    protected static String parameterName(Map<String, Integer> aArgs, int aIndex, String aDefault) {
        if (aArgs != null) {
            for (Map.Entry<String, Integer> e : aArgs.entrySet()) {
                if (e.getValue().intValue() == aIndex) return e.getKey();
            }
        }
        return (aDefault != null) ? aDefault : "x" + aIndex;
    }


    /**
     * Escapes the text of a string the way the parser reads it back.
     */
    protected static String escape(String aText) {
        StringBuffer rv = new StringBuffer();
        for (int i=0; i<aText.length(); i++) {
            char ch = aText.charAt(i);
            switch (ch) {
                case '\b': rv.append("\\b"); break;
                case '\t': rv.append("\\t"); break;
                case '\n': rv.append("\\n"); break;
                case '\f': rv.append("\\f"); break;
                case '\r': rv.append("\\r"); break;
                case '\"': rv.append("\\\""); break;
                case '\\': rv.append("\\\\"); break;
                default:
                    if (ch < 0x20 || ch > 0x7e) {
                        String s = "0000" + Integer.toString(ch, 16);
                        rv.append("\\u" + s.substring(s.length() - 4));
                    } else {
                        rv.append(ch);
                    }
            }
        }
        return rv.toString();
    }


    /**
     * A string node is its text; other nodes print as source text.
     */
    public String toString() {
        if (mText != null) return mText;
        return dumpString(null);
    }


    /********************************************************************************
     * The sampled defined function the tree rests on, or null.
     */
    public DefinedFunction findSampled() {
        return findSampled(new HashSet<DefinedFunction>());
    }


    protected DefinedFunction findSampled(HashSet<DefinedFunction> aVisited) {
        if (mFunction instanceof DefinedFunction && aVisited.add((DefinedFunction)mFunction)) {
            DefinedFunction f = (DefinedFunction)mFunction;
            if (f.isSampled()) return f;
            SimpleNode root = null;
            try {
                root = f.getRoot();
            } catch (Exception e) {
                // a function without a core (yet) rests on nothing
            }
            if (root != null) {
                DefinedFunction rv = root.findSampled(aVisited);
                if (rv != null) return rv;
            }
        }
        for (int i=0; i<jjtGetNumChildren(); i++) {
            DefinedFunction rv = child(i).findSampled(aVisited);
            if (rv != null) return rv;
        }
        return null;
    }


    /**
     * Adds the defined functions that the tree calls or quotes to aDependancies, each followed
     * by the functions it rests on (see FunctionHelper.processDependancy).
     */
    public void getDependancies(Vector<ComplexFunction> aDependancies, HashSet<ComplexFunction> table) {
        if (mFunction instanceof DefinedFunction) {
            DefinedFunction f = (DefinedFunction)mFunction;
            FunctionHelper.processDependancy(f, aDependancies, table);
            HashSet<ComplexFunction> expanding = sExpanding.get();
            if (expanding.add(f)) {
                try {
                    f.getDependancies(aDependancies, table);
                } finally {
                    expanding.remove(f);
                }
            }
        }
        // Right to left: the list is printed backwards, so independent functions then come out in
        // the order they are written.
        for (int i=jjtGetNumChildren()-1; i>=0; i--) {
            child(i).getDependancies(aDependancies, table);
        }
    }


    /**
     * Hands aListener on to every defined function the tree calls or quotes.
     */
    public void addChangeListener(ChangeListener aListener) {
        if (mFunction instanceof DefinedFunction) {
            DefinedFunction f = (DefinedFunction)mFunction;
            HashSet<ComplexFunction> listening = sListening.get();
            if (listening.add(f)) {
                try {
                    f.addChangeListener(aListener);
                } finally {
                    listening.remove(f);
                }
            }
        }
        for (int i=0; i<jjtGetNumChildren(); i++) {
            child(i).addChangeListener(aListener);
        }
    }


    /**
     * Takes aListener from every defined function the tree calls or quotes.
     *
     * @return how many times it was removed
     */
    public int removeChangeListener(ChangeListener aListener) {
        int rv = 0;
        if (mFunction instanceof DefinedFunction) {
            DefinedFunction f = (DefinedFunction)mFunction;
            HashSet<ComplexFunction> listening = sListening.get();
            if (listening.add(f)) {
                try {
                    rv += f.removeChangeListener(aListener);
                } finally {
                    listening.remove(f);
                }
            }
        }
        for (int i=0; i<jjtGetNumChildren(); i++) {
            rv += child(i).removeChangeListener(aListener);
        }
        return rv;
    }
}
