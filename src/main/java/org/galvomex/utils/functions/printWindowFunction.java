package org.galvomex.utils.functions;

import java.io.OutputStream;

import org.galvomex.function.ComplexFunction;
import org.galvomex.interpreter.Galvomex;
import org.galvomex.io.gui.DialogOutpStream;
import org.netlib.math.complex.Complex;

/**
 * <code>printWindowFunction(v, ...)</code>: prints its arguments, separated by blanks,
 * as one line into an output window. Strings print as their text, numbers as
 * Complex.toString(), quoted functions as their definition. All calls share one
 * window, which shows itself again when closed. Returns the number of arguments.
 */
public class printWindowFunction extends ComplexFunction {

    protected static DialogOutpStream sWindow = null;


    public printWindowFunction() {
        super(-1);
    }


    public Complex invoke(Complex[] args) throws Exception {
        // The texts are made before the window, so a bad argument opens no window.
        String line = "";
        int count = (args == null) ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            line += (i == 0 ? "" : " ") + Galvomex.valueText(args[i]);
        }
        line += System.getProperty("line.separator");

        OutputStream window = getWindow();
        window.write(line.getBytes());
        window.flush();
        return new Complex(count);
    }


    protected static synchronized DialogOutpStream getWindow() {
        if (sWindow == null) {
            sWindow = new DialogOutpStream("printWindowFunction", true, false);
        }
        sWindow.showDialog();
        return sWindow;
    }
}
