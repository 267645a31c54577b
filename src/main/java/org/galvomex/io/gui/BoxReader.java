package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A Reader fed by a dialog with a text box: the button hands on the whole text (ending with a
 * newline). The text stays in the box, so it can be changed and run again. Closing the dialog
 * ends the input.
 */
public class BoxReader extends DialogReader implements ActionListener {
    protected JTextArea mBox = new JTextArea();
    protected JButton mRunButton = new JButton("Run");

    public BoxReader() {
        createDialog("GalvoMex input box");
    } // BoxReader

    protected void createContents() {
        mBox.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        JScrollPane scroll = new JScrollPane(mBox);
        scroll.setPreferredSize(new Dimension(480, 300));
        mDialog.getContentPane().add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(mRunButton);
        mDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        mRunButton.setMnemonic('R');
        mRunButton.addActionListener(this);
    } // createContents

    protected JComponent focusComponent() {
        return mBox;
    }

    /**
     * The button: hand on the whole text.
     */
    public void actionPerformed(ActionEvent e) {
        if ( isEnded() ) return;
        String text = mBox.getText();
        if ( !text.endsWith("\n") ) text += "\n";
        handOn(text);
    } // actionPerformed
} // BoxReader
