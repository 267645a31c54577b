package org.galvomex.utils;

import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Utils
{
	/**
	 * A single flag shared by every caller in the process.
	 */
	protected static boolean sIsDebugParser = false;
	
	/**
	 * Besides the program's own classes (org.galvomex), the classes that a settings or model file
	 * may name: the values that their fields hold.
	 */
	static final List<String> sReadableClasses = Arrays.asList("java.beans.XMLDecoder",
		"java.lang.Object", "java.lang.String", "java.lang.Number", "java.lang.Boolean",
		"java.lang.Integer", "java.lang.Double", "java.util.Vector", "java.awt.Color",
		"java.awt.Dimension", "java.awt.Point", "java.io.File");
	
	static final List<String> sPrimitives = Arrays.asList("int", "double", "float", "long", "short",
		"byte", "boolean", "char");
	
	/** The elements of XMLEncoder's format that build values, and the methods it calls. */
	static final List<String> sXMLElements = Arrays.asList("java", "object", "void", "array", "null",
		"string");
	static final List<String> sXMLMethods = Arrays.asList("getField", "get", "set", "add");
	
	/** Lets a serialized settings file hold the same classes as an XML one. */
	public static final ObjectInputFilter sSettingsFilter = ObjectInputFilter.Config.createFilter(
		"org.galvomex.**;" + String.join(";", sReadableClasses) + ";!*");
	
	/**
	 * Reads the object of a file that XMLEncoder wrote, and closes the stream. The decoder makes
	 * and calls whatever the file names, so a file that names another class, method or element
	 * is refused before it runs.
	 */
	public static Object readXML(InputStream aStream) throws Exception
	{
		try
		{
			byte[] xml = aStream.readAllBytes();
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml),
				new DefaultHandler() {
					public void startElement(String aUri, String aLocal, String aName,
						Attributes aAttributes) throws SAXException
					{
						String vClass = aAttributes.getValue("class");
						String vMethod = aAttributes.getValue("method");
						if(!sXMLElements.contains(aName) && !sPrimitives.contains(aName)
							|| vClass != null && !vClass.startsWith("org.galvomex.")
								&& !sReadableClasses.contains(vClass) && !sPrimitives.contains(vClass)
							|| vMethod != null && !sXMLMethods.contains(vMethod))
							throw new SAXException("Not read: <" + aName + " class=" + vClass
								+ " method=" + vMethod + ">");
					}
				});
			XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml));
			try
			{
				return decoder.readObject();
			}
			finally
			{
				decoder.close();
			}
		}
		finally
		{
			aStream.close();
		}
	}
	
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
	 * aValue. A value that no key holds gives null.
	 */
	public static Object getMapKeyOf(Map aMap, Object aValue)
	{
		Object key = null;
		Iterator iter = aMap.keySet().iterator();
		while(iter.hasNext())
		{
			key = iter.next();
			if(aMap.get(key).equals(aValue))
				return key;
		}
		return null;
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
