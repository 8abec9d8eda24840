// Stand-in for Parse's cloud function callback: the function's answer, or the error.
package com.parse;

public interface FunctionCallback<T> {
    void done(T result, ParseException e);
}
