/*
 * Runs the interpreter on sources given as strings: session swaps GalvomexIO's out, err and prompt
 * streams for buffers around ProcessStream and puts them back afterwards, out additionally
 * requires no error output, and value parses a single statement with Start to return its Complex
 * result. startMain runs the whole program on its own thread. The tests cover precedence, powers,
 * listings that read back, error recovery, redefinition, change listeners, quotes with missing
 * arguments, and the command line options.
 */
package org.galvomex.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.swing.event.ChangeListener;

import org.galvomex.function.DefinedFunction;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.io.GalvomexIO;
import org.junit.jupiter.api.Test;
import org.netlib.math.complex.Complex;

/**
 * The interpreter as the program runs it: statements through ProcessStream, values on
 * GalvomexIO.out, errors on GalvomexIO.err. The symbol table is one for all tests, so each test
 * names its functions apart.
 */
public class GalvomexTest {

    /** Runs aSource as a session; returns what it printed on out and on err. */
    public static String[] session(String aSource) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // setOutputStream returns the stream it replaces; the finally block restores all three
        // even when a statement throws.
        OutputStream oldOut = GalvomexIO.out.setOutputStream(out);
        OutputStream oldErr = GalvomexIO.err.setOutputStream(err);
        // Prompts go to nullOutput, so they cannot mix into the captured values.
        OutputStream oldPrompt = GalvomexIO.prompt.setOutputStream(GalvomexIO.nullOutput);
        try {
            new Galvomex(new StringReader(aSource)).ProcessStream();
        } finally {
            GalvomexIO.out.setOutputStream(oldOut);
            GalvomexIO.err.setOutputStream(oldErr);
            GalvomexIO.prompt.setOutputStream(oldPrompt);
        }
        // Carriage returns are removed so the expected strings can use \n on any platform; err is
        // only searched, so it stays as written.
        return new String[] { out.toString().replace("\r", ""), err.toString() };
    }

    public static String out(String aSource) {
        String[] rv = session(aSource);
        assertEquals("", rv[1], "no errors");
        return rv[0];
    }

    /**
     * Starts the program with aArgs on a thread of its own; the streams it sets (out, err, prompt
     * and info) are put back when it ends. The log is opened first, as at the program's start: the
     * end of a session's input closes it.
     */
    public static Thread startMain(String... aArgs) {
        GalvomexIO.setLogFileStream("galvomex.log");
        Thread rv = new Thread(() -> {
            // The old streams are read on the new thread just before main, which sets its own, so
            // that exactly those are restored.
            OutputStream[] old = { GalvomexIO.out.getOutputStream(), GalvomexIO.err.getOutputStream(),
                GalvomexIO.prompt.getOutputStream(), GalvomexIO.info.getOutputStream() };
            try {
                Galvomex.main(aArgs);
            } finally {
                GalvomexIO.out.setOutputStream(old[0]);
                GalvomexIO.err.setOutputStream(old[1]);
                GalvomexIO.prompt.setOutputStream(old[2]);
                GalvomexIO.info.setOutputStream(old[3]);
            }
        });
        rv.start();
        return rv;
    }

    static Complex value(String aStatement) throws Exception {
        // Start returns the value of the first statement, quotes included, where ProcessStream
        // only prints.
        return new Galvomex(new StringReader(aStatement)).Start();
    }


    @Test
    void theIssuesSessionPrintsItsValuesAndAListingThatReadsBack() {
        String listing = "a( ) = 3.0;\nf( x ) = abs( x^3.0 );\ng( x ) = a*f( x )+1.0;\n";
        // Traced: f(-2) = |-8| = 8; with a = 2, g(1) = 2*1+1 = 3; with a = 3 it is 4;
        // (1+2i)*(3-1i) = 5+5i. The quote 'g lists a and f before g itself. Retyped, g(2) = 3*8+1
        // = 25.
        assertEquals("8.0\n3.0\n4.0\n8.0\n5.0+5.0i\n" + listing,
            out("f(x)=abs(x^3); f(-2); a=2; g(x)=a*f(x)+1; g(1); a=3; g(1); 2^3; (1+2i)*(3-1i); 'g;"));
        // the listing typed in again defines the same functions
        assertEquals(listing + "25.0\n", out(listing + "'g; g(2);"));
    }


    @Test
    void operatorsBindByPrecedenceAndAssociativity() {
        // -2^2 = -4 shows that unary minus binds looser than ^; 2^3^2 = 2^9 = 512 shows ^ groups
        // to the right; 8/4/2 = 1 and 10-4-3 = 3 show / and - group to the left.
        assertEquals("7.0\n18.0\n-4.0\n512.0\n0.5\n1.0\n3.0\n9.0\n",
            out("1+2*3; 2*3^2; -2^2; 2^3^2; 2^-1; 8/4/2; 10-4-3; (1+2)*3;"));
    }


    @Test
    void listingsHaveTheParenthesesPrecedenceNeedsAndReadBack() {
        String listing = "pq( x ) = x-1.0-(x-2.0)*(-3.0)^2.0+-(x*x)/2.0^x^2.0;\n";
        // Traced at x = 2: 1 - 0*9 + -(4)/2^4 = 1 - 0.25 = 0.75, both from the typed source and
        // from the listing.
        assertEquals(listing + "0.75\n", out("pq(x) = ((x-1))-(x-2)*(-3)^2 + (-(x*x)) / (2^(x^2)); 'pq; pq(2);"));
        assertEquals(listing + "0.75\n", out(listing + "'pq; pq(2);"));

        // a constant root, as VariableController sets it, is bracketed when signed
        out("pv=1;");
        ((DefinedFunction)SymbolTable.Factory.getTheTable().get("pv")).setRoot(new SimpleNode(new Complex(-2, 3)));
        String variable = "pv( ) = (-2.0+3.0i);\n";
        assertEquals(variable, out("'pv;"));
        // read back it is -2.0 plus 3.0i: the same value
        assertEquals("pv( ) = -2.0+3.0i;\n-2.0+3.0i\n", out(variable + "'pv; pv;"));
        // A negative real constant is bracketed the same way as a signed complex one.
        assertEquals("(-2.0)", new SimpleNode(new Complex(-2)).dumpString(null));
    }


    @Test
    void integerPowersAreExactOthersPrincipal() throws Exception {
        // Integer exponents give exact results, such as (-2)^3 = -8 with no imaginary residue; 0^0
        // gives 1.
        assertEquals("8.0\n0.25\n2.0i\n-8.0\n1.0\n0.0\n", out("2^3; 2^-2; (1+1i)^2; (-2)^3; 0^0; -0^3;"));
        // The principal cube root of -8 is 2e^(iπ/3) = 1 + √3i, not the real root -2.
        Complex root = value("(-8)^(1/3);");
        assertEquals(1.0, root.re, 1e-12);
        assertEquals(Math.sqrt(3), root.im, 1e-12);
        Complex i = value("(-1)^0.5;");
        assertEquals(0.0, i.re, 1e-12);
        assertEquals(1.0, i.im, 1e-12);
    }


    @Test
    void errorsArePrintedAndTheNextStatementRuns() {
        // Each faulty statement is followed by a number, so the printed 1.0 to 7.0 show that
        // parsing resumes after every error, even after an unterminated string; e9(x)=; is a
        // syntax error, so e9 remains undefined.
        String[] rv = session("foo(1); 1; abs(1,2); 2; e9(x)=; 3; 1 # 2; 4; abs(\"a\"); 5; abs; 6;\n"
                              + "\"open\n; 7; e9(1);");
        assertEquals("1.0\n2.0\n3.0\n4.0\n5.0\n6.0\n7.0\n", rv[0]);
        String[] errors = { "Unknown name: foo", "abs takes 1 argument(s), not 2", "Encountered \";\"",
                            "Lexical error", "Argument not a Complex", "abs needs 1 argument(s)",
                            "Lexical error", "Unknown name: e9" };
        String err = rv[1];
        // Each message is searched after the previous match, so the errors must appear in this
        // order.
        for (String e : errors) {
            int at = err.indexOf(e);
            assertTrue(at >= 0, e + " in " + err);
            err = err.substring(at + e.length());
        }
    }


    @Test
    void failedDefinitionsLeaveTheTableAsItWas() {
        // The two-argument od fails on nothere and the one-argument od survives; redefining the
        // built-in abs is refused, so abs(-1) still gives 1.
        String[] rv = session("od(x)=x; od(x,y)=nothere; od(2); 'od; abs(x)=x; abs(-1);");
        assertEquals("2.0\nod( x ) = x;\n1.0\n", rv[0]);
        assertTrue(rv[1].contains("Unknown name: nothere"), rv[1]);
        assertTrue(rv[1].contains("Trying to override Java defined function."), rv[1]);
    }


    @Test
    void dependantsFollowARedefinition() {
        // dg refers to da by name, so redefining da to 3 gives dg(1) = 3.
        assertEquals("3.0\n", out("da=2; dg(x)=da*x; da=3; dg(1);"));
    }


    @Test
    void listingsOfRecursiveDefinitionsTerminate() {
        // Listings follow the functions a body calls but print each name once, so rf's self-call
        // and the mp–mq cycle both end.
        assertEquals("rf( x ) = rf( x-1.0 );\nmq( x ) = mp( x );\nmp( x ) = mq( x );\n",
            out("rf(x)=rf(x-1); 'rf; mp(x)=x; mq(x)=mp(x); mp(x)=mq(x); 'mp;"));
    }


    @Test
    void listenersGoToTheFunctionsTheTreeRestsOn() throws Exception {
        // lr rests on itself and lg, and lg on la, so redefining la must reach a listener on lr's
        // tree.
        out("la=1; lg(x)=la*x; lr(x)=lr(x-1)*lg(x);");
        int[] calls = { 0 };
        ChangeListener l = e -> calls[0]++;
        SimpleNode node = (SimpleNode)value("'lr;");
        node.addChangeListener(l);
        out("la=5;");
        // One redefinition fires the listener exactly once, even though lr's tree reaches la more
        // than once.
        assertEquals(1, calls[0]);
        // removeChangeListener returns a count, positive when the listener was found.
        assertTrue(node.removeChangeListener(l) > 0);
        out("la=6;");
        assertEquals(1, calls[0]);
    }


    @Test
    void quotesFillTheirMissingArgumentsInOrder() throws Exception {
        out("qh(x,y)=x-y;");
        // z has no value, so it is the one missing argument: 10 - 1 = 9.
        SimpleNode one = (SimpleNode)value("'qh(z, 1);");
        assertEquals(1, SimpleNode.countMissingArgs(one));
        assertEquals(9.0, SimpleNode.evalFunction(one, new Complex[] { new Complex(10) }).re);
        SimpleNode all = (SimpleNode)value("'qh;");
        assertEquals(2, SimpleNode.countMissingArgs(all));
        // The missing arguments are filled in their order in the definition: x = 5, y = 2, giving
        // 3.
        assertEquals(3.0, SimpleNode.evalFunction(all, new Complex[] { new Complex(5), new Complex(2) }).re);

        // a function returning a quote hands out a fresh node each time
        out("qr(x)='qh(x, w);");
        SimpleNode root = ((DefinedFunction)SymbolTable.Factory.getTheTable().get("qr")).getRoot();
        Complex[] args = { new Complex(4) };
        assertNotSame(SimpleNode.eval(root, args), SimpleNode.eval(root, args));
    }


    @Test
    void aGeneratorCallAsTheBodyDefinesTheGeneratedFunction() {
        // The generator call defines gs so that gs(0.25) gives 1.5; gs(x)=x then replaces it,
        // giving 3 and a plain listing.
        assertEquals("1.5\n3.0\ngs( x ) = x;\n", out("gs(x)=samples(0, 0.5, 1, 2, 4); gs(0.25); gs(x)=x; gs(3); 'gs;"));
        // The redefinition also drops the generator, not only the body.
        assertEquals(null, ((DefinedFunction)SymbolTable.Factory.getTheTable().get("gs")).getGenerator());
    }


    @Test
    void numbersStringsAndCommentsReadAsWritten() {
        // Traced: 1.0E-3i prints as 0.001i and 3e2 as 300.0; line and block comments are skipped,
        // semicolons inside them included; the listing of sx escapes the quote and the backslash
        // again.
        assertEquals("1.0E-5\n2.0i\n0.001i\n0.5\n300.0\na\"b\tc\nsx( ) = \"q\\\"\\\\\";\n",
            out("1.0E-5; 2i; 1.0E-3i; .5; 3e2; // a comment;\n /* a ; block */ \"a\\\"b\\tc\"; sx=\"q\\\"\\\\\"; 'sx;"));
    }


    @Test
    void theProgramRunsLoadFilesFirstAndPromptsOnlyAtTheTerminal() throws Exception {
        File load = File.createTempFile("galvomex", ".gx");
        load.deleteOnExit();
        Files.writeString(load.toPath(), "mb=5; mb+1;");
        PrintStream oldSystemOut = System.out;
        OutputStream oldOut = GalvomexIO.out.getOutputStream();
        OutputStream oldErr = GalvomexIO.err.getOutputStream();
        OutputStream oldPrompt = GalvomexIO.prompt.getOutputStream();
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.out is sent into the same buffer, so whatever the program prints there is checked
        // as well.
        System.setOut(new PrintStream(captured, true));
        // what -load prints goes to GalvomexIO.out as it is before the session's streams are set
        GalvomexIO.out.setOutputStream(captured);
        try {
            // -load runs the file first and prints mb+1 = 6; -in then gives mb*2 = 10 from the
            // loaded mb.
            Galvomex.main(new String[] { "-quiet", "-load", load.getPath(), "-in", "mb*2;" });
        } finally {
            System.setOut(oldSystemOut);
            GalvomexIO.out.setOutputStream(oldOut);
            GalvomexIO.err.setOutputStream(oldErr);
            GalvomexIO.prompt.setOutputStream(oldPrompt);
        }
        String printed = captured.toString();
        // 6.0 must be printed, and before 10.0, so the load file runs before the -in source.
        assertTrue(printed.indexOf("6.0") < printed.indexOf("10.0") && printed.indexOf("6.0") >= 0, printed);
        // The input is not a terminal, so no prompt text appears.
        assertFalse(printed.contains("galvomex:"), printed);
    }


    @Test
    void theSymbolTableHoldsTheOperators() throws Exception {
        PrintStream oldSystemOut = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            SymbolTable.main(new String[0]);
        } finally {
            System.setOut(oldSystemOut);
        }
        String[] lines = captured.toString().trim().split("\\R");
        // SymbolTable.main is expected to print the table size on its second-to-last line and a
        // computed value on its last.
        assertEquals(SymbolTable.Factory.getTheTable().size(), Integer.parseInt(lines[lines.length-2]));
        assertEquals("6.0+8.0i", lines[lines.length-1]);
    }
}
