/*
 * Joins every Swing listener role and the change callback into one contract for a plot behavior.
 * It also covers access to the painter thread, the popup menu contribution and binding to a panel.
 */
package org.galvomex.plugin;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPopupMenu;

import org.galvomex.graphics.GraphicsUser;

public interface BehaviorBeanInterface extends ActionListener,ItemListener,MouseListener,MouseMotionListener,KeyListener,ChangeAwareObject 
{
  public PaintAlgorithmThread getAlgorithm();
  public void completePopupMenu(JPopupMenu popUp);
  public void setGraphicsPanel(GraphicsUser panel) throws PlugInException;
}
