package com.dropbox.client2.session;

/**
 * Holds the access type for a session.
 */
public interface Session {
    /**
     * The access type for the session.
     */
    public enum AccessType
    {
        /**
         * Access rooted at "dropbox".
         */
        DROPBOX("dropbox"),

        /**
         * App folder access, rooted at "sandbox".
         */
        APP_FOLDER("sandbox");

        private final String rootName;

        AccessType(String rootName)
        {
            this.rootName = rootName;
        }

        /**
         * @return The 'root' associated with this access type.
         */
        @Override
		public String toString() {
            // Returns the root name, not the constant name, so DROPBOX gives "dropbox" and
            // APP_FOLDER gives "sandbox".
            return rootName;
        }
    }

}
