package org.galvomex.interpreter.symbtable;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.swing.event.ChangeListener;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.DefinedFunction;
import org.galvomex.io.GalvomexIO;
import org.galvomex.utils.ClassPathHacker;
import org.galvomex.utils.ExecutionMode;
import org.netlib.math.complex.Complex;

/**
 * This class is SINGLETON. You should create it using static method Factory.getTheTable();
 */
public class SymbolTable
    extends Hashtable<String,ComplexFunction>
{
    /** Class to access SymbolTable object */
    public static class Factory {
        private static SymbolTable theTable = null;
        
        /**
         * Creates the table lazily under the class lock. If construction fails, it returns null
         * and leaves theTable null, so the next call tries again.
         */
        public static synchronized SymbolTable getTheTable() {
            if ( theTable != null ) return theTable;
            try {
                theTable = new SymbolTable(50);
            } catch ( Exception ex ) {
                ex.printStackTrace();
                return null;
            }
            return theTable;
        } // getTheTable
    } // class Factory
    
    private SymbolTable() { super(120); }
    
    /**
     * In applet mode names come from the bundled static_symbols resource; otherwise classes are
     * found by scanning the bin directory.
     */
    private SymbolTable(int size) throws SymbTableException {
        super(size);
        try {
            int symbols = 0;
            // In applet mode load static symbols
            if ( ExecutionMode.getMode() == ExecutionMode.APPLET )
                symbols += loadStaticSymbols(
                        SymbolTable.class.getResourceAsStream(
                            "/org/galvomex/interpreter/symbtable/static_symbols"), false);
            // Otherwise load symbols dynamically from the bin directory tree and its jars
            else {               
                 // Directories load before jars. A function name found in both keeps the directory
                 // version, and the jar copy is reported as already contained.
                 symbols += loadFromDirTree(ExecutionMode.getBinDir());
                 symbols += loadFromJarDir(ExecutionMode.getBinDir());
            }
            GalvomexIO.info.println("Symbols loaded: " + symbols);
        } catch ( Exception ex ) {
            throw new SymbTableException(ex);//wraping exception to signal error
        }
    } // SymbolTable()
    
        /**
         * Scans directory from functions directory recursively
         * ( and adds them to CLASSPATH )
         *
         */
    public synchronized int loadFromDirTree(File dir) throws Exception {
        // The root must be on the class path before Class.forName can resolve the classes found
        // under it.
        ClassPathHacker.addFile(dir);
        return SymbolTable.this.loadFromDirTreeRecurs(dir,dir);
    } // loadFromDirTree
        
        /**
         * Recursively loads classes from all functions directories in tree.
         *
         * @param dir
         */
    private int loadFromDirTreeRecurs(File dir, File rootDir) throws Exception {
          // Recurses into every entry. For plain files list() returns null, so they add 0.
          // rootDir stays the scan root so that class names are relative to it.
          int counter = 0;
        String [] entries = dir.list();
        if ( entries == null ) return counter;
        for ( String entryName : entries ) {
            File entry = new File(dir, entryName);
            // A directory named "functions" is loaded and not descended into further.
            if ( entryName.equals("functions") )
                // Found functions directory
                counter += loadFromFunctionsDir(entry,rootDir);
            else
                counter += loadFromDirTreeRecurs(entry,rootDir);
        } // for
        return counter;
    } // loadFromDirTreeRecurs
        
        /**
         * Loads symbols from functions directory. And then collect them
         * in symbol table. This functin assumes that directory is structured into
         * packages/folders.
         * @param dir
         */
        
    public synchronized int loadFromFunctionsDir(File dir, File rootDir) throws Exception {
        int counter = 0;
        // Class names come from the path relative to rootDir. With rootDir "/bin",
        // "/bin/org/x/functions/f.class" becomes "org.x.functions.f". The +1 skips the separator.
        int rootDirLen = rootDir.toString().length();
               
          // Any name containing ".class" matches. Subdirectories of functions are not searched.
          for ( String fname : dir.list() )
        if ( fname.indexOf(".class") != -1) {
                File file = new File(dir,fname);
            try {
                String name = file.toString().substring(rootDirLen + 1);
                name = name.replaceFirst("\\.class",""); // Cuts class part of file name
                name = name.replaceAll("/",".");
                name = name.replaceAll("\\\\",".");
                // A class that fails or duplicates an existing name is logged and skipped, and is
                // not counted.
                processLoadUnload(name, false);
                counter++;
            } catch ( SymbTableException ex ) {
                GalvomexIO.err.println(ex);
            }
        } // for
        return counter;
    } // loadFromFunctionsDir
        
         /**
         * Loads ComplexFunctions from jar.
         * @param jarFile file with .jar extension which is to be examiend for
         * ComplexFunction implementations.
         */
    public synchronized int loadFromJar(File jarFile) throws Exception {
        int counter = 0;
        boolean classPathAdded = false;
        // Here the functions directory is kept in the class name.
      
            JarInputStream jis = new JarInputStream(new FileInputStream(jarFile));
            try {
            for ( JarEntry je = jis.getNextJarEntry(); je != null; je = jis.getNextJarEntry() ) {
                String entryName = je.getName();
                // Takes entries under any "functions/" path whose name ends in 's', such as .class
                // entries.
                if (( entryName.indexOf("functions/") != -1 ) && entryName.charAt(entryName.length()-1) == 's' ) {
                    // The jar is put on the class path once, and only if it has at least one
                    // matching entry.
                    if ( classPathAdded == false ) {
                        ClassPathHacker.addFile(jarFile);
                        classPathAdded = true;
                    };
                    // Entry in functions directory
                    try {
                        // Jar entry names always use '/', so replacing it with '.' gives the class
                        // name.
                        processLoadUnload(entryName.replaceFirst("\\.class","").replaceAll("/","."), false);
                        counter++;
                    } catch ( SymbTableException ex ) {
                        GalvomexIO.err.println(ex);
                    } // exception
                } // if
            } // for entry
            } finally {
                jis.close();
            }
       
        return counter;
    } // loadFromJar
        
        /**
         * Looks for *.jar file in the directory and loads symbols from them
         *
         * @param dir
         */
    public synchronized int loadFromJarDir(File dir) throws Exception {
        int counter = 0;
            // Really it should check if it is jar in special Manifest file
            String [] jarFiles = dir.list();
            if ( jarFiles == null ) return counter;
            for ( String jar : jarFiles ) {
                // Only top-level files whose names contain both ".jar" and "galvomex" are scanned.
                if ( jar.indexOf(".jar") == -1|| ( jar.indexOf("galvomex") == -1 ) ) continue;
                File jarFile = new File(dir,jar);
                counter += loadFromJar(jarFile);
            }
            return counter;
    } // loadFromJarDir
        
        /**
         * Loads predefined static symbols
         */
    public synchronized int loadStaticSymbols(InputStream symbIS, boolean unload) throws Exception {
        int counter = 0;
        XMLDecoder xmlDec = new XMLDecoder(symbIS);
        StaticSymbolsInterface symbols = (StaticSymbolsInterface)xmlDec.readObject();
        xmlDec.close();
           
        String [] symbolList = symbols.getSymbols();
        
        // With unload true each listed function is removed rather than added; missing names are
        // logged and skipped.
        for(int idx = 0;idx<symbolList.length;idx++) {
            try {
                processLoadUnload(symbolList[idx], unload);
                counter++;
            } catch ( SymbTableException ex ) {
                GalvomexIO.err.println(ex);
            } // exception
        } // for entry
        return counter;
    } // loadStaticSymbols
        
        /**
         * This function calls Class.forName()
         * and adds result to the table
         */
    protected void processLoadUnload(String name, boolean unload) throws SymbTableException {
        ComplexFunction theF = null;
        try {
            // A class that is not a ComplexFunction fails this cast and is reported as "Can't
            // load". NoClassDefFoundError is an Error, so it escapes this catch.
            theF = (ComplexFunction)createObject(name);
        } catch ( Exception ex ) {
            GalvomexIO.err.println(ex);
            throw new SymbTableException("Can't load " + name);
        }
        // The table is keyed by the function's getName(), not by its class name. On unload, the
        // new instance is used only to find that key.
        String funcName  = theF.getName();
        
        if ( containsKey(funcName) ) {
            if ( !unload )
                throw new SymbTableException("SymbTable already contains " + funcName);
            else {
                remove(funcName);
            }
        } else {
            // Does not contain function
            if ( unload )
                throw new SymbTableException("Attempt to remove missing function " + funcName);
            put(funcName, theF);
        }
    } // processLoadUnload
        
        /**
         * Tries to create an object, checking Interface. You shuld extend this function
         * if you want to create some object. But of course it should be subclass of ComplexFunction!
         */
        
    public static synchronized Object createObject(String className)
        throws InstantiationException, IllegalAccessException, ClassNotFoundException,NoClassDefFoundError {
        
        // The class needs an accessible no-argument constructor; otherwise newInstance throws.
        return Class.forName(className).newInstance();
    } // createObject
    
    
    /**
     * Only DefinedFunction values have listeners; other values fail the cast and are skipped.
     * Returns the summed counts.
     */
    public synchronized int removeChangeListener(ChangeListener listener) {
        int counter =0;
        for ( ComplexFunction theF : values() ) {
            try {
                counter += ((DefinedFunction)theF).removeChangeListener(listener);
            } catch ( ClassCastException ex ) {}
        }
        return counter;
    }
    
    public static void main(String [] args) throws Exception {
        SymbolTable symbols = SymbolTable.Factory.getTheTable();
        System.out.println(symbols.size());
        ComplexFunction theAdd = symbols.get("org.galvomex.complex.add");
        Complex [] argum = new Complex[2];
        argum[0] = new Complex(2.0,3.0);
        argum[1] = new Complex(4.0,5.0);
        System.out.println(theAdd.invoke(argum).toString());
    }
        
}
