package org.galvomex.plugin;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.galvomex.io.GalvomexIO;

public class PlugInFactory {

    public static BehaviorBean getPlugIn(String resource) {
	BehaviorBean pb = null;
	String s = null;
	XMLDecoder e = null;
	try {
	    if (resource.indexOf("<?xml") != -1) {
		ByteArrayInputStream bais = new ByteArrayInputStream(resource.getBytes());
		e = new XMLDecoder(bais);
		pb = (BehaviorBean) e.readObject();
		s = "xml string";
	    } else {
		InputStream dis = PlugInFactory.class.getResourceAsStream("/galvomex_settings/" + resource);
		if (dis != null) {
		    e = new XMLDecoder(dis);
		    pb = (BehaviorBean) e.readObject();
		    s = "resource";
		} else {
		    pb = instantiatePlugIn(resource);
		    s = "constructor";
		}
	    }
	} catch (Exception e1) {
	    GalvomexIO.err.println(e1);
	}
	GalvomexIO.info.println("Loaded plugin-"+resource+" from "+s);
	return pb;
    }

    protected static BehaviorBean instantiatePlugIn(String name) throws Exception {
	return (BehaviorBean) Class.forName("org.galvomex.plugin.beans."+name).newInstance();
    }
}
