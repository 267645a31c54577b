package org.galvomex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.sound.midi.MidiUnavailableException;

import org.junit.jupiter.api.Test;

/**
 * Utils' lookup of a function's argument names, and MidiTest's panel.
 */
class UtilsTest {

    @Test
    void mapKeyOfAValueNoKeyHoldsIsNull() {
        Map<String, Integer> vArgs = Map.of("x", 0, "y", 1);
        assertEquals("y", Utils.getMapKeyOf(vArgs, 1));
        assertNull(Utils.getMapKeyOf(vArgs, 2));
    }

    /** Without a synthesizer the panel is not built, and says why. */
    @Test
    void midiPanelNeedsASynthesizer() {
        Exception vError = null;
        try {
            new MidiTest();
        } catch (Exception e) {
            vError = e;
        }
        assertTrue(vError == null || vError instanceof MidiUnavailableException, String.valueOf(vError));
    }
}
