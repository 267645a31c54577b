/*
 * Painter that computes into a packed int array holding one entry per pixel, with pixel (x,y) at
 * index y*width+x. createImage converts the array into a new BufferedImage on every call, and this
 * painter draws no grid lines.
 */
package org.galvomex.plugin;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;

import org.galvomex.graphics.GraphicsUser;
import org.galvomex.math.DoublePoint;

public abstract class RawArrayPaintAlgorithmThread extends PaintAlgorithmThread  {
    protected int[] pixels = null;

    public RawArrayPaintAlgorithmThread(GraphicsUser owner,BehaviorBean plugin) {
	super(owner,plugin);
    }

    public int[] getPixels() {
	return pixels;
    }

    protected void allocateNewImage() {
        pixels = new int[screenWidth*screenHeight];
    }

    /**
     * Wraps the array in a MemoryImageSource whose scan width equals the image width, lets the
     * owner build an Image from it, and draws that into a fresh RGB image, so the result does not
     * follow later changes to the array.
     */
    public BufferedImage createImage() {
          Image tempImage = owner.createImage(new MemoryImageSource(screenWidth,screenHeight,pixels,0,screenWidth));
          BufferedImage offscreenImage = new BufferedImage(screenWidth,screenHeight,
                                               BufferedImage.TYPE_INT_RGB);
	  offscreenImage.getGraphics().drawImage(tempImage,0,0,owner);
      return offscreenImage;
    }
  
  public void drawGridLines(DoublePoint gridPointC) {
    }
  
}
