package behavior;

import util.LogUtil;

/**
 * Records an ad-show behaviour (app key, ad network, scene, token) in the app log.
 */
public class BehaviorReporter {

    private static final BehaviorReporter INSTANCE = new BehaviorReporter();

    public static BehaviorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String appKey, String network, String scene, String token) {
        LogUtil.log("BehaviorReporter", "appKey=" + appKey + " network=" + network + " scene=" + scene + " token=" + token);
    }
}
