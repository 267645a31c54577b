/*
 * Painter that draws into a BufferedImage the size of the current screen. allocateNewImage
 * replaces the buffer when restart supplies new dimensions. createImage hands over that same
 * buffer rather than a copy, and fillBackground and drawGridLines paint into it using the owning
 * bean's colours and limits.
 */
package org.galvomex.plugin;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.galvomex.graphics.GraphicsUser;
import org.galvomex.graphics.utils.GraphicsUtils;
import org.galvomex.math.DoublePoint;
import org.galvomex.utils.Utils;

public abstract class BufferedImagePaintAlgorithmThread extends PaintAlgorithmThread {
    protected BufferedImage pixels = null;

    public BufferedImagePaintAlgorithmThread(GraphicsUser owner,BehaviorBean plugin) {
	super(owner,plugin);
    }

    public BufferedImage getPixels() {
	return pixels;
    }

    protected void allocateNewImage() {
        pixels = new BufferedImage(screenWidth,screenHeight,
                                               BufferedImage.TYPE_INT_RGB);
    }
    public BufferedImage createImage() {
      return pixels;
    }

  /**
   * Converts one plane point to a pixel and draws a vertical and a horizontal line through it. The
   * x value is labelled near the bottom edge and the y value near the left edge. The font grows
   * with height, so a height of 300 gives size 10+3 = 13. Nothing is drawn before the first
   * allocation.
   */
  public void drawGridLines(DoublePoint gridPointC) {
        if (pixels == null) return;
        Point     gridPoint = new Point();
        GraphicsUtils.planeToScreen(new Dimension(screenWidth,screenHeight),
                                 mPlugIn.upperLeft,mPlugIn.bottomRight,gridPointC,gridPoint);
        Graphics2D g2d = (Graphics2D) pixels.getGraphics();
        g2d.setFont(new Font(g2d.getFont().getName(), g2d.getFont().getStyle(), 10+screenHeight/100));
        g2d.setColor(mPlugIn.gridColor);
        g2d.drawLine(gridPoint.x,0,gridPoint.x,screenHeight);
	g2d.drawString(Utils.trimDouble(String.valueOf(gridPointC.x),mPlugIn.numberGridMarkerDigitsX), gridPoint.x + 5, screenHeight - 5);
        g2d.drawLine(0,gridPoint.y,screenWidth,gridPoint.y);
	g2d.drawString(Utils.trimDouble(String.valueOf(gridPointC.y),mPlugIn.numberGridMarkerDigitsY),5,gridPoint.y-5);
        g2d.dispose();
    }

    /**
     * Paints the whole buffer in the background colour; allocateNewImage must have run first.
     */
    public void fillBackground(){
      Graphics g2d = pixels.getGraphics(); 
      g2d.setColor(mPlugIn.backgroundColor);
      g2d.fillRect(0,0,screenWidth,screenHeight);
      g2d.dispose();
    } 
  
}
