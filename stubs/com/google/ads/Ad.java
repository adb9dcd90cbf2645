// Stand-in for the ad network's SDK: the ad network is not rebuilt here.
package com.google.ads;

/**
 * An ad that the listener is told about.
 */
public interface Ad {
}
