/*
 * Four-phase bounce towards max: it overshoots by gap, drops by gap plus 3/5 of gap, rises by 3/5
 * plus 2/5 of gap, then falls by 2/5 of gap. Each run() advances the current Animate and maps its
 * count onto that path, and the integer terms cancel so the final value equals max.
 */
package sama.framework.utils.animate;

public class AnimateBoundle2 {

	public int i;
	public float max;
	public boolean progress;
	private int step = 0;

	private int time1;
	private int time2;
	private int time3;
	private int time4;

	private int max1;
	private int max2;
	private int max3;
	private int max4;

	private Animate anim;

	public AnimateBoundle2(int time, int max, int gap) {
		time1 = time;
		time2 = time;
		time3 = time;
		time4 = time;
		max1 = max + gap;
		// For max=100 and gap=20, i goes 0, 120, 88, 108, then 100.
		max2 = gap * 3 / 5 + gap;
		max3 = gap * 3 / 5 + gap * 2 / 5;
		max4 = gap * 2 / 5;
		this.max = max;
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
		if (step == 2 && !anim.progress) {
			anim = new Animate(time4, max4);
			step = 3;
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
		if (step == 3) {
			i = max1 - max2 + max3 - i;
		}
	}

	public void stop() {
		i = max1 - max2 + max3 - max4;
		progress = false;
	}
}
