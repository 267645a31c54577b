/*
 * Drives the settings editor and the colour map chooser through the WindowDriver helpers: each
 * test opens a window through a main or a constructor, finds its components, changes them on the
 * event thread and checks what is saved or shown. Calls that open a modal dialog are posted with
 * EventQueue.invokeLater, so the test thread stays free to find that dialog and answer it through
 * answer or chooseFile. The helpers build on one another: setDigits selects a tree node with
 * select, edits the value field that then shows, and presses Set.
 */
package org.galvomex.graphics.utils;

import static org.galvomex.WindowDriver.click;
import static org.galvomex.WindowDriver.dispose;
import static org.galvomex.WindowDriver.find;
import static org.galvomex.WindowDriver.onEventThread;
import static org.galvomex.WindowDriver.window;
import static org.galvomex.WindowDriver.button;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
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

    /** Selects the top node of the editor's tree whose text starts with aText. */
    static void select(Window aEditor, String aText) throws Exception {
        // The first JTree in the window is taken, so the editor is expected to hold one tree.
        JTree tree = find(aEditor, JTree.class, t -> true);
        onEventThread(() -> {
            // Only the root's direct children are searched; each match replaces the selection, so
            // when several children start with aText the last one stays selected.
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).children();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.toString().startsWith(aText))
                    tree.setSelectionPath(new TreePath(node.getPath()));
            }
        });
    }

    /** Sets numberGridMarkerDigitsX, shown as 3, to 5. */
    static void setDigits(Window aEditor) throws Exception {
        // The prefix includes "=", so a field whose name merely begins with
        // numberGridMarkerDigitsX does not match.
        select(aEditor, "numberGridMarkerDigitsX=");
        // The predicate takes the first text area on screen, which after the selection is expected
        // to be the value field of the chosen node.
        JTextArea value = find(aEditor, JTextArea.class, t -> t.isShowing());
        // The starting value is checked, so the later assertion of 5 shows the edit took effect
        // rather than a default.
        assertEquals("3", onEventThread(() -> value.getText()));
        onEventThread(() -> value.setText("5"));
        // click runs doClick through invokeAndWait, so Set has been handled when this returns.
        click(aEditor, "Set");
    }

    /** Waits for the message dialog asking aMessage and answers it with aAnswer. */
    static void answer(String aMessage, String aAnswer) throws Exception {
        // The modal dialog must have been opened from a task posted with invokeLater; a call made
        // through invokeAndWait would block here until the dialog closed, and the wait would fail.
        click(window(aMessage, w -> find(w, JOptionPane.class, p -> aMessage.equals(p.getMessage())) != null), aAnswer);
    }

    /** Waits for the file dialog; gives it aFile, or cancels it for null. */
    static void chooseFile(File aFile) throws Exception {
        // A window is accepted once any JFileChooser lies inside it; the chooser is then looked up
        // again in that window.
        JFileChooser chooser = find(window("the file dialog", w -> find(w, JFileChooser.class, c -> true) != null),
            JFileChooser.class, c -> true);
        onEventThread(() -> {
            // cancelSelection and approveSelection close the chooser and let the modal call that
            // opened it return.
            if (aFile == null) chooser.cancelSelection();
            else {
                chooser.setSelectedFile(aFile);
                chooser.approveSelection();
            }
        });
    }

    @Test
    void settingsEditorSetsAFieldAndSavesIt(@TempDir Path aDir) throws Exception {
        Path file = aDir.resolve("MySettings");
        // The packaged PlotPlugIn settings give a known file; the fresh temporary directory
        // ensures that Files.copy finds no existing target.
        try (InputStream in = PlugInFactory.class.getResourceAsStream("/galvomex_settings/PlotPlugIn")) {
            Files.copy(in, file);
        }
        SettingsEditor.main(new String[] { file.toString() });
        // The editor opened on a file is expected to be titled with its file name; the empty text
        // matches any window content.
        Window editor = window("MySettings", "");

        setDigits(editor);
        click(editor, "Save");
        dispose(editor);

        // The file is read back through PlugInFactory, the same reader the plots use.
        BehaviorBean read = PlugInFactory.getPlugIn(Files.readString(file));
        assertEquals(5, read.numberGridMarkerDigitsX);
        // A field left untouched keeps its value, so the save writes the whole object and not just
        // the edited field.
        assertEquals(-2.0, read.upperLeft.x);
    }

    /** The Object format reads back; a file of a class that no settings hold is not read. */
    @Test
    void settingsEditorReadsItsObjectFilesOnly(@TempDir Path aDir) throws Exception {
        File file = aDir.resolve("ObjectSettings").toFile();
        JFrame frame = new JFrame();
        // Constructed directly on the event thread, with the class name, so the test can reach
        // saveObject and getObject.
        SettingsEditor editor = onEventThread(() -> new SettingsEditor("org.galvomex.plugin.beans.PlotPlugIn", frame));
        onEventThread(() -> {
            // The Object format is selected before saving, so the file is written in the format
            // the later ObjectOutputStream file imitates.
            editor.m_ObjectFormat.setSelected(true);
            editor.saveObject(file);
        });
        assertTrue(onEventThread(() -> new SettingsEditor(file.getPath(), frame)).getObject() instanceof BehaviorBean);

        // The same file is overwritten with a serialized ArrayList, an object of the right format
        // but of the wrong class.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file.toPath()))) {
            out.writeObject(new ArrayList<String>());
        }
        assertNull(onEventThread(() -> new SettingsEditor(file.getPath(), frame)).getObject());
        dispose(frame);
    }

    /**
     * Changes are not lost: Cancel, or a save that is cancelled, keeps the window open; a failed
     * save says so and leaves them unsaved.
     */
    @Test
    void settingsEditorKeepsUnsavedChanges(@TempDir Path aDir) throws Exception {
        // Opened on a class name rather than a file, so there is no file title to look for; the
        // window is recognized by the SettingsEditor inside it.
        SettingsEditor.main(new String[] { "org.galvomex.plugin.beans.PlotPlugIn" });
        Window editor = window("the settings editor", w -> find(w, SettingsEditor.class, e -> true) != null);
        SettingsEditor panel = find(editor, SettingsEditor.class, e -> true);
        setDigits(editor);

        // Closing asks for confirmation in a modal dialog, so the close event is posted rather
        // than sent and waited for.
        EventQueue.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        answer("Do you want to save the changes?", "Cancel");
        EventQueue.invokeLater(() -> button(editor, "Exit").doClick());
        answer("Do you want to save the changes?", "Yes");
        // Answering Yes opens the file chooser; cancelling it abandons the save, so the window
        // must stay open.
        chooseFile(null);
        // The empty task returns only after the events queued before it have run, so isShowing is
        // read after the editor has handled the cancelled save.
        onEventThread(() -> {});
        assertTrue(editor.isShowing());

        EventQueue.invokeLater(() -> button(editor, "Save As...").doClick());
        // The missing directory is never created, so the write fails and the "Not saved" message
        // appears.
        chooseFile(aDir.resolve("missing/Settings").toFile());
        click(window("Not saved", ""), "OK");
        assertFalse(onEventThread(() -> panel.mIsWorkSaved));
        dispose(editor);
    }

    /** The modal editor of a plot's Settings... shows a File field in its file chooser. */
    @Test
    void modalSettingsEditorShowsAFile() throws Exception {
        FileHolder holder = new FileHolder();
        // changeObjectSettings opens a modal editor and returns only when it closes, so it is
        // posted instead of called.
        EventQueue.invokeLater(() -> SettingsEditor.changeObjectSettings(holder));
        Window editor = window("the modal editor", w -> find(w, SettingsEditor.class, e -> true) != null);
        select(editor, "file=");
        // The chooser's selected file is compared with the File held in the holder's file field,
        // which is the value that node shows.
        assertEquals(holder.file, onEventThread(() -> find(editor, SettingsEditor.class, e -> true).mFileChooser.getSelectedFile()));
        dispose(editor);
    }

    public static class FileHolder {
        /**
         * The absolute path makes the expected value independent of how the editor resolves a
         * relative one.
         */
        public File file = new File("plot.png").getAbsoluteFile();
    }

    /** The colours the list shows: the middle of each of its cells, painted. */
    static Color[] swatches(JList<?> aList) throws Exception {
        // The list is painted into an image of its own size, and the colour at the centre of each
        // cell is read; a list that has not been laid out has zero size, and BufferedImage refuses
        // that.
        return onEventThread(() -> {
            BufferedImage image = new BufferedImage(aList.getWidth(), aList.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            aList.paint(g);
            g.dispose();
            Color[] rv = new Color[aList.getModel().getSize()];
            for (int i = 0; i < rv.length; i++) {
                Rectangle cell = aList.getCellBounds(i, i);
                // TYPE_INT_RGB has no alpha, so each colour read back is opaque and compares equal
                // to the constants such as Color.RED.
                rv[i] = new Color(image.getRGB((int) cell.getCenterX(), (int) cell.getCenterY()));
            }
            return rv;
        });
    }

    @Test
    void colorMapChooserShowsItsSwatchesAndItsButtonsChangeThem() throws Exception {
        // An empty argument array opens the chooser with its default list of six colours, checked
        // just below.
        ColorMapChooser.main(new String[0]);
        Window chooser = window("the colour map chooser", w -> find(w, ColorMapChooser.class, c -> true) != null);
        JList<?> list = find(chooser, JList.class, l -> true);

        assertArrayEquals(new Color[] { Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN, Color.BLUE,
            Color.BLACK }, swatches(list));
        click(chooser, "Reset(by wavelength)");
        assertArrayEquals(new Color[] { Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW,
            Color.RED }, swatches(list));

        // one level blended from six colours is the first colour
        ColorMapChooser panel = find(chooser, ColorMapChooser.class, c -> true);
        assertArrayEquals(new Color[] { Color.MAGENTA }, onEventThread(() -> panel.getColorMap()));

        // the number of levels stays through list changes, and comes back after exact colours
        JSpinner levels = find(chooser, JSpinner.class, s -> true);
        onEventThread(() -> levels.setValue(20));
        click(chooser, "Reset(standard)");
        // Reset(standard) changes the colour list but leaves the level count at the 20 set just
        // before.
        assertEquals(20, onEventThread(() -> levels.getValue()));
        click(chooser, "Exact Colors");
        // Exact colours give one level per colour: the six colours of the standard reset.
        assertEquals(6, onEventThread(() -> levels.getValue()));
        // Emptying the list in between shows that the remembered 20 outlasts an empty list as
        // well.
        click(chooser, "Empty list");
        click(chooser, "Blended Colors");
        assertEquals(20, onEventThread(() -> levels.getValue()));
        dispose(chooser);
    }
}
