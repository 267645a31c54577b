package org.galvomex.graphics;

import java.util.Hashtable;

import org.galvomex.utils.ExecutionMode;

/**
 * This class keeps an association of integers and their corresponding
 * {@link GraphicsPanel}.
 * This is implemented to be used via static methods, and contains 
 * a {@link java.util.Hashtable} that holds this association. 
 * All the methods are kept static as there needs to be a single 
 * store of the {@link GraphicsPanel} and their indexes. This class can
 * be accessed by the Applet version of GALVOMEX and the Application version
 * of GALVOMEX. They are handled in different ways.  
 */
public abstract class GraphicsStore 
{

	/**
	 * The version of the  GraphicsStore. This is only created once and can be 
	 * either {@link GraphicsStoreApplication} or {@link GraphicsStoreApplet}
	 */
	protected static GraphicsStore sCorrectVersion = null;
	/**
	 * The hash table that stores the association
	 */
	protected static Hashtable<Integer,GraphicsPanel> sStore = null;
	/**
	 * The counter that keeps track of how many panels have been stored
	 * internally
	 */
	protected static int sCounter = 0;
	/**
	 * The common string that is sent to the exception created on index being
	 * accessed out of bounds of the {@link #sStore}
	 */
	protected final static String sOutOfBoundsStr = "index out of bounds...";
	/**
	 * The common string that is sent to the exception created on index being
	 * negative
	 */
	protected final static String sNegativeIndexStr ="negative index...";
	/**
	 * If set to true, the exit was requested while some panels were still
	 * registered in the {@link #sStore} 
	 */
	protected static boolean sExitCalled = false;
	
	
	/**
	 * Initialize this file with either a {@link GraphicsStoreApplet}
	 * or {@link GraphicsStoreApplication}.
	 */
	private static void initialize()
	{
		if (sCorrectVersion == null)	
		{
			sStore = new Hashtable<Integer,GraphicsPanel>();
			if (ExecutionMode.getMode() == ExecutionMode.APPLET)
				sCorrectVersion = new GraphicsStoreApplet();
			else
				sCorrectVersion = new GraphicsStoreApplication();
		}
	}
	

	/**
	 * Returns an {@link Object} array containing all the keys of the
	 * {@link #sStore}. This will always return a valid {@link Object}
	 * array
	 * @return The {@link Object} array containing the keys of {@link #sStore} 
	 */
	public static Object[] getKeys()
	{
		initialize();
		return sStore.keySet().toArray();
	}
	
	
	/**
	 * Returns a {@link GraphicsPanel} from the {@link #sStore}.
	 * @param aIndex The index in the {@link #sStore} that is to be retrieved.
	 * @return The {@link GraphicsPanel} stored in the {@link #sStore} associated
	 *  with the {@link Integer} index
	 * @throws GraphicsStoreException Thrown when the index is not positive or
	 * when no panel is stored at the index.
	 */
	public static GraphicsPanel getAt(int aIndex) throws GraphicsStoreException
	{
		initialize();
		return sCorrectVersion._getAt(aIndex);
	}
	

	/**
	 * Creates a panel. The behavior for the creation is determined by either 
	 * {@link GraphicsStoreApplet} or {@link GraphicsStoreApplication}.
	 * @return The current value of the counter of the {@link #sStore}. 
	 */
	public static int create()
	{
		initialize();
		return sCorrectVersion._create();
	}

	
	/**
	 * Registers an external instantiated {@link GraphicsPanel} to the
	 * {@link #sStore}.
	 * @return The {@link Integer} the index in the {@link #sStore}.
	 */
	public static Integer register(GraphicsPanel aPanel)
	{
		initialize();
		return sCorrectVersion._register(aPanel);
	}


	/**
	 * Removes the given the {@link GraphicsPanel} associated with {@link Integer} index. 
	 * @param aIndex The index in the {@link #sStore} that is to be removed
	 * @return The {@link GraphicsPanel} in the {@link #sStore} that was associated with the index
	 */
	public static Object remove(Integer aIndex)
	{
		initialize();
		return sCorrectVersion._remove(aIndex);
	}

	
	/**
	 * The show method, which does different things depending if it is either Applet or 
	 * Application.
	 * @param aIndex The index whose {@link GraphicsPanel} is being obtained
	 * @throws GraphicsStoreException When the index is out of bounds of the Hashtable or 
	 * when the index is negative.
	 * @see GraphicsStoreApplet#_showAt(int, int, int) 
	 * @see GraphicsStoreApplication#_showAt(int, int, int)
	 */
	public static void showAt(int aIndex, int width, int height) throws GraphicsStoreException
	{
		initialize();
		sCorrectVersion._showAt(aIndex,width,height);
	}

	
	/**
	 * The setSize method, which does different things depending if it is either Applet or 
	 * Application.
	 * @param aIndex The index whose {@link GraphicsPanel} is being obtained
	 * @throws GraphicsStoreException When the index is out of bounds of the Hashtable or 
	 * when the index is negative.
	 * @see GraphicsStoreApplet#_setSizeAt(int, int, int) 
	 * @see GraphicsStoreApplication#_setSizeAt(int, int, int)
	 */
	public static void setSizeAt(int aIndex, int width, int height) throws GraphicsStoreException
	{
		initialize();
		sCorrectVersion._setSizeAt(aIndex,width,height);
	}

	
	/**
	 * Sets the exit variable. All it does is if there is still component
	 * in the {@link #sStore}, then do not exit. Else exit the application.
	 */
	public static void exitWhenAllClosed()
	{
		// sStore stays null until initialize() has run
		if (sStore != null)
			if (sStore.size() == 0)
				System.exit(0);
		// Exit once the last panel is removed
		sExitCalled = true;
	}


	/**
	 * Registers an external instantiated {@link GraphicsPanel} to the
	 * {@link #sStore}.  
	 * @return The {@link Integer} the index in the {@link #sStore}.
	 */
	private Integer _register(GraphicsPanel aPanel)
	{
		Integer index = new Integer(++sCounter);
		sStore.put(index,aPanel);
		return index;
	}


	/**
	 * Removes the given the {@link GraphicsPanel} associated 
	 * with the {@link Integer} index.  
	 * @param aIndex The index in the {@link #sStore} that is to be removed
	 * @return The {@link GraphicsPanel} in the {@link #sStore} that was associated with the index
	 */
	private GraphicsPanel _remove(Integer aIndex)
	{
		GraphicsPanel ret = sStore.remove(aIndex);
		if (sExitCalled && sStore.size() == 0)
			System.exit(0);
		return ret;
	}


	/**
	 * The shared getAt() implementation used by both {@link GraphicsStoreApplet} and 
	 * {@link GraphicsStoreApplication}.
	 * @return The {@link GraphicsPanel} associated with {@link Integer} index in the 
	 * {@link #sStore}
	 */
	private GraphicsPanel _getAt(int aIndex) throws GraphicsStoreException
	{
		if (aIndex > 0)
		{
			GraphicsPanel ret = sStore.get(new Integer(aIndex));
			if (ret == null)
				throw new GraphicsStoreException(sOutOfBoundsStr);
			else
				return ret;
		}
		else
			throw new GraphicsStoreException(sNegativeIndexStr);	
	}

	
	/**
	 * The create method, which does different things depending if it is either Applet or 
	 * Application.
	 * @see GraphicsStoreApplet#_create() 
	 * @see GraphicsStoreApplication#_create()
	 */
	abstract int _create();
	
	
	/**
	 * The show method, which does different things depending if it is either Applet or 
	 * Application.
	 * @param aIndex The index whose {@link GraphicsPanel} is being obtained
	 * @throws GraphicsStoreException When the index is out of bounds of the Hashtable or 
	 * when the index is negative.
	 * @see GraphicsStoreApplet#_showAt(int, int, int) 
	 * @see GraphicsStoreApplication#_showAt(int, int, int)
	 */
	abstract void _showAt(int aIndex, int width, int height) throws GraphicsStoreException;


	/**
	 * The setSize method, which does different things depending if it is either Applet or 
	 * Application.
	 * @param aIndex The index whose {@link GraphicsPanel} is being obtained
	 * @throws GraphicsStoreException When the index is out of bounds of the Hashtable or 
	 * when the index is negative.
	 * @see GraphicsStoreApplet#_setSizeAt(int, int, int) 
	 * @see GraphicsStoreApplication#_setSizeAt(int, int, int)
	 */
	abstract void _setSizeAt(int aIndex, int width, int height) throws GraphicsStoreException;
	
}
