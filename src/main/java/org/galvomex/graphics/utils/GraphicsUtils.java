package org.galvomex.graphics.utils;

import java.awt.Dimension;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.Date;

import org.galvomex.function.ComplexFunctionException;
import org.galvomex.math.DoublePoint;

public class GraphicsUtils {
	
	/**
	 * Indicator of the type of a settings field
	 */
	public enum SettingsFieldType {
		Integer, Double, Boolean, String, Other
	};
	
	/**
	 * Retrieves type of a given field by its {@link Field}
	 * 
	 * @param field given field
	 * @return type of the field
	 */
	public static SettingsFieldType getFieldType(Field field)
	{
		Class<?> type = field.getType();
		
		// Only the primitives boolean, double and int are matched. Wrapper types such as Integer
		// fall through to Other.
		if (type.equals(Boolean.TYPE))
			return SettingsFieldType.Boolean;
		if (type.equals(Double.TYPE))
			return SettingsFieldType.Double;
		if (type.equals(Integer.TYPE))
			return SettingsFieldType.Integer;	
		if (type.equals(String.class))
			return SettingsFieldType.String;
		
		return SettingsFieldType.Other;
	}
	
	/**
	 * Retrieves {@link Field} instance of an object field by name of the field
	 * 
	 * @param fieldName name of field
	 * @param obj object that includes the field
	 * @return full description of the field in Field type
	 * @throws ComplexFunctionException if the object has no public field of that name
	 */
    public static Field getField(String fieldName, Object obj) throws ComplexFunctionException {
		Field field = null;

		// getFields sees only public fields, inherited ones included. The first field with a
		// matching name wins.
		for (final Field f : obj.getClass().getFields()) 
		{			
			if (f.getName().equals(fieldName)) {
				field = f;
				break;
			}
		}

		if (field == null) {
			throw new ComplexFunctionException("Option " + fieldName + " doesn't exist in " + obj.getClass().getName());
		}
		
		return field;
	}
    
	/**
	 * Retrieves a String listing all the public fields of any object
	 * with their names and types
	 * 
	 * @param obj object to inspect
	 * @return String that includes all fields and types, one per line
	 * @throws SecurityException
	 */
    public static String getFieldsAndTypesInString(Object obj) throws SecurityException {
		String s = "";
		// One "name : type" line per public field. A class with no public fields gives an empty
		// string.
		for (final Field fld : obj.getClass().getFields()) {	
			s += fld.getName() + " : " + fld.getType() + "\n";
		}
		return s;
    }
	
	public static void planeToScreen(final Dimension dim, final DoublePoint mOrigin, 
			final DoublePoint mEnd, final DoublePoint doublePoint,
			Point point) 
	{
		// Linear map with the y axis flipped: mOrigin goes to pixel (0, 0) and mEnd to (width,
		// height). With origin (-2, 2), end (2, -2) and 400×400, the point (0, 0) maps to (200,
		// 200). The cast truncates toward zero.
		point.x = (int) ((doublePoint.x - mOrigin.x) / ((mEnd.x - mOrigin.x) / dim.width));
		point.y = (int) ((mOrigin.y - doublePoint.y) / ((mOrigin.y - mEnd.y) / dim.height));		
	}

	public static void screenToPlane(final Dimension dim, final DoublePoint mOrigin, 
			final DoublePoint mEnd, final Point point,
			DoublePoint doublePoint) 
	{     
        // Inverse of planeToScreen without truncation, so a round trip can shift a point by up to
        // one pixel.
        doublePoint.x= (mEnd.x - mOrigin.x)/dim.width*point.x+mOrigin.x;
        doublePoint.y= mOrigin.y - (mOrigin.y-mEnd.y)/dim.height*point.y;
	}
	
	public static Date planeToDate(final Date min_timestamp, final Date max_timestamp,
									final double min_x, final double max_x,							  
									final double x)
	{
		// Maps x linearly from [min_x, max_x] onto the time span. With min_x 0, max_x 10 and x 5,
		// the result is the midpoint. Equal min_x and max_x divide by zero.
		return new Date((long)(((x-min_x)*((max_timestamp).getTime()-min_timestamp.getTime())/(max_x-min_x))+min_timestamp.getTime()));
	}
	
	public static double dateToPlane(final Date min_timestamp, final Date max_timestamp,
									 final double min_x, final double max_x,							  
									 final Date date)
	{
		// Inverse of planeToDate. Equal timestamps divide by zero.
		return (date.getTime()-min_timestamp.getTime())*(max_x-min_x)/((max_timestamp).getTime()-min_timestamp.getTime())+min_x;
	}
}
