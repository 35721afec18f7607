// Stand-in for the StartApp ads SDK's Ad: this stand-in serves no ads, so an Ad carries nothing.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
