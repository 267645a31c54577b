/*
 * Dispatches every command of one GraphicsPanel by comparing its action command text with the
 * popup labels built in createPopupMenu and with "cornerButton". The menu zooms simulate a drag
 * across the middle third of the panel, unless a mouse zoom is in progress, and then call doZoom.
 * Other branches edit or save the plug-in's settings, export an image, or change the plug-in's
 * grid marks and recompute. Any other command is passed to the plug-in.
 */
package org.galvomex.graphics;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.galvomex.graphics.utils.GraphicsUtils;
import org.galvomex.graphics.utils.SettingsEditor;
import org.galvomex.io.GalvomexIO;
import org.galvomex.math.DoublePoint;
import org.galvomex.plugin.BehaviorBean;
import org.galvomex.utils.ExecutionMode;

class GraphicsPanelActionListener
        implements ActionListener {

    //////////////////////////////////////////////////////////////////////

    private GraphicsPanel mOwnerPanel;

    //////////////////////////////////////////////////////////////////////

    public GraphicsPanelActionListener(GraphicsPanel inOwnerPanel) {
        mOwnerPanel = inOwnerPanel;

        // Also listens to the corner button, whose "cornerButton" command goes to
        // cornerButtonPressed.
        mOwnerPanel.getOwner().getCornerButton().addActionListener(this);
    }

    //////////////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent event) {
        String lActionCommand = event.getActionCommand();
        BehaviorBean lPlugIn = mOwnerPanel.getPlugIn();
        if ("cornerButton".equals(lActionCommand)) {
            mOwnerPanel.cornerButtonPressed();
        } else if ("Zoom out".equals(lActionCommand)) {

            // Example: a 600 by 300 panel starts at (400, 200) and drags to (200, 100);
            // drawZoomRegions picks zoom out with marker y 100, and the view becomes three times
            // wider.
            if (!mOwnerPanel.mIsZooming) {
                Dimension lPanelSize = mOwnerPanel.getSize();
                mOwnerPanel.setInitialZoomMousePosition(
                        new Point(lPanelSize.width * 2 / 3, lPanelSize.height * 2 / 3));
                mOwnerPanel.drawZoomRegions(
                        new Point(lPanelSize.width / 3, lPanelSize.height / 3));

            }
            mOwnerPanel.doZoom();
        } else if ("Zoom in".equals(lActionCommand)) {
            // Same 600 by 300 panel: (200, 100) to (400, 200) picks zoom in, so the middle third
            // fills the view, a threefold zoom.
            if (!mOwnerPanel.mIsZooming) {
                Dimension lPanelSize = mOwnerPanel.getSize();
                mOwnerPanel.setInitialZoomMousePosition(
                        new Point(lPanelSize.width / 3, lPanelSize.height / 3));
                mOwnerPanel.drawZoomRegions(
                        new Point(lPanelSize.width * 2 / 3, lPanelSize.height * 2 / 3));
            }
            mOwnerPanel.doZoom();
        } else if ("Settings...".equals(lActionCommand)) {
            // After the editor returns, stateChanged(null) recomputes with the new values.
            SettingsEditor.changeObjectSettings(lPlugIn);
            mOwnerPanel.stateChanged(null);
        } else if ("Save settings...".equals(lActionCommand)) {
            JFileChooser lTheFileChooser = new JFileChooser();
            try {
                // If the settings path cannot be built, the error is logged and no dialog is
                // shown.
                lTheFileChooser.setCurrentDirectory(
                        new File(ExecutionMode.getGalvomexPath() + "galvomex_settings"));
            } catch (Exception e) {
                GalvomexIO.err.println(e);
                return;
            }
            int lResult = lTheFileChooser.showSaveDialog(mOwnerPanel);
            if (lResult == JFileChooser.APPROVE_OPTION) {
                if (lTheFileChooser.getSelectedFile() == null)
                    return;

                // Any answer other than OK, including cancel or closing the dialog, keeps the
                // existing file.
                if (lTheFileChooser.getSelectedFile().exists()) {
                    if (JOptionPane.showConfirmDialog(
                            mOwnerPanel, "The file exists. Do you want to override?")
                            != JOptionPane.OK_OPTION)
                        return;
                }
                try {
                    FileOutputStream lOutputStream =
                            new FileOutputStream(lTheFileChooser.getSelectedFile());
                    // The plug-in is written as an XML bean, and closing the encoder also closes
                    // the stream.
                    XMLEncoder lEncoder = new XMLEncoder(lOutputStream);
                    lEncoder.writeObject(mOwnerPanel.getPlugIn());
                    lEncoder.close();
                } catch (Exception e) {
                    GalvomexIO.err.println(e);
                }
            }
        } else if ("Save image to file...".equals(lActionCommand)) {
            SaveToFileUser lSaveToFileUser;
            try {
                lSaveToFileUser =
                        new SaveToFileUser(mOwnerPanel.getImageSize());
                // The export gets a clone of the plug-in, then copyAlgorithmStructures is called
                // with this panel's algorithm.
                lSaveToFileUser.setPlugIn(
                        (BehaviorBean) mOwnerPanel.getPlugIn().clone()
                );
                lSaveToFileUser.getPlugIn().
                        copyAlgorithmStructures(mOwnerPanel.getAlgorithm());
                // The dialog owner is the panel owner's owner cast to Dialog; any exception here,
                // a failed cast included, is only logged.
                lSaveToFileUser.showDialog((Dialog) mOwnerPanel.getOwner().getOwner());
            } catch (Exception e) {
                GalvomexIO.err.println(e);
            }
        }
//////////////////////////////////////////////
        else if ("Remove last grid mark".equals(lActionCommand)) {
            // An empty list is left alone and nothing is recomputed.
            if (lPlugIn.mGridCrossPoints.size()!=0) {
                lPlugIn.mGridCrossPoints.remove(lPlugIn.mGridCrossPoints.size() - 1);
                mOwnerPanel.recalculateAndRepaint();
            }
        } else if ("Remove all grid marks".equals(lActionCommand)) {
            lPlugIn.mGridCrossPoints.removeAllElements();
            mOwnerPanel.recalculateAndRepaint();
        } else if ("Add grid mark".equals(lActionCommand)) {
            DoublePoint lGridCrossPoint = new DoublePoint();
            // Converts the screen point where the popup was opened into plane coordinates.
            GraphicsUtils.screenToPlane(
                    mOwnerPanel.getImageSize(),
                    lPlugIn.upperLeft,
                    lPlugIn.bottomRight,
                    mOwnerPanel.mLastPopUpPosition,
                    lGridCrossPoint);
            lPlugIn.mGridCrossPoints.add(lGridCrossPoint);
            mOwnerPanel.getAlgorithm().drawGridLines(lGridCrossPoint);
            mOwnerPanel.recalculateAndRepaint();
        } else if ("Mark the origin".equals(lActionCommand)) {
            DoublePoint lGridCrossPoint = new DoublePoint();
            // A default DoublePoint is added as the mark and drawn before the recompute.
            lPlugIn.mGridCrossPoints.add(lGridCrossPoint);
            mOwnerPanel.getAlgorithm().drawGridLines(lGridCrossPoint);
            mOwnerPanel.recalculateAndRepaint();
        }
////////////////////////////////////////////
        else
            mOwnerPanel.getPlugIn().actionPerformed(event);
    }

    //////////////////////////////////////////////////////////////////////
}
