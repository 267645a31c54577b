/*
 * Runs the program in a session that writes a log file and checks what lands in it. By default the
 * typed input is logged but not the values. With -log out, the values are logged but not the
 * input.
 */
package org.galvomex.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.galvomex.interpreter.GalvomexTest;
import org.galvomex.utils.ExecutionMode;
import org.junit.jupiter.api.Test;

/**
 * The log beside the program: typed input goes there by default; with -log, only what is listed.
 */
public class LogTest {

    /**
     * aArgs[1] must be the log file name, which is looked up beside the program path. Deleting the
     * file first keeps an older run's text out of the check. Waiting on the session thread lets
     * the file be read only after the run ends.
     */
    static String logOf(String... aArgs) throws Exception {
        File log = new File(ExecutionMode.getGalvomexPath() + aArgs[1]);
        log.delete();
        GalvomexTest.startMain(aArgs).join();
        return Files.readString(log.toPath());
    }

    @Test
    void inputIsLoggedByDefaultAndValuesWithLogOut() throws Exception {
        String log = logOf("-logfile", "test_in.log", "-quiet", "-in", "lga=7; lga*3;");
        assertTrue(log.contains("lga=7;"), log);
        // 21.0 is the value of lga*3, which is left out of the default log.
        assertFalse(log.contains("21.0"), log);

        log = logOf("-logfile", "test_out.log", "-quiet", "-log", "out", "-in", "lgb=7; lgb*3;");
        assertTrue(log.contains("21.0"), log);
        assertFalse(log.contains("lgb=7;"), log);
    }
}
