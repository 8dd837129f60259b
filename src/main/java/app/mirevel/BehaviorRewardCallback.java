package app.mirevel;

import callback.ResponseCallback;
import model.BehaviorResult;

/**
 * Delivers the server's answer as a BehaviorResult.
 */
public class BehaviorRewardCallback extends ModelResponseCallback<BehaviorResult> {

    public BehaviorRewardCallback(ResponseCallback<BehaviorResult> listener) {
        super(listener, BehaviorResult.class);
    }
}
