package data;

import com.lorsalin.coin.sdk.entity.ClickParam;

import java.util.HashMap;
import java.util.Map;

/** The report/click parameters of a touch: every field of the ClickParam as text; unset texts left out. */
public class ClickRequest {

    public static Map<String, String> build(ClickParam p) {
        Map<String, String> map = new HashMap<>();
        map.put("actionDownRawX", String.valueOf(p.actionDownRawX));
        map.put("actionDownRawY", String.valueOf(p.actionDownRawY));
        map.put("actionUpRawX", String.valueOf(p.actionUpRawX));
        map.put("actionUpRawY", String.valueOf(p.actionUpRawY));
        map.put("actionDownX", String.valueOf(p.actionDownX));
        map.put("actionDownY", String.valueOf(p.actionDownY));
        map.put("actionUpX", String.valueOf(p.actionUpX));
        map.put("actionUpY", String.valueOf(p.actionUpY));
        map.put("pressure", String.valueOf(p.pressure));
        map.put("size", String.valueOf(p.size));
        map.put("actionDownTs", String.valueOf(p.actionDownTs));
        map.put("actionUpTs", String.valueOf(p.actionUpTs));
        map.put("toolType", String.valueOf(p.toolType));
        map.put("deviceId", String.valueOf(p.deviceId));
        map.put("source", String.valueOf(p.source));
        map.put("viewOriginRawX", String.valueOf(p.viewOriginRawX));
        map.put("viewOriginRawY", String.valueOf(p.viewOriginRawY));
        map.put("viewWidth", String.valueOf(p.viewWidth));
        map.put("viewHeight", String.valueOf(p.viewHeight));
        if (p.ext != null) {
            map.put("ext", p.ext);
        }
        if (p.type != null) {
            map.put("type", p.type);
        }
        if (p.caseType != null) {
            map.put("caseType", p.caseType);
        }
        return map;
    }
}
