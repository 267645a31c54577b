/*
 * Holds the program's license notice as one constant string with newline-separated lines.
 */
package org.galvomex.utils;

public class License{

  public static final String license =
    "GalvoMex version 1.5" +
    ", Copyright (C) 2003-2008 Jane Q. Doe \n" +
    "GalvoMex comes with ABSOLUTELY NO WARRANTY;\n" +
    "for details see the GNU General Public License.\n" +
    "This is free software, and you are welcome to redistribute it under the conditions of the license.";
}
