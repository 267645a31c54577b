package org.galvomex.io.gui;

import static org.galvomex.WindowDriver.click;
import static org.galvomex.WindowDriver.dispose;
import static org.galvomex.WindowDriver.find;
import static org.galvomex.WindowDriver.onEventThread;
import static org.galvomex.WindowDriver.waitFor;
import static org.galvomex.WindowDriver.window;
import static org.galvomex.interpreter.GalvomexTest.startMain;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The I/O windows of the command line, each in a session of the program: what is typed into an
 * input window runs, values, errors, information and the log show in the windows chosen for
 * them, and closing the input window ends the session.
 */
class IOWindowsTest {

    /** Types aText into the input window's component of aClass and hands it on with aButton. */
    static void type(Window aInput, Class<? extends JTextComponent> aClass, String aText, String aButton)
            throws Exception {
        JTextComponent field = find(aInput, aClass, c -> c.isEditable());
        onEventThread(() -> {
            field.setText(aText);
            if (aButton == null) ((JTextField) field).postActionEvent();
        });
        if (aButton != null) click(aInput, aButton);
    }

    /** Closes the input window; the session must end. */
    static void endSession(Window aInput, Thread aSession) throws Exception {
        dispose(aInput);
        aSession.join(10000);
        assertFalse(aSession.isAlive(), "the session ends when its input window closes");
    }

    @Test
    void theConsoleRunsWhatIsTypedAndShowsValuesAndErrors() throws Exception {
        Thread session = startMain("-quiet", "-in", "galvomex", "-err", "galvomex");
        Window console = window("GalvoMex", "");
        type(console, JTextField.class, "cw=2; cw*3; nothere(1);", null);
        window("GalvoMex", "6.0");
        window("GalvoMex", "Unknown name: nothere");
        endSession(console, session);
    }

    @Test
    void theInputLineRunsEachLineAndTheOutputDialogsShowValuesAndErrors() throws Exception {
        Thread session = startMain("-quiet", "-in", "line", "-out", "dialog", "-err", "dialog");
        Window line = window("GalvoMex input line", "");
        type(line, JTextField.class, "lw=4; lw+1;", null);
        Window out = window("Log", "5.0");
        type(line, JTextField.class, "nothere(2);", null);
        Window err = window("Log", "Unknown name: nothere");
        assertNotSame(out, err, "values and errors go to dialogs of their own");

        click(out, "OK");
        waitFor("OK to close the dialog", () -> !out.isShowing());
        dispose(err);
        endSession(line, session);
    }

    @Test
    void theInputBoxRunsItsTextAndTheLogAndInformationShowInDialogs() throws Exception {
        Thread session = startMain("-quiet", "-in", "box", "-info", "dialog", "-logfile", "dialog");
        Window box = window("GalvoMex input box", "");
        type(box, JTextArea.class, "bw=6; closevarcontrols();", "Run");
        Window log = window("Log", "bw=6; closevarcontrols();");
        Window info = window("Log", "Listeners removed:");
        assertNotSame(log, info, "the log and the information go to dialogs of their own");

        dispose(log, info);
        endSession(box, session);
    }
}
