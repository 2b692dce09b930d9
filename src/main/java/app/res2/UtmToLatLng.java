/*
 * Turns a UTM zone, band letter, easting and northing into latitude and longitude with a series
 * expansion. convert writes its results to fields that the getters return, so they read 0.0 until
 * it has run. Each call replaces both the previous result and the stored inputs.
 */
package app.res2;

import kotlin.jvm.internal.Intrinsics;

public final class UtmToLatLng {
    private char bandLetter;
    private int zone;
    private double easting;
    private double northing;
    private double latitude;
    private double longitude;

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    // Converts a UTM position to latitude/longitude in degrees, rounded to 7 decimals.
    public final void convert(int zone, char bandLetter, double easting, double northing) {
        this.zone = zone;
        // Uppercasing lets a lowercase letter pick the same hemisphere.
        char letter = this.bandLetter = Character.toUpperCase(bandLetter);
        this.easting = easting;
        this.northing = northing;

        // bands up to 'M' lie in the southern hemisphere
        boolean southern = (Intrinsics.compare(letter, 77) > 0 ? 78.0 : 83.0) == 83.0;
        double north = this.northing;
        if (southern) {
            // Removes the 10,000,000 m false northing used for southern positions, which makes
            // north negative south of the equator.
            north -= 10000000.0;
        }

        double footprint = north / 6.366197724E06 / 0.9996;
        double cosSq = Math.pow(Math.cos(footprint), 2.0);
        double radius = 6.3970337875500005E06 / Math.sqrt(cosSq * 0.006739496742 + 1.0);

        // Subtracting the 500,000 m false easting centres x on the zone's central meridian.
        double x = (this.easting - 500000.0) / radius;
        double xi = Math.pow(x, 2.0) * 0.006739496742 / 2.0 * cosSq;
        double eta = x * (1.0 - xi / 3.0);
        // This is sinh(eta), computed from exponentials.
        double sinhEta = (Math.exp(eta) - Math.exp(-eta)) / 2.0;

        double twoFootprint = 2.0 * north / 6.366197724E06 / 0.9996;
        double sinTwo = Math.sin(twoFootprint);
        double a1 = footprint + sinTwo / 2.0;
        double a2 = 3.0 * a1 + sinTwo * cosSq;
        double j4 = Math.pow(0.0050546225565, 2.0) * 5.0 / 3.0 * a2;
        double j6 = Math.pow(0.0050546225565, 3.0) * 35.0 / 27.0 * (a2 * 5.0 / 4.0 + sinTwo * cosSq * cosSq);
        double arc = (footprint - a1 * 0.0050546225565 + j4 / 4.0 - j6 / 3.0) * 6.3970337875500005E06;

        double nu = (north - arc) / radius * (1.0 - xi) + footprint;
        double delta = Math.atan(sinhEta / Math.cos(nu));
        double tau = Math.atan(Math.tan(nu) * Math.cos(delta));

        double correction = Math.sin(footprint) * 0.006739496742 * Math.cos(footprint) * (tau - footprint);
        double factor = cosSq * 0.006739496742 + 1.0 - correction * 3.0 / 2.0;
        double latitudeRad = footprint + factor * (tau - footprint);

        double latitudeDeg = latitudeRad * 180.0 / Math.PI;
        // Math.rint breaks ties toward the even integer.
        double roundedLatitude = Math.rint(latitudeDeg * 10000000.0);
        latitude = roundedLatitude / 10000000.0;

        // zone * 6 - 183 is the zone's central meridian, which is added to the angular offset
        // delta; zone 39 gives 51 degrees.
        double longitudeDeg = delta * 180.0 / Math.PI + this.zone * 6 - 183.0;
        double roundedLongitude = Math.rint(longitudeDeg * 10000000.0);
        longitude = roundedLongitude / 10000000.0;
    }
}
