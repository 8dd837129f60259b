/*
 * Reports a revenue amount together with the ad source it came from.
 */
package ads.core;

public interface RevenueCallback {
    void reportRevenue(String source, double revenue);
}
