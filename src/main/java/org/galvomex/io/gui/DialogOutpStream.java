package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * An OutputStream showing what is written to it in a dialog. Dismissing the dialog (OK or the
 * window's close) disposes it; with autoHide it shows itself again when more text arrives,
 * otherwise only showDialog shows it again. The dialog is always shown later on the event thread,
 * so neither a writer nor showDialog waits for a modal dialog to be dismissed.
 */
public class DialogOutpStream extends TextAreaOutpStream implements ActionListener {
    protected JDialog mDialog;
    protected boolean mAutoHide;
    protected JButton mOkButton = new JButton("OK");
    /** Packed once, so a size the user gives is kept when the dialog shows again. */
    private boolean mPacked = false;

    public DialogOutpStream(final String title, boolean autoHide, final boolean modal) {
        mAutoHide = autoHide;
        GalvomexConsole.runOnEventThread(new Runnable() {
            public void run() {
                createDialog(title, modal);
            }
        });
    } // DialogOutpStream

    private void createDialog(String title, boolean modal) {
        mDialog = new JDialog((java.awt.Frame)null, title, modal);
        mDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JScrollPane scroll = new JScrollPane(mTextArea);
        scroll.setPreferredSize(new Dimension(480, 240));
        mDialog.getContentPane().add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(mOkButton);
        mDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        mOkButton.addActionListener(this);
        mDialog.getRootPane().setDefaultButton(mOkButton);
        mDialog.setLocationByPlatform(true);
    } // createDialog

    public void actionPerformed(ActionEvent e) {
        mDialog.dispose();
    } // actionPerformed

    /**
     * With autoHide the dialog shows itself when text arrives.
     */
    protected void textShown() {
        if ( mAutoHide && !mDialog.isVisible() )
            showDialog();
    }

    /**
     * Shows the dialog on the event thread; does not wait, not even for a modal dialog.
     */
    public void showDialog() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if ( mDialog.isVisible() ) return;
                if ( !mPacked ) {
                    mDialog.pack();
                    mPacked = true;
                }
                mDialog.setVisible(true);
            }
        });
    } // showDialog
} // DialogOutpStream
