// Stand-in for the IronSource SDK (no ad server here): an error of a load or a show.
package com.ironsource.mediationsdk.logger;

/**
 * Empty here, unlike IronSource's error, which carries a code and a message.
 */
public class IronSourceError {
}
