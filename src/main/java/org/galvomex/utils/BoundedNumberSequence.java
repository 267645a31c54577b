package org.galvomex.utils;

/** A linear array of 'n' double values, where 'n' is arbitrary. The object also keeps information regarding mLowerBound and mUpperBound of the independent variable used to generate it.*/
public class BoundedNumberSequence{
  /** values for the independent variable.*/
  public double mLowerBound=Double.MAX_VALUE;
  /**
   * Bounds start inverted, lower above upper, so the first recorded value replaces both.
   */
  public double mUpperBound=-Double.MAX_VALUE;

  /**the tuples.*/
  public double[] mSequence;

  /**
   * size must be non-negative; a negative size throws NegativeArraySizeException.
   */
  public BoundedNumberSequence(int size){
    mSequence = new double[size];
  };
};
