package com.dropbox.client2.a;

/**
 * Holds the access type for a session.
 */
public interface d {
    /**
     * The access type for the session.
     */
    public enum a_2
    {
        /**
         * Access rooted at "dropbox".
         */
        DROPBOX("dropbox"),

        /**
         * App folder access, rooted at "sandbox".
         */
        APP_FOLDER("sandbox");

        private final String c;

        a_2(String rootName)
        {
            this.c = rootName;
        }

        /**
         * @return The 'root' associated with this access type.
         */
        @Override
		public String toString() {
            // Returns the root name, not the constant name, so DROPBOX gives "dropbox" and
            // APP_FOLDER gives "sandbox".
            return c;
        }
    }

}
