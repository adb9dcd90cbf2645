// Stand-in for the ad network's SDK: the ad network is not rebuilt here.
package com.google.ads;

/**
 * A request for an ad.
 */
public class AdRequest {
	/**
	 * Why no ad came.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
