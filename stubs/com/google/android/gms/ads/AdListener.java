// Stand-in for Google Mobile Ads' listener: the stand-in interstitial calls none of its methods.
package com.google.android.gms.ads;

public class AdListener {
}
