package org.galvomex.graphics.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.galvomex.graphics.GraphicsException;
import org.galvomex.plugin.beans.PlotPlugIn;
import org.netlib.math.complex.Complex;
import org.junit.jupiter.api.Test;

/**
 * How plot reads the numbers around its functions: window number first, then four limits, then
 * width and height (the window itself needs a display, so the parsing is checked on its own).
 */
class PlotArgumentsTest {

    @Test
    void windowLimitsAndSizeAreReadInOrder() throws Exception {
        new plot() {
            void check() throws Exception {
                // plot(1, -1, 1, 1, -1, 400, 200) once 'g(x) is taken out
                Complex[] vArgs = { new Complex(1), new Complex(-1), new Complex(1),
                        new Complex(1), new Complex(-1), new Complex(400), new Complex(200) };
                mPlugIn = new PlotPlugIn();
                getWindowNumberFromArgs(vArgs);
                processLocationAndSizeArgs(vArgs);

                assertEquals(1, mWindowNumber);
                assertEquals(-1.0, mPlugIn.upperLeft.x);
                assertEquals(1.0, mPlugIn.upperLeft.y);
                assertEquals(1.0, mPlugIn.bottomRight.x);
                assertEquals(-1.0, mPlugIn.bottomRight.y);
                assertEquals(400, mFrameWidth);
                assertEquals(200, mFrameHeight);
            }
        }.check();
    }

    @Test
    void twoNumbersAreTheSizeAndBadLimitsAreRefused() throws Exception {
        new plot() {
            void check() throws Exception {
                mPlugIn = new PlotPlugIn();
                processLocationAndSizeArgs(new Complex[] { new Complex(640), new Complex(480) });
                assertEquals(640, mFrameWidth);
                assertEquals(480, mFrameHeight);
                assertEquals(-1.0, mPlugIn.upperLeft.x);

                // the upper left corner must lie left of and above the bottom right one
                mArgsOffset = 0;
                assertThrows(GraphicsException.class, () -> processLocationAndSizeArgs(
                        new Complex[] { new Complex(1), new Complex(1), new Complex(-1),
                                new Complex(-1) }));
            }
        }.check();
    }
}
