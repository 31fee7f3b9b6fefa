/*
 * Overshoot-and-settle motion in two Animate phases: up to max plus an integer fifth of max, then
 * back down by that fifth, ending exactly at max. For max=100, i goes 0, 120, then 100.
 */
package sama.framework.utils.animate;

public class AnimateMoveBack {
	public int i;
	public boolean progress;
	private int step = 0;

	private int time1;
	private int time2;

	private int max1;
	private int max2;

	private Animate anim;

	public AnimateMoveBack(int time, int max) {
		time1 = time;
		time2 = time;
		int gap = max / 5;
		max1 = max + gap;
		max2 = gap;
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
			i = max1 - i;
		}
	}

	public void stop() {
		i = max1 - max2;
		progress = false;
	}
}
