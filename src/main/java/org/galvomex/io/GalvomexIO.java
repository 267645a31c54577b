package org.galvomex.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;

import org.galvomex.utils.ExecutionMode;

/**
 * Global print streams. out, err, info and prompt all start on System.out; the static block then
 * tees out and err into the log file.
 */
public class GalvomexIO {
    public GalvomexIO() {
    }
        
    public static OutputStream nullOutput = new NullOutpStream();
        
    public static GalvomexPrintStream out = new GalvomexPrintStream(System.out);
    public static GalvomexPrintStream err = new GalvomexPrintStream(System.out);
    public static GalvomexPrintStream info = new GalvomexPrintStream(System.out);
    public static GalvomexPrintStream prompt = new GalvomexPrintStream(System.out);

    public static GalvomexPrintStream log;
    private static String mLogFileName = "galvomex.log";
    /**
     * Size in bytes above which an existing log is emptied on open: a 10001-byte log is restarted,
     * while a 10000-byte log is appended to.
     */
    private static long mMaxLogFileSize = 10000L;


    private static int mPromptLineNumber = 1;
    //To store ( for substitution ) the OutputStreams of the GalvomexPrintStream objects.
    private static OutputStream mTempOut = null;
    private static OutputStream mTempErr = null;
    private static OutputStream mTempInfo = null;
    private static OutputStream mTempPrompt = null;

    
    public static void printPrompt( PrintStream prompt) {
        // The number increases with every prompt printed.
        prompt.print("galvomex:" + mPromptLineNumber++ + ">");
        prompt.flush();
    } // printPrompt
        
    static {
        // Runs after the field initialisers above it, so out, err and nullOutput already exist
        // when they are teed into the log.
        setLogFileStream(mLogFileName);
    } // static initializer



    /**
     * Opens logfile
     */
    public static void setLogFileStream(String aLogFileName) {
        mLogFileName = aLogFileName;
        OutputStream logFileStream = nullOutput;
        try {
            File logFile = new File(ExecutionMode.getGalvomexPath() + mLogFileName);
            if ( logFile.exists() ) {
                // This algorithm won't append to big logFiles
                if ( logFile.length() > mMaxLogFileSize ) {
                    logFile.delete();
                    logFile.createNewFile();
                } // max size exceeded.
            } else logFile.createNewFile();
            // Any failure falls back to nullOutput, so log is never null.
            logFileStream = new FileOutputStream(logFile, true);
        } catch ( Throwable thr ) {
            // If for some reason we can't open log file we
            // will create stream nothing,
            System.out.println("Couldn't open galvomex.log...");
        }
        GalvomexPrintStream oldLog = log;
        log = new GalvomexPrintStream(logFileStream);
        // On a later call this re-tees out and err to the new log, replacing any tee to an older
        // log, which is then closed. info and prompt are never logged.
        logStream(out);
        logStream(err);
        if ( oldLog != null ) oldLog.close();
    } // setLogFileStream
        

        
    /**
     * In every GalvomexPrintStream is OutputStream. Cut the old OutputStream,
     * insert the new one. Return the old OutputStream
     *
     * @return OutputStream previous OutputStream attached to GalvomexPrintStream or
     * null when GalvomexPrintStream is null.
     */
    public static OutputStream setOutputStream (
        GalvomexPrintStream aStream,
        OutputStream anOutputStream) {
        if ( aStream == null ) {
            new GalvomexPrintStream(anOutputStream);
            return null;
        }
        OutputStream oldOutputStream = aStream.getOutputStream();
        // For a teed stream only the primary output is swapped and the log tee is kept. The old
        // primary is returned, not the tee.
        if (oldOutputStream instanceof TeeOutpStream ) {
            TeeOutpStream teeStream = (TeeOutpStream)oldOutputStream;
            OutputStream oldPrimary = teeStream.getOutput();
            teeStream.reInit(anOutputStream,teeStream.getTee());
            return oldPrimary;
        } else {
            aStream.setOutputStream(anOutputStream);
            return oldOutputStream;
        }
    } // setOutputStream
        
        
    /**
     * Uses TeeOutpStream to replace OutputStream in functions object with
     * Tee similar to what is written by unix tee command
     */
    public static void logStream(GalvomexPrintStream aStream) {
        OutputStream anOutput = aStream.getOutputStream();
        if ( anOutput instanceof TeeOutpStream ) {
            TeeOutpStream teeStream = (TeeOutpStream)anOutput;
            // Already logging to the current log, so no second tee is stacked.
            if ( teeStream.getTee() == log )
            return;
           else    // Should remove existing teeStream! (it could cause problems)
            anOutput = teeStream.getOutput();
        } // if
        TeeOutpStream teeStream = new TeeOutpStream(anOutput,log);
        aStream.setOutputStream(teeStream);
    } // logStream
        

    /**
     * Replaces the TeeOutpStream in the stream with its underlying output.
     * This way we interrupt logging of results to file.
     */
    public static void unlogStream(GalvomexPrintStream aStream) {
        OutputStream oldStream = aStream.getOutputStream();
        if ( oldStream instanceof TeeOutpStream ) {
            TeeOutpStream teeStream = (TeeOutpStream)oldStream;
            aStream.setOutputStream(teeStream.getOutput());
        } // TeeOutputStream detected
    } // unlogStream
        
        
    /**
     * Inserts TeeReader objects saving input from reader in log file.
     */
    public static Reader logReader(Reader aReader) {
        // Input is copied to the log's underlying stream, not through the log print stream.
        OutputStream logOS = log.getOutputStream();
        return new TeeReader(aReader,logOS);
    } // logReader
        
    /**
     * It replaces the tee stream in teeReader with
     * NullStream. This way no data are duplicated in logfile. This method may be used
     * if you replace console TelePrompt module with Box
     */
    public static void unlogTeeReader(TeeReader aReader) {
        aReader.reInit(aReader.getReader(),nullOutput);
    } // unlogTeeReader
        
    public static void logTeeReader(TeeReader aReader) {
        aReader.reInit(aReader.getReader(),log.getOutputStream());
    } // logTeeReader
        
    /**
     * Closes all output streams. Use restoreOutputStreams to get
     * previous status back.
     */
    public static void closeAllOutputStreams() {
        // Must alternate with restoreOutputStreams. A second call saves nullOutput over the saved
        // streams, and the next restore then leaves them silent.
        mTempOut = setOutputStream(out, nullOutput);
        mTempErr = setOutputStream(err, nullOutput);
        mTempPrompt = setOutputStream(prompt, nullOutput);
        mTempInfo = setOutputStream(info, nullOutput);
    }
        
    /**
     * Uses TempStreams to restore out,err,info,prompt output
     * objects.
     */
    public static void restoreOutputStreams() {
        // Because setOutputStream keeps tees, logging continues throughout, and restoring puts the
        // originals back inside the same tee.
        setOutputStream(out, mTempOut);
        setOutputStream(err, mTempErr);
        setOutputStream(prompt, mTempPrompt);
        setOutputStream(info, mTempInfo);
    }
}
