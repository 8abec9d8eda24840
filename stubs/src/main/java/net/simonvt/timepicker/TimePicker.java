// Small replacement of the backported time picker: Android's own TimePicker, usable from XML,
// which already has the set/getCurrentHour and set/getCurrentMinute (Integer) the app calls.
package net.simonvt.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
