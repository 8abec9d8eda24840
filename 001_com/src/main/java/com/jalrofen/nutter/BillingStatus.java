package com.jalrofen.nutter;

/**
 * Plain holder. message starts empty and code starts at zero: the fields are CommandResult's.
 */
public class BillingStatus extends CommandResult {
}
