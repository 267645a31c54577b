package org.galvomex.graphics.functions;

import static org.galvomex.WindowDriver.find;
import static org.galvomex.WindowDriver.onEventThread;
import static org.galvomex.WindowDriver.waitFor;
import static org.galvomex.WindowDriver.window;
import static org.galvomex.interpreter.GalvomexTest.out;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

/**
 * varcontrol('a) as a session uses it: moving the slider of its dialog sets a, and what rests on
 * a follows; closevarcontrols() closes the dialog.
 */
class VarControlTest {

    @Test
    void theSliderSetsTheVariableAndCloseVarControlsClosesTheDialog() throws Exception {
        assertEquals("1.0\n", out("vca=1; vcd(x)=vca*x; varcontrol('vca);"));
        Window dialog = window("Var Control...", "");
        JSlider slider = find(dialog, JSlider.class, s -> true);

        // a drag to 40 of 100 with the tolerance 5: vca = 1 + 40*5/100
        onEventThread(() -> {
            slider.setValueIsAdjusting(true);
            slider.setValue(40);
            slider.setValueIsAdjusting(false);
        });
        assertEquals("3.0\n6.0\n", out("vca; vcd(2);"));

        assertEquals("1.0\n", out("closevarcontrols();"));
        waitFor("the dialog closed", () -> !dialog.isDisplayable());
    }
}
