package org.galvomex.interpreter.symbtable;

import java.io.Serializable;

/**
 * StaticSymbolsInterface is interface for XMLEncoding StaticSymbols bean
 *
 */
public interface StaticSymbolsInterface extends Serializable {
  /**
   * loadStaticSymbols casts the decoded bean to this interface and relies only on this getter.
   */
  String [] getSymbols();
}
