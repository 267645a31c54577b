/*
 * Integer constants for PaintAlgorithmThread's life cycle, with a name lookup for logging that
 * maps any other value to "unregistered state".
 */
package org.galvomex.plugin;

public class ThreadState 
{
    public static final int newThread = 0;
    public static final int waiting = 1;
    public static final int working = 2;
    public static final int stopRequested = 3;
    public static String toString(int state) {
	String result=null;
	switch (state) {
	case newThread: {result = "newThread";break;}
	case waiting: {result = "waiting";break;}
	case working: {result = "working";break;}
	case stopRequested: {result = "stopRequested";break;}
	default: result = "unregistered state";
	}
        return result;
    }
}
