/*
 * Contract for transform-driven painters; copyAlgorithmStructures reads getTransforms and passes
 * each clone to setTransform.
 */
package org.galvomex.plugin;

import java.util.Vector;

import org.galvomex.function.Transform;

public interface TransformPlot 
{
    public void setTransform(Transform transform);
    public Vector getTransforms();
}
