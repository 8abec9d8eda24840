// Stand-in for Parse's error: a code and a message.
package com.parse;

public class ParseException extends Exception {

    public static final int OBJECT_NOT_FOUND = 101;
    public static final int SCRIPT_ERROR = 141;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
