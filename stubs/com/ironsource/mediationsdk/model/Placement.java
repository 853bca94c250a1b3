// Stand-in for the IronSource SDK (no ad server here): the placement a video was shown from.
package com.ironsource.mediationsdk.model;

/**
 * Empty here, unlike IronSource's placement, which carries a name and a reward.
 */
public class Placement {
}
