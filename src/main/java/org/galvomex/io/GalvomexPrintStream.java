package org.galvomex.io;

import java.io.OutputStream;
import java.io.PrintStream;

import org.galvomex.utils.functions.debug;

/**
 * A PrintStream whose target can be swapped at run time through the protected out field.
 */
public class GalvomexPrintStream
    extends PrintStream
{
    protected boolean mJustPrintedThrowable = false;
     
    public GalvomexPrintStream(OutputStream os) {
        super(os);
    }
    /**
     * Used for example for changing OutputStream to TeeOutpStream
     */
    public OutputStream getOutputStream() {
        return this.out;
    }

    /**
     * Sets class member out to newOut argument. Returns previous output Stream. Used for example
     * when we redirect out to other output stream of in case of logging ( GalvomexIO
     * uses TeeOutpStream ).
     * @param newOut new OutputStream value of out class member
     * @return previous value of out class member
     *
     */
    public OutputStream setOutputStream(OutputStream newOut) {
        OutputStream oldOut = this.out;
        this.out = newOut;
        return oldOut;
    }

    public void println(Object obj) {
        super.println(obj);

            // printStackTrace starts by calling println(Object) with the throwable itself. This
            // flag makes that nested call print only the text, instead of starting another trace
            // endlessly.
            if ( mJustPrintedThrowable ) {
                mJustPrintedThrowable = false;
                return;
            }
        if (( obj instanceof Throwable ) && debug.inDebugMode() ) {
            mJustPrintedThrowable = true;
            ((Throwable)obj).printStackTrace(this);
        } // if
            // Reached only on the outer call, not on the nested call made from inside the trace.
            flush();
    } // println
        
    /**
     * Strings skip the throwable handling and the extra flush.
     */
    public void println(String str) {
        super.println(str);
    } // println


    public void showDialog() {}

}
