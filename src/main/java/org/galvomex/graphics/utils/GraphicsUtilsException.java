/*
 * ParseException subtype whose only constructor passes a reason message to its parent.
 */
package org.galvomex.graphics.utils;

import org.galvomex.interpreter.ParseException;

public class GraphicsUtilsException extends ParseException {

	public GraphicsUtilsException(String strReason) {
		super(strReason);
	}
}
