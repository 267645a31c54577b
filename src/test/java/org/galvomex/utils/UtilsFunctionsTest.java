/*
 * Runs debug, sleep and printWindowFunction in sessions and checks their printed values, their
 * error text, the time taken and the window opened.
 */
package org.galvomex.utils;

import static org.galvomex.WindowDriver.dispose;
import static org.galvomex.WindowDriver.window;
import static org.galvomex.interpreter.GalvomexTest.out;
import static org.galvomex.interpreter.GalvomexTest.session;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.galvomex.utils.functions.debug;
import org.junit.jupiter.api.Test;

/**
 * debug, sleep and printWindowFunction as a session uses them.
 */
public class UtilsFunctionsTest {

    @Test
    void debugMakesErrorsPrintTheirStackTrace() {
        // Debug mode is global, so the finally block turns it off even when an assertion fails.
        // Otherwise later tests would print stack traces.
        try {
            String[] on = session("debug(1); sleep(-1);");
            assertEquals("1.0\n", on[0]);
            // A negative sleep fails. With debug on, the error text carries stack frames from the
            // sleep function.
            assertTrue(on[1].contains("timeout value is negative") && on[1].contains("\tat org.galvomex.utils.functions.sleep"), on[1]);

            String[] off = session("debug(0); sleep(-1);");
            assertEquals("0.0\n", off[0]);
            assertTrue(off[1].contains("timeout value is negative"));
            assertFalse(off[1].contains("\tat "), off[1]);
        } finally {
            debug.setDebugMode(false);
        }
    }

    @Test
    void sleepPausesTheScript() {
        long begin = System.nanoTime();
        // sleep prints its argument. At least 200 ms, that is 200_000_000 ns, must pass.
        assertEquals("200.0\n", session("sleep(200);")[0]);
        assertTrue(System.nanoTime() - begin >= 200_000_000L);
    }

    @Test
    void printWindowFunctionShowsTheLineInItsWindow() throws Exception {
        assertEquals("3.0\n", out("pwh(x)=x^2; printWindowFunction(\"x\", 1+2i, 'pwh);"));
        // The window shows the label, the value and pwh's listing, and dispose closes it.
        dispose(window("printWindowFunction", "x 1.0+2.0i pwh( x ) = x^2.0;"));
    }
}
