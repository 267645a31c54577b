/*
 * A one-argument function whose values come from sampled Runge–Kutta solutions of a system of
 * functions. init evaluates the initial values, start time, end time and sample count (each a
 * zero-argument DefinedFunction), runs rk.calculateRungeKutta, and keeps the first sample set
 * while handing each further set to a peer. invoke then approximates y at the real part of x from
 * mSamples. Every setter must be called before init, and mPeers needs at least one entry fewer
 * than mInitialValues. stateChanged recomputes everything and notifies this function and each
 * peer.
 */
package org.galvomex.function;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.interpreter.symbtable.SymbTableException;
import org.galvomex.io.GalvomexIO;
import org.galvomex.math.MathHelperSampled;
import org.galvomex.sampled.Samples;
import org.galvomex.sampled.functions.rk;
import org.netlib.math.complex.Complex;

public class RungeKuttaFunction extends DefinedFunction implements ChangeListener{
   public Samples mSamples=null;
   Vector mFunctions=null;
   DefinedFunction[] mInitialValues=null;
   DefinedFunction mTimeBegin=null;
   DefinedFunction mTimeEnd=null;
   DefinedFunction mLength=null;
   RungeKuttaFunction[] mPeers=null;
    public RungeKuttaFunction(String name) throws SymbTableException {
        super(name);
        setArgumentsDescription(FunctionHelper.singleArgArgDescription);
    }

    public Complex invoke(Complex[] args) throws Exception {
    // mSamples stays null until init has run.
    return MathHelperSampled.approximateY(FunctionHelper.ensureComplex(args[0]).re,mSamples);
    }

    public int getNumberOfArguments() {
        return 1;
    }

    public Object clone() {
        return super.clone();
    }
    public String toString() {
        return "//"+getName()+"( x );";
    }
    public String getDependancies() {
            return "";
        }

    public void stateChanged(ChangeEvent changeEvent) {
        try {
            init();
            notifyListeners();
            // init has also replaced the peers' samples, so their listeners are notified too.
            for (int i=0; i<mPeers.length; i++) mPeers[i].notifyListeners();
        } catch (Exception e) {
            GalvomexIO.err.println(e);
        }
    }
    public void setFunctions(Vector functions){
        mFunctions=functions;
    }
    public void setInitialValues(DefinedFunction[] initialValues){
        mInitialValues=initialValues;
    }
    public void setTimeBegin(DefinedFunction begin){
        mTimeBegin=begin;
    }
    public void setTimeEnd(DefinedFunction end){
        mTimeEnd=end;
    }
    public void setLength(DefinedFunction length){
        mLength=length;
    }
    public void setPeers(RungeKuttaFunction[] peers){
        mPeers=peers;
    }

    public void init() throws Exception {
        Complex[] initialValues = new Complex[mInitialValues.length];
        for(int i=0; i<initialValues.length;i++){
            initialValues[i]=mInitialValues[i].invoke(null);
        }
        // Begin and end times use real parts. The sample count is truncated to an int.
        Vector res=rk.calculateRungeKutta(mFunctions,initialValues,mTimeBegin.invoke(null).re,mTimeEnd.invoke(null).re,(int)mLength.invoke(null).re);
        mSamples=(Samples)res.elementAt(0);
        // Element i goes to peer i-1: with three initial values this function keeps element 0,
        // peers[0] gets element 1 and peers[1] gets element 2.
        for(int i=1;i<mInitialValues.length;i++){
            mPeers[i-1].mSamples=(Samples)res.elementAt(i);
        }
    }
}
