// Part of the small replacement of the StandOut floating-window library: the window flags a
// StandOutWindow subclass returns from a(int id), OR-ed together.
package wei.mark.standout.a;

public final class a_2 {

    /** A title bar with the service's icon and name and a close button. */
    public static final int a = 1;
    /** The window can be dragged around by its title bar. */
    public static final int f = 1 << 1;
    /** A touch outside the window closes it. */
    public static final int h = 1 << 2;
    /** The window never takes key focus, so typing goes on in the app below. */
    public static final int l = 1 << 3;

    private a_2() {
    }
}
