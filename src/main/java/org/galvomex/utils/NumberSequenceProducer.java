package org.galvomex.utils;

import org.galvomex.math.DoublePoint;

/**
 * Builds a bounded number sequence running from a start to a finish value.
 */
public interface NumberSequenceProducer
{
	/**
	 * aStart - sequence starts from.
	 * aFinish - sequence finishes by.
	 * aPoint - optional point which can be used by implementation of
	 * interface (aPoint) to keep a link w/ originating object.
	 */
	BoundedNumberSequence getSequence(int aStart, int aFinish, DoublePoint aPoint);
}
