package org.galvomex.plugin;

import org.galvomex.interpreter.ParseException;

/**
 * Extends ParseException like the other exceptions of the project, so the interpreter reports it.
 */
public class PlugInException extends ParseException {
    public PlugInException(String aMessage) {
        super(aMessage);
    }
}
