package org.galvomex.interpreter.symbtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;

import org.galvomex.function.ComplexFunction;
import org.galvomex.function.DefinedFunction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The static symbols: the file StaticSymbols.main writes and the resource static_symbols that the
 * symbol table reads when the classes come from afar. Every name in them must load.
 */
class StaticSymbolsTest {

    @Test
    void writtenNamesUnloadAndLoadAgain(@TempDir Path aDir) throws Exception {
        String vFile = aDir.resolve("sym.xml").toString();
        StaticSymbols.main(new String[] { vFile });
        // the table has loaded every built-in from the class directory already
        SymbolTable vTable = SymbolTable.Factory.getTheTable();

        try (InputStream vIn = new FileInputStream(vFile)) {
            assertEquals(3, vTable.loadStaticSymbols(vIn, true));
        }
        assertFalse(vTable.containsKey("rk"));
        try (InputStream vIn = new FileInputStream(vFile)) {
            assertEquals(3, vTable.loadStaticSymbols(vIn, false));
        }
        assertTrue(vTable.containsKey("rk"));
        assertTrue(vTable.containsKey("sleep"));
        assertTrue(vTable.containsKey("printWindowFunction"));
    }

    @Test
    void resourceListsEveryBuiltIn() throws Exception {
        SymbolTable vTable = SymbolTable.Factory.getTheTable();
        int vNames;
        try (InputStream vIn = SymbolTable.class.getResourceAsStream("static_symbols")) {
            vNames = ((StaticSymbolsInterface) new XMLDecoder(vIn).readObject()).getSymbols().length;
        }

        try (InputStream vIn = SymbolTable.class.getResourceAsStream("static_symbols")) {
            assertEquals(vNames, vTable.loadStaticSymbols(vIn, true));
        }
        // what is left was defined in the language, not loaded from a class
        for (ComplexFunction vF : vTable.values())
            assertTrue(vF instanceof DefinedFunction, vF.getName());
        try (InputStream vIn = SymbolTable.class.getResourceAsStream("static_symbols")) {
            assertEquals(vNames, vTable.loadStaticSymbols(vIn, false));
        }
    }
}
