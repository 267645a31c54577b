package org.galvomex.graphics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.galvomex.graphics.utils.CornerButton;

public class SliderPanel
    extends JComponent
    implements AdjustmentListener
{
    /**
     * Scroll bars, corner region, and a panel to show
     * a certain part of the off-screen image
     */
    private JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL,
                                                   0,
                                                   5,
                                                   -100,
                                                   100);
    private JScrollBar hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL,
                                                   0,
                                                   5,
                                                   -100,
                                                   100);
    private CornerButton theCornerButton = new CornerButton();
    private GraphicsPanel thePanel = null;

    private int displacement;

    private Component owner;

    public SliderPanel(Component owner)
    {
        this.owner = owner;
        // create the graphics panel
        thePanel = new GraphicsPanel(this);

        // for adding all these components, we'll need layout managers
        setLayout(new java.awt.BorderLayout());

        // listen for value changes on the scrollbars
        vScrollBar.addAdjustmentListener(this);
        hScrollBar.addAdjustmentListener(this);

        /*
         * Compose a panel with the hScrollBar and the theCornerButton.
         * Set a fixed size to the theCornerButton, based on the
         * preferred sizes of the vScrollBar, etc.
         */
        JComponent bottomPanel = new JPanel();
        // Sized to the vertical bar's width and the horizontal bar's height, so that the
        // horizontal bar ends exactly where the vertical one starts.
        theCornerButton.setPreferredSize(
            new Dimension(vScrollBar.getPreferredSize().width,
                          hScrollBar.getPreferredSize().height));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(hScrollBar, "Center");
        bottomPanel.add(theCornerButton, "East");

        // add the main panels and the temporary panel containing the
        // corner button and the H scroll bar to the main SliderPanel
        add(thePanel, "Center");
        add(vScrollBar, "East");
        add(bottomPanel, "South");
    }

    public Component getOwner()
    {
        return owner;
    }

    public GraphicsPanel getPanel()
    {
        return thePanel;
    }

    /**
     * An AdjustmentListener interface hook method implementation.
     * This way the thePanel can react to scrollbar events.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        JScrollBar bar = (JScrollBar)e.getSource();

        // create orientation value in advance and assign to var ori
        int ori = (bar == hScrollBar) ? JScrollBar.HORIZONTAL :
                                        JScrollBar.VERTICAL;
        // While dragging, the existing image is shifted opposite to the thumb. On release, the bar
        // snaps back to 0 and the panel recalculates. setValue(0) itself fires a non-adjusting
        // event when the value changes, which re-enters this branch.
        if (bar.getValueIsAdjusting())
        {
            // get the displacement
            displacement = bar.getValue();

            // move the offscreen image
            thePanel.scrollOffscreen(ori, displacement * -1);
        }
        else
        {
            // reset displacement to 0
            bar.setValue(0);
            // recalculate offscreen image
            thePanel.recalculateAndRepaint();
        }
    }

    /**
     * Returns the button that is displayed in the bottom-right corner
     * between the horizontal scrollbar and the vertical one.
     */
    public CornerButton getCornerButton()
    {
        return theCornerButton;
    }
}
