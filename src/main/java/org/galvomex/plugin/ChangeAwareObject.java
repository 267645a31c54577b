/*
 * Callback contract for objects told that something they depend on has changed; it is serializable
 * so implementors can be saved.
 */
package org.galvomex.plugin;

import java.io.Serializable;

public interface ChangeAwareObject extends Serializable{
  
    public void objectChanged();
    
}
