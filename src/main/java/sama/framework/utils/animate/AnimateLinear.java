/*
 * Linear counter: run() sets i to elapsed milliseconds times max over time, clamps at max and
 * clears progress there. For time=500 and max=100, 250ms gives 50.
 */
package sama.framework.utils.animate;

public class AnimateLinear {
	public int i = 0;
	public int max = 0;
	public boolean progress = false;

	private int time = 0;
	private long startTime;

	public AnimateLinear(int time, int max) {
		this.max = max;

		i = 0;
		this.time = time;
		startTime = System.currentTimeMillis();
		progress = true;
	}

	public void run() {
		i = (int) ((System.currentTimeMillis() - startTime) * max / time);
		if (i >= max) {
			i = max;
			progress = false;
		}
	}

	public void stop() {
		i = max;
	}
}
