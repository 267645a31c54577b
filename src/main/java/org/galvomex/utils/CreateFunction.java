/*
 * A command-line tool that handles one named function class in a "functions" directory under the
 * working directory. The -source option writes a template Java class, -compile passes the source
 * file to the inherited compile step, and -delete removes the .java and .class files. main checks
 * the arguments, maps the option to an Action and calls createFunction.
 */
package org.galvomex.utils;

import java.io.File;
import java.io.FileWriter;

public class CreateFunction extends CreatePlugin {
  static public String sUsage = "Usage: java -cp org.galvomex.utils.CreateFunction -ACTION functionName [-printOnly]\n"+
                                   "Where ACTION is one of: source, compile or delete\n";

  static public void createFunction(String functionName, Action action, boolean printOnly) throws Exception{
    File dir = new File("functions");
    // mkdir simply returns false when the directory already exists, so repeated runs still work.
    dir.mkdir();

    File source = new File(dir, functionName + ".java" );
    switch(action){
      case DELETE:
        File classFile = new File(dir, functionName + ".class" );
        if(source.delete()) System.out.println("Deleted " + source);
        else System.out.println(source.toString() + " missing. Call with -source option first.");

        // The class file is deleted even when the source file was missing.
        if(classFile.delete()) System.out.println("Deleted " + classFile);
      break;
      case SOURCE:
        // Refuses to overwrite an existing source file.
        if(source.exists()){
          System.out.println(source.toString() + " exists. Call with -delete option first.");
          break;
        }
        FileWriter fw = new FileWriter(source);

        // The template declares a class named after functionName in package functions and sets two
        // arguments in its constructor.
        fw.write("\n"+
            "package functions;\n"+
            "\n"+
            "import org.galvomex.function.*;\n"+
            "import org.netlib.math.complex.Complex;\n"+
            "import org.galvomex.interpreter.SimpleNode;\n"+
            "\n"+
            "public class " + functionName + " extends ComplexFunction{\n"+
            "  \n"+
            "  public " + functionName + "(){ mNumberOfArguments = 2; }\n"+
            "\n"+
            "  public Complex invoke( final Complex[] args ) throws ComplexFunctionException{\n"+
            "    try{\n"+
            "      return new Complex( FunctionHelper.ensureComplex( args[0] ).re + args[1].re, args[0].im + args[1].im);\n"+
            "    } catch(Exception e){}//first argument not a Complex\n"+
            "\n"+
            "    //add strings\n"+
            "    return new SimpleNode( args[0].toString() + args[1].toString() );\n"+
            "  }\n"+
            "}\n"+
            "\n");
        fw.close();
        System.out.println("Created " + source);
      break;
      case COMPILE:
        // printOnly takes effect only here; the source and delete actions ignore it.
        compile(getClassPathToCompile(), source, printOnly );
      break;
    }
  }

  public static void main(String[] args) throws Exception{
    // Two or three arguments are accepted: the option, the function name and an optional
    // -printOnly.
    if( args.length < 2 || args.length > 3 ){
      System.out.println(sUsage);
      System.exit(1);
    }

    Action action = null;
    if(args[0].compareTo("-source")==0) action = Action.SOURCE;
    else if(args[0].compareTo("-compile")==0) action = Action.COMPILE;
    else if(args[0].compareTo("-delete")==0) action = Action.DELETE;
    else{
      System.out.println("Can't handle option: " + args[0] );
      System.out.println(sUsage);
      // Exiting here keeps a null action from ever reaching createFunction.
      System.exit(1);
    }

    boolean printOnly = false;
    if(args.length > 2){
        // A third argument other than -printOnly is ignored without a message.
        if(args[2].compareTo("-printOnly") == 0) printOnly = true;
    }

    createFunction(args[1], action, printOnly);
  }
}
