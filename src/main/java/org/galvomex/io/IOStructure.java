/*
 * Bundles one reader with four print streams (ordinary output, errors, info and prompt) plus a
 * close listener, so they can be passed around as one object. The two constructors differ only in
 * whether the outputs arrive as ready print streams or as raw output streams that get wrapped.
 * Each field then has a plain getter and setter.
 */
package org.galvomex.io;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;

/**
 * IOStructure is A-Java-Bean convenient structure for keeping communication tools in Controller
 * and all ViewControllerAdapters ( such as ConsoleViewControllerAdapter )
 * together
 *
 */

public class IOStructure {

    /**
     * Package-private, so classes in org.galvomex.io can use these fields directly.
     */
    Reader in = null;
    /**
     * These start as null, and the first constructor stores whatever it is given, null included.
     */
    PrintStream out = null;
    PrintStream err = null;
    PrintStream info = null;
    PrintStream prompt = null;
    CloseListener consoleNotify = null;
    
    public IOStructure(Reader newIn,
                       PrintStream newOut,
                       PrintStream newErr,
                       PrintStream newInfo,
                       PrintStream newPrompt,
                       CloseListener newConsoleNotify) {
        in = newIn;
        out = newOut;
        err = newErr;
        info = newInfo;
        prompt = newPrompt;
        consoleNotify = newConsoleNotify;
    } // IOStructure

    public IOStructure(Reader newIn,
                       OutputStream newOutS,
                       OutputStream newErrS,
                       OutputStream newInfoS,
                       OutputStream newPromptS,
                       CloseListener newConsoleNotify) {
        in = newIn;
        // Each raw stream gets a new PrintStream without autoflush. A null stream here makes the
        // PrintStream constructor throw NullPointerException.
        out = new PrintStream(newOutS);
        err = new PrintStream(newErrS);
        info= new PrintStream(newInfoS);
        prompt = new PrintStream(newPromptS);
        consoleNotify = newConsoleNotify;
    } // IOStructure

    /**
     * The listener lets whoever holds this structure tell the console to close, and
     * IOGUIFactory.getConsoleAsCloseListener supplies one such listener.
     */
    public CloseListener getConsoleNotify() {
        return consoleNotify;
    }

    public void setConsoleNotify(CloseListener notify) {
        this.consoleNotify = notify;
    }

    public PrintStream getPrompt() {
        return prompt;
    }

    public void setPrompt(PrintStream prompt) {
        this.prompt = prompt;
    }

    public PrintStream getInfo() {
        return info;
    }

    public void setInfo(PrintStream info) {
        this.info = info;
    }

    public PrintStream getErr() {
        return err;
    }

    public void setErr(PrintStream err) {
        this.err = err;
    }

    public PrintStream getOut() {
        return out;
    }

    public void setOut(PrintStream out) {
        this.out = out;
    }

    public Reader getIn() {
        return in;
    }

    public void setIn(Reader in) {
        this.in = in;
    }
}
