/*
 * Wind-up motion in two Animate phases: first it moves negative to -firstMoveMax, then forward by
 * max+firstMoveMax, ending at max, which stop() also sets. For max=100 and firstMoveMax=20, i goes
 * 0, -20, then 100.
 */
package sama.framework.utils.animate;

public class AnimateMoveBackFirst {

	public int i;
	public boolean progress;
	private int step = 0;

	private int time1;
	private int time2;

	private int max1;
	private int max2;

	private Animate anim;

	public AnimateMoveBackFirst(int time, int max, int firstMoveMax) {
		time1 = time;
		time2 = time;
		max1 = firstMoveMax;
		max2 = max + firstMoveMax;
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
		i = -anim.i;
		if (step == 1) {
			i = -max1 + anim.i;
		}
	}

	public void stop() {
		i = max2 - max1;
		progress = false;
	}
}
