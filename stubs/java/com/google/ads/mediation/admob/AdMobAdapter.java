// Stand-in for the AdMob mediation adapter (not served by Maven Central): only its class is named,
// as the key of the network extras in an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
