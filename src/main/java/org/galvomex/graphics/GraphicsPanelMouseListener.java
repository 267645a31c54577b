package org.galvomex.graphics;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputListener;

/**
 * Default {@link MouseListener} and {@link MouseMotionListener} implementation for 
 * {@link GraphicsPanel}. This delegates MouseEvents to the 
 * {@link BehaviorBean} associated with the {@link GraphicsPanel} after 
 * performing certain actions. 
 */

class GraphicsPanelMouseListener implements MouseInputListener 
{
	/**
	 * Initialize the {@link ToolTipManager} by setting the initial delay to zero
	 * and the dismiss delay to the maximum value    
	 */
	
	static
	{
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
	}

	
	/**
	 * The {@link GraphicsPanel} associated with this {@link GraphicsPanelMouseListener}
	 */
	private GraphicsPanel mOwner;

	/**
	 * Constructor 
	 * @param aGraphicsPanel A {@link GraphicsPanel} associated with the constructor
	 */
	public  GraphicsPanelMouseListener(GraphicsPanel aGraphicsPanel)
	{
		mOwner = aGraphicsPanel;
		mOwner.setToolTipText("");
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
			return;
		mOwner.getPlugIn().mouseClicked(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
				return;
		mOwner.getPlugIn().mouseEntered(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
			return;
		mOwner.getPlugIn().mouseExited(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(final MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
			return;
		switch (e.getButton())
		{
			case MouseEvent.BUTTON1:
				if (mOwner.mIsZooming)
				{
					mOwner.doZoom();
					mOwner.mIsZooming = false;
				}
				else
					mOwner.getPlugIn().mousePressed(e);
				break;
			case MouseEvent.BUTTON2:
				if (mOwner.mIsZooming)
				{
					mOwner.clearZoomRegions();
					mOwner.mIsZooming = false;
				}
				else
				{
					mOwner.setInitialZoomMousePosition(new Point(e.getX() , e.getY()));
				 	mOwner.mIsZooming = true;
				}
				break;
			case MouseEvent.BUTTON3:
				mOwner.getPopUp().show(e.getComponent(), e.getX(), e.getY());
				mOwner.mLastPopUpPosition = e.getPoint();
				break;
		}
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) 
	{ 
		if (mOwner.getPlugIn() == null)
			return;
		mOwner.getPlugIn().mouseReleased(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
			return;
		if ((e.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) != 0 &&
			 mOwner.mIsZooming == true)
			 mOwner.drawZoomRegions(new Point(e.getX(), e.getY()));
		 else
			 mOwner.getPlugIn().mouseDragged(e);	
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) 
	{
		if (mOwner.getPlugIn() == null)
			return;
		mOwner.getPlugIn().mouseMoved(e);
	}
	
}
