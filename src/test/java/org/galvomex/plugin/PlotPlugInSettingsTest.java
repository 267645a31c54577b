package org.galvomex.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import org.galvomex.plugin.beans.PlotPlugIn;
import org.junit.jupiter.api.Test;

/**
 * The settings of the plot plug-in: the resource galvomex_settings/PlotPlugIn that CreatePlugin
 * writes (settings saved by the plot window: PlotWindowTest).
 */
class PlotPlugInSettingsTest {

    @Test
    void plotLoadsItsSettingsResource() throws Exception {
        BehaviorBean vPlugIn = PlugInFactory.getPlugIn("PlotPlugIn");

        assertTrue(vPlugIn instanceof PlotPlugIn);
        // the XML sets only x of both corners (through DoublePoint.setX); y keeps the defaults
        assertEquals(-2.0, vPlugIn.upperLeft.x);
        assertEquals(1.0, vPlugIn.upperLeft.y);
        assertEquals(2.0, vPlugIn.bottomRight.x);
        assertEquals(-1.0, vPlugIn.bottomRight.y);
        assertEquals(new Dimension(500, 300), vPlugIn.frameSize);
        // cloned before any window shows it
        assertEquals(-2.0, ((BehaviorBean) vPlugIn.clone()).upperLeft.x);
    }
}
