package org.galvomex.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.XMLEncoder;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.galvomex.math.DoublePoint;
import org.galvomex.plugin.beans.PlotPlugIn;
import org.galvomex.utils.ClassPathHacker;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings of the plot plug-in: the resource galvomex_settings/PlotPlugIn that CreatePlugin
 * writes, and settings saved by the plot window's "Save settings..." loaded back by name.
 */
class PlotPlugInSettingsTest {

    @Test
    void plotLoadsItsSettingsResource() {
        BehaviorBean vPlugIn = PlugInFactory.getPlugIn("PlotPlugIn");

        assertTrue(vPlugIn instanceof PlotPlugIn);
        // the XML sets only x of both corners (through DoublePoint.setX); y keeps the defaults
        assertEquals(-2.0, vPlugIn.upperLeft.x);
        assertEquals(1.0, vPlugIn.upperLeft.y);
        assertEquals(2.0, vPlugIn.bottomRight.x);
        assertEquals(-1.0, vPlugIn.bottomRight.y);
        assertEquals(new Dimension(500, 300), vPlugIn.frameSize);
    }

    /**
     * "Save settings..." writes the plug-in with XMLEncoder into galvomex_settings in the program's
     * folder, which the symbol table puts on the class path; plot("MyPlot", ...) finds it there.
     */
    @Test
    void savedSettingsLoadBackByName(@TempDir Path aDir) throws Exception {
        PlotPlugIn vSaved = (PlotPlugIn) PlugInFactory.getPlugIn("PlotPlugIn");
        vSaved.setLimits(new DoublePoint(-5, 3), new DoublePoint(7, -0.5));
        vSaved.frameSize = new Dimension(400, 200);
        vSaved.autoScale = true;
        vSaved.printFunctionNames = true;
        vSaved.plotColors.mMapColors = new Color[] { Color.MAGENTA };
        Files.createDirectories(aDir.resolve("galvomex_settings"));
        try (XMLEncoder vEncoder = new XMLEncoder(
                new FileOutputStream(aDir.resolve("galvomex_settings/MyPlot").toFile()))) {
            vEncoder.writeObject(vSaved);
        }

        ClassPathHacker.addFile(aDir.toFile());
        PlotPlugIn vLoaded = (PlotPlugIn) PlugInFactory.getPlugIn("MyPlot");

        assertEquals(-5.0, vLoaded.upperLeft.x);
        assertEquals(3.0, vLoaded.upperLeft.y);
        assertEquals(7.0, vLoaded.bottomRight.x);
        assertEquals(-0.5, vLoaded.bottomRight.y);
        assertEquals(new Dimension(400, 200), vLoaded.frameSize);
        assertTrue(vLoaded.autoScale);
        assertTrue(vLoaded.printFunctionNames);
        assertEquals(Color.MAGENTA, vLoaded.plotColors.mMapColors[0]);
    }
}
