// Stand-in for com.jjoe64.graphview.GraphView of GraphView 3.x (Maven Central serves only the 4.x
// API, whose classes and calls differ): a chart with a title, a grid with a line per label, the
// vertical labels (top first) at the left, the horizontal labels below, and the series scaled
// into the grid between their smallest and largest values. Labels not set are made from those
// values. Unlike the library it is one plain View (no child views), so code that walks view
// groups sees it as a single leaf.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

	/** One point; null entries in a series are skipped. */
	public static class GraphViewData {
		final double valueX;
		final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private static final int GENERATED_LABELS = 5;

	private final String title;
	private final GraphViewStyle style = new GraphViewStyle();
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] horizontalLabels;
	private String[] verticalLabels;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	public void setHorizontalLabels(String[] labels) {
		horizontalLabels = labels;
	}

	/** Top label first. */
	public void setVerticalLabels(String[] labels) {
		verticalLabels = labels;
	}

	/** Draws one series; xs and ys are the screen positions of its points in order. */
	protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys, Paint paint);

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values)
				if (d != null) {
					minX = Math.min(minX, d.valueX);
					maxX = Math.max(maxX, d.valueX);
					minY = Math.min(minY, d.valueY);
					maxY = Math.max(maxY, d.valueY);
				}
		if (minX > maxX) {
			minX = minY = 0;
			maxX = maxY = 1;
		}
		String[] hLabels = horizontalLabels != null ? horizontalLabels : numberLabels(minX, maxX);
		String[] vLabels = verticalLabels != null ? verticalLabels : numberLabels(maxY, minY);

		float text = style.textSize;
		float border = 20f;
		paint.setTextSize(text);
		paint.setStrokeWidth(0f);
		float labelWidth = 0;
		for (String l : vLabels)
			labelWidth = Math.max(labelWidth, paint.measureText(l));
		boolean hasTitle = title != null && title.length() > 0;
		float left = labelWidth + border;
		float top = border + (hasTitle ? text + border / 2 : 0);
		float width = getWidth() - left - border;
		float height = getHeight() - top - text - border;
		if (width <= 0 || height <= 0)
			return;

		if (hasTitle) {
			paint.setColor(style.horizontalLabelsColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, getWidth() / 2f, border + text / 2, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < vLabels.length; i++) {
			float y = top + height * share(i, vLabels.length);
			paint.setColor(style.gridColor);
			canvas.drawLine(left, y, left + width, y, paint);
			paint.setColor(style.verticalLabelsColor);
			canvas.drawText(vLabels[i], left - border / 2, y + text / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < hLabels.length; i++) {
			float x = left + width * share(i, hLabels.length);
			paint.setColor(style.gridColor);
			canvas.drawLine(x, top, x, top + height, paint);
			paint.setColor(style.horizontalLabelsColor);
			canvas.drawText(hLabels[i], x, top + height + text, paint);
		}

		double diffX = maxX > minX ? maxX - minX : 1;
		double diffY = maxY > minY ? maxY - minY : 1;
		for (GraphViewSeries s : series) {
			int n = 0;
			for (GraphViewData d : s.values)
				if (d != null)
					n++;
			float[] xs = new float[n];
			float[] ys = new float[n];
			n = 0;
			for (GraphViewData d : s.values)
				if (d != null) {
					xs[n] = left + (float) ((d.valueX - minX) / diffX * width);
					ys[n] = top + height - (float) ((d.valueY - minY) / diffY * height);
					n++;
				}
			paint.setColor(s.color);
			paint.setStrokeWidth(s.thickness);
			drawSeries(canvas, xs, ys, paint);
		}
	}

	private static float share(int i, int count) {
		return count > 1 ? i / (float) (count - 1) : 0f;
	}

	private static String[] numberLabels(double from, double to) {
		String[] labels = new String[GENERATED_LABELS];
		for (int i = 0; i < GENERATED_LABELS; i++) {
			double v = from + (to - from) * i / (GENERATED_LABELS - 1);
			labels[i] = v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
		}
		return labels;
	}
}
