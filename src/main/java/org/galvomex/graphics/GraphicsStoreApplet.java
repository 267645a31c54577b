package org.galvomex.graphics;

/**
 * The {@link GraphicsStoreApplet} handles the {@link GraphicsPanel}
 * used when running in Applet mode (rather than in 
 * Application mode)
 */
class GraphicsStoreApplet extends GraphicsStore
{
	
	
	/* (non-Javadoc)
	 * @see org.galvomex.graphics.GraphicsStore#_create()
	 */
	public int _create()
	{
		return sCounter;		
	}

	
	/* (non-Javadoc)
	 * @see org.galvomex.graphics.GraphicsStore#_showAt(int, int, int)
	 */	
	public void _showAt(int aIndex, int width, int height)  throws GraphicsStoreException
	{
		if (aIndex > 0)
		{
			GraphicsPanel panel = sStore.get(new Integer(aIndex));
			if (panel == null)
				throw new GraphicsStoreException(sOutOfBoundsStr);
			else
				panel.repaintAfterPlugInChange();
				return;
		}
		else
			throw new GraphicsStoreException(sNegativeIndexStr);
	}

	
	/* (non-Javadoc)
	 * @see org.galvomex.graphics.GraphicsStore#_setSizeAt(int, int, int)
	 */	
	public void _setSizeAt(int aIndex, int width, int height)  throws GraphicsStoreException
	{
		if (aIndex > 0)	
		{
			GraphicsPanel panel = sStore.get(new Integer(aIndex));
			if (panel == null)
				throw new GraphicsStoreException(sOutOfBoundsStr);
			else
				return;
		}
		else
			throw new GraphicsStoreException(sNegativeIndexStr);
	}
	
}
