/*
 * Loads an animated GIF from the app's assets once, at construction, and plays it in a loop by
 * redrawing itself over and over. Each draw scales the movie to the portlet's width and full
 * height. It picks the frame from the time elapsed since the first draw.
 */
package sama.framework.media.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.AppViewer;

public class GIFView extends View {

	InputStream is = null;
	Movie movie;
	long moviestart;

	public GIFView(Context context, String src) {
		super(context);
		try {
			is = context.getAssets().open(src);
		} catch (IOException e) {
			e.printStackTrace();
		}
		movie = Movie.decodeStream(is);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		if (moviestart == 0) { // first time
			moviestart = now;
		}

		float scalX = ((float) AppViewer.getPortletWidth())
				/ ((float) movie.width());
		float scalY = (float) AppViewer.getPortletFullHeight()
				/ (float) movie.height();

		canvas.scale(scalX, scalY);

		// Wraps elapsed time into the loop; a zero duration holds the first frame.
		int relTime = movie.duration() > 0 ? (int) ((now - moviestart) % movie.duration()) : 0;
		movie.setTime(relTime);

		float x = 0;
		float y = 0;

		movie.draw(canvas, x, y);
		// Asks for another draw at once, which is what keeps the animation moving.
		this.invalidate();

	}
}
