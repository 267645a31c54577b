/*
 * Shows either a back or a stop icon, chosen by an integer state that starts as disabled. Both
 * icons are loaded from class-path resources when each button is created. setState queues its
 * change on the event dispatch thread, so getState keeps the old value until that queued task
 * runs.
 */
package org.galvomex.graphics.utils;

import java.awt.EventQueue;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CornerButton extends JButton
{	
	public class State
	{
		public final static int disabled=0;
		public final static int stop=1;
		public final static int back=2;
	}
	
	/**
	 * Each icon is null when its resource is missing, and setIcon then shows no image.
	 */
	protected ImageIcon mBackIcon = createImageIcon("images/backButtonSmall.jpg");
	protected ImageIcon mStopIcon = createImageIcon("images/stopButtonSmall.jpg");
	
	/**
	 * Current set state 
	 */
	private int mState;
	
    public CornerButton()
	{
		super();
        setActionCommand("cornerButton");
		// Until the queued task runs, mState holds the int default 0, which equals State.disabled.
		setState(State.disabled);
	}
    
	/** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path) {
        URL imgURL = CornerButton.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }    
    
	public int getState()
	{		
		return mState;		
	}
	
	/**
	 * Updates the button state on the event dispatch thread.
	 * 
	 * @param state one of the {@link State} values
	 */
	public void setState(final int state)
	{
		EventQueue.invokeLater(
		new Runnable() {
			public void run()
			{
				mState = state;
				// Values other than the three constants still update mState but leave the icon,
				// enabled flag and tooltip unchanged.
				switch(mState)
				{
					case State.back:
						setIcon(mBackIcon);
						setEnabled(true);
						setToolTipText("Undo...");					
						break;
					case State.disabled:
						setIcon(mBackIcon);
						setEnabled(false);		
						setToolTipText("Undo...");							
						break;
					case State.stop:
						setIcon(mStopIcon);
						setEnabled(true);
						setToolTipText("Stop and show the previous graph...");							
						break;
				}
			}
		});
	}
	
}
