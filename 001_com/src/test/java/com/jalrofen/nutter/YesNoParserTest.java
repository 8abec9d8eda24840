package com.jalrofen.nutter;

import static com.jalrofen.nutter.YesNoParser.YesNoAnswer.NO;
import static com.jalrofen.nutter.YesNoParser.YesNoAnswer.UNCLEAR;
import static com.jalrofen.nutter.YesNoParser.YesNoAnswer.YES;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YesNoParserTest {

    private static YesNoParser.YesNoAnswer parse(String... candidates) {
        return YesNoParser.parse(RuntimeEnvironment.getApplication(),
                new ArrayList<String>(Arrays.asList(candidates))).status;
    }

    @Test
    public void answersYesNoOrUnclear() {
        assertEquals(YES, parse("Yes please"));
        assertEquals(NO, parse("no thanks"));
        assertEquals(UNCLEAR, parse("i know what i want"));
        assertEquals(UNCLEAR, parse());
    }

    @Test
    public void majorityOfCandidatesWinsAndFirstBreaksTie() {
        assertEquals(YES, parse("no", "yes", "yeah"));
        assertEquals(NO, parse("nope", "yes"));
    }
}
