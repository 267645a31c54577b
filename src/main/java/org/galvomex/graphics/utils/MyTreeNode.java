/*
 * A Swing tree node whose user object is its label and which can also carry a reflective Field
 * together with the object that holds that field.
 */
package org.galvomex.graphics.utils;

import java.lang.reflect.Field;

import javax.swing.tree.DefaultMutableTreeNode;

class MyTreeNode extends DefaultMutableTreeNode {
    Object mFieldOwner = null;
    Field mNodeField = null;

    public MyTreeNode(String pLabel, Object pFieldOwner, Field pNodeField) {
        super(pLabel);
        mFieldOwner = pFieldOwner;
        mNodeField = pNodeField;
    }

    /**
     * Both field references stay null here, so the getters return null for label-only nodes.
     */
    public MyTreeNode(String pLabel) {
        super(pLabel);
    }

    public Field getNodeField() {
        return mNodeField;
    }

    public Object getFieldOwner() {
        return mFieldOwner;
    }
}
// end MyTreeNode
