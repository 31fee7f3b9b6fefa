package sama.framework.advancemap;

/**
 * A map position: x is the longitude, y the latitude, z the height.
 */
public class SamaMapPos {
	public double x;
	public double y;
	public double z;

	public SamaMapPos(double x, double y) {
		this(x, y, 0);
	}

	public SamaMapPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
