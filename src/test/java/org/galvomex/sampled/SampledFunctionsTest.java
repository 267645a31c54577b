/*
 * Runs samples and rk through interpreter sessions and checks their printed values, listings,
 * error text and the symbol table entries they leave. The out helper returns what a session
 * prints, and session returns a pair whose second element is the error text. Definitions and
 * assignments print nothing, so each printed line comes from an expression. State carries over
 * between calls within a test: the second rk block reuses rx and ry from the first.
 */
package org.galvomex.sampled;

import static org.galvomex.interpreter.GalvomexTest.session;
import static org.galvomex.interpreter.GalvomexTest.out;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.function.DefinedFunction;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.junit.jupiter.api.Test;

/**
 * samples and rk as a session uses them. The symbol table is one for all tests, so each test
 * names its functions apart.
 */
public class SampledFunctionsTest {

    /**
     * The system is x'=y, y'=-x from x=1, y=0 over t from 0 to pi in 200 steps, so rx follows cos
     * t and ry follows -sin t.
     */
    static final String RK_SYSTEM = "rt0=0; rt1=3.141592653589793; rn=200; rx0=1; ry0=0;"
        + " rfx(t,x,y)=y; rfy(t,x,y)=-x; rk(\"rx\", \"ry\", 'rfx, 'rfy, 'rx0, 'ry0, 'rt0, 'rt1, 'rn);";

    /**
     * Every printed line must parse as a real number; a complex result such as 3.0+1.0i would
     * throw NumberFormatException.
     */
    static double[] numbers(String aSource) {
        String[] lines = out(aSource).trim().split("\n");
        double[] rv = new double[lines.length];
        for (int i = 0; i < lines.length; i++) rv[i] = Double.parseDouble(lines[i]);
        return rv;
    }

    @Test
    void samplesInterpolatesLinearlyAndKeepsTheEndValuesOutside() {
        // With start 0 and step 0.5, the values 1, 2, 4 sit at 0, 0.5 and 1, so sf(0.25)=1.5.
        // Below and above the range, the first and last values hold. For sc, the values 2 and 4+2i
        // sit at 1 and 3, so sc(2)=3+1i.
        assertEquals("1.5\n4.0\n1.0\n4.0\n3.0+1.0i\n",
            out("sf(x)=samples(0, 0.5, 1, 2, 4); sf(0.25); sf(1); sf(-1); sf(9);"
                + " sc(x)=samples(1, 2, 2, 4+2i); sc(2);"));
    }

    @Test
    void aFunctionKnowsWhetherItRestsOnSamples() throws Exception {
        out("sv(x)=samples(0, 1, 1, 2); sq(x)=sv(x)*2; sp(x)=x+1;");
        SymbolTable table = SymbolTable.Factory.getTheTable();
        // Sample 1 of sv is 2, and sq doubles it to 4.
        assertEquals(4.0, ((DefinedFunction) table.get("sq")).getEvaluatedSamples().samples[1].re);
        assertFalse(((DefinedFunction) table.get("sp")).isBasedOnSampled());
    }

    @Test
    void samplesFollowsAQuotedVariableAlsoWhenReadBack() {
        // sh(1) follows sb: it gives 2 and then 5. sh(0.5) is then halfway between 1 and 5, which
        // is 3.
        assertEquals("2.0\n5.0\n3.0\n",
            out("sb=2; sh(x)=samples(0, 1, 1, 'sb); sh(1); sb=5; sh(1); sh(0.5);"));
        String listing = "sb( ) = 5.0;\nsh( x ) = samples( 0.0, 1.0, 1.0, 'sb ); //generator\n";
        assertEquals(listing, out("'sh;"));
        // Feeding the listing back as source redefines sb and sh. After sb=7, sh(1) reads 7.
        assertEquals(listing + "7.0\n", out(listing + "'sh; sb=7; sh(1);"));
    }

    @Test
    void samplesIsListedOnceAndTheListingReadsBack() {
        String listing = "sl( x ) = samples( 0.0, 0.5, 1.0, -2.0, 4.0 ); //generator\n";
        assertEquals(listing, out("sl(x)=samples(0, 0.5, 1, -2, 4); 'sl;"));
        // Halfway between 1 and -2 gives -0.5.
        assertEquals(listing + "-0.5\n", out(listing + "'sl; sl(0.25);"));
    }

    @Test
    void samplesRejectsMissingOrNonNumericValues() {
        assertTrue(session("se(x)=samples(0, 1);")[1].contains("needs at least one value"));
        assertTrue(session("se(x)=samples(0, 1, \"a\");")[1].contains("Argument not a Complex"));
    }

    @Test
    void rkSolvesASystemAndRecomputesWhenAnInputChanges() {
        // The first number is rk's own printed value. The next two are rx(pi)=cos(pi) and
        // ry(pi/2)=-sin(pi/2).
        double[] v = numbers(RK_SYSTEM + " rx(rt1); ry(1.5707963267948966); rx(1);");
        assertEquals(2.0, v[0]);
        assertEquals(-1.0, v[1], 1e-8);                  // cos(pi)
        assertEquals(-1.0, v[2], 1e-8);                  // -sin(pi/2)
        // 1 falls between grid points spaced pi/200 apart, so the value is interpolated and gets
        // the looser tolerance.
        assertEquals(Math.cos(1), v[3], 1e-4);           // between grid points: interpolated

        // every component tells its listeners (plots) when an input changes
        int[] told = new int[1];
        ((DefinedFunction) SymbolTable.Factory.getTheTable().get("ry")).addChangeListener(
            new ChangeListener() { public void stateChanged(ChangeEvent e) { told[0]++; } });
        // Doubling rx0 gives rx(pi)=-2. Recomputing with rn=100 on a coarser grid still gives -2.
        // Each of the two input changes notifies ry's listener once.
        v = numbers("rx0=2; rx(rt1); rn=100; rx(rt1);");
        assertEquals(-2.0, v[0], 1e-8);
        assertEquals(-2.0, v[1], 1e-6);
        assertEquals(2, told[0]);

        // a listing through a solution component, and the symbol table's listener removal
        // (closing a var control) passing over the components
        assertEquals("//rx( x );\nrg( t ) = rx( t )*2.0;\n", out("rg(t)=rx(t)*2; 'rg;"));
        // l is added only to rx0, so removal through the table reports 1, even though it also
        // passes over rx and ry.
        ChangeListener l = new ChangeListener() { public void stateChanged(ChangeEvent e) {} };
        ((DefinedFunction) SymbolTable.Factory.getTheTable().get("rx0")).addChangeListener(l);
        assertEquals(1, SymbolTable.Factory.getTheTable().removeChangeListener(l));
    }

    @Test
    void rkRejectsWrongArguments() {
        // wf takes (t,x) as a one-component system needs; wg takes one argument.
        String defs = "wx0=1; wt0=0; wt1=1; wn=10; wf(t,x)=x; wg(t)=t; ";
        String[] bad = {
            "rk(\"wx\", 'wf, 'wx0, 'wt0, 'wt1);",
            "rk(\"wx\", 'wf, 'wx0, 'wt0, 'wt1, 'wn, 'wn);",
            "rk(\"wx\", 'wg, 'wx0, 'wt0, 'wt1, 'wn);",
            "rk(\"wx\", 'wf, 1, 'wt0, 'wt1, 'wn);",
            "rk(\"samples\", 'wf, 'wx0, 'wt0, 'wt1, 'wn);",
            "wn=0; rk(\"wx\", 'wf, 'wx0, 'wt0, 'wt1, 'wn);",
        };
        // Each message matches the bad call at the same index: five arguments, seven arguments,
        // wg's arity, a literal 1 in place of a quoted variable, the built-in name samples, and
        // zero steps.
        String[] messages = { "wrong number of arguments", "wrong number of arguments",
            "wg must take 2 arguments", "argument 3 is not a quoted variable",
            "Trying to override Java defined function", "number of steps must be at least 1" };
        for (int i = 0; i < bad.length; i++) {
            String err = session(defs + bad[i])[1];
            assertTrue(err.contains(messages[i]), bad[i] + " gave " + err);
        }
        // nothing is left registered under the name of a failed solution
        assertTrue(SymbolTable.Factory.getTheTable().get("wx") == null);
    }
}
