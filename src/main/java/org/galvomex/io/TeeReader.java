package org.galvomex.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;

/**
 * TeeReader is like 'tee' command in unix. Writes everything it gets into
 * other stream ( OutputStream in our case )
 *
 */
public class TeeReader extends FilterReader {
    OutputStream mTee = null;

    public TeeReader(Reader anIn, OutputStream aTee) {
        super(anIn);
        // A null tee is replaced by a discarding stream, so read never needs a null check.
        if ( aTee == null  )
            mTee = new NullOutpStream();
        else
            mTee = aTee;
    } // TeeReader

    /**
     * Replaces both the source and the tee; GalvomexIO uses this to stop and resume logging input.
     */
    public void reInit(Reader anIn, OutputStream aTee) {
        in = anIn;
        if ( aTee == null )
            mTee = new NullOutpStream();
        else
            mTee = aTee;
    } // reInit

    public Reader getReader() {
        return in;
    }

    public OutputStream getTee() {
        return mTee;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        if ( cbuf == null ) throw new IOException("Null array");
        // At end of input read returns -1 and the loop runs zero times. write(int) keeps only the
        // low 8 bits of each char.
        int retVal = in.read(cbuf,off,len);
                  for ( int i = off;i<off+retVal;i++ )
                      mTee.write(cbuf[i]);
                  // Flushed after every read, so the log shows input as soon as it arrives.
                  mTee.flush();

        return retVal;
    } // read

    /**
     * One character through the array read, so that it reaches the tee as well.
     */
    public int read() throws IOException {
        char[] c = new char[1];
        return ( read(c, 0, 1) == -1 ) ? -1 : c[0];
    } // read

    /**
     * Also closes the tee, which for logReader is the log's own output.
     */
    public void close() throws IOException {
      in.close();
      mTee.close();
    } // close
    
} // TeeReader
