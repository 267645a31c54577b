package org.galvomex.utils;

import java.io.File;
import java.net.URI;

/**
 * Tells where the program runs from: the class directory or the jar that holds the classes, and
 * whether they come from a remote code base, as an applet's do.
 */
public class ExecutionMode {
    public static final int APPLET = 0;
    public static final int APPLICATION = 1;

    /**
     * The class directory or the jar that holds the resource given to setExecutionParameters.
     */
    private static URI sLocation = null;

    static {
        setExecutionParameters("/org/galvomex/utils/ExecutionMode.class");
    }

    /**
     * Finds the code base from the URL of a resource: jar:&lt;jar&gt;!&lt;resource&gt; for a jar,
     * &lt;directory&gt;&lt;resource&gt; for a class directory.
     */
    public static void setExecutionParameters(String aResource) {
        String url = ExecutionMode.class.getResource(aResource).toString();
        url = url.substring(0, url.length() - aResource.length());
        if (url.startsWith("jar:")) {
            url = url.substring("jar:".length(), url.length() - 1);
        }
        sLocation = URI.create(url + (url.endsWith(".jar") ? "" : "/"));
    }

    public static int getMode() {
        return "file".equals(sLocation.getScheme()) ? APPLICATION : APPLET;
    }

    /**
     * @return the jar that holds the classes, null when they come from a directory or from afar
     */
    public static File getExecJar() {
        if (getMode() == APPLET || !sLocation.getPath().endsWith(".jar")) {
            return null;
        }
        return new File(sLocation);
    }

    /**
     * @return the class directory, or the folder holding the jar; null in applet mode
     */
    public static File getBinDir() {
        if (getMode() == APPLET) {
            return null;
        }
        File jar = getExecJar();
        return jar == null ? new File(sLocation) : jar.getParentFile();
    }

    /**
     * @return the bin directory ending with a separator (galvomex.log and galvomex_settings live
     *         there); empty, that is the working directory, in applet mode
     */
    public static String getGalvomexPath() {
        File dir = getBinDir();
        return dir == null ? "" : dir.getPath() + File.separator;
    }
}
