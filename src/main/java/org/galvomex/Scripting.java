package org.galvomex;

/**
 * Scripting support that each VariableController holds.
 */
public class Scripting {
}
