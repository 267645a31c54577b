package org.galvomex.io;

/**
 * CloseListener is an interface for any window that want handle
 * (for example hide or close ) telnet/console associated with them
 *
 */


public interface CloseListener {
    /**
     * Lets a window hide or close its associated console; IOGUIFactory hands out the console
     * through this interface.
     */
    void close();
}
