package model;

import org.json.JSONObject;

/** A decoded JSON answer, kept as it came. */
public class ApiResponse {
    public final JSONObject json;

    private ApiResponse(JSONObject json) {
        this.json = json;
    }

    public static ApiResponse fromJson(JSONObject json) {
        return new ApiResponse(json);
    }
}
