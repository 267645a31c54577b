package org.galvomex.graphics;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.galvomex.io.GalvomexIO;
import org.galvomex.utils.Utils;

/**
 * This provides object models decoded either from an XML string
 * or from the "/galvomex_models/" resource directory.   
 */

public class ModelFactory  
{
	/**
	 * Extracts the model from the String or resource.  
	 * @param aModel Either an XML string or the name of a resource in "/galvomex_models/"
	 * @return The model object extracted.
	 * @throws FileNotFoundException When no model could be decoded
	 */
	public static Object getModel(String aModel) throws FileNotFoundException
	{
		Object ret = null;
		String loadedAs = null;
		try
		{
			InputStream stream = null;
			ByteArrayInputStream stringStream = null;
			if ( aModel.indexOf("<?xml") != -1 )
			{
				stringStream = new ByteArrayInputStream(aModel.getBytes());
				ret = Utils.readXML(stringStream);	
				loadedAs = "xml string";
			}
			else
			{
				stream = ModelFactory.class.getResourceAsStream("/galvomex_models/" + aModel);
				if (stream != null)
				{
					ret = Utils.readXML(stream);
					GalvomexIO.err.println(ret);
					loadedAs = "resource";
				}
			}
		}
		catch (Exception e)
		{
			// Report the failure and fall through to the null check below
			GalvomexIO.err.println(e);
		}

		if (ret == null)
			throw new FileNotFoundException();
		else
			GalvomexIO.info.println("Loaded model-" + aModel + " from " + loadedAs);
			return ret;
	}
}
