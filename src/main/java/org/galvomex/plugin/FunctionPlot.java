/*
 * Contract for painters holding a list of complex functions, which copyAlgorithmStructures reads
 * and refills.
 */
package org.galvomex.plugin;

import java.util.Vector;

import org.galvomex.function.ComplexFunction;

public interface FunctionPlot 
{
    public void addFunction(ComplexFunction function);
    public Vector<ComplexFunction> getFunctions();
}
