/*
 * Empty class; its simple name tags the elapsed-time log for quote fetches.
 */
package com.jalrofen.nutter;

public class QuoteTag {
}
