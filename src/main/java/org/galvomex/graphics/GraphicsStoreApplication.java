package org.galvomex.graphics;

/**
 * The {@link GraphicsStoreApplication} is an implementor of {@link GraphicsStore} which
 * creates and handles the {@link GraphicsPanel} used when running in Application mode.
 */
class GraphicsStoreApplication extends GraphicsStore
{

	
	/* (non-Javadoc)
	 * @see org.galvomex.graphics.GraphicsStore#_create()
	 */
	public int _create()
	{
		PrincFrame theFrame = new PrincFrame();
		theFrame.setTitle("Graphics" + sCounter);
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
				((PrincFrame)panel.getOwner().getOwner()).showFrame(width, height);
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
				panel.getOwner().getOwner().setSize(width,height);
				panel.getOwner().getOwner().validate();
				return;
		}
		else
			throw new GraphicsStoreException(sNegativeIndexStr);
	}

	
}
