package org.galvomex.io;

import java.io.OutputStream;

/** NullOutputStream doeas nothing to make GalvomexPrintStream from System.out easly */
public class NullOutpStream extends OutputStream{
    /**
     * Discards every byte. close does nothing, so the shared nullOutput stays usable after it is
     * closed.
     */
    public void write(int b) {}
    public void close() {}
    public void flush() {}
}
