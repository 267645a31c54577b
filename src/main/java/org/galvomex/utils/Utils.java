package org.galvomex.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class Utils
{
	/**
	 * A single flag shared by every caller in the process.
	 */
	protected static boolean sIsDebugParser = false;
	
	public static boolean isDebugParser()
	{
		return sIsDebugParser;
	}
	
	public static void setDebugParser(boolean aIsDebugParser)
	{
		sIsDebugParser = aIsDebugParser;
	}
	
	/**
	 * Reads one char at a time with the platform default charset. The reader is closed even if
	 * reading fails.
	 */
	public static String fileToString(String aFileName) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(aFileName));
		try
		{
			StringBuffer fileContents = new StringBuffer();
			int currSymbol = reader.read();
			while(currSymbol != -1)
			{
				fileContents.append((char)currSymbol);
				currSymbol = reader.read();
			}
			return fileContents.toString();
		}
		finally
		{
			reader.close();
		}
	}
	
	/**
	 * Plain string prefix test. "/a/b/c" with "/a/" gives "b/c". A path without the prefix gives
	 * null.
	 */
	public static String getRelativePath(String aPath, String aCommonPrefsPath)
	{
		if(aPath.startsWith(aCommonPrefsPath) == false)
			return null; // Error.
		String relativePath = aPath.substring(aCommonPrefsPath.length());
		return relativePath;
	}
	
	/**
	 * Truncates the fraction without rounding and keeps any exponent. "1.23456E-5" with 2 gives
	 * "1.23E-5", and with 0 gives "1.E-5". Strings without a dot come back unchanged.
	 */
	public static String trimDouble(String aVal, int aAccuracy)
	{
		int dotIndex = aVal.indexOf(".");
		if(dotIndex < 0)
			return aVal;
		int eIndex = aVal.indexOf("E");
		String firstPart = aVal.substring(0, dotIndex);
		String lastPart;
		String secondPart;
		if(eIndex == -1)
		{
			lastPart = "";
			secondPart = aVal.substring(dotIndex + 1);
		}
		else
		{
			secondPart = aVal.substring(dotIndex + 1, eIndex);
			lastPart = aVal.substring(eIndex);
		}
		if(secondPart.length() > aAccuracy)
			secondPart = secondPart.substring(0, aAccuracy);
		return firstPart + "." + secondPart + lastPart;
	}
	
	/**
	 * Linear scan over the keys, stopping at the first key in iteration order whose value equals
	 * aValue. An empty map gives null.
	 */
	public static Object getMapKeyOf(Map aMap, Object aValue)
	{
		Object key = null;
		Iterator iter = aMap.keySet().iterator();
		while(iter.hasNext())
		{
			key = iter.next();
			if(aMap.get(key).equals(aValue))
				break;
		}
		return key;
	}
	
	public static int count(char aChar, String aString)
	{
		int counter = 0;
		for(int i = 0; i < aString.length(); i++)
			if(aChar == aString.charAt(i))
				counter++;
		return counter;
	}
	
	/**
	 * Only forward slashes are replaced. On a system whose separator is '/', the name is
	 * unchanged.
	 */
	public static String normalizeFileName(String aFileName)
	{
		return aFileName.replace('/', System.getProperty("file.separator").charAt(0));
	}
}
