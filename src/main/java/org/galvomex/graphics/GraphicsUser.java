package org.galvomex.graphics;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.galvomex.plugin.BehaviorBean;
import org.galvomex.plugin.PaintAlgorithmThread;
import org.galvomex.plugin.PlugInException;
import org.galvomex.plugin.PlugInFactory;

/**
 * This extends {@link JPanel} and implements {@link ImageObserver}.
 * A {@link JPanel} on which graphics are drawn (using offscreen images) is created
 * on this class.
 * This acts as a base class which may be extended depending on its use. 
 */
public abstract class GraphicsUser extends JPanel implements ImageObserver
{
	
	/**
	 * The algorithm thread that adds painting functionality to this class. 
	 */
	protected PaintAlgorithmThread mAlgorithmThread	= null;
	/*
	 * The plug in associated with this panel
	 */
	protected BehaviorBean mPlugIn = null;
	/**
	 * The image size of the panel
	 */
	protected Dimension mImageSize;

	
	/**
	 * Asks the {@link PlugInFactory} to get a {@link BehaviorBean} from the name
	 * and sets it to this current {@link GraphicsUser}. A running algorithm
	 * thread is asked to stop first.  
	 * @param aPlugInName The name of the {@link BehaviorBean}
	 */
	public BehaviorBean setPlugIn(String aPlugInName) throws PlugInException
	{
		
		if (mAlgorithmThread != null)
			mAlgorithmThread.requestStop();

		mPlugIn = PlugInFactory.getPlugIn(aPlugInName);
		mPlugIn.setGraphicsPanel(this);
		
		return mPlugIn;
	}
	

	/**
	 * Sets the {@link BehaviorBean} and makes this {@link GraphicsUser} its
	 * graphics panel
	 * @param aPlugIn The {@link BehaviorBean} to be set
	 */
	public BehaviorBean setPlugIn(BehaviorBean aPlugIn) throws PlugInException
	{
		mPlugIn = aPlugIn;
		mPlugIn.setGraphicsPanel(this);
		
		return mPlugIn;
	}
	

    public PaintAlgorithmThread getAlgorithm()
    {
        return mAlgorithmThread;
    }
	
	/**
	 * Sets the {@link PaintAlgorithmThread}
	 * @param aPaintAlgorithm The {@link PaintAlgorithmThread} to set
	 */
	public void setAlgorithm(PaintAlgorithmThread aPaintAlgorithm)
	{
		mAlgorithmThread = aPaintAlgorithm;
	}

    
	public BehaviorBean getPlugIn()
    {
		return mPlugIn;
	}

	
	public Dimension getImageSize()
    {
		return mImageSize;
	}

	
	public abstract void setStop();

	
	/**
	 * Public method that notifies the watching thread
	 * on the current {@link BehaviorBean}
	 */
	public abstract void notifyWatchingThread();


	/**
	 * Public method that interrupts the watching thread
	 * on the current {@link BehaviorBean}
	 */
	public abstract void interruptWatchingThread();


	public abstract void setOffScreenOrigin(int aX, int aY);

    
	public abstract void setOffscreenImage(BufferedImage anOffscreenImage);

    
	public abstract void setOffscreenImage(int[] aOffscreenImage);


    /**
     * Recalculates the contents of this {@link GraphicsUser} and repaints it.
     */
	public abstract void recalculateAndRepaint();

	
	/**
	 * Every {@link GraphicsUser} should have a {@link JPopupMenu} 
	 */
	public abstract JPopupMenu getPopUp();

	protected abstract void destroy();
}
