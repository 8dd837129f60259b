package app.mirevel;

import callback.ResponseCallback;
import model.UserInfo;

/**
 * Delivers the server's answer as a UserInfo.
 */
public class UserInfoCallback extends ModelResponseCallback<UserInfo> {

    public UserInfoCallback(ResponseCallback<UserInfo> listener) {
        super(listener, UserInfo.class);
    }
}
