package sama.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectTest {

	@Test
	public void intersectGivesTheOverlapAndZeroSizeWhenDisjoint() {
		Rect r = new Rect(10, 10, 20, 10).intersect(25, 0, 100, 15);
		assertEquals(25, r.x);
		assertEquals(10, r.y);
		assertEquals(5, r.width);
		assertEquals(5, r.height);
		// touching edges share no pixel
		Rect t = new Rect(0, 0, 10, 10).intersect(10, 0, 5, 5);
		assertEquals(0, t.width * t.height);
		Rect d = new Rect(0, 0, 10, 10).intersect(50, 50, 5, 5);
		assertEquals(0, d.width);
		assertEquals(0, d.height);
	}

	@Test
	public void inBoundsIncludesTheLeftTopEdgesOnly() {
		Rect r = new Rect(2, 3, 4, 5);
		assertTrue(r.inBounds(2, 3));
		assertTrue(r.inBounds(5, 7));
		assertFalse(r.inBounds(6, 7));
		assertFalse(r.inBounds(5, 8));
		assertFalse(r.inBounds(1, 3));
		assertFalse(new Rect().inBounds(0, 0));
	}
}
