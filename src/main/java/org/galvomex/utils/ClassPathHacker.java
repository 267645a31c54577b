package org.galvomex.utils;

import java.io.File;
import java.lang.reflect.Method;

import org.galvomex.io.GalvomexIO;

/**
 * Puts folders and jars on the system class path at run time, so that Class.forName and
 * getResourceAsStream find what -syms loads. On Java 17 the system class loader takes them through
 * appendToClassPathForInstrumentation, which needs java.base/jdk.internal.loader opened to this code
 * (the jar's manifest does that for java -jar).
 */
public class ClassPathHacker {

    public static void addFile(File aFile) {
        String path = aFile.getAbsolutePath();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry).getAbsolutePath().equals(path)) {
                return;
            }
        }
        try {
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
            append.setAccessible(true);
            append.invoke(loader, path);
        } catch (Exception e) {
            GalvomexIO.info.println("Not on the class path: " + aFile
                + " (it needs java -jar or --add-opens java.base/jdk.internal.loader=ALL-UNNAMED)");
        }
    }
}
