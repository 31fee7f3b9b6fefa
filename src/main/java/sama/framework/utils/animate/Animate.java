/*
 * Eased counter on wall-clock time: run() maps milliseconds since construction to i, from 0 to max
 * carrying max's sign, and clears progress at the end. The sleep helper and the other animators
 * poll it this way.
 */
package sama.framework.utils.animate;

public class Animate {
	public int i = 0;
	public int max = 0;
	public boolean progress = false;
	private int time = 0;
	private long startTime;
	private int maxSign = 1;

	public Animate(int time, int max) {
		maxSign = max > 0 ? 1 : -1;
		this.max = Math.abs(max);

		i = 0;
		this.time = time;
		startTime = System.currentTimeMillis();
		progress = true;
	}

	public static void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * sleeps for the given time in small steps and returns early when the
	 * waitor asks to stop; time=0 causes no sleep
	 */
	public static void sleep(int time, AnimateWaitor waitor) {
		if (time == 0)
			return;
		Animate anim = new Animate(time, 100);
		while (anim.progress) {
			anim.run();
			if (waitor.getForceStopState()) {
				return;
			}
			sleep(10);
		}
	}

	public static interface AnimateWaitor {
		public boolean getForceStopState();
	}

	public static interface AnimateWaitorWithAction extends AnimateWaitor {
		public void onForceStopAction();
	}

	public void run() {
		double a;
		// Elapsed time scales to 0..90 by long division; above 80 it advances at a fifth of the
		// rate, so 90 maps to 82, which is full max. For time=900, max=100: 800ms gives 97 and
		// 900ms gives 100.
		a = (System.currentTimeMillis() - startTime) * 90L / time;
		if(!(a <= 80))
			a = 80 + (a - 80) / 5;
		a = max * a / 82;
		i = (int) a;
		if (i >= max) {
			i = max;
			progress = false;
		}
		i = maxSign * i;
	}

	public void stop() {
		i = maxSign * max;
		progress = false;
	}
}
