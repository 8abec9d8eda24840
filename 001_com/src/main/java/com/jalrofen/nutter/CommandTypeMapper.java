package com.jalrofen.nutter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the one command type CommandHandler runs from the ids CommandResolver found.
 */
public class CommandTypeMapper {

    /**
     * The resolver adds one id per matcher that fired, for every recognition result in turn, and
     * keeps duplicates: each repeat is another result that heard the same command. So the id found
     * most often wins. On a tie the id that comes first wins, that is the one from the better
     * result (or, within one result, from the earlier block). An empty list gives 999 (unknown).
     * 102 (a spoken user password) is an id like any other; CommandHandler has no case for it, so
     * it is neither answered nor passed to the unknown-command fallbacks (web search, chat bot).
     */
    public static int mapCommandType(ArrayList<Integer> ids) {

        if (ids == null || ids.isEmpty()) {
            return 999;
        }

        int best = ids.get(0);
        int bestCount = 0;

        for (Integer id : ids) {
            int count = Collections.frequency(ids, id);
            // Strictly more, so the earlier id keeps a tie.
            if (count > bestCount) {
                best = id;
                bestCount = count;
            }
        }

        if (DebugLog.debugLogging) {
            Logger.info("mapCommandType: " + ids.toString() + " : " + best);
        }

        return best;
    }
}
