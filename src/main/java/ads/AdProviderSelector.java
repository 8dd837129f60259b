/*
 * Chooses which AdInstanceListener governs an ad slot. A slot whose sid is allowed, or whose sid
 * and ad type form an allowed pair, gets a permissive listener. Otherwise, in restricted mode, the
 * slot gets a listener that blocks clicks and shows only ads whose package is installed. Failing
 * both, the choice goes to a provider loaded reflectively at construction, or is null if that load
 * failed. AdContext supplies the allow lists, the restricted flag and the Context used for package
 * lookups.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import ads.core.AdContext;
import ads.core.SlotDescriptor;

import model.AdInfo;

import logging.Logger;

import java.util.Set;

public class AdProviderSelector implements AdProvider {

    /**
     * Returned for allowed slots: it reports not enabled, yet allows clicks and allows showing any
     * ad.
     */
    public final AdInstanceListener allowedListener = new AdInstanceListener() {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void onLoad(AdInfo adInfo) { }

        @Override
        public boolean isClickable() {
            return true;
        }

        @Override
        public boolean canShow(AdInfo adInfo) {
            return true;
        }

        @Override
        public void onAdShown(AdInfo adInfo) { }
    };
    /**
     * Reads restricted mode on each call, so a listener handed out earlier follows later mode
     * changes.
     */
    public final AdInstanceListener restrictedListener = new AdInstanceListener() {
        @Override
        public boolean isEnabled() {
            return AdContext.isRestrictedMode();
        }

        @Override
        public void onLoad(AdInfo adInfo) { }

        @Override
        public boolean isClickable() {
            return false;
        }

        @Override
        public boolean canShow(AdInfo adInfo) {
            // Dereferences adInfo, so it needs a non-null one; in restricted mode an ad with a
            // null or empty packageName is never shown.
            return AdContext.isRestrictedMode() && isInstalled(adInfo.packageName);
        }

        @Override
        public void onAdShown(AdInfo adInfo) { }
    };

    /**
     * A null or empty name counts as not installed; a name the PackageManager cannot resolve
     * throws NameNotFoundException, which is logged at debug level and also gives false.
     */
    private boolean isInstalled(String packageName) {
        if(TextUtils.isEmpty(packageName)){
            return false;
        }

        PackageManager pm = AdContext.getContext().getPackageManager();
        boolean installed = false;

        try {
            ApplicationInfo info =  pm.getApplicationInfo(packageName,0) ;
            if(info != null){
                installed = true ;
            }else{
                installed = false ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false ;
            Logger.debug("not find app") ;
        }

        return installed;

    }


    /**
     * Null when the named class cannot be loaded or constructed; createListener and initialize
     * both check for that.
     */
    public final AdProvider rcProvider;

    public AdProviderSelector() {
        rcProvider = createProvider("com.med.plugin.rc.RC");
    }

    @Override
    public AdInstanceListener createListener(String adId, SlotDescriptor request) {
        // The sid allow list is checked before restricted mode, so a slot whose sid is in this set
        // gets allowedListener even while restricted mode is on.
        Set<String> adSids = AdContext.getAllowedSids();
        if(adSids != null && adSids.contains(request.getSid())) {
            return allowedListener;
        }
        Set<Pair<String, String>> allowedAds = AdContext.getAllowedSidTypePairs();
        // Pairs are (sid, type): a pair ("s1", "video") matches only a request whose sid is s1 and
        // whose adId is video.
        if(isSpecifiedAllowedAd(request, allowedAds, adId)) {
            return allowedListener;
        }

        if(AdContext.isRestrictedMode()) {
            return restrictedListener;
        }

        // The delegated result may itself be null, as the AdProvider contract allows.
        if(rcProvider != null) {
            return rcProvider.createListener(adId, request);
        }
        return null;
    }

    private boolean isSpecifiedAllowedAd(SlotDescriptor request, Set<Pair<String, String>> allowedAds, String type) {
        String sid = request.getSid();
        if(allowedAds != null) {
            for (Pair<String, String> adPair: allowedAds) {
                // Null pairs in the set are skipped.
                if(adPair != null && type.equals(adPair.second) && sid.equals(adPair.first)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void initialize(Context context) {
        if(rcProvider != null) {
            rcProvider.initialize(context);
        }
    }

    /**
     * Needs a public no-arg constructor; any exception, including a cast failure for a class that
     * is not an AdProvider, is logged and gives null.
     */
    private AdProvider createProvider(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                return (AdProvider) Class.forName(className)
                        .getConstructor().newInstance();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return null;
    }
}
