package org.galvomex.io.gui;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The reading half of the input windows: the window (on the event thread) hands on text with
 * handOn, the interpreter thread reads it. read blocks until text arrives and gives -1 once
 * endInput has been called and everything handed on before has been read.
 */
class QueueReader extends Reader {
    /** Marks the end of input in the queue; compared by identity. */
    private static final String END_OF_INPUT = new String("<end of input>");

    private BlockingQueue<String> mTexts = new LinkedBlockingQueue<String>();
    /** The text being read and the position of the next char in it. */
    private String mCurrent = null;
    private int mPos = 0;
    private volatile boolean mEnded = false;

    /**
     * Hands on text to the reading thread. Text handed on after the end of input is dropped.
     */
    void handOn(String text) {
        if ( mEnded || text == null || text.length() == 0 )
            return;
        mTexts.add(text);
    } // handOn

    /**
     * Ends the input: after the text already handed on, read returns -1.
     */
    void endInput() {
        if ( mEnded )
            return;
        mEnded = true;
        mTexts.add(END_OF_INPUT);
    } // endInput

    boolean isEnded() {
        return mEnded;
    }

    /**
     * Blocks until text arrives; gives at most the rest of one handed-on text.
     */
    public int read(char[] cbuf, int off, int len) throws IOException {
        if ( cbuf == null ) throw new IOException("Null array");
        if ( len == 0 ) return 0;
        synchronized ( lock ) {
            while ( mCurrent == null || mPos >= mCurrent.length() ) {
                String next;
                try {
                    next = mTexts.take();
                } catch ( InterruptedException ie ) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("Interrupted while waiting for input");
                }
                if ( next == END_OF_INPUT ) {
                    // Put back, so every later read also sees the end.
                    mTexts.add(END_OF_INPUT);
                    mCurrent = null;
                    return -1;
                }
                mCurrent = next;
                mPos = 0;
            } // while
            int count = Math.min(len, mCurrent.length() - mPos);
            mCurrent.getChars(mPos, mPos + count, cbuf, off);
            mPos += count;
            return count;
        } // synchronized
    } // read

    /**
     * Ends the input. Not synchronized on lock, so it also works while another thread waits in read.
     */
    public void close() throws IOException {
        endInput();
    }
} // QueueReader
