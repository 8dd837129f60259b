/*
 * Plain data holder for one event: its start time, name, duration and attribute map, all set by
 * the constructor and left mutable.
 */
package app.mirevel;

import java.util.Map;

/**
 * 事件记录数据模型
 */
public class EventRecord {

    /**
     * 构造一个事件记录实例
     */
    public EventRecord(long startAt, String name, long length, Map<String, Object> attributes)
    {
        this.timestamp = startAt;
        this.eventName = name;
        this.duration = length;
        this.params = attributes;
    }

    /** 时间戳 */
    public long timestamp;

    /** 事件名称 */
    public String eventName;

    /** 事件时长 */
    public long duration;

    /** 事件参数 */
    public Map<String, Object> params;
}
