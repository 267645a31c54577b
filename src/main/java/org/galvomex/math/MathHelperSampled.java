package org.galvomex.math;

import org.galvomex.sampled.Samples;
import org.netlib.math.complex.Complex;

/**
 * Helpers for sampled functions.
 */
public class MathHelperSampled {

    /**
     * Interpolates linearly between the samples around x. Outside the sampled range the nearest end
     * value is returned. With start 0, step 0.5 and samples 1, 2, x 0.25 gives 1.5.
     */
    public static Complex approximateY(double x, Samples aSamples) {
        Complex[] s = aSamples.samples;
        double pos = (x - aSamples.start) / aSamples.step;
        if (!(pos > 0)) {
            return new Complex(s[0].re, s[0].im);
        }
        if (pos >= s.length - 1) {
            return new Complex(s[s.length - 1].re, s[s.length - 1].im);
        }
        int i = (int) pos;
        double w = pos - i;
        return new Complex(s[i].re + (s[i + 1].re - s[i].re) * w,
                           s[i].im + (s[i + 1].im - s[i].im) * w);
    }
}
