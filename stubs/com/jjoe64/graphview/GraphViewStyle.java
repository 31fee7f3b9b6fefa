// Stand-in for com.jjoe64.graphview.GraphViewStyle of GraphView 3.x (Maven Central serves only the
// 4.x API): the colours and text size a GraphView draws its grid and labels with.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
	int gridColor = Color.DKGRAY;
	int horizontalLabelsColor = Color.WHITE;
	int verticalLabelsColor = Color.WHITE;
	float textSize = 30f;

	public void setGridColor(int c) {
		gridColor = c;
	}

	public void setHorizontalLabelsColor(int c) {
		horizontalLabelsColor = c;
	}

	public void setVerticalLabelsColor(int c) {
		verticalLabelsColor = c;
	}

	/** In pixels. */
	public void setTextSize(float size) {
		textSize = size;
	}
}
