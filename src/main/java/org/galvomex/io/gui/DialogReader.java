package org.galvomex.io.gui;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * The part LineReader and BoxReader share: a dialog that feeds the reader. Closing the dialog
 * ends the input.
 */
abstract class DialogReader extends QueueReader {
    protected JDialog mDialog;

    /**
     * Makes the dialog on the event thread; createContents fills it. Called by the subclass's
     * constructor, once its own fields are set.
     */
    protected void createDialog(final String aTitle) {
        GalvomexConsole.runOnEventThread(new Runnable() {
            public void run() {
                mDialog = new JDialog((java.awt.Frame)null, aTitle, false);
                mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                createContents();
                mDialog.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        endInput();
                    }
                });
                mDialog.setLocationByPlatform(true);
            }
        });
    } // createDialog

    protected abstract void createContents();

    /** The component that gets the focus when the dialog shows. */
    protected abstract JComponent focusComponent();

    /**
     * Shows the dialog. Does not wait for it.
     */
    public void showDialog() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if ( isEnded() ) return;
                mDialog.pack();
                mDialog.setVisible(true);
                focusComponent().requestFocusInWindow();
            }
        });
    } // showDialog

    /**
     * Ends the input and closes the dialog.
     */
    public void close() {
        endInput();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                mDialog.dispose();
            }
        });
    } // close
} // DialogReader
