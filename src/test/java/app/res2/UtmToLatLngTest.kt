/*
 * Checks the converter against fixed points in a northern and a southern band, reusing one
 * converter whose latitude and longitude each convert call overwrites.
 */
package app.res2

import org.junit.Assert.assertEquals
import org.junit.Test

class UtmToLatLngTest {

    // Reference points from PROJ's invproj (+proj=utm +ellps=WGS84).
    @Test
    fun convertsNorthernAndSouthernBands() {
        val converter = UtmToLatLng()
        // Zone 39's central meridian is 39·6−183 = 51°, and easting 535000 lies 35 km east of the
        // 500000 false easting, so the longitude lands just above 51.
        converter.convert(39, 's', 535000.0, 3950000.0)
        assertEquals(35.6932933, converter.latitude, 2e-7)
        assertEquals(51.3868449, converter.longitude, 2e-7)

        // Lower-case band letters are accepted; k lies south of the equator, so the latitude comes
        // out negative.
        converter.convert(23, 'k', 683000.0, 7460000.0)
        assertEquals(-22.9581581, converter.latitude, 2e-7)
        assertEquals(-43.2150644, converter.longitude, 2e-7)
        // M is the last southern band.
        converter.convert(23, 'M', 683000.0, 7460000.0)
        assertEquals(-22.9581581, converter.latitude, 2e-7)
    }
}
