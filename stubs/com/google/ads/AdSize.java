/* Stand-in for the ad service's SDK: no ad network is reached. */
package com.google.ads;

/** size of a banner */
public class AdSize
{
	/**
	 * Carries no width or height, unlike the real banner size.
	 */
	public static final AdSize BANNER = new AdSize();
}
