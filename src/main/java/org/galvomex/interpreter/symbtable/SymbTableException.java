/*
 * Checked exception for symbol table failures, carrying a message or a wrapped cause.
 */
package org.galvomex.interpreter.symbtable;

public class SymbTableException
    extends Exception
{
    public SymbTableException(String message)
    {
        super(message);
    }

    public SymbTableException(Throwable cause)
    {
        super(cause);
    }
}
