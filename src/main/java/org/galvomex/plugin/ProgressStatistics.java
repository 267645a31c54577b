/*
 * Snapshot of a progress counter and its upper bound; the constructor takes the current value
 * first.
 */
package org.galvomex.plugin;

public class ProgressStatistics 
{
    public int mMaxValue;
    public int mCurrentValue;
    public ProgressStatistics(int mCurrentValue,int mMaxValue) {
	this.mMaxValue = mMaxValue;
	this.mCurrentValue = mCurrentValue;
    }
}
