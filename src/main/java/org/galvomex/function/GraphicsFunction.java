/*
 * Parses the argument list of a graphics command and shows the result in a GraphicsStore window
 * through a plug-in. invoke resets all per-call fields and strips an optional leading string as
 * the plug-in name; doGraphics(String, Complex[]) then consumes arguments in a fixed order,
 * tracked by mArgsOffset. That order is an optional window number, then consecutive executable
 * functions to plot, then four optional limit values, then an optional width and height. The steps
 * must run in that order because each one starts where the previous one left mArgsOffset. The
 * window number ends up in the real part of the returned value.
 */
package org.galvomex.function;

import org.galvomex.graphics.GraphicsException;
import org.galvomex.graphics.GraphicsPanel;
import org.galvomex.graphics.GraphicsStore;
import org.galvomex.graphics.GraphicsStoreException;
import org.galvomex.interpreter.SimpleNode;
import org.galvomex.math.DoublePoint;
import org.galvomex.plugin.BehaviorBean;
import org.galvomex.plugin.FunctionPlot;
import org.galvomex.plugin.PlugInException;
import org.netlib.math.complex.Complex;

public abstract class GraphicsFunction extends ComplexFunction {
    protected String mPlugInName = null;
    protected ComplexFunction mFun = null;
    protected int mWindowNumber = 0;
    protected int mArgsOffset = 0;
    protected BehaviorBean mPlugIn = null;
    protected GraphicsPanel mPanel = null;
    protected int mFrameWidth = 300;
    protected int mFrameHeight = 300;


    public void setPlugInName(String plugInName) {
        mPlugInName = plugInName;
    }


    protected void resetGlobals() {
        mPlugInName = null;
        mFun = null;
        mWindowNumber = 0;
        mArgsOffset = 0;
        mPlugIn = null;
        mPanel = null;
        mFrameWidth = 300;
        mFrameHeight = 300;

    }

    public abstract Complex doGraphics(Complex[] args) throws Exception;

    public Complex doGraphics(String plugInName, Complex[] args) throws ComplexFunctionException {
        Complex result = new Complex();

        // A plug-in name taken from the first invoke argument takes precedence over the one the
        // subclass passes in.
        if (mPlugInName == null) mPlugInName = plugInName;
        // Runs outside the try, so its ComplexFunctionException reaches the caller unwrapped.
        getWindowNumberFromArgs(args);

        try {
            result = getWindowAndPlugIn();
            processCoreArgs(args);
            processLocationAndSizeArgs(args);
            displayGraphics((int) result.re);
        } catch (Exception ex) {
            // Any other failure is rewrapped with the exception's class name and message.
            throw new ComplexFunctionException(ex.getClass().getName() + " " + ex.getMessage());
        }
        return result;
    }

    public Complex invoke(Complex[] args) throws Exception {
        Complex[] newArgs = args;
        // Fields carry state between steps of one call, so they are cleared to stop a previous
        // call's window, offset or plug-in from leaking in.
        resetGlobals();
        if (args != null && args.length > 0) {
            try {
                // For ("plot", 2, f), the name becomes "plot" and the rest is (2, f). If the first
                // argument is not a string, ensureString throws, the array is passed on unchanged
                // and the name stays null.
                setPlugInName(FunctionHelper.ensureString(args[0]));
                newArgs = new Complex[args.length - 1];
                System.arraycopy(args, 1, newArgs, 0, newArgs.length);
            } catch (ComplexFunctionException ex) {
            }
        }
        return doGraphics(newArgs);
    }

    protected void getWindowNumberFromArgs(Complex[] args) throws ComplexFunctionException {
        if (args == null) return;
        if (args.length < 1) return;
        try {
            try {
                mFun = FunctionHelper.ensureComplexFunction(args[mArgsOffset]);
            } catch (Exception ex) {
            }
            if (mFun == null) {
                // A plain number, for example 2, selects window 2 (real part truncated) and
                // consumes one argument.
                mWindowNumber = (int) FunctionHelper.ensureComplex(args[mArgsOffset]).re;
                mArgsOffset++;
            } else if (mFun.getNumberOfArguments() == 0) {
                mWindowNumber = (int) mFun.invoke(null).re;
                mArgsOffset++;
            }
        } catch (Exception ex) {
            throw new ComplexFunctionException(ex.getClass().getName() + " " + ex.getMessage());
        }
    }

    protected Complex getWindowAndPlugIn() throws GraphicsStoreException, PlugInException {
        Complex result = new Complex();

        //If no Window Number is provided create new GraphicsPanel
        if (mWindowNumber == 0) {
            // Window number 0 means a new panel is created. Its store index becomes the returned
            // window number.
            result.re = GraphicsStore.create();
            mPanel = GraphicsStore.getAt((int) result.re);
        } else {
            mPanel = GraphicsStore.getAt(mWindowNumber);
            result.re = mWindowNumber;
        }
        //Attach the plugIn and take over its frame size
        mPlugIn = mPanel.setPlugIn(mPlugInName);
        // The plug-in's frame size is the default, later overridden by explicit width and height
        // arguments.
        mFrameWidth = mPlugIn.frameSize.width;
        mFrameHeight = mPlugIn.frameSize.height;

        return result;

    }

    protected void processCoreArgs(Complex[] args) throws Exception {
        // Consumes consecutive executable functions. The loop stops at the first argument that is
        // not one, or when the index runs past the end, since that exception is also caught.
        while (true) {
            try {
                mFun = FunctionHelper.ensureExecutableFunction(args[mArgsOffset]);
            } catch (Exception ex) {
                break;
            }
            if (mFun == null) break;
            ((SimpleNode) args[mArgsOffset]).addChangeListener(mPanel);
            ((FunctionPlot) mPlugIn.getAlgorithm()).addFunction(mFun);
            // Each plotted node gets the panel as a change listener, and the function is added to
            // the plug-in algorithm, which is cast to FunctionPlot.
            mArgsOffset++;
        }
        // The model is filled once, after every function has been added.
        mPlugIn.getAlgorithm().fillModel();
    }


    protected void processLocationAndSizeArgs(Complex[] args) throws GraphicsException {
        if (args == null) return;
        if (args.length < 1) return;
        // With args (f, -1, -2, 1, 2, 400, 300) and offset 1, 1+4<=7 sets the limits to points
        // (-1,-2) and (1,2), moving the offset to 5. Then 5+2<=7 sets a 400x300 frame. Java
        // evaluates the arguments left to right, so the increments read the values in order.
        if (mArgsOffset + 4 <= args.length) {
            mPlugIn.setLimits(new DoublePoint(args[mArgsOffset++].re, args[mArgsOffset++].re),
                    new DoublePoint(args[mArgsOffset++].re, args[mArgsOffset++].re));
        }
        if (mArgsOffset + 2 <= args.length) {
            mFrameWidth = (int) args[mArgsOffset++].re;
            mFrameHeight = (int) args[mArgsOffset++].re;
        }
    }

    protected void displayGraphics(int num) throws GraphicsStoreException {
        // A new window is shown at the chosen size. An existing one is repainted for the new
        // plug-in and resized.
        if (mWindowNumber == 0) {
            GraphicsStore.showAt(num, mFrameWidth, mFrameHeight);
        } else {
            mPanel.repaintAfterPlugInChange();
            GraphicsStore.setSizeAt(num, mFrameWidth, mFrameHeight);
        }
    }
}
