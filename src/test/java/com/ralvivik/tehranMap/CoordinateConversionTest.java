package com.ralvivik.tehranMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Reference values from Krueger's series (Karney 2011), which agree with other UTM tools to well
 * under a millimetre.
 */
public class CoordinateConversionTest {
    private final CoordinateConversion cc = new CoordinateConversion();

    @Test
    public void tehranLatLonToUtmText() {
        // Zone 39, band S; PathFinding reads easting and northing as the third and fourth tokens.
        assertEquals("39 S 530412 3948403", cc.latLon2UTM(35.6790465, 51.3360745));
        assertEquals("39 S 505922 3936505", cc.latLon2UTM(35.572219, 51.065355));
    }

    @Test
    public void utmToLatLonNorthOfEquator() {
        // Band S is a latitude band of the north, not the southern hemisphere.
        double[] ll = cc.utm2LatLon("39 S 536000 3950000");
        assertEquals(35.693257229, ll[0], 1e-7);
        assertEquals(51.397897390, ll[1], 1e-7);
        ll = cc.utm2LatLonTehran(530000.5, 3948000.25);
        assertEquals(35.675427862, ll[0], 1e-7);
        assertEquals(51.331513180, ll[1], 1e-7);
    }

    @Test
    public void southernBandsUseTheFalseNorthing() {
        assertEquals("34 H 259583 6245888", cc.latLon2UTM(-33.9, 18.4));
        double[] ll = cc.utm2LatLon("34 H 259583.222 6245888.045");
        assertEquals(-33.9, ll[0], 1e-7);
        assertEquals(18.4, ll[1], 1e-7);
    }

    @Test
    public void badBandIsRejected() {
        try {
            cc.utm2LatLon("39 O 536000 3950000");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
