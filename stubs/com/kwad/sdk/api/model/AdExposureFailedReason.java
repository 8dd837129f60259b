// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.model): why a bid ad was not shown.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    /** The winning price, in cents. */
    public int winEcpm;
}
