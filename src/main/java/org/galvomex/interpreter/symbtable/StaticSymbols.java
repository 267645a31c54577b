/*
 * Holds a list of class names as a bean. Its main writes one such list as XML, through XMLEncoder,
 * to the file named by the first argument. SymbolTable reads such a stream back with XMLDecoder
 * and loads each named class.
 */
package org.galvomex.interpreter.symbtable;

import java.beans.XMLEncoder;
import java.io.FileOutputStream;

/**
 * Symbols is used to encapsulate bean creation/deletion with XMLEncoder/XMLDecoder
 *
 */
public class StaticSymbols implements StaticSymbolsInterface {
    public  String [] mSymbols = new String[0];
    
    public StaticSymbols() {}
    
    public String [] getSymbols() {
        return mSymbols;
    }

  public void setSymbols(String [] newSymbols) {
    mSymbols = newSymbols;
    }
    
    public static void main(String args[]) throws Exception {
        FileOutputStream out = new FileOutputStream(args[0]);
        XMLEncoder e = new XMLEncoder(out);
        StaticSymbols theSymbols = new StaticSymbols();
        
         // 3 Names of built-in functions
        theSymbols.mSymbols = new String[3];
        theSymbols.mSymbols[0] = "org.galvomex.sampled.functions.rk";
        theSymbols.mSymbols[1] = "org.galvomex.utils.functions.printWindowFunction";
        theSymbols.mSymbols[2] = "org.galvomex.utils.functions.sleep";

        // XMLEncoder writes the symbols array through the getSymbols and setSymbols pair, and
        // close flushes the document and closes the file stream.
        e.writeObject(theSymbols);
        e.close();
    }
}
