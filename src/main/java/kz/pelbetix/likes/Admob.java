/*
 * Holds two string constants naming the banner and interstitial ad unit identifiers.
 */
package kz.pelbetix.likes;

public class Admob {
	
    public static final String  BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String  INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
