package model;

/** Answer of a withdrawal application: the order and its amount. */
public class WithdrawResult {
    public String orderId;
    public long amount;
}
