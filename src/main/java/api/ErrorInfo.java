package api;

import org.json.JSONObject;

/**
 * An error answer of the reward API or of an HTTP call. {@code code} is the server's error code
 * (e.g. "H4028"), or the HTTP status as text; {@code message} is the text to show.
 */
public class ErrorInfo {

    public String code;
    public String message;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        this(String.valueOf(code), message);
    }

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Reads {"code": ..., "message": ...}. */
    public static ErrorInfo parse(JSONObject json) {
        return new ErrorInfo(json.optString("code"), json.optString("message"));
    }

    public String getMessage() {
        return message;
    }

    /** The token was refused: the user must sign in again. */
    public boolean isAuthFail() {
        return "401".equals(code);
    }

    /** The account is barred. */
    public boolean isForbidden() {
        return "403".equals(code);
    }

    public String describe() {
        return "ErrorInfo{code=" + code + ", message=" + message + "}";
    }
}
