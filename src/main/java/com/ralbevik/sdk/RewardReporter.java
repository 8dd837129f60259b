/*
 * Keeps persistent counters of rewarded ad views in SharedPrefs and turns them into milestone
 * analytics events sent through ReportManager. Within this class, reportCpmAdRewards and
 * reportAdCount are the only callers of writeCount. Each of their calls adds one to the counters
 * the input qualifies for, then logs every milestone the new count has reached.
 * reportCoinAdRewards only reads the sixteen CPM tier counters that reportCpmAdRewards writes. It
 * re-sends their milestones with a suffix for each coin threshold reached, so its output depends
 * on how many earlier reportCpmAdRewards calls there were. All counter access goes through
 * readCount and writeCount, which share one key prefix and one storage lookup, and every event
 * leaves through logEvent.
 */
package com.ralbevik.sdk;

import com.fun.report.sdk.ReportManager;
import util.SharedPrefs;

/**
 * Has no fields. Every count lives in the SharedPrefs store and is read and written back on each
 * call, so the class keeps no state of its own between calls and all of its methods are static.
 */
public class RewardReporter {

    /**
     * Callers pass bare key names and this method adds the fixed prefix, which writeCount adds in
     * the same way. The two prefixes must stay identical. Otherwise each increment would read one
     * entry and write another, and the written count could never get more than one above the
     * starting value of the entry that is read.
     */
    private static int readCount(String key) {
        // For example, the key action_reward_ad_cpm15_count is looked up as
        // something_action_reward_ad_cpm15_count. That is the entry both reportCpmAdRewards and
        // reportCoinAdRewards use for the cpm15 tier.
        return getStorage().getInt("something_" + key);
    }

    /**
     * Overwrites rather than adds, because the caller does the arithmetic. In this class every
     * call passes the value of readCount for the same key plus one, so each stored count moves up
     * by exactly one per qualifying call.
     */
    private static void writeCount(String key, int value) {
        getStorage().putInt("something_" + key, value);
    }

    /**
     * Fetches the SharedPrefs instance for the context held by the RewardSdkManager singleton anew
     * on every read and write, and nothing is cached here. Each tier in reportCpmAdRewards costs
     * two lookups, one read and one write. reportCoinAdRewards with coins of 18000 or more costs
     * 96, since six blocks read sixteen counters each.
     */
    private static SharedPrefs getStorage() {
        return SharedPrefs.getInstance(RewardSdkManager.getInstance().getContext());
    }

    /**
     * Every event built in this class leaves through this one call to the ReportManager singleton,
     * carrying only the name. Sending the same name twice in one call, as the cumulative
     * milestones do, produces two separate reports.
     */
    private static void logEvent(String event) {
        ReportManager.getInstance().reportEvent(event);
    }

    // Bumps the stored count of every CPM tier the value reaches and reports each milestone
    public static void reportCpmAdRewards(double cpm) {
        // The level suffix is built once, before any tier check, so every tier logged in this call
        // uses the same level value. It is fetched even when cpm is below 15 and nothing else
        // happens. If getLevel returns 4, for example, the suffix is _level4 and the first
        // milestone of the first tier goes out as rv_cpm15_1 and rv_cpm15_1_level4.
        String level = "_level" + ReportManager.getInstance().getLevel();

        // The tier checks are separate ifs, not an else-if chain, so a single cpm bumps every tier
        // at or below it. A cpm of 100 reaches the 15, 30, 60 and 90 tiers and stops at 120, so
        // four counters rise by one. A cpm below 15, a negative value or NaN touches no counter
        // and logs nothing, because every comparison with NaN is false.
        if (cpm >= 15) {
            // The event prefix must carry the same tier number as the counter key on the next
            // line. It must also match the "rv_cpmN_" names that reportCoinAdRewards builds by
            // hand, so a change in one place needs the same change in the other.
            String t = "rv_cpm15";
            // The incremented count is written back before any event is logged. The stored value
            // therefore includes this call even if a logEvent call below throws. This key must
            // match the one reportCoinAdRewards reads, because that method only reads these
            // counters and never bumps them.
            int count = readCount("action_reward_ad_cpm15_count") + 1; writeCount("action_reward_ad_cpm15_count", count);
            // Milestones are cumulative rather than once-only, so every call re-sends each
            // milestone the count has already passed. With a count of 5 this tier sends _1, _2, _3
            // and _5, each plain and with the level suffix, which makes eight events. A count of 4
            // sends six, because 4 is not a milestone but 1, 2 and 3 still are.
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            // The count >= 1 test holds for any non-negative stored value after the increment. If
            // the stored value were Integer.MAX_VALUE, adding one wraps to Integer.MIN_VALUE. That
            // negative number is written back, and every milestone test in this tier then fails.
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            // Counts that fall in the gaps of the ladder (4, 6, 8, 9, 11 to 14, 16 to 19) send the
            // same events as the milestone below them. A count of 9 sends exactly what a count of
            // 7 sends.
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            // The seventh qualifying call is the first to send the _7 pair. It also sends the _1,
            // _2, _3 and _5 pairs again, for ten events in total.
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            // A count of 15 to 19 sends every pair up to _15 and skips _20. The _20 pair first
            // appears on the twentieth qualifying call.
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            // 20 is the highest milestone. From count 20 on, all sixteen events of this tier go
            // out on every qualifying call, and higher counts keep growing in storage without
            // adding new names.
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // Any cpm that reaches this block has already passed the cpm15 block in the same call, so
        // if both counters started equal, the cpm30 count never exceeds the cpm15 count. Three
        // calls with cpm 20, 40 and 40 leave cpm15 at 3 and cpm30 at 2. A further call with cpm 40
        // then takes both counters up by one and sends the _1, _2 and _3 pairs for each tier.
        if (cpm >= 30) {
            String t = "rv_cpm30";
            int count = readCount("action_reward_ad_cpm30_count") + 1; writeCount("action_reward_ad_cpm30_count", count);
            // A call with cpm 20 runs only the block above and leaves this counter and its events
            // untouched. The ladder here has the same eight milestones, but it counts only calls
            // with a cpm of 30 or more.
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // With cpm 75, this block and the two above it run. If the stored cpm60 count was 2 it
        // becomes 3, and this block sends rv_cpm60_1, rv_cpm60_2 and rv_cpm60_3, each plain and
        // with the level suffix. Those six events come on top of whatever the cpm15 and cpm30
        // blocks sent from their own counts.
        if (cpm >= 60) {
            String t = "rv_cpm60";
            // The cpm60 counter advances only here. The value every coin block reads back for the
            // rv_cpm60 names is therefore its starting value plus the number of calls so far with
            // a cpm of 60 or more.
            int count = readCount("action_reward_ad_cpm60_count") + 1; writeCount("action_reward_ad_cpm60_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // The thresholds double from 15 to 60, step by 30 from 90 to 300, then go to 360, 420,
        // 500, 600 and 800. Each tier is set by three literals that must agree: the condition, the
        // prefix and the key. Its counter is read back under that key in all six coin blocks of
        // reportCoinAdRewards, so a new or renamed tier needs matching lines there too.
        if (cpm >= 90) {
            String t = "rv_cpm90";
            int count = readCount("action_reward_ad_cpm90_count") + 1; writeCount("action_reward_ad_cpm90_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // The test is >=, so a cpm of exactly 120 enters this block while 119.99 stops at the 90
        // tier. cpm is a double compared as given, with no rounding.
        if (cpm >= 120) {
            String t = "rv_cpm120";
            int count = readCount("action_reward_ad_cpm120_count") + 1; writeCount("action_reward_ad_cpm120_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // Event volume depends on both cpm and stored counts. A cpm of 150 runs six blocks, 15
        // through 150. If each of those counters is at 20 or more after the increment, the call
        // sends 6 × 16 = 96 events.
        if (cpm >= 150) {
            String t = "rv_cpm150";
            int count = readCount("action_reward_ad_cpm150_count") + 1; writeCount("action_reward_ad_cpm150_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // Blocks run in ascending order, and each one increments and stores its counter before
        // sending anything. If logEvent throws during a lower tier, that tier and every lower one
        // are already counted. This block and all higher ones are then neither incremented nor
        // reported for that call.
        if (cpm >= 180) {
            String t = "rv_cpm180";
            int count = readCount("action_reward_ad_cpm180_count") + 1; writeCount("action_reward_ad_cpm180_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // Each tier reads and writes only its own key, so the counters are linked only through the
        // cpm values passed in. A cpm of 210 bumps this counter and the seven below it in one
        // call.
        if (cpm >= 210) {
            String t = "rv_cpm210";
            int count = readCount("action_reward_ad_cpm210_count") + 1; writeCount("action_reward_ad_cpm210_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // A cpm of 250 runs nine blocks, 15 through 240, and the 270 block is the first one
        // skipped.
        if (cpm >= 240) {
            String t = "rv_cpm240";
            int count = readCount("action_reward_ad_cpm240_count") + 1; writeCount("action_reward_ad_cpm240_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // The eight milestone checks are independent ifs, so all of them are tested on each run.
        // Because the thresholds rise, once one check fails every later check in the block fails
        // too, and the events come out in ascending milestone order.
        if (cpm >= 270) {
            String t = "rv_cpm270";
            int count = readCount("action_reward_ad_cpm270_count") + 1; writeCount("action_reward_ad_cpm270_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // There is no threshold between 300 and 360, so a cpm of 330 runs exactly the same eleven
        // blocks as a cpm of 300.
        if (cpm >= 300) {
            String t = "rv_cpm300";
            int count = readCount("action_reward_ad_cpm300_count") + 1; writeCount("action_reward_ad_cpm300_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // A cpm of 400 runs this block but not the 420 one, which bumps twelve counters in total,
        // 15 through 360.
        if (cpm >= 360) {
            String t = "rv_cpm360";
            int count = readCount("action_reward_ad_cpm360_count") + 1; writeCount("action_reward_ad_cpm360_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // Every block reuses the one level suffix built at the top of the method. Changing how
        // that suffix is built changes the suffixed names of all sixteen tiers at once, while the
        // coin events of reportCoinAdRewards carry no level and stay the same.
        if (cpm >= 420) {
            String t = "rv_cpm420";
            int count = readCount("action_reward_ad_cpm420_count") + 1; writeCount("action_reward_ad_cpm420_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // A cpm of 550 runs fourteen blocks, up to and including this one, and skips 600 and 800.
        if (cpm >= 500) {
            String t = "rv_cpm500";
            int count = readCount("action_reward_ad_cpm500_count") + 1; writeCount("action_reward_ad_cpm500_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // A cpm of 700 runs fifteen blocks, leaving out only the 800 tier.
        if (cpm >= 600) {
            String t = "rv_cpm600";
            int count = readCount("action_reward_ad_cpm600_count") + 1; writeCount("action_reward_ad_cpm600_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
        // This is the highest tier and there is no upper bound, so a cpm of 800 or of 10000 runs
        // all sixteen blocks alike. With every counter at 20 or more after the increment, one such
        // call sends 16 × 16 = 256 events.
        if (cpm >= 800) {
            String t = "rv_cpm800";
            int count = readCount("action_reward_ad_cpm800_count") + 1; writeCount("action_reward_ad_cpm800_count", count);
            if (count >= 1) {logEvent(t + "_1"); logEvent(t + "_1" + level);}
            if (count >= 2) {logEvent(t + "_2"); logEvent(t + "_2" + level);}
            if (count >= 3) {logEvent(t + "_3"); logEvent(t + "_3" + level);}
            if (count >= 5) {logEvent(t + "_5"); logEvent(t + "_5" + level);}
            if (count >= 7) {logEvent(t + "_7"); logEvent(t + "_7" + level);}
            if (count >= 10) {logEvent(t + "_10"); logEvent(t + "_10" + level);}
            if (count >= 15) {logEvent(t + "_15"); logEvent(t + "_15" + level);}
            if (count >= 20) {logEvent(t + "_20"); logEvent(t + "_20" + level);}
        }
    }

    /**
     * Counts every call regardless of CPM. It uses its own key, separate from the per-tier
     * counters, and reportCoinAdRewards never reads it.
     */
    public static void reportAdCount() {
        // The stored entry for this name also gets the shared prefix from readCount and
        // writeCount. It therefore sits in the same store as the sixteen tier counters and must
        // keep a name distinct from theirs.
        String key = "action_reward_ad_count";
        // Increment and write happen before any event, as in the tier blocks. An exception from
        // logEvent leaves the count already advanced, and the next call moves on to the following
        // number.
        int count = readCount(key) + 1;
        writeCount(key, count);
        // Counts 1 to 15 each send one event named after the count itself, so these names are not
        // repeated: the fifth call sends rv_5 and nothing else. A count of 0 or below, which needs
        // a negative stored value, sends nothing here or further down.
        if (count >= 1 && count <= 15) {
            logEvent("rv_" + count);
        }
        // Above 15 the rule switches to cumulative thresholds that repeat on every later call.
        // Count 16 falls between the two rules and sends nothing, and counts 17 to 19 send rv_17.
        // A count of 30 sends rv_17, rv_20, rv_25 and rv_30, and from 50 on each call sends all
        // six.
        if (count >= 17) logEvent("rv_17");
        if (count >= 20) logEvent("rv_20");
        if (count >= 25) logEvent("rv_25");
        if (count >= 30) logEvent("rv_30");
        if (count >= 40) logEvent("rv_40");
        // 50 is the last threshold. Higher counts are still stored but add no new names.
        if (count >= 50) logEvent("rv_50");
    }

    // Re-reports the stored CPM tier counts, suffixed with each "ga" threshold the value reaches
    public static void reportCoinAdRewards(long coins) {
        // The coin thresholds are also independent ifs, so each block runs when the value reaches
        // it, whatever the other blocks do. A value of 7000 runs the ga3000 and ga6000 blocks, and
        // anything under 3000 logs nothing. This method only reads the counters, so calling it
        // twice with unchanged counts logs the same events twice. Unlike reportCpmAdRewards, it
        // adds no level suffix. For example, with coins at 9500 and a cpm15 count of 3, it
        // logs rv_cpm15_1, _2 and _3 under each of ga3000, ga6000 and ga9000, giving nine events
        // from that tier.
        if (coins >= 3_000) {
            // Each coin block reads the counters afresh instead of reusing earlier reads, so with
            // coins of 18000 or more each of the sixteen keys is read six times in a single call.
            // Within this class these counters are written only by reportCpmAdRewards. A tier it
            // has never bumped reads whatever SharedPrefs returns for an absent key, and it sends
            // nothing while that value is below 1.
            int count = readCount("action_reward_ad_cpm15_count");
            // The ladder 1, 2, 3, 5, 7, 10, 15, 20 repeats the one in reportCpmAdRewards. Each
            // name here is therefore a tier milestone name from that method with _ga3000 in place
            // of the level suffix, and changing the ladder in one method but not the other breaks
            // that pairing.
            if (count >= 1) logEvent("rv_cpm15_1_ga3000");
            if (count >= 2) logEvent("rv_cpm15_2_ga3000");
            if (count >= 3) logEvent("rv_cpm15_3_ga3000");
            if (count >= 5) logEvent("rv_cpm15_5_ga3000");
            if (count >= 7) logEvent("rv_cpm15_7_ga3000");
            if (count >= 10) logEvent("rv_cpm15_10_ga3000");
            if (count >= 15) logEvent("rv_cpm15_15_ga3000");
            if (count >= 20) logEvent("rv_cpm15_20_ga3000");
            // The same local count is reused for each tier in turn. Each tier's read replaces it
            // before that tier's checks, so no tier sees the previous tier's value.
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga3000");
            if (count >= 2) logEvent("rv_cpm30_2_ga3000");
            if (count >= 3) logEvent("rv_cpm30_3_ga3000");
            if (count >= 5) logEvent("rv_cpm30_5_ga3000");
            if (count >= 7) logEvent("rv_cpm30_7_ga3000");
            if (count >= 10) logEvent("rv_cpm30_10_ga3000");
            if (count >= 15) logEvent("rv_cpm30_15_ga3000");
            if (count >= 20) logEvent("rv_cpm30_20_ga3000");
            // Calls that bump cpm60 also bump cpm15 and cpm30. If all counters started equal, this
            // tier never holds more than those two, so it never sends more events here than either
            // of them.
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga3000");
            if (count >= 2) logEvent("rv_cpm60_2_ga3000");
            if (count >= 3) logEvent("rv_cpm60_3_ga3000");
            if (count >= 5) logEvent("rv_cpm60_5_ga3000");
            if (count >= 7) logEvent("rv_cpm60_7_ga3000");
            if (count >= 10) logEvent("rv_cpm60_10_ga3000");
            if (count >= 15) logEvent("rv_cpm60_15_ga3000");
            if (count >= 20) logEvent("rv_cpm60_20_ga3000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga3000");
            if (count >= 2) logEvent("rv_cpm90_2_ga3000");
            if (count >= 3) logEvent("rv_cpm90_3_ga3000");
            if (count >= 5) logEvent("rv_cpm90_5_ga3000");
            if (count >= 7) logEvent("rv_cpm90_7_ga3000");
            if (count >= 10) logEvent("rv_cpm90_10_ga3000");
            if (count >= 15) logEvent("rv_cpm90_15_ga3000");
            if (count >= 20) logEvent("rv_cpm90_20_ga3000");
            // This counter grows only on reportCpmAdRewards calls with a cpm of 120 or more. Its
            // events depend on how many such calls there were, while the coin value only picks the
            // suffix.
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga3000");
            if (count >= 2) logEvent("rv_cpm120_2_ga3000");
            if (count >= 3) logEvent("rv_cpm120_3_ga3000");
            if (count >= 5) logEvent("rv_cpm120_5_ga3000");
            if (count >= 7) logEvent("rv_cpm120_7_ga3000");
            if (count >= 10) logEvent("rv_cpm120_10_ga3000");
            if (count >= 15) logEvent("rv_cpm120_15_ga3000");
            if (count >= 20) logEvent("rv_cpm120_20_ga3000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga3000");
            if (count >= 2) logEvent("rv_cpm150_2_ga3000");
            if (count >= 3) logEvent("rv_cpm150_3_ga3000");
            if (count >= 5) logEvent("rv_cpm150_5_ga3000");
            if (count >= 7) logEvent("rv_cpm150_7_ga3000");
            if (count >= 10) logEvent("rv_cpm150_10_ga3000");
            if (count >= 15) logEvent("rv_cpm150_15_ga3000");
            if (count >= 20) logEvent("rv_cpm150_20_ga3000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga3000");
            if (count >= 2) logEvent("rv_cpm180_2_ga3000");
            if (count >= 3) logEvent("rv_cpm180_3_ga3000");
            if (count >= 5) logEvent("rv_cpm180_5_ga3000");
            if (count >= 7) logEvent("rv_cpm180_7_ga3000");
            if (count >= 10) logEvent("rv_cpm180_10_ga3000");
            if (count >= 15) logEvent("rv_cpm180_15_ga3000");
            if (count >= 20) logEvent("rv_cpm180_20_ga3000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga3000");
            if (count >= 2) logEvent("rv_cpm210_2_ga3000");
            if (count >= 3) logEvent("rv_cpm210_3_ga3000");
            if (count >= 5) logEvent("rv_cpm210_5_ga3000");
            if (count >= 7) logEvent("rv_cpm210_7_ga3000");
            if (count >= 10) logEvent("rv_cpm210_10_ga3000");
            if (count >= 15) logEvent("rv_cpm210_15_ga3000");
            if (count >= 20) logEvent("rv_cpm210_20_ga3000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga3000");
            if (count >= 2) logEvent("rv_cpm240_2_ga3000");
            if (count >= 3) logEvent("rv_cpm240_3_ga3000");
            if (count >= 5) logEvent("rv_cpm240_5_ga3000");
            if (count >= 7) logEvent("rv_cpm240_7_ga3000");
            if (count >= 10) logEvent("rv_cpm240_10_ga3000");
            if (count >= 15) logEvent("rv_cpm240_15_ga3000");
            if (count >= 20) logEvent("rv_cpm240_20_ga3000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga3000");
            if (count >= 2) logEvent("rv_cpm270_2_ga3000");
            if (count >= 3) logEvent("rv_cpm270_3_ga3000");
            if (count >= 5) logEvent("rv_cpm270_5_ga3000");
            if (count >= 7) logEvent("rv_cpm270_7_ga3000");
            if (count >= 10) logEvent("rv_cpm270_10_ga3000");
            if (count >= 15) logEvent("rv_cpm270_15_ga3000");
            if (count >= 20) logEvent("rv_cpm270_20_ga3000");
            // Tiers are visited in the same ascending order as in reportCpmAdRewards, from cpm15
            // to cpm800, so within one coin block lower tiers always report before higher ones.
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga3000");
            if (count >= 2) logEvent("rv_cpm300_2_ga3000");
            if (count >= 3) logEvent("rv_cpm300_3_ga3000");
            if (count >= 5) logEvent("rv_cpm300_5_ga3000");
            if (count >= 7) logEvent("rv_cpm300_7_ga3000");
            if (count >= 10) logEvent("rv_cpm300_10_ga3000");
            if (count >= 15) logEvent("rv_cpm300_15_ga3000");
            if (count >= 20) logEvent("rv_cpm300_20_ga3000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga3000");
            if (count >= 2) logEvent("rv_cpm360_2_ga3000");
            if (count >= 3) logEvent("rv_cpm360_3_ga3000");
            if (count >= 5) logEvent("rv_cpm360_5_ga3000");
            if (count >= 7) logEvent("rv_cpm360_7_ga3000");
            if (count >= 10) logEvent("rv_cpm360_10_ga3000");
            if (count >= 15) logEvent("rv_cpm360_15_ga3000");
            if (count >= 20) logEvent("rv_cpm360_20_ga3000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga3000");
            if (count >= 2) logEvent("rv_cpm420_2_ga3000");
            if (count >= 3) logEvent("rv_cpm420_3_ga3000");
            if (count >= 5) logEvent("rv_cpm420_5_ga3000");
            if (count >= 7) logEvent("rv_cpm420_7_ga3000");
            if (count >= 10) logEvent("rv_cpm420_10_ga3000");
            if (count >= 15) logEvent("rv_cpm420_15_ga3000");
            if (count >= 20) logEvent("rv_cpm420_20_ga3000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga3000");
            if (count >= 2) logEvent("rv_cpm500_2_ga3000");
            if (count >= 3) logEvent("rv_cpm500_3_ga3000");
            if (count >= 5) logEvent("rv_cpm500_5_ga3000");
            if (count >= 7) logEvent("rv_cpm500_7_ga3000");
            if (count >= 10) logEvent("rv_cpm500_10_ga3000");
            if (count >= 15) logEvent("rv_cpm500_15_ga3000");
            if (count >= 20) logEvent("rv_cpm500_20_ga3000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga3000");
            if (count >= 2) logEvent("rv_cpm600_2_ga3000");
            if (count >= 3) logEvent("rv_cpm600_3_ga3000");
            if (count >= 5) logEvent("rv_cpm600_5_ga3000");
            if (count >= 7) logEvent("rv_cpm600_7_ga3000");
            if (count >= 10) logEvent("rv_cpm600_10_ga3000");
            if (count >= 15) logEvent("rv_cpm600_15_ga3000");
            if (count >= 20) logEvent("rv_cpm600_20_ga3000");
            // This is the last tier of the ga3000 block. With every counter at 20 or more, this
            // block alone sends 16 × 8 = 128 events.
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga3000");
            if (count >= 2) logEvent("rv_cpm800_2_ga3000");
            if (count >= 3) logEvent("rv_cpm800_3_ga3000");
            if (count >= 5) logEvent("rv_cpm800_5_ga3000");
            if (count >= 7) logEvent("rv_cpm800_7_ga3000");
            if (count >= 10) logEvent("rv_cpm800_10_ga3000");
            if (count >= 15) logEvent("rv_cpm800_15_ga3000");
            if (count >= 20) logEvent("rv_cpm800_20_ga3000");
        }
        // Coins from 6000 to 8999 run this block after the ga3000 one. With coins of 6000 and a
        // cpm15 count of 2, the first block sends rv_cpm15_1_ga3000 and rv_cpm15_2_ga3000. This
        // block then sends the same two with _ga6000, so that tier gives four events.
        if (coins >= 6_000) {
            // Reads the cpm15 counter again even though the ga3000 block just read it. Nothing in
            // this method writes between the two reads.
            int count = readCount("action_reward_ad_cpm15_count");
            if (count >= 1) logEvent("rv_cpm15_1_ga6000");
            if (count >= 2) logEvent("rv_cpm15_2_ga6000");
            if (count >= 3) logEvent("rv_cpm15_3_ga6000");
            if (count >= 5) logEvent("rv_cpm15_5_ga6000");
            if (count >= 7) logEvent("rv_cpm15_7_ga6000");
            if (count >= 10) logEvent("rv_cpm15_10_ga6000");
            if (count >= 15) logEvent("rv_cpm15_15_ga6000");
            if (count >= 20) logEvent("rv_cpm15_20_ga6000");
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga6000");
            if (count >= 2) logEvent("rv_cpm30_2_ga6000");
            if (count >= 3) logEvent("rv_cpm30_3_ga6000");
            if (count >= 5) logEvent("rv_cpm30_5_ga6000");
            if (count >= 7) logEvent("rv_cpm30_7_ga6000");
            if (count >= 10) logEvent("rv_cpm30_10_ga6000");
            if (count >= 15) logEvent("rv_cpm30_15_ga6000");
            if (count >= 20) logEvent("rv_cpm30_20_ga6000");
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga6000");
            if (count >= 2) logEvent("rv_cpm60_2_ga6000");
            if (count >= 3) logEvent("rv_cpm60_3_ga6000");
            if (count >= 5) logEvent("rv_cpm60_5_ga6000");
            if (count >= 7) logEvent("rv_cpm60_7_ga6000");
            if (count >= 10) logEvent("rv_cpm60_10_ga6000");
            if (count >= 15) logEvent("rv_cpm60_15_ga6000");
            if (count >= 20) logEvent("rv_cpm60_20_ga6000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga6000");
            if (count >= 2) logEvent("rv_cpm90_2_ga6000");
            if (count >= 3) logEvent("rv_cpm90_3_ga6000");
            if (count >= 5) logEvent("rv_cpm90_5_ga6000");
            if (count >= 7) logEvent("rv_cpm90_7_ga6000");
            if (count >= 10) logEvent("rv_cpm90_10_ga6000");
            if (count >= 15) logEvent("rv_cpm90_15_ga6000");
            if (count >= 20) logEvent("rv_cpm90_20_ga6000");
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga6000");
            if (count >= 2) logEvent("rv_cpm120_2_ga6000");
            if (count >= 3) logEvent("rv_cpm120_3_ga6000");
            if (count >= 5) logEvent("rv_cpm120_5_ga6000");
            if (count >= 7) logEvent("rv_cpm120_7_ga6000");
            if (count >= 10) logEvent("rv_cpm120_10_ga6000");
            if (count >= 15) logEvent("rv_cpm120_15_ga6000");
            if (count >= 20) logEvent("rv_cpm120_20_ga6000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga6000");
            if (count >= 2) logEvent("rv_cpm150_2_ga6000");
            if (count >= 3) logEvent("rv_cpm150_3_ga6000");
            if (count >= 5) logEvent("rv_cpm150_5_ga6000");
            if (count >= 7) logEvent("rv_cpm150_7_ga6000");
            if (count >= 10) logEvent("rv_cpm150_10_ga6000");
            if (count >= 15) logEvent("rv_cpm150_15_ga6000");
            if (count >= 20) logEvent("rv_cpm150_20_ga6000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga6000");
            if (count >= 2) logEvent("rv_cpm180_2_ga6000");
            if (count >= 3) logEvent("rv_cpm180_3_ga6000");
            if (count >= 5) logEvent("rv_cpm180_5_ga6000");
            if (count >= 7) logEvent("rv_cpm180_7_ga6000");
            if (count >= 10) logEvent("rv_cpm180_10_ga6000");
            if (count >= 15) logEvent("rv_cpm180_15_ga6000");
            if (count >= 20) logEvent("rv_cpm180_20_ga6000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga6000");
            if (count >= 2) logEvent("rv_cpm210_2_ga6000");
            if (count >= 3) logEvent("rv_cpm210_3_ga6000");
            if (count >= 5) logEvent("rv_cpm210_5_ga6000");
            if (count >= 7) logEvent("rv_cpm210_7_ga6000");
            if (count >= 10) logEvent("rv_cpm210_10_ga6000");
            if (count >= 15) logEvent("rv_cpm210_15_ga6000");
            if (count >= 20) logEvent("rv_cpm210_20_ga6000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga6000");
            if (count >= 2) logEvent("rv_cpm240_2_ga6000");
            if (count >= 3) logEvent("rv_cpm240_3_ga6000");
            if (count >= 5) logEvent("rv_cpm240_5_ga6000");
            if (count >= 7) logEvent("rv_cpm240_7_ga6000");
            if (count >= 10) logEvent("rv_cpm240_10_ga6000");
            if (count >= 15) logEvent("rv_cpm240_15_ga6000");
            if (count >= 20) logEvent("rv_cpm240_20_ga6000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga6000");
            if (count >= 2) logEvent("rv_cpm270_2_ga6000");
            if (count >= 3) logEvent("rv_cpm270_3_ga6000");
            if (count >= 5) logEvent("rv_cpm270_5_ga6000");
            if (count >= 7) logEvent("rv_cpm270_7_ga6000");
            if (count >= 10) logEvent("rv_cpm270_10_ga6000");
            if (count >= 15) logEvent("rv_cpm270_15_ga6000");
            if (count >= 20) logEvent("rv_cpm270_20_ga6000");
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga6000");
            if (count >= 2) logEvent("rv_cpm300_2_ga6000");
            if (count >= 3) logEvent("rv_cpm300_3_ga6000");
            if (count >= 5) logEvent("rv_cpm300_5_ga6000");
            if (count >= 7) logEvent("rv_cpm300_7_ga6000");
            if (count >= 10) logEvent("rv_cpm300_10_ga6000");
            if (count >= 15) logEvent("rv_cpm300_15_ga6000");
            if (count >= 20) logEvent("rv_cpm300_20_ga6000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga6000");
            if (count >= 2) logEvent("rv_cpm360_2_ga6000");
            if (count >= 3) logEvent("rv_cpm360_3_ga6000");
            if (count >= 5) logEvent("rv_cpm360_5_ga6000");
            if (count >= 7) logEvent("rv_cpm360_7_ga6000");
            if (count >= 10) logEvent("rv_cpm360_10_ga6000");
            if (count >= 15) logEvent("rv_cpm360_15_ga6000");
            if (count >= 20) logEvent("rv_cpm360_20_ga6000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga6000");
            if (count >= 2) logEvent("rv_cpm420_2_ga6000");
            if (count >= 3) logEvent("rv_cpm420_3_ga6000");
            if (count >= 5) logEvent("rv_cpm420_5_ga6000");
            if (count >= 7) logEvent("rv_cpm420_7_ga6000");
            if (count >= 10) logEvent("rv_cpm420_10_ga6000");
            if (count >= 15) logEvent("rv_cpm420_15_ga6000");
            if (count >= 20) logEvent("rv_cpm420_20_ga6000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga6000");
            if (count >= 2) logEvent("rv_cpm500_2_ga6000");
            if (count >= 3) logEvent("rv_cpm500_3_ga6000");
            if (count >= 5) logEvent("rv_cpm500_5_ga6000");
            if (count >= 7) logEvent("rv_cpm500_7_ga6000");
            if (count >= 10) logEvent("rv_cpm500_10_ga6000");
            if (count >= 15) logEvent("rv_cpm500_15_ga6000");
            if (count >= 20) logEvent("rv_cpm500_20_ga6000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga6000");
            if (count >= 2) logEvent("rv_cpm600_2_ga6000");
            if (count >= 3) logEvent("rv_cpm600_3_ga6000");
            if (count >= 5) logEvent("rv_cpm600_5_ga6000");
            if (count >= 7) logEvent("rv_cpm600_7_ga6000");
            if (count >= 10) logEvent("rv_cpm600_10_ga6000");
            if (count >= 15) logEvent("rv_cpm600_15_ga6000");
            if (count >= 20) logEvent("rv_cpm600_20_ga6000");
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga6000");
            if (count >= 2) logEvent("rv_cpm800_2_ga6000");
            if (count >= 3) logEvent("rv_cpm800_3_ga6000");
            if (count >= 5) logEvent("rv_cpm800_5_ga6000");
            if (count >= 7) logEvent("rv_cpm800_7_ga6000");
            if (count >= 10) logEvent("rv_cpm800_10_ga6000");
            if (count >= 15) logEvent("rv_cpm800_15_ga6000");
            // With coins of 6000 to 8999 and every counter at 20 or more, the two blocks run so
            // far send 256 events, and the method sends nothing more after this one.
            if (count >= 20) logEvent("rv_cpm800_20_ga6000");

        }
        // coins is a long, and the underscores in the literals are only digit separators, so 9_000
        // is 9000. A zero or negative value fails every threshold and the method sends nothing.
        if (coins >= 9_000) {
            int count = readCount("action_reward_ad_cpm15_count");
            if (count >= 1) logEvent("rv_cpm15_1_ga9000");
            if (count >= 2) logEvent("rv_cpm15_2_ga9000");
            if (count >= 3) logEvent("rv_cpm15_3_ga9000");
            if (count >= 5) logEvent("rv_cpm15_5_ga9000");
            if (count >= 7) logEvent("rv_cpm15_7_ga9000");
            if (count >= 10) logEvent("rv_cpm15_10_ga9000");
            if (count >= 15) logEvent("rv_cpm15_15_ga9000");
            if (count >= 20) logEvent("rv_cpm15_20_ga9000");
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga9000");
            if (count >= 2) logEvent("rv_cpm30_2_ga9000");
            if (count >= 3) logEvent("rv_cpm30_3_ga9000");
            if (count >= 5) logEvent("rv_cpm30_5_ga9000");
            if (count >= 7) logEvent("rv_cpm30_7_ga9000");
            if (count >= 10) logEvent("rv_cpm30_10_ga9000");
            if (count >= 15) logEvent("rv_cpm30_15_ga9000");
            if (count >= 20) logEvent("rv_cpm30_20_ga9000");
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga9000");
            if (count >= 2) logEvent("rv_cpm60_2_ga9000");
            if (count >= 3) logEvent("rv_cpm60_3_ga9000");
            if (count >= 5) logEvent("rv_cpm60_5_ga9000");
            if (count >= 7) logEvent("rv_cpm60_7_ga9000");
            if (count >= 10) logEvent("rv_cpm60_10_ga9000");
            if (count >= 15) logEvent("rv_cpm60_15_ga9000");
            if (count >= 20) logEvent("rv_cpm60_20_ga9000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga9000");
            if (count >= 2) logEvent("rv_cpm90_2_ga9000");
            if (count >= 3) logEvent("rv_cpm90_3_ga9000");
            if (count >= 5) logEvent("rv_cpm90_5_ga9000");
            if (count >= 7) logEvent("rv_cpm90_7_ga9000");
            if (count >= 10) logEvent("rv_cpm90_10_ga9000");
            if (count >= 15) logEvent("rv_cpm90_15_ga9000");
            if (count >= 20) logEvent("rv_cpm90_20_ga9000");
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga9000");
            if (count >= 2) logEvent("rv_cpm120_2_ga9000");
            if (count >= 3) logEvent("rv_cpm120_3_ga9000");
            if (count >= 5) logEvent("rv_cpm120_5_ga9000");
            if (count >= 7) logEvent("rv_cpm120_7_ga9000");
            if (count >= 10) logEvent("rv_cpm120_10_ga9000");
            if (count >= 15) logEvent("rv_cpm120_15_ga9000");
            if (count >= 20) logEvent("rv_cpm120_20_ga9000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga9000");
            if (count >= 2) logEvent("rv_cpm150_2_ga9000");
            if (count >= 3) logEvent("rv_cpm150_3_ga9000");
            if (count >= 5) logEvent("rv_cpm150_5_ga9000");
            if (count >= 7) logEvent("rv_cpm150_7_ga9000");
            if (count >= 10) logEvent("rv_cpm150_10_ga9000");
            if (count >= 15) logEvent("rv_cpm150_15_ga9000");
            if (count >= 20) logEvent("rv_cpm150_20_ga9000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga9000");
            if (count >= 2) logEvent("rv_cpm180_2_ga9000");
            if (count >= 3) logEvent("rv_cpm180_3_ga9000");
            if (count >= 5) logEvent("rv_cpm180_5_ga9000");
            if (count >= 7) logEvent("rv_cpm180_7_ga9000");
            if (count >= 10) logEvent("rv_cpm180_10_ga9000");
            if (count >= 15) logEvent("rv_cpm180_15_ga9000");
            if (count >= 20) logEvent("rv_cpm180_20_ga9000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga9000");
            if (count >= 2) logEvent("rv_cpm210_2_ga9000");
            if (count >= 3) logEvent("rv_cpm210_3_ga9000");
            if (count >= 5) logEvent("rv_cpm210_5_ga9000");
            if (count >= 7) logEvent("rv_cpm210_7_ga9000");
            if (count >= 10) logEvent("rv_cpm210_10_ga9000");
            if (count >= 15) logEvent("rv_cpm210_15_ga9000");
            if (count >= 20) logEvent("rv_cpm210_20_ga9000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga9000");
            if (count >= 2) logEvent("rv_cpm240_2_ga9000");
            if (count >= 3) logEvent("rv_cpm240_3_ga9000");
            if (count >= 5) logEvent("rv_cpm240_5_ga9000");
            if (count >= 7) logEvent("rv_cpm240_7_ga9000");
            if (count >= 10) logEvent("rv_cpm240_10_ga9000");
            if (count >= 15) logEvent("rv_cpm240_15_ga9000");
            if (count >= 20) logEvent("rv_cpm240_20_ga9000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga9000");
            if (count >= 2) logEvent("rv_cpm270_2_ga9000");
            if (count >= 3) logEvent("rv_cpm270_3_ga9000");
            if (count >= 5) logEvent("rv_cpm270_5_ga9000");
            if (count >= 7) logEvent("rv_cpm270_7_ga9000");
            if (count >= 10) logEvent("rv_cpm270_10_ga9000");
            if (count >= 15) logEvent("rv_cpm270_15_ga9000");
            if (count >= 20) logEvent("rv_cpm270_20_ga9000");
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga9000");
            if (count >= 2) logEvent("rv_cpm300_2_ga9000");
            if (count >= 3) logEvent("rv_cpm300_3_ga9000");
            if (count >= 5) logEvent("rv_cpm300_5_ga9000");
            if (count >= 7) logEvent("rv_cpm300_7_ga9000");
            if (count >= 10) logEvent("rv_cpm300_10_ga9000");
            if (count >= 15) logEvent("rv_cpm300_15_ga9000");
            if (count >= 20) logEvent("rv_cpm300_20_ga9000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga9000");
            if (count >= 2) logEvent("rv_cpm360_2_ga9000");
            if (count >= 3) logEvent("rv_cpm360_3_ga9000");
            if (count >= 5) logEvent("rv_cpm360_5_ga9000");
            if (count >= 7) logEvent("rv_cpm360_7_ga9000");
            if (count >= 10) logEvent("rv_cpm360_10_ga9000");
            if (count >= 15) logEvent("rv_cpm360_15_ga9000");
            if (count >= 20) logEvent("rv_cpm360_20_ga9000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga9000");
            if (count >= 2) logEvent("rv_cpm420_2_ga9000");
            if (count >= 3) logEvent("rv_cpm420_3_ga9000");
            if (count >= 5) logEvent("rv_cpm420_5_ga9000");
            if (count >= 7) logEvent("rv_cpm420_7_ga9000");
            if (count >= 10) logEvent("rv_cpm420_10_ga9000");
            if (count >= 15) logEvent("rv_cpm420_15_ga9000");
            if (count >= 20) logEvent("rv_cpm420_20_ga9000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga9000");
            if (count >= 2) logEvent("rv_cpm500_2_ga9000");
            if (count >= 3) logEvent("rv_cpm500_3_ga9000");
            if (count >= 5) logEvent("rv_cpm500_5_ga9000");
            if (count >= 7) logEvent("rv_cpm500_7_ga9000");
            if (count >= 10) logEvent("rv_cpm500_10_ga9000");
            if (count >= 15) logEvent("rv_cpm500_15_ga9000");
            if (count >= 20) logEvent("rv_cpm500_20_ga9000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga9000");
            if (count >= 2) logEvent("rv_cpm600_2_ga9000");
            if (count >= 3) logEvent("rv_cpm600_3_ga9000");
            if (count >= 5) logEvent("rv_cpm600_5_ga9000");
            if (count >= 7) logEvent("rv_cpm600_7_ga9000");
            if (count >= 10) logEvent("rv_cpm600_10_ga9000");
            if (count >= 15) logEvent("rv_cpm600_15_ga9000");
            if (count >= 20) logEvent("rv_cpm600_20_ga9000");
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga9000");
            if (count >= 2) logEvent("rv_cpm800_2_ga9000");
            if (count >= 3) logEvent("rv_cpm800_3_ga9000");
            if (count >= 5) logEvent("rv_cpm800_5_ga9000");
            if (count >= 7) logEvent("rv_cpm800_7_ga9000");
            if (count >= 10) logEvent("rv_cpm800_10_ga9000");
            if (count >= 15) logEvent("rv_cpm800_15_ga9000");
            // Every coin block lists the same sixteen tiers with only the suffix changed. A tier
            // added to reportCpmAdRewards reports under a given coin threshold only if that block
            // has lines for it.
            if (count >= 20) logEvent("rv_cpm800_20_ga9000");

        }
        // Coins from 12000 to 14999 run four blocks. With a cpm800 count of 1, that tier sends
        // rv_cpm800_1 with _ga3000, _ga6000, _ga9000 and _ga12000, one name per block.
        if (coins >= 12_000) {
            int count = readCount("action_reward_ad_cpm15_count");
            if (count >= 1) logEvent("rv_cpm15_1_ga12000");
            if (count >= 2) logEvent("rv_cpm15_2_ga12000");
            if (count >= 3) logEvent("rv_cpm15_3_ga12000");
            if (count >= 5) logEvent("rv_cpm15_5_ga12000");
            if (count >= 7) logEvent("rv_cpm15_7_ga12000");
            if (count >= 10) logEvent("rv_cpm15_10_ga12000");
            if (count >= 15) logEvent("rv_cpm15_15_ga12000");
            if (count >= 20) logEvent("rv_cpm15_20_ga12000");
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga12000");
            if (count >= 2) logEvent("rv_cpm30_2_ga12000");
            if (count >= 3) logEvent("rv_cpm30_3_ga12000");
            if (count >= 5) logEvent("rv_cpm30_5_ga12000");
            if (count >= 7) logEvent("rv_cpm30_7_ga12000");
            if (count >= 10) logEvent("rv_cpm30_10_ga12000");
            if (count >= 15) logEvent("rv_cpm30_15_ga12000");
            if (count >= 20) logEvent("rv_cpm30_20_ga12000");
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga12000");
            if (count >= 2) logEvent("rv_cpm60_2_ga12000");
            if (count >= 3) logEvent("rv_cpm60_3_ga12000");
            if (count >= 5) logEvent("rv_cpm60_5_ga12000");
            if (count >= 7) logEvent("rv_cpm60_7_ga12000");
            if (count >= 10) logEvent("rv_cpm60_10_ga12000");
            if (count >= 15) logEvent("rv_cpm60_15_ga12000");
            if (count >= 20) logEvent("rv_cpm60_20_ga12000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga12000");
            if (count >= 2) logEvent("rv_cpm90_2_ga12000");
            if (count >= 3) logEvent("rv_cpm90_3_ga12000");
            if (count >= 5) logEvent("rv_cpm90_5_ga12000");
            if (count >= 7) logEvent("rv_cpm90_7_ga12000");
            if (count >= 10) logEvent("rv_cpm90_10_ga12000");
            if (count >= 15) logEvent("rv_cpm90_15_ga12000");
            if (count >= 20) logEvent("rv_cpm90_20_ga12000");
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga12000");
            if (count >= 2) logEvent("rv_cpm120_2_ga12000");
            if (count >= 3) logEvent("rv_cpm120_3_ga12000");
            if (count >= 5) logEvent("rv_cpm120_5_ga12000");
            if (count >= 7) logEvent("rv_cpm120_7_ga12000");
            if (count >= 10) logEvent("rv_cpm120_10_ga12000");
            if (count >= 15) logEvent("rv_cpm120_15_ga12000");
            if (count >= 20) logEvent("rv_cpm120_20_ga12000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga12000");
            if (count >= 2) logEvent("rv_cpm150_2_ga12000");
            if (count >= 3) logEvent("rv_cpm150_3_ga12000");
            if (count >= 5) logEvent("rv_cpm150_5_ga12000");
            if (count >= 7) logEvent("rv_cpm150_7_ga12000");
            if (count >= 10) logEvent("rv_cpm150_10_ga12000");
            if (count >= 15) logEvent("rv_cpm150_15_ga12000");
            if (count >= 20) logEvent("rv_cpm150_20_ga12000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga12000");
            if (count >= 2) logEvent("rv_cpm180_2_ga12000");
            if (count >= 3) logEvent("rv_cpm180_3_ga12000");
            if (count >= 5) logEvent("rv_cpm180_5_ga12000");
            if (count >= 7) logEvent("rv_cpm180_7_ga12000");
            if (count >= 10) logEvent("rv_cpm180_10_ga12000");
            if (count >= 15) logEvent("rv_cpm180_15_ga12000");
            if (count >= 20) logEvent("rv_cpm180_20_ga12000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga12000");
            if (count >= 2) logEvent("rv_cpm210_2_ga12000");
            if (count >= 3) logEvent("rv_cpm210_3_ga12000");
            if (count >= 5) logEvent("rv_cpm210_5_ga12000");
            if (count >= 7) logEvent("rv_cpm210_7_ga12000");
            if (count >= 10) logEvent("rv_cpm210_10_ga12000");
            if (count >= 15) logEvent("rv_cpm210_15_ga12000");
            if (count >= 20) logEvent("rv_cpm210_20_ga12000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga12000");
            if (count >= 2) logEvent("rv_cpm240_2_ga12000");
            if (count >= 3) logEvent("rv_cpm240_3_ga12000");
            if (count >= 5) logEvent("rv_cpm240_5_ga12000");
            if (count >= 7) logEvent("rv_cpm240_7_ga12000");
            if (count >= 10) logEvent("rv_cpm240_10_ga12000");
            if (count >= 15) logEvent("rv_cpm240_15_ga12000");
            if (count >= 20) logEvent("rv_cpm240_20_ga12000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga12000");
            if (count >= 2) logEvent("rv_cpm270_2_ga12000");
            if (count >= 3) logEvent("rv_cpm270_3_ga12000");
            if (count >= 5) logEvent("rv_cpm270_5_ga12000");
            if (count >= 7) logEvent("rv_cpm270_7_ga12000");
            if (count >= 10) logEvent("rv_cpm270_10_ga12000");
            if (count >= 15) logEvent("rv_cpm270_15_ga12000");
            if (count >= 20) logEvent("rv_cpm270_20_ga12000");
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga12000");
            if (count >= 2) logEvent("rv_cpm300_2_ga12000");
            if (count >= 3) logEvent("rv_cpm300_3_ga12000");
            if (count >= 5) logEvent("rv_cpm300_5_ga12000");
            if (count >= 7) logEvent("rv_cpm300_7_ga12000");
            if (count >= 10) logEvent("rv_cpm300_10_ga12000");
            if (count >= 15) logEvent("rv_cpm300_15_ga12000");
            if (count >= 20) logEvent("rv_cpm300_20_ga12000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga12000");
            if (count >= 2) logEvent("rv_cpm360_2_ga12000");
            if (count >= 3) logEvent("rv_cpm360_3_ga12000");
            if (count >= 5) logEvent("rv_cpm360_5_ga12000");
            if (count >= 7) logEvent("rv_cpm360_7_ga12000");
            if (count >= 10) logEvent("rv_cpm360_10_ga12000");
            if (count >= 15) logEvent("rv_cpm360_15_ga12000");
            if (count >= 20) logEvent("rv_cpm360_20_ga12000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga12000");
            if (count >= 2) logEvent("rv_cpm420_2_ga12000");
            if (count >= 3) logEvent("rv_cpm420_3_ga12000");
            if (count >= 5) logEvent("rv_cpm420_5_ga12000");
            if (count >= 7) logEvent("rv_cpm420_7_ga12000");
            if (count >= 10) logEvent("rv_cpm420_10_ga12000");
            if (count >= 15) logEvent("rv_cpm420_15_ga12000");
            if (count >= 20) logEvent("rv_cpm420_20_ga12000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga12000");
            if (count >= 2) logEvent("rv_cpm500_2_ga12000");
            if (count >= 3) logEvent("rv_cpm500_3_ga12000");
            if (count >= 5) logEvent("rv_cpm500_5_ga12000");
            if (count >= 7) logEvent("rv_cpm500_7_ga12000");
            if (count >= 10) logEvent("rv_cpm500_10_ga12000");
            if (count >= 15) logEvent("rv_cpm500_15_ga12000");
            if (count >= 20) logEvent("rv_cpm500_20_ga12000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga12000");
            if (count >= 2) logEvent("rv_cpm600_2_ga12000");
            if (count >= 3) logEvent("rv_cpm600_3_ga12000");
            if (count >= 5) logEvent("rv_cpm600_5_ga12000");
            if (count >= 7) logEvent("rv_cpm600_7_ga12000");
            if (count >= 10) logEvent("rv_cpm600_10_ga12000");
            if (count >= 15) logEvent("rv_cpm600_15_ga12000");
            if (count >= 20) logEvent("rv_cpm600_20_ga12000");
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga12000");
            if (count >= 2) logEvent("rv_cpm800_2_ga12000");
            if (count >= 3) logEvent("rv_cpm800_3_ga12000");
            if (count >= 5) logEvent("rv_cpm800_5_ga12000");
            if (count >= 7) logEvent("rv_cpm800_7_ga12000");
            if (count >= 10) logEvent("rv_cpm800_10_ga12000");
            if (count >= 15) logEvent("rv_cpm800_15_ga12000");
            // The events of this block come after all events of the lower coin blocks, since the
            // blocks run in ascending threshold order.
            if (count >= 20) logEvent("rv_cpm800_20_ga12000");

        }
        // Coins from 15000 to 17999 run five blocks. With every counter at 20 or more, that is 5 ×
        // 128 = 640 events.
        if (coins >= 15_000) {
            int count = readCount("action_reward_ad_cpm15_count");
            if (count >= 1) logEvent("rv_cpm15_1_ga15000");
            if (count >= 2) logEvent("rv_cpm15_2_ga15000");
            if (count >= 3) logEvent("rv_cpm15_3_ga15000");
            if (count >= 5) logEvent("rv_cpm15_5_ga15000");
            if (count >= 7) logEvent("rv_cpm15_7_ga15000");
            if (count >= 10) logEvent("rv_cpm15_10_ga15000");
            if (count >= 15) logEvent("rv_cpm15_15_ga15000");
            if (count >= 20) logEvent("rv_cpm15_20_ga15000");
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga15000");
            if (count >= 2) logEvent("rv_cpm30_2_ga15000");
            if (count >= 3) logEvent("rv_cpm30_3_ga15000");
            if (count >= 5) logEvent("rv_cpm30_5_ga15000");
            if (count >= 7) logEvent("rv_cpm30_7_ga15000");
            if (count >= 10) logEvent("rv_cpm30_10_ga15000");
            if (count >= 15) logEvent("rv_cpm30_15_ga15000");
            if (count >= 20) logEvent("rv_cpm30_20_ga15000");
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga15000");
            if (count >= 2) logEvent("rv_cpm60_2_ga15000");
            if (count >= 3) logEvent("rv_cpm60_3_ga15000");
            if (count >= 5) logEvent("rv_cpm60_5_ga15000");
            if (count >= 7) logEvent("rv_cpm60_7_ga15000");
            if (count >= 10) logEvent("rv_cpm60_10_ga15000");
            if (count >= 15) logEvent("rv_cpm60_15_ga15000");
            if (count >= 20) logEvent("rv_cpm60_20_ga15000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga15000");
            if (count >= 2) logEvent("rv_cpm90_2_ga15000");
            if (count >= 3) logEvent("rv_cpm90_3_ga15000");
            if (count >= 5) logEvent("rv_cpm90_5_ga15000");
            if (count >= 7) logEvent("rv_cpm90_7_ga15000");
            if (count >= 10) logEvent("rv_cpm90_10_ga15000");
            if (count >= 15) logEvent("rv_cpm90_15_ga15000");
            if (count >= 20) logEvent("rv_cpm90_20_ga15000");
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga15000");
            if (count >= 2) logEvent("rv_cpm120_2_ga15000");
            if (count >= 3) logEvent("rv_cpm120_3_ga15000");
            if (count >= 5) logEvent("rv_cpm120_5_ga15000");
            if (count >= 7) logEvent("rv_cpm120_7_ga15000");
            if (count >= 10) logEvent("rv_cpm120_10_ga15000");
            if (count >= 15) logEvent("rv_cpm120_15_ga15000");
            if (count >= 20) logEvent("rv_cpm120_20_ga15000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga15000");
            if (count >= 2) logEvent("rv_cpm150_2_ga15000");
            if (count >= 3) logEvent("rv_cpm150_3_ga15000");
            if (count >= 5) logEvent("rv_cpm150_5_ga15000");
            if (count >= 7) logEvent("rv_cpm150_7_ga15000");
            if (count >= 10) logEvent("rv_cpm150_10_ga15000");
            if (count >= 15) logEvent("rv_cpm150_15_ga15000");
            if (count >= 20) logEvent("rv_cpm150_20_ga15000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga15000");
            if (count >= 2) logEvent("rv_cpm180_2_ga15000");
            if (count >= 3) logEvent("rv_cpm180_3_ga15000");
            if (count >= 5) logEvent("rv_cpm180_5_ga15000");
            if (count >= 7) logEvent("rv_cpm180_7_ga15000");
            if (count >= 10) logEvent("rv_cpm180_10_ga15000");
            if (count >= 15) logEvent("rv_cpm180_15_ga15000");
            if (count >= 20) logEvent("rv_cpm180_20_ga15000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga15000");
            if (count >= 2) logEvent("rv_cpm210_2_ga15000");
            if (count >= 3) logEvent("rv_cpm210_3_ga15000");
            if (count >= 5) logEvent("rv_cpm210_5_ga15000");
            if (count >= 7) logEvent("rv_cpm210_7_ga15000");
            if (count >= 10) logEvent("rv_cpm210_10_ga15000");
            if (count >= 15) logEvent("rv_cpm210_15_ga15000");
            if (count >= 20) logEvent("rv_cpm210_20_ga15000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga15000");
            if (count >= 2) logEvent("rv_cpm240_2_ga15000");
            if (count >= 3) logEvent("rv_cpm240_3_ga15000");
            if (count >= 5) logEvent("rv_cpm240_5_ga15000");
            if (count >= 7) logEvent("rv_cpm240_7_ga15000");
            if (count >= 10) logEvent("rv_cpm240_10_ga15000");
            if (count >= 15) logEvent("rv_cpm240_15_ga15000");
            if (count >= 20) logEvent("rv_cpm240_20_ga15000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga15000");
            if (count >= 2) logEvent("rv_cpm270_2_ga15000");
            if (count >= 3) logEvent("rv_cpm270_3_ga15000");
            if (count >= 5) logEvent("rv_cpm270_5_ga15000");
            if (count >= 7) logEvent("rv_cpm270_7_ga15000");
            if (count >= 10) logEvent("rv_cpm270_10_ga15000");
            if (count >= 15) logEvent("rv_cpm270_15_ga15000");
            if (count >= 20) logEvent("rv_cpm270_20_ga15000");
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga15000");
            if (count >= 2) logEvent("rv_cpm300_2_ga15000");
            if (count >= 3) logEvent("rv_cpm300_3_ga15000");
            if (count >= 5) logEvent("rv_cpm300_5_ga15000");
            if (count >= 7) logEvent("rv_cpm300_7_ga15000");
            if (count >= 10) logEvent("rv_cpm300_10_ga15000");
            if (count >= 15) logEvent("rv_cpm300_15_ga15000");
            if (count >= 20) logEvent("rv_cpm300_20_ga15000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga15000");
            if (count >= 2) logEvent("rv_cpm360_2_ga15000");
            if (count >= 3) logEvent("rv_cpm360_3_ga15000");
            if (count >= 5) logEvent("rv_cpm360_5_ga15000");
            if (count >= 7) logEvent("rv_cpm360_7_ga15000");
            if (count >= 10) logEvent("rv_cpm360_10_ga15000");
            if (count >= 15) logEvent("rv_cpm360_15_ga15000");
            if (count >= 20) logEvent("rv_cpm360_20_ga15000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga15000");
            if (count >= 2) logEvent("rv_cpm420_2_ga15000");
            if (count >= 3) logEvent("rv_cpm420_3_ga15000");
            if (count >= 5) logEvent("rv_cpm420_5_ga15000");
            if (count >= 7) logEvent("rv_cpm420_7_ga15000");
            if (count >= 10) logEvent("rv_cpm420_10_ga15000");
            if (count >= 15) logEvent("rv_cpm420_15_ga15000");
            if (count >= 20) logEvent("rv_cpm420_20_ga15000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga15000");
            if (count >= 2) logEvent("rv_cpm500_2_ga15000");
            if (count >= 3) logEvent("rv_cpm500_3_ga15000");
            if (count >= 5) logEvent("rv_cpm500_5_ga15000");
            if (count >= 7) logEvent("rv_cpm500_7_ga15000");
            if (count >= 10) logEvent("rv_cpm500_10_ga15000");
            if (count >= 15) logEvent("rv_cpm500_15_ga15000");
            if (count >= 20) logEvent("rv_cpm500_20_ga15000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga15000");
            if (count >= 2) logEvent("rv_cpm600_2_ga15000");
            if (count >= 3) logEvent("rv_cpm600_3_ga15000");
            if (count >= 5) logEvent("rv_cpm600_5_ga15000");
            if (count >= 7) logEvent("rv_cpm600_7_ga15000");
            if (count >= 10) logEvent("rv_cpm600_10_ga15000");
            if (count >= 15) logEvent("rv_cpm600_15_ga15000");
            if (count >= 20) logEvent("rv_cpm600_20_ga15000");
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga15000");
            if (count >= 2) logEvent("rv_cpm800_2_ga15000");
            if (count >= 3) logEvent("rv_cpm800_3_ga15000");
            if (count >= 5) logEvent("rv_cpm800_5_ga15000");
            if (count >= 7) logEvent("rv_cpm800_7_ga15000");
            if (count >= 10) logEvent("rv_cpm800_10_ga15000");
            if (count >= 15) logEvent("rv_cpm800_15_ga15000");
            if (count >= 20) logEvent("rv_cpm800_20_ga15000");

        }
        // This is the top threshold and there is no block above it, so 100000 coins sends the same
        // events as 18000. With coins of 18000 or more and every counter at 20 or more, one call
        // sends 6 × 128 = 768 events.
        if (coins >= 18_000) {
            int count = readCount("action_reward_ad_cpm15_count");
            if (count >= 1) logEvent("rv_cpm15_1_ga18000");
            if (count >= 2) logEvent("rv_cpm15_2_ga18000");
            if (count >= 3) logEvent("rv_cpm15_3_ga18000");
            if (count >= 5) logEvent("rv_cpm15_5_ga18000");
            if (count >= 7) logEvent("rv_cpm15_7_ga18000");
            if (count >= 10) logEvent("rv_cpm15_10_ga18000");
            if (count >= 15) logEvent("rv_cpm15_15_ga18000");
            if (count >= 20) logEvent("rv_cpm15_20_ga18000");
            count = readCount("action_reward_ad_cpm30_count");
            if (count >= 1) logEvent("rv_cpm30_1_ga18000");
            if (count >= 2) logEvent("rv_cpm30_2_ga18000");
            if (count >= 3) logEvent("rv_cpm30_3_ga18000");
            if (count >= 5) logEvent("rv_cpm30_5_ga18000");
            if (count >= 7) logEvent("rv_cpm30_7_ga18000");
            if (count >= 10) logEvent("rv_cpm30_10_ga18000");
            if (count >= 15) logEvent("rv_cpm30_15_ga18000");
            if (count >= 20) logEvent("rv_cpm30_20_ga18000");
            count = readCount("action_reward_ad_cpm60_count");
            if (count >= 1) logEvent("rv_cpm60_1_ga18000");
            if (count >= 2) logEvent("rv_cpm60_2_ga18000");
            if (count >= 3) logEvent("rv_cpm60_3_ga18000");
            if (count >= 5) logEvent("rv_cpm60_5_ga18000");
            if (count >= 7) logEvent("rv_cpm60_7_ga18000");
            if (count >= 10) logEvent("rv_cpm60_10_ga18000");
            if (count >= 15) logEvent("rv_cpm60_15_ga18000");
            if (count >= 20) logEvent("rv_cpm60_20_ga18000");
            count = readCount("action_reward_ad_cpm90_count");
            if (count >= 1) logEvent("rv_cpm90_1_ga18000");
            if (count >= 2) logEvent("rv_cpm90_2_ga18000");
            if (count >= 3) logEvent("rv_cpm90_3_ga18000");
            if (count >= 5) logEvent("rv_cpm90_5_ga18000");
            if (count >= 7) logEvent("rv_cpm90_7_ga18000");
            if (count >= 10) logEvent("rv_cpm90_10_ga18000");
            if (count >= 15) logEvent("rv_cpm90_15_ga18000");
            if (count >= 20) logEvent("rv_cpm90_20_ga18000");
            count = readCount("action_reward_ad_cpm120_count");
            if (count >= 1) logEvent("rv_cpm120_1_ga18000");
            if (count >= 2) logEvent("rv_cpm120_2_ga18000");
            if (count >= 3) logEvent("rv_cpm120_3_ga18000");
            if (count >= 5) logEvent("rv_cpm120_5_ga18000");
            if (count >= 7) logEvent("rv_cpm120_7_ga18000");
            if (count >= 10) logEvent("rv_cpm120_10_ga18000");
            if (count >= 15) logEvent("rv_cpm120_15_ga18000");
            if (count >= 20) logEvent("rv_cpm120_20_ga18000");
            count = readCount("action_reward_ad_cpm150_count");
            if (count >= 1) logEvent("rv_cpm150_1_ga18000");
            if (count >= 2) logEvent("rv_cpm150_2_ga18000");
            if (count >= 3) logEvent("rv_cpm150_3_ga18000");
            if (count >= 5) logEvent("rv_cpm150_5_ga18000");
            if (count >= 7) logEvent("rv_cpm150_7_ga18000");
            if (count >= 10) logEvent("rv_cpm150_10_ga18000");
            if (count >= 15) logEvent("rv_cpm150_15_ga18000");
            if (count >= 20) logEvent("rv_cpm150_20_ga18000");
            count = readCount("action_reward_ad_cpm180_count");
            if (count >= 1) logEvent("rv_cpm180_1_ga18000");
            if (count >= 2) logEvent("rv_cpm180_2_ga18000");
            if (count >= 3) logEvent("rv_cpm180_3_ga18000");
            if (count >= 5) logEvent("rv_cpm180_5_ga18000");
            if (count >= 7) logEvent("rv_cpm180_7_ga18000");
            if (count >= 10) logEvent("rv_cpm180_10_ga18000");
            if (count >= 15) logEvent("rv_cpm180_15_ga18000");
            if (count >= 20) logEvent("rv_cpm180_20_ga18000");
            count = readCount("action_reward_ad_cpm210_count");
            if (count >= 1) logEvent("rv_cpm210_1_ga18000");
            if (count >= 2) logEvent("rv_cpm210_2_ga18000");
            if (count >= 3) logEvent("rv_cpm210_3_ga18000");
            if (count >= 5) logEvent("rv_cpm210_5_ga18000");
            if (count >= 7) logEvent("rv_cpm210_7_ga18000");
            if (count >= 10) logEvent("rv_cpm210_10_ga18000");
            if (count >= 15) logEvent("rv_cpm210_15_ga18000");
            if (count >= 20) logEvent("rv_cpm210_20_ga18000");
            count = readCount("action_reward_ad_cpm240_count");
            if (count >= 1) logEvent("rv_cpm240_1_ga18000");
            if (count >= 2) logEvent("rv_cpm240_2_ga18000");
            if (count >= 3) logEvent("rv_cpm240_3_ga18000");
            if (count >= 5) logEvent("rv_cpm240_5_ga18000");
            if (count >= 7) logEvent("rv_cpm240_7_ga18000");
            if (count >= 10) logEvent("rv_cpm240_10_ga18000");
            if (count >= 15) logEvent("rv_cpm240_15_ga18000");
            if (count >= 20) logEvent("rv_cpm240_20_ga18000");
            count = readCount("action_reward_ad_cpm270_count");
            if (count >= 1) logEvent("rv_cpm270_1_ga18000");
            if (count >= 2) logEvent("rv_cpm270_2_ga18000");
            if (count >= 3) logEvent("rv_cpm270_3_ga18000");
            if (count >= 5) logEvent("rv_cpm270_5_ga18000");
            if (count >= 7) logEvent("rv_cpm270_7_ga18000");
            if (count >= 10) logEvent("rv_cpm270_10_ga18000");
            if (count >= 15) logEvent("rv_cpm270_15_ga18000");
            if (count >= 20) logEvent("rv_cpm270_20_ga18000");
            count = readCount("action_reward_ad_cpm300_count");
            if (count >= 1) logEvent("rv_cpm300_1_ga18000");
            if (count >= 2) logEvent("rv_cpm300_2_ga18000");
            if (count >= 3) logEvent("rv_cpm300_3_ga18000");
            if (count >= 5) logEvent("rv_cpm300_5_ga18000");
            if (count >= 7) logEvent("rv_cpm300_7_ga18000");
            if (count >= 10) logEvent("rv_cpm300_10_ga18000");
            if (count >= 15) logEvent("rv_cpm300_15_ga18000");
            if (count >= 20) logEvent("rv_cpm300_20_ga18000");
            count = readCount("action_reward_ad_cpm360_count");
            if (count >= 1) logEvent("rv_cpm360_1_ga18000");
            if (count >= 2) logEvent("rv_cpm360_2_ga18000");
            if (count >= 3) logEvent("rv_cpm360_3_ga18000");
            if (count >= 5) logEvent("rv_cpm360_5_ga18000");
            if (count >= 7) logEvent("rv_cpm360_7_ga18000");
            if (count >= 10) logEvent("rv_cpm360_10_ga18000");
            if (count >= 15) logEvent("rv_cpm360_15_ga18000");
            if (count >= 20) logEvent("rv_cpm360_20_ga18000");
            count = readCount("action_reward_ad_cpm420_count");
            if (count >= 1) logEvent("rv_cpm420_1_ga18000");
            if (count >= 2) logEvent("rv_cpm420_2_ga18000");
            if (count >= 3) logEvent("rv_cpm420_3_ga18000");
            if (count >= 5) logEvent("rv_cpm420_5_ga18000");
            if (count >= 7) logEvent("rv_cpm420_7_ga18000");
            if (count >= 10) logEvent("rv_cpm420_10_ga18000");
            if (count >= 15) logEvent("rv_cpm420_15_ga18000");
            if (count >= 20) logEvent("rv_cpm420_20_ga18000");
            count = readCount("action_reward_ad_cpm500_count");
            if (count >= 1) logEvent("rv_cpm500_1_ga18000");
            if (count >= 2) logEvent("rv_cpm500_2_ga18000");
            if (count >= 3) logEvent("rv_cpm500_3_ga18000");
            if (count >= 5) logEvent("rv_cpm500_5_ga18000");
            if (count >= 7) logEvent("rv_cpm500_7_ga18000");
            if (count >= 10) logEvent("rv_cpm500_10_ga18000");
            if (count >= 15) logEvent("rv_cpm500_15_ga18000");
            if (count >= 20) logEvent("rv_cpm500_20_ga18000");
            count = readCount("action_reward_ad_cpm600_count");
            if (count >= 1) logEvent("rv_cpm600_1_ga18000");
            if (count >= 2) logEvent("rv_cpm600_2_ga18000");
            if (count >= 3) logEvent("rv_cpm600_3_ga18000");
            if (count >= 5) logEvent("rv_cpm600_5_ga18000");
            if (count >= 7) logEvent("rv_cpm600_7_ga18000");
            if (count >= 10) logEvent("rv_cpm600_10_ga18000");
            if (count >= 15) logEvent("rv_cpm600_15_ga18000");
            if (count >= 20) logEvent("rv_cpm600_20_ga18000");
            count = readCount("action_reward_ad_cpm800_count");
            if (count >= 1) logEvent("rv_cpm800_1_ga18000");
            if (count >= 2) logEvent("rv_cpm800_2_ga18000");
            if (count >= 3) logEvent("rv_cpm800_3_ga18000");
            if (count >= 5) logEvent("rv_cpm800_5_ga18000");
            if (count >= 7) logEvent("rv_cpm800_7_ga18000");
            if (count >= 10) logEvent("rv_cpm800_10_ga18000");
            if (count >= 15) logEvent("rv_cpm800_15_ga18000");
            // Every name in a block must end in that block's own threshold. A name carrying
            // another block's suffix would still be sent, under the wrong coin level, with nothing
            // to flag it.
            if (count >= 20) logEvent("rv_cpm800_20_ga18000");
        }

    }

}
