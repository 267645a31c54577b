/*
 * Holds a wireframe model as one or more sets of 3D points plus edges given as pairs of point
 * indices, and writes itself as XML or reads itself back. init must run whenever the vertex sets
 * change. It computes the axis-aligned bounds over every point and gives each set empty Point3D
 * slots and a depth array for transformed results. setVertices, clone and readFromStream all call
 * it.
 */
package org.galvomex.graphics.utils;

import java.beans.XMLEncoder;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

import org.galvomex.utils.Utils;

public class Model3D implements Serializable, Cloneable {
  //Vector for vertices

  public Vector<DoublePoint3D[]> mVertices = new Vector<DoublePoint3D[]>();

  //edges
  public FigureEdge[] mEdges = new FigureEdge[0];

  /**
   * Holds one Point3D array per vertex set, filled by init with fresh empty points; it stays null
   * until init has run.
   */
  public transient Vector<Point3D[]> mTransformedVertices;

  public transient Vector<double[]> mTransformedZ;

  /**
   * The bounds start at opposite extremes so the first point seen in init replaces them; for the
   * cube built in main they end as -1 and 1 on every axis.
   */
  public transient double mMinX = Double.MAX_VALUE;

  public transient double mMaxX = -Double.MAX_VALUE;

  public transient double mMinY = Double.MAX_VALUE;

  public transient double mMaxY = -Double.MAX_VALUE;

  public transient double mMinZ = Double.MAX_VALUE;

  public transient double mMaxZ = -Double.MAX_VALUE;

  public void init() {
    int i;
    int k;
    int l;
    //Filling the transformed vertices arrays and depth
    l = mVertices.get(0).length;
    // Resetting here lets init run again after the vertices change without keeping old extremes.
    mMinX = mMinY = mMinZ = Double.MAX_VALUE;
    mMaxX = mMaxY = mMaxZ = -Double.MAX_VALUE;
    mTransformedZ = new Vector<double[]>();
    mTransformedVertices = new Vector<Point3D[]>();

    for (DoublePoint3D[] dps : mVertices) {
      for (i = 0; i < dps.length; i++) {
        if (dps[i].x > mMaxX)
          mMaxX = dps[i].x;
        if (dps[i].x < mMinX)
          mMinX = dps[i].x;
        if (dps[i].y > mMaxY)
          mMaxY = dps[i].y;
        if (dps[i].y < mMinY)
          mMinY = dps[i].y;
        if (dps[i].z > mMaxZ)
          mMaxZ = dps[i].z;
        if (dps[i].z < mMinZ)
          mMinZ = dps[i].z;
      }
      mTransformedZ.add(new double[l]);
      Point3D[] transformedVertices = new Point3D[l];
      mTransformedVertices.add(transformedVertices);
      for (k = 0; k < transformedVertices.length; k++) {
        transformedVertices[k] = new Point3D();
      }
    }
  }

  /**
   * Get the vertices field.
   */
  @SuppressWarnings("unchecked")
  public Vector getVertices() {
    return mVertices;
  }

  /**
   * Get the edges field.
   */
  public FigureEdge[] getEdges() {
    return mEdges;
  }

  public void setVertices(Vector<DoublePoint3D[]> vertices) {
    mVertices = vertices;
    init();
  }

  public void setEdges(FigureEdge[] edges) {
    mEdges = edges;
  }

  /**
   * Creates a new model that holds only the first vertex set of this one and shares its edges.
   *
   * @return a clone of this instance.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // No super.clone: the copy's new vector holds the very same first point array and the same
    // edges array, so both are shared with this model, while init gives the copy its own
    // transformed arrays and bounds.
    Model3D theClone = new Model3D();

    Vector theVertices = new Vector();
    theClone.mVertices = theVertices;
    theVertices.add(mVertices.get(0));

    theClone.mEdges = mEdges;
    theClone.init();

    return theClone;
  }

  public void saveToStream(OutputStream pStream) throws FileNotFoundException {
    XMLEncoder theEncoder = new XMLEncoder(pStream);
    theEncoder.writeObject(this);
    // XMLEncoder.close also closes pStream, so the caller cannot write to it afterwards.
    theEncoder.close();
  }

  public static Model3D readFromStream(InputStream pStream) throws Exception {
    Model3D m = (Model3D) Utils.readXML(pStream);
    // Bounds and transformed arrays are rebuilt here so a freshly read model is ready to use.
    m.init();
    return m;
  }

  public static void main(String[] args) throws Exception {
    Model3D theModel = new Model3D();
    theModel.mVertices = new Vector();
    // Builds a cube with corners at ±1; each of the 12 edges joins two corners differing in one
    // coordinate, e.g. 0 (1,1,1) and 1 (1,1,-1). It is written to the path in args[0].
    DoublePoint3D[] array = new DoublePoint3D[8];

    array[0] = new DoublePoint3D(1, 1, 1);
    array[1] = new DoublePoint3D(1, 1, -1);
    array[2] = new DoublePoint3D(1, -1, 1);
    array[3] = new DoublePoint3D(1, -1, -1);
    array[4] = new DoublePoint3D(-1, 1, 1);
    array[5] = new DoublePoint3D(-1, 1, -1);
    array[6] = new DoublePoint3D(-1, -1, 1);
    array[7] = new DoublePoint3D(-1, -1, -1);

    theModel.mVertices.add(array);
    theModel.mEdges = new FigureEdge[12];
    theModel.mEdges[0] = new FigureEdge(0, 1);
    theModel.mEdges[1] = new FigureEdge(0, 2);
    theModel.mEdges[2] = new FigureEdge(0, 4);
    theModel.mEdges[3] = new FigureEdge(1, 3);
    theModel.mEdges[4] = new FigureEdge(1, 5);
    theModel.mEdges[5] = new FigureEdge(2, 3);
    theModel.mEdges[6] = new FigureEdge(2, 6);
    theModel.mEdges[7] = new FigureEdge(4, 5);
    theModel.mEdges[8] = new FigureEdge(4, 6);
    theModel.mEdges[9] = new FigureEdge(5, 7);
    theModel.mEdges[10] = new FigureEdge(6, 7);
    theModel.mEdges[11] = new FigureEdge(7, 3);

    theModel.saveToStream(new FileOutputStream(args[0]));
  }

}
// end Model3D
