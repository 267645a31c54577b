package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * A Reader fed by a dialog with a text box: the button hands on the whole text (ending with a
 * newline). The text stays in the box, so it can be changed and run again. Closing the dialog
 * ends the input.
 */
public class BoxReader extends QueueReader implements ActionListener {
    protected JDialog mDialog;
    protected JTextArea mBox = new JTextArea();
    protected JButton mRunButton = new JButton("Run");

    public BoxReader() {
        GalvomexConsole.runOnEventThread(new Runnable() {
            public void run() {
                createDialog();
            }
        });
    } // BoxReader

    private void createDialog() {
        mDialog = new JDialog((java.awt.Frame)null, "GalvoMex input box", false);
        mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mBox.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        JScrollPane scroll = new JScrollPane(mBox);
        scroll.setPreferredSize(new Dimension(480, 300));
        mDialog.getContentPane().add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(mRunButton);
        mDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        mRunButton.setMnemonic('R');
        mRunButton.addActionListener(this);
        mDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                endInput();
            }
        });
        mDialog.setLocationByPlatform(true);
    } // createDialog

    /**
     * The button: hand on the whole text.
     */
    public void actionPerformed(ActionEvent e) {
        if ( isEnded() ) return;
        String text = mBox.getText();
        if ( !text.endsWith("\n") ) text += "\n";
        handOn(text);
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
                mBox.requestFocusInWindow();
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
} // BoxReader
