package com.ralvivik.tehranMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WKTParserTest {
    @Test
    public void lineAndMultilineGivePoints() {
        WKTParser p = new WKTParser();
        String line = "LINESTRING(30 10, 10 30, 40 40)";
        assertTrue(p.isLineString(line));
        ArrayList<PointF> pts = p.parseLineString(line);
        assertEquals(3, pts.size());
        assertEquals(10f, pts.get(1).x, 0f);
        assertEquals(30f, pts.get(1).y, 0f);

        String multi = "MULTILINESTRING((10 10, 20 20, 10 40),(40 40, 30 10))";
        assertTrue(p.isMultilineString(multi));
        ArrayList<ArrayList<PointF>> lines = p.parseMultilineString(multi);
        assertEquals(2, lines.size());
        assertEquals(3, lines.get(0).size());
        assertEquals(30f, lines.get(1).get(1).x, 0f);
    }

    @Test
    public void badPairIsSkipped() {
        ArrayList<PointF> pts = new WKTParser().parseLine("(1 2, x y, 3 4)");
        assertEquals(2, pts.size());
        assertEquals(3f, pts.get(1).x, 0f);
    }
}
