package org.galvomex.graphics.utils;

import java.awt.Color;
import java.io.Serializable;

/**
 * ColorMap is a serializable container to store seed colors (used by color maps) and map colors 
 * (given by application of color maps).
 * 
 *
 */
public class ColorMap implements Serializable, Cloneable {

	/**
	 * An int, to help distinguish color maps by case (blend seed colors, etc.)
	 */
	public int mType = 0;

	/**
	 * The seed colors.
	 */
	public Color mSeedColors[] = { Color.BLUE, Color.GREEN, Color.RED };

	/**
	 * The derived color map
	 */
	public Color mMapColors[] = { Color.BLUE, Color.GREEN, Color.RED };

	public Color[] getM_seedColors() {
		return mSeedColors;
	}

	public void setM_seedColors(Color[] mSeedColors) {
		// The array is stored as given, not copied, so later changes made through the caller's
		// reference show up in this map.
		this.mSeedColors = mSeedColors;
	}

	public Color[] getM_mapColors() {
		return mMapColors;
	}

	public void setM_mapColors(Color[] mMapColors) {
		this.mMapColors = mMapColors;
	}


	public int getM_type() {
		return mType;
	}

	public void setM_type(int mType) {
		this.mType = mType;
	}

	/**
	 * Create a ColorMap from its ingredients.
	 * @param type selects the case/type of color map
	 * @param seeds seed colors
	 * @param map derived colors
	 */
	public ColorMap(int type, Color seeds[], Color map[]) {
		// The arrays are kept by reference and not checked, so null or empty arrays are stored as
		// they are.
		this.mType = type;
		this.mSeedColors = seeds;
		this.mMapColors = map;
	}

	/**
	 * Create a color map with the default seed and map colors.
	 */
	public ColorMap() {
		// The field initializers supply the defaults: blue, green and red in both arrays, and type
		// 0.
		return;
	}

}
