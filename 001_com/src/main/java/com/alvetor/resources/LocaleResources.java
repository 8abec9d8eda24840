package com.alvetor.resources;

/**
 * Collection of string resource identifiers.
 */
public final class LocaleResources
{

    /**
     * Identifiers for resources.
     */
    public static final class ResourceIds
    {
        /**
         * Breadcrumb format string.
         */
        public static final int twofortyfouram_locale_breadcrumb_format = 2131165222;

        /**
         * Separator for 'breadcrumbs'.
         */
        public static final int twofortyfouram_locale_breadcrumb_separator = 2131165223;

        /**
         * Locale help action.
         */
        public static final int twofortyfouram_locale_menu_help = 2131165225;

        /**
         * Locale save action.
         */
        public static final int twofortyfouram_locale_menu_save = 2131165226;

        /**
         * Locale don't save action.
         */
        public static final int twofortyfouram_locale_menu_dontsave = 2131165224;
    }
}
