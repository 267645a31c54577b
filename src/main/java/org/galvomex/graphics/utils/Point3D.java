package org.galvomex.graphics.utils;

/**
 * A vertex of a Model3D after transformation; Model3D keeps one for each of its vertices.
 */
public class Point3D {
}
