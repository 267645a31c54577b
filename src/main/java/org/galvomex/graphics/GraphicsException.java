package org.galvomex.graphics;

import org.galvomex.interpreter.ParseException;

/**
 * Extends ParseException like the other exceptions of the project, so the interpreter reports it.
 */
public class GraphicsException extends ParseException {
    public GraphicsException(String aMessage) {
        super(aMessage);
    }
}
