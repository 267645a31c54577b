package org.galvomex.graphics.utils;

import java.io.Serializable;

/**
 * FigureEdge represents an edge in a planar graph as
 * an ordered pair of (integer) indices of the tuple of vertices of the figure
 *
 */

public class FigureEdge implements Serializable, Cloneable {

	/**
	 * Indices into the figure's vertex tuple. The pair is ordered and not range-checked.
	 */
	public int first_vertex;
	public int second_vertex;

	/**
	 * Create a default edge spanning the first and second vertices.
	 */
	public FigureEdge() {
		// The default edge joins vertex 0 to vertex 1.
		this.first_vertex = 0;
		this.second_vertex = 1;
	}
	/**
	 * Create an edge connecting supplied vertices.
	 * @param first_vertex index of the first vertex
	 * @param second_vertex index of the second vertex
	 */
	public FigureEdge(int first_vertex, int second_vertex) {
		this.first_vertex = first_vertex;
		this.second_vertex = second_vertex;
	}
	
	public int get_first()
	{
		return first_vertex;
	}
	
	public int get_second()
	{
		return second_vertex;
	}
	
	public void set_first(int first_vertex)
	{
		this.first_vertex = first_vertex;
	}
	
	public void set_second(int second_vertex)
	{
		this.second_vertex = second_vertex;
	}
}
