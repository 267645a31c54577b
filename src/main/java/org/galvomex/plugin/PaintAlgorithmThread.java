/*
 * Background thread that computes an image on request and hands it to its owner. The constructor
 * registers the thread with its owner and calls start, which happens before subclass field
 * initialisers run. run loops: it waits on its own monitor, switches to working, calls
 * applyAlgorithm, and gives createImage to the owner unless it was interrupted or stopped. Callers
 * drive it through the volatile state: goToWork and restart notify every 10 ms until the thread
 * reports working, and goToWait and restart interrupt it until it leaves working. requestStop ends
 * the loop.
 */
package org.galvomex.plugin;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Date;

import org.galvomex.graphics.GraphicsUser;
import org.galvomex.math.DoublePoint;
import org.galvomex.utils.functions.debug;

public abstract class PaintAlgorithmThread extends Thread 
{
    /**
     * These start at 1 and change only when restart is given a dimension, and
     * getProgressStatistics reports screenWidth as the maximum.
     */
    protected int screenWidth = 1;
    protected int screenHeight = 1;
    protected boolean mFirstTime = true;
    /**
     * Only printDebugMessage refreshes this, and only in debug mode; it does not print the text
     * argument.
     */
    protected long mTime = (new Date()).getTime();
    protected GraphicsUser owner = null;
    protected BehaviorBean mPlugIn = null;

    public PaintAlgorithmThread(GraphicsUser owner, BehaviorBean plugin) {
      this.owner = owner;
      mPlugIn = plugin;
      this.owner.setAlgorithm(this);
      setName(getThreadName());
      start();
    }
  
    public String getThreadName() {
      return getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1);
    }
  
    public void printDebugMessage(String text) {
        if (!debug.inDebugMode()) return;
	mTime = (new Date()).getTime();
    }

    public GraphicsUser getOwner() {
	return owner;
    }

    /**
     * run and requestStop write this from different threads, which is why it is volatile; its
     * values come from ThreadState.
     */
    protected volatile int state = ThreadState.newThread;

    /**
     * Interrupts every 10 ms until the thread leaves working, and stops early if the calling
     * thread is itself interrupted. It does not wait for the thread to reach waiting.
     */
    public void goToWait() {
	printDebugMessage("goToWait");
	while (state == ThreadState.working) {
            interrupt();
            try {
            	    Thread.sleep(10);
            }catch(InterruptedException e) {
                break;
            }
        }
    }

    /**
     * A notify sent before run reaches wait is lost, so it is repeated every 10 ms until the state
     * is working; interrupts of the caller are ignored.
     */
    public void goToWork() {
        printDebugMessage("goToWork");
        while (state != ThreadState.working) {
            synchronized(this){
                this.notify();
            }
            try {
           	    Thread.sleep(10);
            }catch(InterruptedException e) {
            }
      	}
    }

    public void requestStop() {
        printDebugMessage("requestStop");
        // Under the lock, so run() cannot overwrite the request before it waits.
        synchronized(this) {
            state = ThreadState.stopRequested;
        }
        interrupt();
    }

    /**
     * Halts any running pass the same way goToWait does, then calls owner.setStop. When a
     * dimension is given it resizes and reallocates the buffer, then resets the offscreen origin
     * and wakes the thread for a fresh pass as goToWork does.
     */
    public void restart(Dimension screenDim) {
	printDebugMessage("restart");
        while (state == ThreadState.working) {
            interrupt();
            try {
           	    Thread.sleep(10);
            }catch(InterruptedException e) {
                break;
            }
        }
        owner.setStop();
	if (screenDim != null) {
	    screenWidth = screenDim.width;
	    screenHeight = screenDim.height;
	    allocateNewImage();
	}
	owner.setOffScreenOrigin(0,0);
        while (state != ThreadState.working) {
            synchronized(this){
                this.notify();
            }
            try {
           	    Thread.sleep(10);
            }catch(InterruptedException e) {
            }
      	}
     }

    abstract protected void allocateNewImage();

    public abstract BufferedImage createImage(); // Image must be fully created here
 
    public int getThreadState() {
    	return state;
    }

    /**
     * Subclasses write this during applyAlgorithm while other threads read it, and
     * ProgressStatistics pairs it with screenWidth as the maximum.
     */
    protected volatile int mProgressVar;

    public ProgressStatistics getProgressStatistics() {
        return new ProgressStatistics(mProgressVar,screenWidth);
    }

    public void run() {
        while (true) {
            try {
                synchronized(this) {
                        if (state == ThreadState.stopRequested) break;
                        state = ThreadState.waiting;
                        printDebugMessage("waiting");
                        wait();
                }
            } catch (Exception e) {
                printDebugMessage("interrupted");
                if (state == ThreadState.stopRequested) break;
                continue;
            }
            state = ThreadState.working;
            printDebugMessage("working");
            // The short sleep and interrupted() clear any interrupt left over from waking, so
            // applyAlgorithm starts with a clear flag.
            try {
              Thread.sleep(10);
            } catch(InterruptedException e) {}
            interrupted(); //reset interrupt status 
            owner.notifyWatchingThread();
	    applyAlgorithm();
	    owner.interruptWatchingThread();
            if (state == ThreadState.stopRequested) break;
            // interrupted() both tests and clears the flag, so the image is published only when no
            // interrupt arrived during the pass.
            if (!interrupted())
                owner.setOffscreenImage(createImage());
        }
        printDebugMessage("stopped");
    }
    
 public abstract void drawGridLines(DoublePoint gridPointC);
    public void subjectChanged() {}
    public void fillModel() {}
    abstract protected void applyAlgorithm();
}
