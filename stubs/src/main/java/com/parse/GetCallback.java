// Stand-in for Parse's fetch callback: the object found, or the error.
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
