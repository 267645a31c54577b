package org.galvomex.graphics;

import org.galvomex.interpreter.ParseException;

/**
 * The Exception thrown when operations like getting a {@link GraphicsPanel} from 
 * a {@link GraphicsStore} fails.
 */

public class GraphicsStoreException extends ParseException
{
	/**
	 * Constructor that initializes its super class with the given error message.
	 */
	public GraphicsStoreException(String aMessage)
	{
		super(aMessage);
	}
}
