/*
 * Chains two Animate runs: 0 up to max1, then on to the max2 passed to the constructor, with the
 * second phase offset by max1. The first run() starts the clock, and progress clears one call
 * after the last phase ends.
 */
package sama.framework.utils.animate;

public class Animate2Phase {

	public int i;
	public boolean progress;
	private int step = 0;
	private int time1;
	private int time2;
	private int max1;
	private int max2;

	private Animate anim;

	public Animate2Phase(int time1, int max1, int time2, int max2) {
		this.time1 = time1;
		this.time2 = time2;
		this.max1 = max1;
		this.max2 = max2 - max1;

		progress = true;
		step = 0;
	}

	public void run() {
		if (anim == null) {
			anim = new Animate(time1, max1);
		}
		if (step == 0 && !anim.progress) {
			anim = new Animate(time2, max2);
			step = 1;
		}
		if (!anim.progress)
			progress = false;
		anim.run();
		i = anim.i;
		if (step == 1) {
			i += max1;
		}
	}

	public void stop() {
		i = max1 + max2;
		progress = false;
	}
}
