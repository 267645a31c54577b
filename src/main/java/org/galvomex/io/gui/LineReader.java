package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * A Reader fed by a dialog with one input line: each Enter hands on the line (with a newline).
 * Closing the dialog ends the input.
 */
public class LineReader extends QueueReader implements ActionListener {
    protected JDialog mDialog;
    protected JTextField mLine = new JTextField(40);
    /** Shows the line handed on last. */
    protected JLabel mLastLine = new JLabel(" ");

    public LineReader() {
        GalvomexConsole.runOnEventThread(new Runnable() {
            public void run() {
                createDialog();
            }
        });
    } // LineReader

    private void createDialog() {
        mDialog = new JDialog((java.awt.Frame)null, "GalvoMex input line", false);
        mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mLastLine.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        mDialog.getContentPane().add(mLastLine, BorderLayout.NORTH);
        mDialog.getContentPane().add(mLine, BorderLayout.CENTER);
        mLine.addActionListener(this);
        mDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                endInput();
            }
        });
        mDialog.setLocationByPlatform(true);
    } // createDialog

    /**
     * Enter: hand on the line.
     */
    public void actionPerformed(ActionEvent e) {
        if ( isEnded() ) return;
        String line = mLine.getText();
        mLine.setText("");
        mLastLine.setText(line.length() == 0 ? " " : line);
        handOn(line + "\n");
    } // actionPerformed

    /**
     * Shows the dialog. Does not wait for it.
     */
    public void showDialog() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if ( isEnded() ) return;
                mDialog.pack();
                mDialog.setVisible(true);
                mLine.requestFocusInWindow();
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
} // LineReader
