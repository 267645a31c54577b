package org.galvomex.graphics.utils;

import static org.galvomex.WindowDriver.click;
import static org.galvomex.WindowDriver.dispose;
import static org.galvomex.WindowDriver.find;
import static org.galvomex.WindowDriver.onEventThread;
import static org.galvomex.WindowDriver.window;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.galvomex.plugin.BehaviorBean;
import org.galvomex.plugin.PlugInFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SettingsEditor and ColorMapChooser as their mains open them. Their windows are disposed, not
 * closed: closing them ends the program.
 */
class EditorWindowsTest {

    @Test
    void settingsEditorSetsAFieldAndSavesIt(@TempDir Path aDir) throws Exception {
        Path file = aDir.resolve("MySettings");
        try (InputStream in = PlugInFactory.class.getResourceAsStream("/galvomex_settings/PlotPlugIn")) {
            Files.copy(in, file);
        }
        SettingsEditor.main(new String[] { file.toString() });
        Window editor = window("MySettings", "");

        JTree tree = find(editor, JTree.class, t -> true);
        onEventThread(() -> {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).children();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.toString().startsWith("numberGridMarkerDigitsX="))
                    tree.setSelectionPath(new TreePath(node.getPath()));
            }
        });
        JTextArea value = find(editor, JTextArea.class, t -> t.isShowing());
        assertEquals("3", onEventThread(() -> value.getText()));
        onEventThread(() -> value.setText("5"));
        click(editor, "Set");
        click(editor, "Save");
        dispose(editor);

        BehaviorBean read = PlugInFactory.getPlugIn(Files.readString(file));
        assertEquals(5, read.numberGridMarkerDigitsX);
        assertEquals(-2.0, read.upperLeft.x);
    }

    /** The colours the list shows: the middle of each of its cells, painted. */
    static Color[] swatches(JList<?> aList) throws Exception {
        return onEventThread(() -> {
            BufferedImage image = new BufferedImage(aList.getWidth(), aList.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            aList.paint(g);
            g.dispose();
            Color[] rv = new Color[aList.getModel().getSize()];
            for (int i = 0; i < rv.length; i++) {
                Rectangle cell = aList.getCellBounds(i, i);
                rv[i] = new Color(image.getRGB((int) cell.getCenterX(), (int) cell.getCenterY()));
            }
            return rv;
        });
    }

    @Test
    void colorMapChooserShowsItsSwatchesAndItsButtonsChangeThem() throws Exception {
        ColorMapChooser.main(new String[0]);
        Window chooser = window("the colour map chooser", w -> find(w, ColorMapChooser.class, c -> true) != null);
        JList<?> list = find(chooser, JList.class, l -> true);

        assertArrayEquals(new Color[] { Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN, Color.BLUE,
            Color.BLACK }, swatches(list));
        click(chooser, "Reset(by wavelength)");
        assertArrayEquals(new Color[] { Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW,
            Color.RED }, swatches(list));
        dispose(chooser);
    }
}
