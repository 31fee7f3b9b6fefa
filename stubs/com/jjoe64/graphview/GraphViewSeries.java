// Stand-in for com.jjoe64.graphview.GraphViewSeries of GraphView 3.x (Maven Central serves only
// the 4.x API): one series of data points, drawn in one colour.
package com.jjoe64.graphview;

public class GraphViewSeries {
	final GraphView.GraphViewData[] values;
	final int color = 0xff0077cc;
	final float thickness = 3f;

	public GraphViewSeries(GraphView.GraphViewData[] values) {
		this.values = values;
	}
}
