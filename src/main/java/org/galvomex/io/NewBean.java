/*
 * Keeps one string property and reports its changes to registered PropertyChangeListeners through
 * a PropertyChangeSupport, naming the property with PROP_SAMPLE_PROPERTY.
 */
package org.galvomex.io;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * This is a dummy class, a reference for creating java-bean internal objects.
 */
public class NewBean implements Serializable {
    public static final String PROP_SAMPLE_PROPERTY = "sampleProperty";
    private String sampleProperty;
    private PropertyChangeSupport propertySupport;
    // Default constructor for NewBean
    public NewBean() {
        // The bean itself becomes the source of each event fired.
        propertySupport = new PropertyChangeSupport(this);
    }
    
    public String getSampleProperty() {
        return sampleProperty;
    }
    
    public void setSampleProperty(String value) {
        String oldValue = sampleProperty;
        sampleProperty = value;
        // The old value is captured before the assignment. PropertyChangeSupport skips the event
        // when old and new are equal and not null, so setting the same string again notifies
        // nobody.
        propertySupport.firePropertyChange(PROP_SAMPLE_PROPERTY, oldValue, sampleProperty);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }
}
