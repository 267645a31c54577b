/*
 * Holds a plot's view settings and routes Swing input to overridable hooks. The settings are the
 * visible plane rectangle, frame size, colours, grid label digits and the autoscale flag. Each
 * listener method required by the interface is final and calls a matching do hook; when that hook
 * returns true, the attached panel is asked to recalculate and repaint. setGraphicsPanel must run
 * before events arrive, because the listener methods and doObjectChanged use the panel and the
 * AutoScale menu item without null checks. The panel, painter thread, menu item and grid point
 * list are transient, so serialization skips them and a restored bean needs setGraphicsPanel
 * again.
 */
package org.galvomex.plugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.Transform;
import org.galvomex.graphics.GraphicsException;
import org.galvomex.graphics.GraphicsUser;
import org.galvomex.graphics.utils.GraphicsUtils;
import org.galvomex.io.GalvomexIO;
import org.galvomex.math.DoublePoint;

public class BehaviorBean implements BehaviorBeanInterface, Serializable, Cloneable
{
    transient protected GraphicsUser mPanel = null;
    /**
     * This class only reads this field: getAlgorithm returns it and copyAlgorithmStructures fills
     * it.
     */
    transient protected PaintAlgorithmThread mPainterThread = null;
    transient protected JCheckBoxMenuItem mAutoScaleMenuItem = null;
    public transient Vector<DoublePoint> mGridCrossPoints = null;
    /**
     * The two corners bound the visible plane region. setLimits requires upperLeft to lie left of
     * and above bottomRight, as the defaults (-1,1) and (1,-1) do, but the plain setters accept
     * any points.
     */
    public DoublePoint upperLeft = new DoublePoint(-1, 1);
    public DoublePoint bottomRight = new DoublePoint(1, -1);
    public Dimension frameSize = new Dimension(300,300);
    public Color backgroundColor = Color.WHITE;
    public Color gridColor = Color.BLACK;
    public int numberGridMarkerDigitsX = 3;
    public int numberGridMarkerDigitsY = 3;
    public boolean autoScale;

    public BehaviorBean() {
	autoScale =  false;
    }
    
    public boolean isAutoScale() {
	return autoScale;
    }

    public void setAutoScale(boolean autoScale) {
	this.autoScale = autoScale;
    }
 
    public int getNumberGridMarkerDigitsY() {
        return numberGridMarkerDigitsY;
    }

    public void setNumberGridMarkerDigitsY(int numberGridMarkerDigitsY) {
        this.numberGridMarkerDigitsY = numberGridMarkerDigitsY;
    }

    public int getNumberGridMarkerDigitsX() {
        return numberGridMarkerDigitsX;
    }

    public void setNumberGridMarkerDigitsX(int numberGridMarkerDigitsX) {
        this.numberGridMarkerDigitsX = numberGridMarkerDigitsX;
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color gridColor) {
        this.gridColor = gridColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Dimension getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(Dimension frameSize) {
        this.frameSize=frameSize;
    }

    public DoublePoint getUpperLeft() {
        return upperLeft;
    }

    public void setUpperLeft(DoublePoint upperLeft) {
        this.upperLeft = upperLeft;
    }

    public DoublePoint getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(DoublePoint bottomRight) {
        this.bottomRight = bottomRight;
    }
  
 
    /**
     * super.clone copies fields shallowly. The corners are cloned because setLimits changes their
     * x and y in place, which would otherwise move the original's corners too. The Vector clone
     * gives the copy its own list that shares the DoublePoint elements, and the panel, thread and
     * menu item stay shared.
     */
    public Object clone() throws CloneNotSupportedException {
	BehaviorBean copy = (BehaviorBean) super.clone();
	copy.upperLeft = (DoublePoint) upperLeft.clone();
	copy.bottomRight = (DoublePoint) bottomRight.clone();
	if (mGridCrossPoints != null)
	    copy.mGridCrossPoints = (Vector<DoublePoint>) mGridCrossPoints.clone();
	return copy;
    }  
  
 
    /**
     * With a null panel no menu item is made. Each call with a panel appends another separator and
     * AutoScale item to that panel's popup, while the grid list is created only once and kept
     * across calls.
     */
    public void setGraphicsPanel(GraphicsUser panel) throws PlugInException {
       	mPanel = panel;
	if (mPanel != null)
	    completePopupMenu(mPanel.getPopUp());
	if (mGridCrossPoints == null)
	    mGridCrossPoints = new Vector<DoublePoint>();
    }

    /**
     * Rejects a rectangle whose x does not grow left to right or whose y does not fall top to
     * bottom; for example (0,0) to (0,-1) fails on equal x. The values are copied into the
     * existing point objects, so painters holding mPlugIn.upperLeft see the change and later edits
     * to the arguments do not leak in.
     */
    public synchronized void setLimits(DoublePoint upperLeft, DoublePoint bottomRight)
	throws GraphicsException {
        if ((upperLeft.x >= bottomRight.x) ||
	    (upperLeft.y <= bottomRight.y))
            throw new GraphicsException("Attempt to set bad coordinates...");
	this.upperLeft.x = upperLeft.x;
        this.upperLeft.y = upperLeft.y;
	this.bottomRight.x = bottomRight.x;
        this.bottomRight.y = bottomRight.y;
    }

    public PaintAlgorithmThread getAlgorithm() {
	return mPainterThread;
    }

    /**
     * Maps the mouse pixel to plane coordinates from the panel's current image size and the
     * limits, and returns empty text while the panel has no image.
     */
    public String getToolTipText(MouseEvent me) {
	Dimension box = mPanel.getImageSize();
	if (box == null)
	    return "";
        DoublePoint curPos = new DoublePoint();
        GraphicsUtils.screenToPlane(box, upperLeft, bottomRight,
                           me.getPoint(), curPos);
        return ("X:"+curPos.x+", Y:"+curPos.y);
    }

    /**
     * The check item mirrors autoScale only at creation, and the bean registers itself as the
     * item's listener, so toggling it reaches itemStateChanged.
     */
    public void completePopupMenu(JPopupMenu popupMenu) {
      popupMenu.addSeparator();
      mAutoScaleMenuItem = new JCheckBoxMenuItem("AutoScale");
      if (autoScale) 
	  mAutoScaleMenuItem.setSelected (true);
      else
	  mAutoScaleMenuItem.setSelected (false);

      mAutoScaleMenuItem.addItemListener(this);
      popupMenu.add(mAutoScaleMenuItem);
    }

    /**
     * Subclasses override the do hooks rather than these final methods; a hook that returns true
     * makes the method trigger mPanel.recalculateAndRepaint.
     */
    public final void objectChanged() {
	if (doObjectChanged())
	    mPanel.recalculateAndRepaint();
    }
    public final void actionPerformed(ActionEvent e) {
	if (doActionPerformed(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void itemStateChanged(ItemEvent evt) {
        if (doItemStateChanged(evt))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseClicked(MouseEvent e) {
	if (doMouseClicked(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseEntered(MouseEvent e) {
	if (doMouseEntered(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseExited(MouseEvent e) {
	if (doMouseExited(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mousePressed(MouseEvent e) {
	if (doMousePressed(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseReleased(MouseEvent e) {
	if (doMouseReleased(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseDragged(MouseEvent e) {
	if (doMouseDragged(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void mouseMoved(MouseEvent e) {
	if (doMouseMoved(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void keyPressed(KeyEvent e) {
	if (doKeyPressed(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void keyReleased(KeyEvent e) {
	if (doKeyReleased(e))
	    mPanel.recalculateAndRepaint();
    }
    public final void keyTyped(KeyEvent e) {
	if (doKeyTyped(e))
	    mPanel.recalculateAndRepaint();
    }
  
    // return true if recalculate is needed
    public boolean doObjectChanged() {
      // Brings the menu item's check state back in line with autoScale, for example after
      // setAutoScale or loading, without requesting a repaint.
      if (autoScale)
	mAutoScaleMenuItem.setSelected(true);
      else
	mAutoScaleMenuItem.setSelected(false );
      
      return false; //No recalculation is required
    } 
    public boolean doActionPerformed(ActionEvent e) {return false;}
  
    public boolean doItemStateChanged(ItemEvent evt) {
      // Only events from the AutoScale item change the flag, but the method returns true for any
      // item event, so every one causes a recalculation.
      if (evt.getSource() == mAutoScaleMenuItem) 
	if (mAutoScaleMenuItem.isSelected())
	  autoScale = true;
	else
	  autoScale = false;
      
      return true; //Recalculation is required
    }
  
    public boolean doMouseClicked(MouseEvent e) {return false;}
    public boolean doMouseEntered(MouseEvent e) {return false;}
    public boolean doMouseExited(MouseEvent e) {return false;}
    public boolean doMousePressed(MouseEvent e) {return false;}
    public boolean doMouseReleased(MouseEvent e) {return false;}
    public boolean doMouseDragged(MouseEvent e) {return false;}
    public boolean doMouseMoved(MouseEvent e) {return false;}
    public boolean doKeyPressed(KeyEvent e) {return false;}
    public boolean doKeyReleased(KeyEvent e) {return false;}
    public boolean doKeyTyped(KeyEvent e) {return false;}
  
    /**
     * Copies the old painter's functions or transforms into mPainterThread, cloning each one. Both
     * threads are first treated as FunctionPlot, and a ClassCastException there switches to the
     * TransformPlot path. Any other exception, including a cast failure on the transform path, is
     * printed to GalvomexIO.err and not rethrown.
     */
    public void copyAlgorithmStructures(PaintAlgorithmThread oldAlgorithm) {
        try {
        try {
	    Vector v = ((FunctionPlot)oldAlgorithm).getFunctions();
	    for (int i = 0; i < v.size(); i++)
		((FunctionPlot)mPainterThread).addFunction((ComplexFunction)((ComplexFunction)v.get(i)).clone());
	} catch (ClassCastException e) {
	    Vector v = ((TransformPlot)oldAlgorithm).getTransforms();
	    for (int i = 0; i < v.size(); i++)
		((TransformPlot)mPainterThread).setTransform((Transform)((Transform)v.get(i)).clone());
	}
        } catch (Exception e) {
            GalvomexIO.err.println(e);
        }
    }
}
