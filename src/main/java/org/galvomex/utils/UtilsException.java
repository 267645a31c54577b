package org.galvomex.utils;

import org.galvomex.interpreter.ParseException;

/**
 * Extends ParseException like the other exceptions of the project, so the interpreter reports it.
 */
public class UtilsException extends ParseException {
    public UtilsException(String aMessage) {
        super(aMessage);
    }
}
