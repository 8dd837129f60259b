/*
 * Builds a one-line header: the "#FB;" marker, protocol tag, app id and session id separated by
 * ';', followed by the Base64 form of a JSON object holding oaid_state and code. The setters only
 * store values, so they must run before buildHeader for their values to appear.
 */
package com.sdk.engine.cache;

import android.util.Base64;

import com.sdk.engine.core.AppIdentity;
import com.sdk.engine.util.EncodingConstants;
import com.sdk.engine.cache.header.HeaderBase;

import org.json.JSONException;
import org.json.JSONObject;

import textutil.StringAppender;

public final class OaidHeader extends HeaderBase {
    private int oaidState;
    private String sessionId;
    private int code;

    @Override
    public final String buildHeader() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("oaid_state", this.oaidState);
            json.putOpt("code", this.code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payload = json.toString();
        StringBuilder header = new StringBuilder("#FB;");
        header.append(HeaderBase.protocolTag())
            .append(';')
            .append(AppIdentity.getAppId())
            .append(';');
        // The session id goes through StringAppender with ';' as separator, and the encoded JSON
        // follows it directly.
        header = StringAppender.append(this.sessionId, header, ';');
        // NO_WRAP, so the encoded JSON carries no line breaks that would split the header.
        String encoded = Base64.encodeToString(payload.getBytes(EncodingConstants.charset), Base64.NO_WRAP);
        header.append(encoded);
        return header.toString();
    }

    public final void setOaidState(int value) {
        this.oaidState = value;
    }

    public final void setSessionId(String value) {
        this.sessionId = value;
    }

    public final void setCode(int value) {
        this.code = value;
    }
}
