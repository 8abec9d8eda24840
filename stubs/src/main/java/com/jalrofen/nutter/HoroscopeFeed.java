// Stand-in for the horoscope feed the horoscope command reads (the code names no service for it):
// a day's reading for a star sign, made from the sign, the date and the small table below. An
// unknown sign gets "error".
package com.jalrofen.nutter;

import java.util.Calendar;
import java.util.Locale;

public class HoroscopeFeed {

    private static final String[] SIGNS = { "aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra",
            "scorpio", "sagittarius", "capricorn", "aquarius", "pisces" };

    private static final String[] OUTLOOKS = {
        "A good day to start something new.",
        "Take things slowly today and finish what you started.",
        "Money matters look brighter than they did.",
        "A friend has news for you.",
        "Time spent at home pays off.",
        "An old problem finds an answer.",
        "Say yes to an invitation.",
    };

    public static String getReading(String sign) {
        String wanted = sign == null ? "" : sign.trim().toLowerCase(Locale.US);
        for (int i = 0; i < SIGNS.length; i++) {
            if (SIGNS[i].equals(wanted)) {
                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                return OUTLOOKS[(i + day) % OUTLOOKS.length];
            }
        }
        return "error";
    }
}
