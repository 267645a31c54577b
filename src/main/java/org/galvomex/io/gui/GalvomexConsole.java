package org.galvomex.io.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.Reader;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.galvomex.io.CloseListener;

/**
 * Console window: the output above, a command line below. Each Enter hands on the typed line
 * (with a newline) to the reader and echoes it into the output. Closing the window ends the
 * input, so the interpreter reading it stops.
 */
public class GalvomexConsole implements CloseListener, ActionListener {
    protected JFrame mFrame;
    protected JTextField mCommandLine = new JTextField();
    protected TextAreaOutpStream mOutput = new TextAreaOutpStream();
    protected QueueReader mInput = new QueueReader() {
        /** Closing the reader closes the console too. */
        public void close() {
            GalvomexConsole.this.close();
        }
    };

    /**
     * @param showNow true shows the console at once
     * @param name the window title; an empty name gives "GalvoMex"
     */
    public GalvomexConsole(final boolean showNow, final String name) {
        runOnEventThread(new Runnable() {
            public void run() {
                createFrame(( name == null || name.length() == 0 ) ? "GalvoMex" : name);
                if ( showNow ) {
                    mFrame.setVisible(true);
                    mCommandLine.requestFocusInWindow();
                }
            }
        });
    } // GalvomexConsole

    private void createFrame(String title) {
        mFrame = new JFrame(title);
        mFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JScrollPane scroll = new JScrollPane(mOutput.mTextArea);
        scroll.setPreferredSize(new Dimension(640, 400));
        mFrame.getContentPane().add(scroll, BorderLayout.CENTER);
        mFrame.getContentPane().add(mCommandLine, BorderLayout.SOUTH);
        mCommandLine.addActionListener(this);
        mFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                mInput.endInput();
            }
        });
        mFrame.pack();
        mFrame.setLocationByPlatform(true);
    } // createFrame

    /**
     * Enter in the command line: echo the line and hand it on.
     */
    public void actionPerformed(ActionEvent e) {
        if ( mInput.isEnded() ) return;
        String line = mCommandLine.getText() + "\n";
        mCommandLine.setText("");
        mOutput.appendText(line);
        mInput.handOn(line);
    } // actionPerformed

    /**
     * What the user types, a line at a time; -1 once the console is closed.
     */
    public Reader asReader() {
        return mInput;
    }

    /**
     * Text written here shows in the console's output.
     */
    public OutputStream asOutputStream() {
        return mOutput;
    }

    /**
     * Closes the window and ends the input.
     */
    public void close() {
        mInput.endInput();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if ( mFrame != null ) mFrame.dispose();
            }
        });
    } // close

    /**
     * Runs at once when on the event thread, otherwise waits for the event thread to run it.
     */
    static void runOnEventThread(Runnable r) {
        if ( EventQueue.isDispatchThread() ) {
            r.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(r);
        } catch ( InterruptedException ie ) {
            Thread.currentThread().interrupt();
        } catch ( java.lang.reflect.InvocationTargetException ite ) {
            Throwable cause = ite.getCause();
            if ( cause instanceof RuntimeException ) throw (RuntimeException)cause;
            if ( cause instanceof Error ) throw (Error)cause;
            throw new RuntimeException(cause);
        }
    } // runOnEventThread
} // GalvomexConsole
