package org.galvomex.utils;

import org.galvomex.graphics.GraphicsStore;

public class ClassIndirection{
	//does nothing when the graphics classes are unavailable
	public static void exitWhenAllClosed(){
		// Without the graphics classes on the class path, the call is a silent no-op.
		try{
			GraphicsStore.exitWhenAllClosed();
		} catch(NoClassDefFoundError noDependencies){} 
	}
}
