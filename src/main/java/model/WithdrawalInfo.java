package model;

import java.util.List;

/** The withdrawal catalogue. */
public class WithdrawalInfo {
    public List<RewardItem> rewards;
}
