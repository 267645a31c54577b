package org.galvomex.graphics;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * This is the GUI dialog that contains the {@link SliderPanel}. It is 
 * then associated with the {@link GraphicsPanel}
 */
public class PrincFrame extends JDialog 
{

	/**
	 * The panel that contains the {@link GraphicsPanel}
	 */
	private SliderPanel mThePanel = new SliderPanel(this);

	/**
	 * Constructor 
	 */
	PrincFrame()
	{
		getContentPane().add(mThePanel);

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				((PrincFrame)e.getSource()).getPanel().getPanel().destroy();
			}
		});
	}


	public SliderPanel getPanel()
	{
		return mThePanel;
	}

	
	public void showFrame(int width, int height)
	{
		try 
		{
			UIManager.setLookAndFeel(
			UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception e) { }
		this.setSize(width,height);
		this.setVisible(true);
	}
	
	public static void main(String[] args) 
	{
		
		try 
		{
			UIManager.setLookAndFeel(
			UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception e) { }
		
		PrincFrame theFrame = new PrincFrame();
	  	theFrame.pack();
	  	theFrame.setSize(300,300);
  		theFrame.setVisible(true);
	  } 

}
