package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CommandTypeMapperTest {

    private static int map(Integer... ids) {
        return CommandTypeMapper.mapCommandType(new ArrayList<Integer>(Arrays.asList(ids)));
    }

    @Test
    public void theIdMostResultsHeardWinsAndTheFirstOnATie() {
        assertEquals(2, map(74, 2, 2));
        assertEquals(74, map(74, 2));
        assertEquals(58, map(58, 46, 46, 58));
    }

    @Test
    public void noIdIsUnknown() {
        assertEquals(999, map());
    }
}
