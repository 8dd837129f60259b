/*
 * Empty AdLoadListener, so subclasses override only the callbacks they need.
 */
package ads.core;

public class LoadListenerAdapter implements AdLoadListener {
    @Override
    public void onAdLoaded(String sid) {

    }

    @Override
    public void onError(String message) {

    }
}
