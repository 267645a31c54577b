package org.galvomex.function;

import javax.swing.event.ChangeEvent;

import org.netlib.math.complex.Complex;

/**
 * Abstract base for GeneratorFunctions that don't need to listen to change events.
 * On attaching, a clone of the generator is set as the generator of the given DefinedFunction.
 */
public abstract class DisconnectedGeneratorFunction extends GeneratorFunction
{
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    protected GeneratorFunction processAndAttach(DefinedFunction aFunc, Complex[] aActualArgs) {

        GeneratorFunction rv = null;
        try {
            // Each attached function gets its own copy. If cloning fails, the function's generator
            // is set to null.
            rv = (GeneratorFunction)this.clone();
        } catch (Exception e) {}

        aFunc.setGenerator(rv);
        return rv;
    }


    public void stateChanged(ChangeEvent aEventChange) {
        // change events are ignored by disconnected generator functions
    }
}
