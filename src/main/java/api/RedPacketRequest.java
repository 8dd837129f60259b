package api;

/** Body of a red-packet request; actionCode names the action that earned it (e.g. "NF0001"). */
public class RedPacketRequest {
    public String actionCode;
}
