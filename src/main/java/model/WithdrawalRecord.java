/*
 * Holds one past withdrawal as plain public fields, with no logic of its own.
 */
package model;

/** One past withdrawal. */
public class WithdrawalRecord {
    public long id;
    public String method;
    public long amount;
    public String money;
    public String note;
    public int taskState;
    public String time;
    public String extra;
}
