package org.galvomex.plugin.algorithm;

import org.galvomex.graphics.*;
import org.galvomex.interpreter.*;
import org.galvomex.plugin.*;
import org.galvomex.plugin.beans.*;
import org.galvomex.function.*;
import org.netlib.math.complex.Complex;
import org.galvomex.interpreter.symbtable.*;
import org.galvomex.utils.*;
import org.galvomex.io.*;
import org.galvomex.graphics.utils.*;
import org.galvomex.math.*;

import java.awt.*;
import java.awt.image.*;
import java.awt.geom.*;
import java.util.Vector;
import java.util.Iterator;

public class PlotThread extends BufferedImagePaintAlgorithmThread implements FunctionPlot{
  Vector<ComplexFunction> mFunctions = new Vector<ComplexFunction>();
  PlotPlugIn mPlugIn = null;

  public PlotThread( GraphicsUser aOwner, BehaviorBean aPlugIn ){ 
    super( aOwner, aPlugIn ); 
    mPlugIn = (PlotPlugIn)aPlugIn;
  }

  public void applyAlgorithm(){
    Graphics2D vG2d = (Graphics2D) pixels.getGraphics();
    Complex vC = new Complex();
    Dimension vDim = new Dimension( screenWidth, screenHeight );
    Point vP = new Point();
    Point vPrevPoint = null;
    Point vFirstPoint = null;
    DoublePoint vP2d = new DoublePoint();
    Complex[] vArgs = { vC };
    double vMin =  Double.MAX_VALUE;
    double vMax = -Double.MAX_VALUE;
    DoublePoint vTempDoublePoint = new DoublePoint();

    fillBackground();

    //if autoscaling determine the min & max values
    if( mPlugIn.autoScale ){
      for( int i = 0; i < mFunctions.size(); i++ ){
	for( int w = 0; w < screenWidth; w++ ){
	  if( isInterrupted() ) {break;}
	  
	  vP.x = w;
	  GraphicsUtils.screenToPlane( vDim, 
			       mPlugIn.upperLeft,
			       mPlugIn.bottomRight,
			       vP, vTempDoublePoint );
	  vC.re = vTempDoublePoint.x;
	  try{
	    vP2d.y = mFunctions.get(i).invoke( vArgs ).re;
	  } catch (Exception e){
	    GalvomexIO.err.println("Exception in the graphics thread...");
	    return;
	  }

	  if( vP2d.y < vMin ) vMin = vP2d.y;
	  if( vP2d.y > vMax ) vMax = vP2d.y;
	}
      }

      mPlugIn.upperLeft.y   = vMax + Math.abs( vMax )/20;
      mPlugIn.bottomRight.y = vMin - Math.abs( vMin )/20;
    }

    //plot the functions
    for( int i = 0; i < mFunctions.size(); i++ ){
      vG2d.setColor( mPlugIn.plotColors.mMapColors[ i % mPlugIn.plotColors.mMapColors.length ] );
      
      for( mProgressVar = 0; mProgressVar < screenWidth; mProgressVar++ ){
	if( isInterrupted() ) {break;}
	
	vP.x = mProgressVar;
	GraphicsUtils.screenToPlane( vDim, 
			     mPlugIn.upperLeft,
			     mPlugIn.bottomRight,
			     vP, vTempDoublePoint );
	vC.re = vTempDoublePoint.x;
	try{
	  vP2d.y = mFunctions.get(i).invoke( vArgs ).re;
	} catch (Exception e){
	  GalvomexIO.err.println("Exception in the graphics thread...");
	  return;
	}

	//get the y component only
	GraphicsUtils.planeToScreen( vDim, 
			     mPlugIn.upperLeft,
			     mPlugIn.bottomRight,
			     vP2d, vP );
	vP.x = mProgressVar;

	if( vPrevPoint != null ){
	  vG2d.drawLine(vPrevPoint.x, vPrevPoint.y , vP.x, vP.y );
	  vPrevPoint.x = vP.x;
	  vPrevPoint.y = vP.y;
	} else {
	  vPrevPoint = new Point( vP.x, vP.y );
	  vFirstPoint = new Point( vP.x, vP.y );
	}
	//for(int k = 0; k < 1000; k++);
      }
      vPrevPoint = null;

      //print function's name
      if( mPlugIn.printFunctionNames && vFirstPoint != null ){
	vG2d.setFont( new Font( vG2d.getFont().getName(),
				 vG2d.getFont().getStyle(),
				 10 + screenHeight / 100 ));
	vG2d.drawString( mFunctions.get(i).toString(),
			  vFirstPoint.x + 10, 
			  vFirstPoint.y + 10 );
      }
    }

    //plot the selected grid points
    for( Iterator i = mPlugIn.mGridCrossPoints.iterator(); i.hasNext(); )
      drawGridLines( (DoublePoint)i.next() );
  }

  public void addFunction( ComplexFunction aF ){ 
    mFunctions.add( aF ); 
    //owner.setCoordinates();
  }

  public Vector getFunctions(){
    return mFunctions;
  }
}

