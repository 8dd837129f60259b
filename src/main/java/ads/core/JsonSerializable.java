/*
 * Contract for objects that can render themselves as an org.json JSONObject.
 */
package ads.core;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
