package app.mirevel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import callback.ResponseCallback;
import model.WithdrawalRecord;

/**
 * Delivers the server's answer as the list of WithdrawalRecord.
 */
public class FetchRecordsCallback extends ModelResponseCallback<List<WithdrawalRecord>> {

    public FetchRecordsCallback(ResponseCallback<List<WithdrawalRecord>> listener) {
        super(listener, new TypeToken<List<WithdrawalRecord>>() {}.getType());
    }
}
