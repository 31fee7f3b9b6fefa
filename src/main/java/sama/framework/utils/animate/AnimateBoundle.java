/*
 * Bounce from 0 to max in three Animate phases: up past max by gap, back down by gap*7/4, then up
 * by gap*3/4. The integer terms cancel, so it lands exactly on max. Each phase starts in run() on
 * the call after the previous one ends.
 */
package sama.framework.utils.animate;

public class AnimateBoundle {

	public int i;
	public int max;
	public boolean progress;
	private int step = 0;

	private int time1;
	private int time2;
	private int time3;

	private int max1;
	private int max2;
	private int max3;

	private Animate anim;

	public AnimateBoundle(int time, int max, int gap) {
		time1 = time;
		time2 = time;
		time3 = time;
		this.max = max;
		max1 = max + gap;
		// For max=100 and gap=20: max1=120, max2=35 and max3=15, so i goes 0, 120, 85, then 100.
		max2 = gap * 3 / 4 + gap;
		max3 = gap * 3 / 4;

		progress = true;
		step = 0;
	}
	
	public AnimateBoundle(int time, int max, int gap, int returnTime) {
		time1 = time;
		time2 = returnTime;
		time3 = returnTime;
		this.max = max;
		max1 = max + gap;
		max2 = gap * 3 / 4 + gap;
		max3 = gap * 3 / 4;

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
		if (step == 1 && !anim.progress) {
			anim = new Animate(time3, max3);
			step = 2;
		}
		if (!anim.progress)
			progress = false;
		anim.run();
		i = anim.i;
		if (step == 1) {
			i = max1 - i;
		}
		if (step == 2) {
			i = max1 - max2 + i;
		}
	}

	public void stop() {
		i = max;
		progress = false;
	}
}
