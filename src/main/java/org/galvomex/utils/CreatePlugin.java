/*
 * Generates, compiles, packs or removes the source files of a plugin for one function name given
 * on the command line. main maps the first argument to an Action and, except for JAR, hands it to
 * four generators in turn: a GraphicsFunction under <name>/functions, a BehaviorBean under
 * org/galvomex/plugin/beans, a painter thread under org/galvomex/plugin/algorithm, and an XML
 * settings file under galvomex_settings. All paths are relative to the working directory, which is
 * where makeJar later looks for the three directories to pack. The generated classes refer to each
 * other by derived names, so every step must get the same function name.
 */
package org.galvomex.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**  Create a plugin entities: behavior bean, algorithm, and graphics function
 */
public class CreatePlugin {

  /**
   * JAR is handled only by makeJar; the create methods have no case for it, and COMPILE has no
   * case in createPlugin or createAlgorithm because main compiles their files afterwards.
   */
  public enum Action {SOURCE, COMPILE, DELETE, JAR}

  /**
   * Printed by main when the argument count is wrong or the option is not recognised.
   */
  public static String sUsage = "Usage: java -cp org.galvomex.utils.CreatePlugin " + 
                                 "-ACTION functionName\n" +
                                 "Where ACTION is one of: source, compile," +
                                 " delete or jar\n";

  /**
   * Joins the parts with the platform separator and creates any missing directories. For
   * {"org","galvomex","plugin","beans"} on Unix this gives org/galvomex/plugin/beans. An empty array
   * returns null without touching the disk.
   */
  public static File getPath( String[] aDirs ){
    if( aDirs.length == 0 )
      return null;

    String vFileSeparator = System.getProperty("file.separator");
    String vDirs = aDirs[0];

    for( int i = 1; i < aDirs.length; i++ )
      vDirs += ( vFileSeparator + aDirs[i] );

    File vFile = new File( vDirs );
    // Runs for every action, so even a delete or compile leaves the package directories in place.
    vFile.mkdirs();

    return vFile;
  }


  /**
   * Upper-cases only the first character: "mandel" gives "Mandel", which then forms "MandelPlugIn"
   * and "MandelThread". An empty name throws StringIndexOutOfBoundsException and a null name
   * throws NullPointerException.
   */
  public static String capitalizeName( String aName ){
    return ( aName.substring(0,1).toUpperCase() + aName.substring( 1, aName.length() ) );
  }


  /**
   * Asks ExecutionMode where this class was loaded from; "." is returned when no jar is reported,
   * otherwise the jar path, so generated sources compile against the running program's classes.
   */
  public static String getClassPathToCompile() throws Exception {
    ExecutionMode.setExecutionParameters( "/org/galvomex/utils/CreatePlugin.class" );

    if( ExecutionMode.getExecJar() == null ){
      //filesystem
      return ".";
    }
    else
      //jar
      return ExecutionMode.getExecJar().toString();
  }

  /**
   * Print the javac command and run it unless aPrintOnly is set
   */
  public static void compile( String aClassPath, File aFile, boolean aPrintOnly ){
    // The printed form is only for display; with class path "." on Unix it reads: javac -cp ".":.
    // mandel/functions/mandel.java.
    String vCommand = "javac -cp \"" + aClassPath + "\"" + 
                        System.getProperty("path.separator") + "." +
                        " " + aFile;
    System.out.println( vCommand );

    if( aPrintOnly )
      return;

    // Run as an argument list, so a class path with spaces stays one argument.
    executeSystemCommand( new String[]{ "javac", "-cp",
                          aClassPath + System.getProperty("path.separator") + ".", aFile.toString() } );
  }


  /**
   * Runs the command given as an argument list. Only the error stream is read, line by line until
   * it closes, since javac and jar report problems there. Failures are printed, not rethrown.
   * @return whether the command ran and exited with 0
   */
  public static boolean executeSystemCommand( String[] aCommand ){
    try{
      // Passing an array avoids shell word splitting, so no quoting is needed.
      Process vProcess = Runtime.getRuntime().exec( aCommand );
      BufferedReader vIn = new BufferedReader(
                new InputStreamReader( vProcess.getErrorStream() ) );

      String vLine;
      // The error stream is drained before waitFor, so a command that writes many errors is not
      // left blocked on a full pipe.
      while( ( vLine = vIn.readLine() ) != null )
                  System.out.println( vLine );

      vIn.close();
      // IOException and InterruptedException both end in the catch below and give false.
      return vProcess.waitFor() == 0;
    }catch( Exception e ){
      e.printStackTrace();
      return false;
    }
  }


  /**
   * Deletes depth first, so a directory is empty by the time its own delete runs; a plain file is
   * deleted directly. A path that does not exist gives false.
   */
  public static boolean deleteDir( File aDir ){
    if( aDir.isDirectory() ) {
        String[] children = aDir.list();
        // Returns at the first child that cannot be deleted, leaving the rest of the tree in
        // place.
        for (int i = 0; i < children.length; i++) {
            boolean success = deleteDir(new File(aDir, children[i]));
            if (!success) {
                return false;
            }
        }
    }
    // The directory is now empty, so delete it
    return aDir.delete();
  }


  /**
   * Packs the three generated directories into plugin_galvomex_<name>.jar and then deletes them;
   * -printOnly shows the jar command without running it or deleting anything.
   */
  public static void makeJar( String aFunctionsName, boolean aPrintOnly ){
    File vFunctionsDir = new File( aFunctionsName );
    // All three checks are relative to the working directory and stop at the first missing one,
    // before any command runs.
    if( ! vFunctionsDir.exists() ){
      System.out.println( "The functions directory doesn't exist. Run " + 
                          "with -source option first." );
      return;
    }
    File vOrgDir = new File( "org" );
    if( ! vOrgDir.exists() ){
      System.out.println( "The plugin directory doesn't exist. Run " + 
                          "with -source option first." );
      return;
    }
    File vSettingsDir = new File( "galvomex_settings" );
    if( ! vSettingsDir.exists() ){
      System.out.println( "The settings directory doesn't exist. Run " + 
                          "with -source option first." );
      return;
    }

    // For "mandel" this runs: jar -cf plugin_galvomex_mandel.jar mandel/ org/ galvomex_settings/
    String[] vCommand = { "jar", "-cf", "plugin_galvomex_" + aFunctionsName + ".jar",
                          aFunctionsName + "/", "org/", "galvomex_settings/" };
    System.out.println( String.join( " ", vCommand ) );

    if( aPrintOnly )
      return;

    // The directories are removed only once the jar is made.
    if( ! executeSystemCommand( vCommand ) ){
      System.out.println( "No jar was made; the directories stay." );
      return;
    }

    //remove the created directories
    if( deleteDir( vFunctionsDir ) )
      System.out.println( "Deleted the contents of " + vFunctionsDir );

    if( deleteDir( vOrgDir ) )
      System.out.println( "Deleted the contents of " + vOrgDir );

    if( deleteDir( vSettingsDir ) )
      System.out.println( "Deleted the contents of " + vSettingsDir );
  }


  /**
   *   Create a GraphicsFunction class for function type
   *
   * @param aFunctionsName functions class name (package name)
   */
  public static void createGraphicsFunction( String aFunctionsName,
                                             Action aAction, 
                                             boolean aPrintOnly ) throws Exception{

    // For "mandel" this is mandel/functions/mandel.java, in the package mandel.functions, so the
    // directory name must match the package written below.
    File vDir = new File( aFunctionsName + System.getProperty("file.separator") +
                          "functions" );
    vDir.mkdirs();
    File vFile = new File( vDir, aFunctionsName + ".java" );

    FileWriter vOut = null;
    // JAR has no case, so that action writes nothing here.
    switch( aAction ){
    case COMPILE:
      // Unlike the bean and thread, the function source is compiled inside this method, before
      // main compiles the other two.
      compile( getClassPathToCompile(), vFile, aPrintOnly );
      break;
    case SOURCE:
      if( vFile.exists() ){
        System.out.println( vFile.toString() + " exists. Call with -delete " +
                            "option first.");
        return;
      }
      vOut = new FileWriter( vFile );
      // The generated function calls doGraphics with the bean's class name as a string, for
      // "mandel" "MandelPlugIn", so it has to match the name createPlugin builds.
      vOut.write( "package " + aFunctionsName + ".functions;\n\n" +
                  "import org.galvomex.function.*;\n" +
                  "import org.netlib.math.complex.Complex;\n\n" +
                  "import org.galvomex.plugin.algorithm.*;\n\n" +
                  "public class " + aFunctionsName + " extends GraphicsFunction{\n\n" +
                  "    public " + aFunctionsName + "(){ mNumberOfArguments = -1; }\n\n" +
                  "    public Complex doGraphics( final Complex[] aArgs ) throws ComplexFunctionException{\n" +
                  "        return this.doGraphics( \"" + capitalizeName(aFunctionsName ) + "PlugIn\", aArgs );\n" +
                  "    }\n\n" +
                  "}\n" );
      vOut.close();
      System.out.println( "Created " + vFile );
      break;
    case DELETE:
      // Only the files are removed; the mandel/functions directory stays.
      File vClsFile = new File( vDir, aFunctionsName + ".class" );
      if( vFile.delete() ) System.out.println( "Deleted " + vFile );
      else System.out.println( vFile.toString() + " missing. Call with -source option first." );
      if( vClsFile.delete() ) System.out.println( "Deleted " + vClsFile );
    }
  }


  /**
   * Return the created file
   */
  public static File createPlugin( String aFunctionsName, Action aAction ) throws Exception{

    // The directory is created before the action is known, so it exists even after a delete.
    File vDir = getPath( new String[]{"org", "galvomex", "plugin", "beans"} );
    // Must equal the name written by createGraphicsFunction and createSettings and the cast target
    // in the generated thread.
    String vClassName = capitalizeName( aFunctionsName ) + "PlugIn";
    File vFile = new File( vDir, vClassName + ".java" );

    FileWriter vOut = null;
    switch( aAction ){
    case SOURCE:
      // An existing file is left untouched and still returned, so a later compile in main works on
      // it.
      if( vFile.exists() ){
        System.out.println( vFile.toString() + " exists. Call with -delete " + 
                            "option first.");
        return vFile;
      }
      vOut = new FileWriter( vFile );

      vOut.write(
        "package org.galvomex.plugin.beans;\n\n" +
        "import org.galvomex.plugin.algorithm.*;\n" +
        "import org.galvomex.plugin.*;\n" +
        "import org.galvomex.graphics.*;\n" +
        "import org.galvomex.utils.*;\n" +
        "import org.galvomex.graphics.utils.*;\n" +
        "import org.galvomex.math.*;\n\n" +
        "import javax.swing.*;\n" +
        "import java.awt.event.*;\n" +
        "import java.awt.*;\n" +
        "import java.util.Vector;\n\n");

      // The generated bean's setGraphicsPanel creates a <Name>Thread, so this source compiles only
      // once createAlgorithm has written that class. Its left-button handler converts the click to
      // plane coordinates, keeps it in mGridCrossPoints and draws grid lines without regenerating
      // the image.
      vOut.write(
        "public class " + vClassName + " extends BehaviorBean{\n" +
        "  public ColorMap plotColors;\n" +
        "  public boolean printFunctionNames;\n" +
        "\n" +
        "  //used by SettingsEditor and applet\n" +
        "  public " + vClassName + "(){\n" +
        "    plotColors = new ColorMap();\n" +
        "    printFunctionNames = false;\n" +
        "  }\n" +
        "\n" +
        "  public ColorMap getPlotColors() {\n" +
        "    return plotColors;\n" +
        "  }\n" +
        "\n" +
        "  public void setPlotColors(ColorMap newPlotColors) {\n" +
        "    this.plotColors = newPlotColors;\n" +
        "  }\n" +
        "\n" +
        "  public boolean isPrintFunctionNames() {\n" +
        "    return printFunctionNames;\n" +
        "  }\n" +
        "\n" +
        "  public void setPrintFunctionNames(boolean newPrintFunctionNames) {\n" +
        "    this.printFunctionNames = newPrintFunctionNames;\n" +
        "  }\n" +
        "\n" +
        "  public Object clone() throws CloneNotSupportedException{\n" +
        "    return super.clone();\n" +
        "  }\n" +
        "\n" +
        "  public void setGraphicsPanel( GraphicsUser aOwner ) throws PlugInException{ \n" +
        "    if( aOwner == null )\n" +
        "      throw new PlugInException( \"attempt to initalize a plugin with GraphicsUser=null\" );\n" +
        "\n" +
        "    super.setGraphicsPanel( aOwner ); \n" +
        "    mPainterThread = new " + capitalizeName( aFunctionsName ) + "Thread( aOwner, this );\n" +
        "  }\n" +
        "\n" +
        "  public void completePopupMenu( JPopupMenu aPopup ){\n" +
	"    JMenuItem vMenuItem;\n" +
	"    if( aPopup == null ) return;\n" +
        "    super.completePopupMenu( aPopup );\n" +
	"  }\n" +
        "\n" +
        "  public boolean doMousePressed(MouseEvent aE){\n" +
        "    if( ( aE.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0 ){\n" +
        "      DoublePoint vPressCoord = new DoublePoint();\n" +
        "      GraphicsUtils.screenToPlane( mPanel.getImageSize(), \n" +
        "\t\t\t   upperLeft,\n" +
        "\t\t\t   bottomRight,\n" +
        "\t\t\t   aE.getPoint(), vPressCoord );\n" +
        "      mGridCrossPoints.add( vPressCoord );\n" +
        "      mPainterThread.drawGridLines( vPressCoord );\n" +
        "      mPanel.repaint();\n" +
        "    }\n" +
        "    return false; //do not regenerate image, repaint() will do\n" +
        "  }\n" +
        "}\n" );

      vOut.close();
      System.out.println( "Created " + vFile );
      break;
    case DELETE:
      File vClsFile = new File( vDir, vClassName + ".class" );
      if( vFile.delete() ) System.out.println( "Deleted " + vFile );
      else System.out.println( vFile.toString() + " missing. Call with -source option first." );
      if( vClsFile.delete() ) System.out.println( "Deleted " + vClsFile );
    }

    // Returned for every action, including delete, where it names a file that no longer exists.
    return vFile;
  }


  /**
   * Return the created file
   */
  public static File createAlgorithm( String aFunctionsName, Action aAction ) throws Exception{
    File vDir = getPath( new String[]{"org", "galvomex", "plugin", "algorithm"} );

    // The thread name is what the generated bean instantiates; both come from the same capitalised
    // name.
    String vClassName = capitalizeName( aFunctionsName ) + "Thread";
    File vFile = new File( vDir, vClassName + ".java" );

    FileWriter vOut = null;
    switch( aAction ){
    case SOURCE:
      if( vFile.exists() ){
        System.out.println( vFile.toString() + " exists. Call with -delete " + 
                            "option first.");
        return vFile;
      }
      vOut = new FileWriter( vFile );

      // The generated thread fills the background and, when autoScale is on, evaluates every
      // function at the real part of each screen column to find the y range, widening it by a
      // twentieth of each bound's magnitude: max 10 and min -4 give upperLeft.y 10.5 and
      // bottomRight.y -4.2. It then draws each function as line segments between consecutive
      // columns, cycling colours by index, and restarts the previous point per function. A name
      // label uses font size 10 + screenHeight/100, 13 for a 300 pixel height. Any exception from
      // a function aborts the whole paint.
      vOut.write(
        "package org.galvomex.plugin.algorithm;\n\n" +
        "import org.galvomex.graphics.*;\n" +
        "import org.galvomex.interpreter.*;\n" +
        "import org.galvomex.plugin.*;\n" +
        "import org.galvomex.plugin.beans.*;\n" +
        "import org.galvomex.function.*;\n" +
        "import org.netlib.math.complex.Complex;\n" +
        "import org.galvomex.interpreter.symbtable.*;\n" +
        "import org.galvomex.utils.*;\n" +
        "import org.galvomex.io.*;\n" +
        "import org.galvomex.graphics.utils.*;\n" +
        "import org.galvomex.math.*;\n\n" +
        "import java.awt.*;\n" +
        "import java.awt.image.*;\n" +
        "import java.awt.geom.*;\n" +
        "import java.util.Vector;\n" +
        "import java.util.Iterator;\n\n" +
        "public class " + vClassName + " extends BufferedImagePaintAlgorithmThread implements FunctionPlot{\n" +
        "  Vector<ComplexFunction> mFunctions = new Vector<ComplexFunction>();\n" +
        "  " + capitalizeName( aFunctionsName ) + "PlugIn mPlugIn = null;\n\n" +
        "  public " + vClassName + "( GraphicsUser aOwner, BehaviorBean aPlugIn ){ \n" +
        "    super( aOwner, aPlugIn ); \n" +
        "    mPlugIn = (" + capitalizeName(aFunctionsName ) + "PlugIn)aPlugIn;\n" +
        "  }\n\n" +
        "  public void applyAlgorithm(){\n" +
        "    Graphics2D vG2d = (Graphics2D) pixels.getGraphics();\n" +
        "    Complex vC = new Complex();\n" +
        "    Dimension vDim = new Dimension( screenWidth, screenHeight );\n" + 
        "    Point vP = new Point();\n" +
        "    Point vPrevPoint = null;\n" +
        "    Point vFirstPoint = null;\n" +
        "    DoublePoint vP2d = new DoublePoint();\n" +
        "    Complex[] vArgs = { vC };\n" +
        "    double vMin =  Double.MAX_VALUE;\n" +
        "    double vMax = -Double.MAX_VALUE;\n" +
        "    DoublePoint vTempDoublePoint = new DoublePoint();\n\n" +
        "    fillBackground();\n\n" +
        "    //if autoscaling determine the min & max values\n" +
        "    if( mPlugIn.autoScale ){\n" +
        "      for( int i = 0; i < mFunctions.size(); i++ ){\n" +
        "\tfor( int w = 0; w < screenWidth; w++ ){\n" +
        "\t  if( isInterrupted() ) {break;}\n" +
        "\t  \n" +
        "\t  vP.x = w;\n" +
        "\t  GraphicsUtils.screenToPlane( vDim, \n" +
        "\t\t\t       mPlugIn.upperLeft,\n" +
        "\t\t\t       mPlugIn.bottomRight,\n" +
        "\t\t\t       vP, vTempDoublePoint );\n" +
        "\t  vC.re = vTempDoublePoint.x;\n" +
        "\t  try{\n" +
        "\t    vP2d.y = mFunctions.get(i).invoke( vArgs ).re;\n" +
        "\t  } catch (Exception e){\n" +
        "\t    GalvomexIO.err.println(\"Exception in the graphics thread...\");\n" +
        "\t    return;\n" +
        "\t  }\n\n" +
        "\t  if( vP2d.y < vMin ) vMin = vP2d.y;\n" +
        "\t  if( vP2d.y > vMax ) vMax = vP2d.y;\n" +
        "\t}\n" +
        "      }\n\n" +
        "      mPlugIn.upperLeft.y   = vMax + Math.abs( vMax )/20;\n" +
        "      mPlugIn.bottomRight.y = vMin - Math.abs( vMin )/20;\n" +
        "    }\n\n" +
        "    //plot the functions\n" +
        "    for( int i = 0; i < mFunctions.size(); i++ ){\n" +
        "      vG2d.setColor( mPlugIn.plotColors.mMapColors[ i % mPlugIn.plotColors.mMapColors.length ] );\n" +
        "      \n" +
        "      for( mProgressVar = 0; mProgressVar < screenWidth; mProgressVar++ ){\n" +
        "\tif( isInterrupted() ) {break;}\n" +
        "\t\n" +
        "\tvP.x = mProgressVar;\n" +
        "\tGraphicsUtils.screenToPlane( vDim, \n" +
        "\t\t\t     mPlugIn.upperLeft,\n" +
        "\t\t\t     mPlugIn.bottomRight,\n" +
        "\t\t\t     vP, vTempDoublePoint );\n" +
        "\tvC.re = vTempDoublePoint.x;\n" +
        "\ttry{\n" +
        "\t  vP2d.y = mFunctions.get(i).invoke( vArgs ).re;\n" +
        "\t} catch (Exception e){\n" +
        "\t  GalvomexIO.err.println(\"Exception in the graphics thread...\");\n" +
        "\t  return;\n" +
        "\t}\n\n" +
        "\t//get the y component only\n" +
        "\tGraphicsUtils.planeToScreen( vDim, \n" +
        "\t\t\t     mPlugIn.upperLeft,\n" +
        "\t\t\t     mPlugIn.bottomRight,\n" +
        "\t\t\t     vP2d, vP );\n" +
        "\tvP.x = mProgressVar;\n\n" +
        "\tif( vPrevPoint != null ){\n" +
        "\t  vG2d.drawLine(vPrevPoint.x, vPrevPoint.y , vP.x, vP.y );\n" +
        "\t  vPrevPoint.x = vP.x;\n" +
        "\t  vPrevPoint.y = vP.y;\n" +
        "\t} else {\n" +
        "\t  vPrevPoint = new Point( vP.x, vP.y );\n" +
        "\t  vFirstPoint = new Point( vP.x, vP.y );\n" +
        "\t}\n" +
        "\t//for(int k = 0; k < 1000; k++);\n" +
        "      }\n" +
        "      vPrevPoint = null;\n\n" +
        "      //print function's name\n" +
        "      if( mPlugIn.printFunctionNames && vFirstPoint != null ){\n" +
        "\tvG2d.setFont( new Font( vG2d.getFont().getName(),\n" +
        "\t\t\t\t vG2d.getFont().getStyle(),\n" +
        "\t\t\t\t 10 + screenHeight / 100 ));\n" +
        "\tvG2d.drawString( mFunctions.get(i).toString(),\n" +
        "\t\t\t  vFirstPoint.x + 10, \n" +
        "\t\t\t  vFirstPoint.y + 10 );\n" +
        "      }\n" +
        "    }\n\n" +
        "    //plot the selected grid points\n" +
        "    for( Iterator i = mPlugIn.mGridCrossPoints.iterator(); i.hasNext(); )\n" +
        "      drawGridLines( (DoublePoint)i.next() );\n" +
        "  }\n\n" +
        "  public void addFunction( ComplexFunction aF ){ \n" +
        "    mFunctions.add( aF ); \n" +
        "    //owner.setCoordinates();\n" +
        "  }\n\n" +
        "  public Vector getFunctions(){\n" +
        "    return mFunctions;\n" +
        "  }\n" +
        "}\n" +
        "\n" );

      // The writer is closed only on success; an exception from write propagates to main.
      vOut.close();
      System.out.println( "Created " + vFile );
      break;
    case DELETE:
      File vClsFile = new File( vDir, vClassName + ".class" );
      if( vFile.delete() ) System.out.println( "Deleted " + vFile );
      else System.out.println( vFile.toString() + " missing. Call with -source option first." );
      if( vClsFile.delete() ) System.out.println( "Deleted " + vClsFile );
    }

    return vFile;
  }


  /**
   * Create a default settings file: the minimum is the BehaviorBean
   */
  public static void createSettings( String aFunctionsName, Action aAction ) throws Exception{
    // Settings always go to galvomex_settings, the directory makeJar packs and deletes.
    File vDir = new File( "galvomex_settings" );
    // Created for every action, so a delete leaves the empty directory behind.
    vDir.mkdirs();

    String vClassName = capitalizeName( aFunctionsName ) + "PlugIn";
    // The file has no extension; its name is the bean's simple class name, for "mandel"
    // MandelPlugIn.
    File vFile = new File( vDir, vClassName );

    FileWriter vOut = null;
    switch( aAction ){
    case COMPILE:
      break;
    case SOURCE:
      if( vFile.exists() ){
        System.out.println( vFile.toString() + " exists. Call with -delete " +
                            "option first.");
        // Uses break rather than return, which here has the same effect because nothing follows
        // the switch.
        break;
      }
      vOut = new FileWriter( vFile );

      // XMLDecoder content that builds the generated bean and sets bottomRight.x to 2.0, frameSize
      // to 500 by 300 and upperLeft.x to -2.0; the class attribute must match the package and name
      // from createPlugin.
      vOut.write(
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n" +
        "<java version=\"1.4.2_04\" class=\"java.beans.XMLDecoder\"> \n" +
        " <object class=\"org.galvomex.plugin.beans." + vClassName + "\"> \n" +
        "  <void property=\"bottomRight\"> \n" +
        "   <void property=\"x\"> \n" +
        "    <double>2.0</double> \n" +
        "   </void> \n" +
        "  </void> \n" +
        "  <void property=\"frameSize\"> \n" +
        "   <object class=\"java.awt.Dimension\"> \n" +
        "    <int>500</int> \n" +
        "    <int>300</int> \n" +
        "   </object> \n" +
        "  </void> \n" +
        "  <void property=\"upperLeft\"> \n" +
        "   <void property=\"x\"> \n" +
        "    <double>-2.0</double> \n" +
        "   </void> \n" +
        "  </void> \n" +
        " </object> \n" +
        "</java> \n"
      );

      vOut.close();
      System.out.println( "Created " + vFile );
      break;
    case DELETE:
      if( vFile.delete() ) System.out.println( "Deleted " + vFile );
      else System.out.println( vFile.toString() + " missing. Call with -source option first." );
    }
  }


  public static void main( String[] aArgs ) throws Exception{
    // The function name is required; a third argument is optional.
    if( aArgs.length != 2 && aArgs.length != 3 ){
      System.out.println( sUsage );
      System.exit(1);
    }

    Action vAction = null;
    // Matching is exact and case sensitive, so "-Source" is rejected.
    if( aArgs[0].compareTo("-source") == 0 ) vAction = Action.SOURCE;
    else if( aArgs[0].compareTo("-compile") == 0 ) vAction = Action.COMPILE;
    else if( aArgs[0].compareTo("-delete") == 0 ) vAction = Action.DELETE;
    else if( aArgs[0].compareTo("-jar") == 0 ) vAction = Action.JAR;
    else{
      System.out.println( "Can't handle option: " + aArgs[0] );
      System.out.println( sUsage );
      System.exit(1);
    }

    boolean vPrintOnly = false;

    // Any third argument other than "-printOnly" is ignored without a message.
    if( aArgs.length > 2 && aArgs[2].compareTo("-printOnly") == 0 )
      vPrintOnly = true;

    // JAR skips the generators entirely and packs what earlier runs produced.
    if( vAction == Action.JAR ){
      makeJar( aArgs[1], vPrintOnly );
      return;
    }

    // The order matters for COMPILE: the function is compiled inside its generator, while the bean
    // and thread are compiled below, after all sources exist.
    createGraphicsFunction( aArgs[1], vAction, vPrintOnly );
    File vPlugin   = createPlugin( aArgs[1], vAction );
    File vAlgor    = createAlgorithm( aArgs[1], vAction );
    createSettings( aArgs[1], vAction );

    if( vAction == Action.COMPILE ){
      // The class path is recomputed for each call; "." is appended to it so the other generated
      // sources are visible to javac.
      compile( getClassPathToCompile(), vPlugin, vPrintOnly );
      compile( getClassPathToCompile(), vAlgor, vPrintOnly );
    }
  }
}
