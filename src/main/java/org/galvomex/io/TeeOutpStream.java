package org.galvomex.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * TeeOutpStream is like 'tee' command in unix: everything written goes to the output and to the
 * tee. GalvomexIO uses it to copy a print stream into the log file.
 */
public class TeeOutpStream extends OutputStream {
    OutputStream mOutput = null;
    OutputStream mTee = null;

    public TeeOutpStream(OutputStream anOutput, OutputStream aTee) {
        reInit(anOutput, aTee);
    }

    public void reInit(OutputStream anOutput, OutputStream aTee) {
        mOutput = anOutput;
        mTee = aTee;
    }

    public OutputStream getOutput() {
        return mOutput;
    }

    public OutputStream getTee() {
        return mTee;
    }

    public void write(int b) throws IOException {
        mOutput.write(b);
        mTee.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        mOutput.write(b, off, len);
        mTee.write(b, off, len);
    }

    public void flush() throws IOException {
        mOutput.flush();
        mTee.flush();
    }
}
