package reward;

import org.json.JSONObject;

import java.util.Map;

/**
 * What one rewarded ad show reports to the reward API (task/adar): the request and ad ids, the
 * show times, the verification result, the case counters and the extras. The subclasses add the
 * fields of a cash reward and of an action reward.
 */
public class RewardRecord {
    public String reqId;
    public String taskCode;
    public String adPid;
    public String adType;
    public String tid;
    public long vsTs;
    public long vfTs;
    public long vdur;
    public String adAppId;
    public String ylhTraceId;
    public String ylhTransId;
    public boolean cvValid;
    public String cvCode;
    public String caseType;
    public int continueViewShowNum;
    public int continueInterruptShowNum;
    public int directViewShowNum;
    public String bid;
    public int subBid;
    public Map<String, Object> extras;
    public JSONObject opInfo;
    public String subAdPid;
    public String rewardHappenType;
    public String adName;
    public double price;

    public Object getOp() {
        return opInfo == null ? null : opInfo.opt("op");
    }

    public Object getBpm() {
        return opInfo == null ? null : opInfo.opt("bpm");
    }

    public Object getBcs() {
        return opInfo == null ? null : opInfo.opt("bcs");
    }

    /** A cash (red envelope) reward. */
    public static class CashRecord extends RewardRecord {
        public String rewardType;
        public long redenv;
        public long baseAmount;
        public int round;
    }

    /** An action reward. */
    public static class ActionRecord extends RewardRecord {
        public String actionType;
        public boolean hasClick;
        public String ctoken;
        public String arpuChannel;
        public long beginTime;
    }
}
