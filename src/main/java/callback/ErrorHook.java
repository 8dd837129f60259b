package callback;

import api.ErrorInfo;

/** Sees every error answer of the reward API (e.g. to sign out on an auth failure). */
public interface ErrorHook {
    void onGlobalErrorMessage(ErrorInfo error);
}
