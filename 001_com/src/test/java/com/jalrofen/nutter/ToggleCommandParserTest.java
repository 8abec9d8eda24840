package com.jalrofen.nutter;

import static com.jalrofen.nutter.ToggleCommandParser.ToggleMode.off;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToggleCommandParserTest {

    private static ToggleCommandParser.ToggleMode parse(String... candidates) {
        return ToggleCommandParser.parseOnOff(RuntimeEnvironment.getApplication(),
                new ArrayList<String>(Arrays.asList(candidates)), Locale.UK).mode;
    }

    @Test
    public void candidatesVoteAndATieGoesToTheFirst() {
        assertEquals(off, parse("turn on wifi", "turn off wifi", "turn off wi-fi"));
        assertEquals(off, parse("turn off wifi", "turn on wifi"));
    }
}
