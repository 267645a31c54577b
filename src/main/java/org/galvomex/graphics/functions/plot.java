/*
 * Defines plot, a graphics function that passes all its arguments, with the plug-in name
 * PlotPlugIn, to GraphicsFunction's doGraphics.
 */
package org.galvomex.graphics.functions;

import org.galvomex.function.*;
import org.netlib.math.complex.Complex;

import org.galvomex.plugin.algorithm.*;

public class plot extends GraphicsFunction{

    /**
     * -1 lets a call pass any number of arguments.
     */
    public plot(){ mNumberOfArguments = -1; }

    public Complex doGraphics( final Complex[] aArgs ) throws ComplexFunctionException{
        return this.doGraphics( "PlotPlugIn", aArgs );
    }

}
