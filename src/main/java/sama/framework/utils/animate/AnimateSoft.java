/*
 * Ease-out counter: each step moves i half the remaining distance to max, plus one. With no time,
 * each run() is one step; with a time, the steps are tabled and an AnimateLinear selects one by
 * elapsed fraction.
 */
package sama.framework.utils.animate;

public class AnimateSoft {
	public int i = 0;
	public int max = 0;
	public boolean progress = false;

	private AnimateLinear anim;
	private int values[];
	private int steps;

	public AnimateSoft(int max) {
		this.max = max;

		i = 0;
		progress = true;
	}

	public AnimateSoft(int time, int max) {
		this.max = max;

		i = 0;
		progress = true;

		anim = new AnimateLinear(time, max);

		values = new int[100];
		int s = 0;
		steps = 0;

		// For max=100, values holds 51, 76, 89, 95, 98, 100, 101, with steps=7.
		while (s <= max) {
			int w = max - s;
			s = s + w / 2 + 1;
			values[steps++] = s;
		}
	}

	public void run() {
		if (anim == null) {
			i = i + (max - i) / 2 + 1;
			if (i >= max) {
				i = max;
				progress = false;
			}
		} else {
			anim.run();
			if (!anim.progress) {
				i = max;
				progress = false;
			} else {
				i = values[anim.i * steps / anim.max];
				if (i >= max) {
					i = max;
					progress = false;
				}
			}
		}
	}

	public void stop() {
		i = max;
	}
}
