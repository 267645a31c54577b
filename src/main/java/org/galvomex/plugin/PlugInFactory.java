/*
 * Builds a BehaviorBean from a string, trying three sources in order. Text containing an XML
 * declaration is parsed directly. Otherwise a resource of that name under /galvomex_settings/ is
 * parsed, and failing that a class of that name in org.galvomex.plugin.beans is instantiated. Any
 * exception, including a failed cast, becomes a PlugInException carrying the cause's text.
 */
package org.galvomex.plugin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.galvomex.io.GalvomexIO;
import org.galvomex.utils.Utils;

public class PlugInFactory {

    public static BehaviorBean getPlugIn(String resource) throws PlugInException {
	BehaviorBean pb = null;
	String loadedAs = null;
	try {
	    if (resource.indexOf("<?xml") != -1) {
		// getBytes encodes with the platform default charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(resource.getBytes());
		pb = (BehaviorBean) Utils.readXML(bais);
		loadedAs = "xml string";
	    } else {
		InputStream dis = PlugInFactory.class.getResourceAsStream("/galvomex_settings/" + resource);
		if (dis != null) {
		    pb = (BehaviorBean) Utils.readXML(dis);
		    loadedAs = "resource";
		} else {
		    pb = instantiatePlugIn(resource);
		    loadedAs = "constructor";
		}
	    }
	} catch (Exception e1) {
	    throw new PlugInException(e1.toString());
	}
	GalvomexIO.info.println("Loaded plugin-"+resource+" from "+loadedAs);
	return pb;
    }

    /**
     * Relies on a public no-argument constructor in the beans package.
     */
    protected static BehaviorBean instantiatePlugIn(String name) throws Exception {
	return (BehaviorBean) Class.forName("org.galvomex.plugin.beans."+name).newInstance();
    }
}
