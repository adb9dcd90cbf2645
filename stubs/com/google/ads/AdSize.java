// Stand-in for the ad network's SDK: the ad network is not rebuilt here.
package com.google.ads;

/**
 * The size of an ad.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
