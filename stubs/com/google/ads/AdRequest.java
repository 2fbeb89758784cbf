/* Stand-in for the AdMob banner SDK (see README): no ad is fetched or shown. */
package com.google.ads;

public class AdRequest {
}
