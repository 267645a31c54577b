/*
 * Turns command-line options into an input reader and the out, err, info and system_in print
 * streams, returned as an IOStructure, and also loads symbol sources and script files. Input
 * starts on System.in and every print stream starts as a wrapper on System.out; each option then
 * redirects one of them through GalvomexIO or IOGUIFactory. Options are read in a fixed order
 * because later ones depend on earlier ones: the console is created after -in and -out and before
 * -err and -info, which test whether it exists. Any exception ends the remaining setup and is
 * printed, and the structure is still built from whatever had been set by then.
 */
package org.galvomex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;

import org.galvomex.interpreter.Galvomex;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.io.CloseListener;
import org.galvomex.io.GalvomexIO;
import org.galvomex.io.GalvomexPrintStream;
import org.galvomex.io.IOGUIFactory;
import org.galvomex.io.IOStructure;
import org.galvomex.utils.functions.debug;
import org.netlib.math.complex.Complex;

public class CommandLineInitializer{
  /**
   * Always returns a structure, even after a failure; options absent from progArgs leave their
   * defaults.
   */
  public static IOStructure initFromCommandLine(String[] progArgs){
      Reader in=new InputStreamReader( System.in );
      GalvomexPrintStream out=new GalvomexPrintStream(System.out);
      GalvomexPrintStream err=new GalvomexPrintStream(System.out);
      GalvomexPrintStream info=new GalvomexPrintStream(System.out);
      GalvomexPrintStream system_in=new GalvomexPrintStream(System.out);
      // Stays null unless a console is created, so the -err and -info branches use it to tell
      // whether a console exists.
      CloseListener exitListener = null;
      try{
      CommandLineManager theManager = new CommandLineManager(progArgs);


      //the log file
      String param=theManager.value("-logfile");
      if(param != null){
        if(param.equals("null")){
          GalvomexIO.setOutputStream(GalvomexIO.log, GalvomexIO.nullOutput);
        } else if(param.equals("dialog")){
          GalvomexIO.setOutputStream(GalvomexIO.log, IOGUIFactory.getDialogOutputStreamAsOutputStream("Log", true, true, true));
        } else {
          GalvomexIO.setLogFileStream(param);
        }
      }


      boolean out_to_console=false;
      param=theManager.value("-in");
      if(param != null){
        if(param.equals("system")){
          GalvomexIO.setOutputStream(system_in, System.out);
        } else if(param.equals("galvomex")){
          // Only records the request, so -in galvomex and -out galvomex share one console that is
          // created once, below.
          out_to_console = true;
          //console will be initialized later, after other streams
        } else {
          if(param.equals("line")){
            in=IOGUIFactory.getLineReaderAsReader(true);//get_the_reader_from_the_dialog
          } else if(param.equals("box")){
            in=IOGUIFactory.getBoxReaderAsReader(true);//get_the_reader_from_the_dialog
          } else if( param.indexOf(';') != -1 ){
            in=new java.io.StringReader(param);
          } else {//open a file
            in= new FileReader(param);
          }
          //system_in-> /dev_null
          GalvomexIO.setOutputStream(system_in, GalvomexIO.nullOutput);
        }
      }


      param=theManager.value("-out");
      if(param != null){
        if(param.equals("system")){
          //out-> system.out
        } else {
          if(param.equals("galvomex")){
            out_to_console=true;
          } else if(param.equals("dialog")){
            GalvomexIO.setOutputStream(out, IOGUIFactory.getDialogOutputStreamAsOutputStream("Log", true, true, true));
          } else if(param.equals("null")){
            GalvomexIO.setOutputStream(out, GalvomexIO.nullOutput);
          } else{//assume we have filename to write to
            GalvomexIO.setOutputStream(out, new java.io.FileOutputStream(param));
          }
        }
      }

      //initialize console, if asked for
      if(out_to_console == true){
        // Runs after both -in and -out, so the console replaces whatever reader they set; for
        // example, -in script.txt -out galvomex ends with the console reader, not the file.
        IOGUIFactory.createConsole(true,"");
        exitListener = IOGUIFactory.getConsoleAsCloseListener();
        in = IOGUIFactory.getConsoleAsReader();
        GalvomexIO.setOutputStream(out, IOGUIFactory.getConsoleAsOutputStream());
        GalvomexIO.setOutputStream(system_in, IOGUIFactory.getConsoleAsOutputStream());
      }


      param=theManager.value("-err");
      if(param != null){
        boolean err_to_dialog=false;
        if(param.equals("system")){
          //err-> system.out
        } else {
          if(param.equals("galvomex")){
            // exitListener is non-null only when a console was created; without one, "galvomex" falls
            // back to a dialog.
            if(exitListener == null) err_to_dialog=true;
            else GalvomexIO.setOutputStream(err, IOGUIFactory.getConsoleAsOutputStream());
          } else if(param.equals("dialog")){
            err_to_dialog=true;
          } else if(param.equals("null")){
            GalvomexIO.setOutputStream(err, GalvomexIO.nullOutput);
          } else{//assume we have filename to write to
            GalvomexIO.setOutputStream(err, new java.io.FileOutputStream(param));
          }
        }
        if(err_to_dialog == true) GalvomexIO.setOutputStream(err, IOGUIFactory.getDialogOutputStreamAsOutputStream("Log", true, true, false));
      }


      param=theManager.value("-info");
      if(param != null){
        boolean info_to_dialog=false;
        if(param.equals("system")){
          //info-> system.out
        } else {
          if(param.equals("galvomex")){
            //without a console fall back to a dialog
            if( exitListener == null ) info_to_dialog = true;
            else GalvomexIO.setOutputStream(GalvomexIO.info, IOGUIFactory.getConsoleAsOutputStream());
          } else if(param.equals("dialog")){
            info_to_dialog=true;
          } else if(param.equals("null")){
            GalvomexIO.setOutputStream(GalvomexIO.info, GalvomexIO.nullOutput);
          } else{//assume we have filename to write to
            GalvomexIO.setOutputStream(GalvomexIO.info, new java.io.FileOutputStream(param));
          }
        }
        if(info_to_dialog == true) GalvomexIO.setOutputStream(GalvomexIO.info, IOGUIFactory.getDialogOutputStreamAsOutputStream("Log", true, true, true));
      }
      // The setup above reconfigures GalvomexIO.info, not the local default. This makes the returned
      // structure and "-log info" use that stream.
      info = GalvomexIO.info;


      // The -syms values come from a HashSet, so several paths are loaded in no fixed order.
      Iterator i;
      i = theManager.values("-syms");
      if(i != null){
        int functionsInitialized = 0;
        SymbolTable symbTable = SymbolTable.Factory.getTheTable();
        while( i.hasNext() ){
          String symsPath = (String) i.next();
          try{
            // Any path containing ".jar" anywhere is loaded as a jar, and every other path is
            // loaded as a directory tree.
            if(symsPath.indexOf(".jar") != -1)
              functionsInitialized += symbTable.loadFromJar( new File( symsPath ) );
            else 
              functionsInitialized += symbTable.loadFromDirTree( new File( symsPath ) );
            // The count is cumulative, so each message reports a running total; 3 functions from
            // a.jar and then 5 from a directory print 3 and then 8.
            printLoadSymbInfo( functionsInitialized, symsPath );
          } catch(Exception e){ err.println(e); }
        }
      }


      // Printed after -out is applied, so the license goes to the chosen output.
      if(theManager.isParameterUsed("-quiet") == false ) out.println(License.license);

      if(theManager.isParameterUsed("-debug") == true ) debug.setDebugMode( true );

      i = theManager.values("-load");
      if(i != null){
        while( i.hasNext() ){
          String loadPath = (String) i.next();
          // A failing load escapes to the outer catch, which skips -log handling,
          // processOtherCmdLineArgs and the unused-option report.
          loadFile( loadPath );
        }
      }

      boolean logInput = true;

      // parameterArity returns -1 when -log is absent and 0 when it has no values, and both keep
      // input logging on. With values, input is logged only if "in" is among them; for example,
      // -log out -log err logs out and err but not input.
      if(theManager.parameterArity("-log") > 0){
        logInput = false;
        i = theManager.values("-log");
        while(i.hasNext()){
          String logTarget=(String) i.next();
          if(logTarget.equals("in")){
            logInput = true;
          } else if(logTarget.equals("out")){
            GalvomexIO.logStream(out);
          } else if(logTarget.equals("err")){
            GalvomexIO.logStream(err);
          } else if(logTarget.equals("info")){
            GalvomexIO.logStream(info);
          } else System.out.println("Ignorring -log " + logTarget);
        }
      }

      // Wraps the final reader, chosen after any console or file, so logging sees the input
      // actually used.
      if(logInput == true) in = GalvomexIO.logReader(in);

      processOtherCmdLineArgs( theManager );
      // Must come last: it reports the options that no earlier value, values, isParameterUsed or
      // parameterArity call looked up.
      theManager.printUnused();
    } catch (Exception e){ System.out.println(e);};

    return new IOStructure(in, out, err, info, system_in, exitListener);
  }

  /**
   * Does nothing here; it runs after every option above and before unused options are reported.
   */
  protected static void processOtherCmdLineArgs( CommandLineManager theManager ){
  }

  public static void printLoadSymbInfo(int loaded, String fileNameDirNameOrJar){
    GalvomexIO.info.println("Successfully loaded " + loaded + " functions from " + fileNameDirNameOrJar);
  }

  public static Complex loadFile(String fileName) throws Exception{
    // The reader is closed when parsing ends, whether or not ProcessStream throws.
    try( java.io.FileReader reader = new java.io.FileReader(fileName) ){
      Galvomex parser=new Galvomex( reader );
      return parser.ProcessStream();
    }
  }
}
