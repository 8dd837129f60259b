package app.mirevel;

import callback.ResponseCallback;
import model.WithdrawResult;

/**
 * Delivers the server's answer as a WithdrawResult.
 */
public class ApplyWithdrawCallback extends ModelResponseCallback<WithdrawResult> {

    public ApplyWithdrawCallback(ResponseCallback<WithdrawResult> listener) {
        super(listener, WithdrawResult.class);
    }
}
