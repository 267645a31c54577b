package org.galvomex.function;

import org.galvomex.interpreter.ParseException;

/**
 * Exception thrown on ComplexFunction Errors
 */
public class ComplexFunctionException extends ParseException {
    /**
     * Extends ParseException, so handlers for parse errors also catch function argument errors.
     */
    public ComplexFunctionException(String s) {
        super(s);
    }
}
