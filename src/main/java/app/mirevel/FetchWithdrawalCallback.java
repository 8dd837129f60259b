package app.mirevel;

import callback.ResponseCallback;
import model.WithdrawalInfo;

/**
 * Delivers the server's answer as a WithdrawalInfo (the withdrawable items).
 */
public class FetchWithdrawalCallback extends ModelResponseCallback<WithdrawalInfo> {

    public FetchWithdrawalCallback(ResponseCallback<WithdrawalInfo> listener) {
        super(listener, WithdrawalInfo.class);
    }
}
