package com.alvetor.resources;

import com.jalrofen.nutter.R;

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
        public static final int twofortyfouram_locale_breadcrumb_format = R.string.twofortyfouram_locale_breadcrumb_format;

        /**
         * Separator for 'breadcrumbs'.
         */
        public static final int twofortyfouram_locale_breadcrumb_separator = R.string.twofortyfouram_locale_breadcrumb_separator;

        /**
         * Locale help action.
         */
        public static final int twofortyfouram_locale_menu_help = R.string.twofortyfouram_locale_menu_help;

        /**
         * Locale save action.
         */
        public static final int twofortyfouram_locale_menu_save = R.string.twofortyfouram_locale_menu_save;

        /**
         * Locale don't save action.
         */
        public static final int twofortyfouram_locale_menu_dontsave = R.string.twofortyfouram_locale_menu_dontsave;
    }
}
