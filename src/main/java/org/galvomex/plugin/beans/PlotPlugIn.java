package org.galvomex.plugin.beans;

import org.galvomex.plugin.algorithm.*;
import org.galvomex.plugin.*;
import org.galvomex.graphics.*;
import org.galvomex.utils.*;
import org.galvomex.graphics.utils.*;
import org.galvomex.math.*;

import javax.swing.*;
import java.awt.event.*;
import java.awt.*;
import java.util.Vector;

public class PlotPlugIn extends BehaviorBean{
  public ColorMap plotColors;
  public boolean printFunctionNames;

  //used by SettingsEditor and applet
  public PlotPlugIn(){
    plotColors = new ColorMap();
    printFunctionNames = false;
  }

  public ColorMap getPlotColors() {
    return plotColors;
  }

  public void setPlotColors(ColorMap newPlotColors) {
    this.plotColors = newPlotColors;
  }

  public boolean isPrintFunctionNames() {
    return printFunctionNames;
  }

  public void setPrintFunctionNames(boolean newPrintFunctionNames) {
    this.printFunctionNames = newPrintFunctionNames;
  }

  public Object clone() throws CloneNotSupportedException{
    return super.clone();
  }

  public void setGraphicsPanel( GraphicsUser aOwner ) throws PlugInException{ 
    if( aOwner == null )
      throw new PlugInException( "attempt to initalize a plugin with GraphicsUser=null" );

    super.setGraphicsPanel( aOwner ); 
    mPainterThread = new PlotThread( aOwner, this );
  }

  public void completePopupMenu( JPopupMenu aPopup ){
    JMenuItem vMenuItem;
    if( aPopup == null ) return;
    super.completePopupMenu( aPopup );
  }

  public boolean doMousePressed(MouseEvent aE){
    if( ( aE.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0 ){
      DoublePoint vPressCoord = new DoublePoint();
      GraphicsUtils.screenToPlane( mPanel.getImageSize(), 
			   upperLeft,
			   bottomRight,
			   aE.getPoint(), vPressCoord );
      mGridCrossPoints.add( vPressCoord );
      mPainterThread.drawGridLines( vPressCoord );
      mPanel.repaint();
    }
    return false; //do not regenerate image, repaint() will do
  }
}
