package org.galvomex.graphics;

import static org.galvomex.WindowDriver.button;
import static org.galvomex.WindowDriver.click;
import static org.galvomex.WindowDriver.find;
import static org.galvomex.WindowDriver.onEventThread;
import static org.galvomex.WindowDriver.waitFor;
import static org.galvomex.WindowDriver.window;
import static org.galvomex.interpreter.GalvomexTest.out;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import org.galvomex.plugin.BehaviorBean;
import org.galvomex.utils.ClassPathHacker;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plot window as a plot(...) statement opens it: the popup commands act on its view and its
 * grid marks, and the settings its "Save settings..." writes load back by name. Its windows are
 * left open: closing the last one ends the program.
 */
class PlotWindowTest {

    /** Runs a plot statement and waits for its window to be painted; returns its panel. */
    static GraphicsPanel plot(String aStatement) throws Exception {
        GraphicsPanel panel = GraphicsStore.getAt((int) Double.parseDouble(out(aStatement).trim()));
        waitFor("the plot painted", () -> panel.isShowing() && panel.getSize().equals(panel.getImageSize()));
        return panel;
    }

    static double width(BehaviorBean aPlugIn) {
        return aPlugIn.bottomRight.x - aPlugIn.upperLeft.x;
    }

    @Test
    void popupCommandsChangeTheViewAndTheGridMarks() throws Exception {
        GraphicsPanel panel = plot("pz(x)=x^2; plot('pz(x), -2, 4, 2, -1, 400, 300);");
        BehaviorBean plugIn = panel.getPlugIn();

        double before = width(plugIn);
        click(panel.getPopUp(), "Zoom in");
        assertEquals(before / 3, width(plugIn), before * 0.02);
        click(panel.getPopUp(), "Zoom out");
        assertEquals(before, width(plugIn), before * 0.02);

        click(panel.getPopUp(), "Add grid mark");
        click(panel.getPopUp(), "Mark the origin");
        assertEquals(2, plugIn.mGridCrossPoints.size());
        assertEquals(0.0, plugIn.mGridCrossPoints.get(1).x);
        assertEquals(0.0, plugIn.mGridCrossPoints.get(1).y);
        click(panel.getPopUp(), "Remove last grid mark");
        assertEquals(1, plugIn.mGridCrossPoints.size());
        assertEquals(plugIn.upperLeft.x, plugIn.mGridCrossPoints.get(0).x, width(plugIn) * 0.01);
        click(panel.getPopUp(), "Remove all grid marks");
        assertEquals(0, plugIn.mGridCrossPoints.size());

        // a zoom begun with the middle button ends with the popup's zoom
        onEventThread(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), InputEvent.BUTTON2_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON2)));
        click(panel.getPopUp(), "Zoom in");
        assertFalse(panel.mIsZooming);
    }

    /**
     * "Save settings..." asks for a file in galvomex_settings and writes the plug-in there; once
     * the folder holding galvomex_settings is on the class path, as the program's own folder is,
     * plot("NAME", ...) takes its settings from there.
     */
    @Test
    void savedSettingsLoadBackByName(@TempDir Path aDir) throws Exception {
        GraphicsPanel panel = plot("ps(x)=x-1; plot('ps(x), -3, 5, 1, -2, 400, 300);");
        click(panel.getPopUp(), "Zoom in");
        BehaviorBean saved = panel.getPlugIn();

        File file = aDir.resolve("galvomex_settings/SavedPlot").toFile();
        file.getParentFile().mkdirs();
        // the file dialog is modal: the command runs on while it is answered
        EventQueue.invokeLater(() -> button(panel.getPopUp(), "Save settings...").doClick());
        JFileChooser chooser = find(window("the file dialog",
                w -> find(w, JFileChooser.class, c -> true) != null), JFileChooser.class, c -> true);
        onEventThread(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor("the settings written", () -> file.isFile() && Files.readString(file.toPath()).contains("</java>"));

        ClassPathHacker.addFile(aDir.toFile());
        BehaviorBean loaded = plot("plot(\"SavedPlot\", 'ps(x));").getPlugIn();
        assertEquals(saved.upperLeft.x, loaded.upperLeft.x);
        assertEquals(saved.upperLeft.y, loaded.upperLeft.y);
        assertEquals(saved.bottomRight.x, loaded.bottomRight.x);
        assertEquals(saved.bottomRight.y, loaded.bottomRight.y);
    }
}
