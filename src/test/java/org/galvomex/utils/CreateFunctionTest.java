package org.galvomex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.galvomex.function.ComplexFunction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netlib.math.complex.Complex;

/**
 * CreateFunction and CreatePlugin as a user runs them, in a folder of their own.
 */
class CreateFunctionTest {

    static File classDir() throws Exception {
        return new File(CreatePlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Runs a main of this project in aDir and returns its exit code. */
    static int run(Path aDir, String aMain, String... aArgs) throws Exception {
        String[] vCommand = new String[aArgs.length + 4];
        vCommand[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        vCommand[1] = "-cp";
        vCommand[2] = classDir().toString();
        vCommand[3] = aMain;
        System.arraycopy(aArgs, 0, vCommand, 4, aArgs.length);
        return new ProcessBuilder(vCommand).directory(aDir.toFile()).inheritIO().start().waitFor();
    }

    /**
     * -source writes functions/myadd.java; compile against a class path given as it is for a jar
     * (quoted in the printed command), here one with a space, gives a class that adds.
     */
    @Test
    void sourceCompilesAndAdds(@TempDir Path aDir) throws Exception {
        assertEquals(0, run(aDir, "org.galvomex.utils.CreateFunction", "-source", "myadd"));
        File vSource = aDir.resolve("functions/myadd.java").toFile();
        assertTrue(vSource.exists());

        Path vClassPath = Files.createSymbolicLink(aDir.resolve("galvo mex"), classDir().toPath());
        CreatePlugin.compile(vClassPath.toString(), vSource, false);

        assertTrue(aDir.resolve("functions/myadd.class").toFile().exists());
        try (URLClassLoader vLoader = new URLClassLoader(new URL[] { aDir.toUri().toURL() },
                CreatePlugin.class.getClassLoader())) {
            ComplexFunction vAdd = (ComplexFunction) vLoader.loadClass("functions.myadd")
                    .getDeclaredConstructor().newInstance();
            Complex vSum = vAdd.invoke(new Complex[] { new Complex(2), new Complex(3) });
            assertEquals(5.0, vSum.re);
        }

        assertEquals(1, run(aDir, "org.galvomex.utils.CreateFunction", "-make", "myadd"));
    }

    /**
     * -jar packs the folders -source wrote and leaves none of them behind; they stay while no jar
     * can be made, here for a folder where the jar goes.
     */
    @Test
    void pluginJarRemovesTheFolders(@TempDir Path aDir) throws Exception {
        assertEquals(0, run(aDir, "org.galvomex.utils.CreatePlugin", "-source", "wave"));
        assertTrue(Files.exists(aDir.resolve("org/galvomex/plugin/algorithm/WaveThread.java")));

        Path vInTheWay = Files.createDirectories(aDir.resolve("plugin_galvomex_wave.jar/old"));
        assertEquals(0, run(aDir, "org.galvomex.utils.CreatePlugin", "-jar", "wave"));
        assertTrue(Files.exists(aDir.resolve("org/galvomex/plugin/algorithm/WaveThread.java")));
        Files.delete(vInTheWay);
        Files.delete(vInTheWay.getParent());

        assertEquals(0, run(aDir, "org.galvomex.utils.CreatePlugin", "-jar", "wave"));

        assertTrue(Files.exists(aDir.resolve("plugin_galvomex_wave.jar")));
        assertFalse(Files.exists(aDir.resolve("wave")));
        assertFalse(Files.exists(aDir.resolve("org")));
        assertFalse(Files.exists(aDir.resolve("galvomex_settings")));
    }
}
