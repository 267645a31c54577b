package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A Reader fed by a dialog with one input line: each Enter hands on the line (with a newline).
 * Closing the dialog ends the input.
 */
public class LineReader extends DialogReader implements ActionListener {
    protected JTextField mLine = new JTextField(40);

    public LineReader() {
        createDialog("GalvoMex input line");
    } // LineReader

    protected void createContents() {
        mDialog.getContentPane().add(mLine, BorderLayout.CENTER);
        mLine.addActionListener(this);
    } // createContents

    protected JComponent focusComponent() {
        return mLine;
    }

    /**
     * Enter: hand on the line.
     */
    public void actionPerformed(ActionEvent e) {
        if ( isEnded() ) return;
        String line = mLine.getText();
        mLine.setText("");
        handOn(line + "\n");
    } // actionPerformed
} // LineReader
