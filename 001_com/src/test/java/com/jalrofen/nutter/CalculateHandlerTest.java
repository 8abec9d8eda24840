package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculateHandlerTest {

    private static CommandResult calculate(String... candidates) {
        return CalculateHandler.calculate(RuntimeEnvironment.getApplication(),
                new ArrayList<String>(Arrays.asList(candidates)), Locale.UK);
    }

    @Test
    public void timesAndDivideGoBeforePlusAndMinus() {
        assertEquals("2 plus 3 times 4 minus 10 divided by 4 equals 11.5", calculate("calculate 2 plus 3 x 4 minus 10 / 4").message);
        assertEquals("minus 1.5 times 1000 equals -1500", calculate("calculate minus 1.5 * 1,000").message);
    }

    @Test
    public void unreadableSumOrDivisionByZeroFails() {
        assertEquals(1, calculate("calculate 5 apples times 2").code);
        assertEquals(1, calculate("calculate 5 divided by 0").code);
        assertEquals("6 divided by 3 equals 2", calculate("calculate six over 3", "calculate 6 over 3").message);
    }
}
