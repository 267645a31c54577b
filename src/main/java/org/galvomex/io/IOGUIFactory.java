package org.galvomex.io;

import java.io.OutputStream;
import java.io.Reader;

import org.galvomex.io.gui.BoxReader;
import org.galvomex.io.gui.DialogOutpStream;
import org.galvomex.io.gui.GalvomexConsole;
import org.galvomex.io.gui.LineReader;

/**
 * Creates instances of GalvomexConsole, option dialog, box reader and converts
 * them to Reader and OutputStream to be attached to IOStructure.
 *
 */
public class IOGUIFactory {
    /**
     * Only one console is held. createConsole replaces it, and the getters return null until it
     * has been called.
     */
    private static GalvomexConsole mConsole = null;
    public static void createConsole(boolean showNow, String name) {
        mConsole = new GalvomexConsole(showNow,name);
    } // createConsole
    
    /**
     * Extracts reader object from console
     *
     */
    public static Reader getConsoleAsReader()  {
        return (mConsole == null)? null : mConsole.asReader();
    }
    
    /**
     * Extracts output stram from console
     *
     */
    public static OutputStream getConsoleAsOutputStream() {
        return (mConsole == null)? null: mConsole.asOutputStream();
    }
    /**
     * Extracts close listener from console ( it can be used by Box to
     * force it to destroy telnet when box is closed
     *
     */
    public static CloseListener getConsoleAsCloseListener() {
        // Returns null before createConsole has been called.
        return mConsole;
    }
    
    /** Create BoxReader object and extract its reader part */
    public static Reader getBoxReaderAsReader(boolean showNow ) {
        BoxReader theBox = new BoxReader();
        // showNow decides whether the dialog is shown immediately.
        if ( showNow )
            theBox.showDialog();
        return theBox;
    } // getBoxReaderAsReader
    
    /** Creates Reader thread object for each input line in box */
    public static Reader getLineReaderAsReader(boolean showNow) {
        LineReader ln = new LineReader();
        if ( showNow )
            ln.showDialog();
        return ln;
    } // getLineReaderAsReader
    
    /**
     * Creates DialogOutpStream object and extracts its OutputStream part
     *
     */
    public static OutputStream getDialogOutputStreamAsOutputStream(String title, boolean autoHide, boolean modal,boolean showNow) {
        // With showNow false the dialog stays hidden until showDialog is called.
        DialogOutpStream optionDialogOS=
            new DialogOutpStream(title,autoHide,modal);
        if ( showNow == true )
            optionDialogOS.showDialog();
        return optionDialogOS;
    } // getDialogOutputStreamAsOutputStream
}
