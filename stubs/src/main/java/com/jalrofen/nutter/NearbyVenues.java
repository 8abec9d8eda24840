// Stand-in for the Foursquare venue search, a service that is not rebuilt: it answers from the
// small table of places below, giving those within RADIUS_METRES of the position, nearest first,
// as venue names and venue ids. Nothing nearby gives two empty lists.
package com.jalrofen.nutter;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class NearbyVenues {

    static final double RADIUS_METRES = 1000;

    /** name, venue id, latitude, longitude */
    private static final Object[][] VENUES = {
        { "Farringdon Station", "4ac518cdf964a520e6a520e3", 51.5203, -0.1053 },
        { "Smithfield Market", "4ac518d2f964a5203aa720e3", 51.5196, -0.1005 },
        { "St Paul's Cathedral", "4ac518cef964a520f6a520e3", 51.5138, -0.0984 },
        { "Leather Lane Market", "4b0588f1f964a520b6dc22e3", 51.5199, -0.1094 },
        { "Hyde Park", "4ac518d2f964a5203da720e3", 51.5073, -0.1657 },
        { "Louvre Museum", "4adcda10f964a520af3521e3", 48.8606, 2.3376 },
        { "Central Park", "412d2800f964a520df0c1fe3", 40.7829, -73.9654 },
    };

    public static Pair<ArrayList<String>, ArrayList<String>> getNearbyVenues(final double lat, final double lon) {
        Object[][] byDistance = VENUES.clone();
        Arrays.sort(byDistance, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
            }
        });
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        for (Object[] venue : byDistance) {
            if (distance(lat, lon, venue) <= RADIUS_METRES) {
                names.add((String) venue[0]);
                ids.add((String) venue[1]);
            }
        }
        return new Pair<ArrayList<String>, ArrayList<String>>(names, ids);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat, double lon, Object[] venue) {
        double dLat = Math.toRadians((Double) venue[2] - lat);
        double dLon = Math.toRadians((Double) venue[3] - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians((Double) venue[2])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
