// Stand-in for the reward backend the app talks to (api.coin.example, api.rewards.example,
// res.rewards.example, report.rewards.example, feed-host.example): users and WeChat login, coins,
// sign-in days, clock-ins, red packets, withdrawals, rankings, broadcasts, ad control, the
// customer-service config and the app feed with its APK files. A local HTTP server on the JDK's
// com.sun.net.httpserver; all state is in memory and every answer is computed from the requests.
// Start: RewardServer.start(port) (0 = a free port) or `java rewardserver.RewardServer <port>` (class
// path: the built classes and android-all for org.json);
// point the app at it with the system property rewards.server = url().
package rewardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RewardServer {
    // Settings a test or the start command may change before the app calls.
    /** Coins a user gets when it first logs in. */
    public long newUserCoins = 0;
    /** Withdrawals a user may make per day; the next one is refused with H4026. */
    public int dailyWithdrawLimit = 3;
    /** Amount (cents) a user may withdraw to WeChat (channel 0) per day; more is refused with H4028. */
    public long wxDailyQuota = 1000;
    /** Ads to watch for one clock-in day. */
    public int needViewAdCount = 3;
    /** Coins for the daily sign-in. */
    public long signCoins = 100;
    /** Coins for one rewarded ad report. */
    public long adRewardCoins = 50;
    /** Red packet amount (cents) per ad red packet or claimed sign day. */
    public long redPacketAmount = 30;
    /** Ad control (/sf/st): "fk" flag, forbidden ads, error reasons to report, bid weights. */
    public String fakeRewardFlag = "t";
    public final JSONArray forbiddenAds = new JSONArray();
    public final JSONArray filterRules = new JSONArray();
    public final JSONArray reportedErrorReasons = new JSONArray();
    public final JSONObject bidWeight = new JSONObject();
    /** When set, /sf/st refuses with H2000001 (ads blocked); the app shows this text. */
    public String adBlockMessage;
    /** When set, the next ad reward answer asks for a captcha (vcVerify) before the next report. */
    public boolean captchaNext;
    /** /users/dt answers: "n"/"y" app type, "r" buy type. */
    public String appTypeFlag = "n";
    public String buyTypeFlag = "r";
    public String serviceQq = "800001,800002";
    public String serviceQqOut = "800101";
    /** Withdrawal catalogues; each item: code, amount (cents), needCoins, stock. */
    public final List<JSONObject> withdrawalItems = new ArrayList<>();
    public final List<JSONObject> redPacketItems = new ArrayList<>();
    /** App feed entries: name, desc, pkg (icon and url are made from pkg). */
    public final List<JSONObject> feedApps = new ArrayList<>();

    static class User {
        long uid;
        String openId;
        String token;
        String uuid;
        long coins;
        long balloons;
        long lastCoins;
        long totalReward;
        int redPacketCount;
        int playCount;
        String signedDay;
        String viewDay;
        int viewAdCount;
        String clockInDay;
        int clockInCount;
        final Set<Integer> claimedDays = new HashSet<>();
        final Map<String, Integer> withdrawalsPerDay = new HashMap<>();
        final Map<String, Long> wxAmountPerDay = new HashMap<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final List<JSONObject> broadcasts = new ArrayList<>();
    private JSONObject lastClick;
    private long nextUid = 10001;
    private long nextRecordId = 1;
    private HttpServer http;

    public RewardServer() throws JSONException {
        for (long amount : new long[]{30, 100, 500}) {
            withdrawalItems.add(item("W" + amount, amount, amount * 100, 100));
            redPacketItems.add(item("R" + amount, amount, 0, 100));
        }
        feedApps.add(new JSONObject().put("name", "Puzzle Land").put("desc", "Match and relax").put("pkg", "com.example.puzzle"));
        feedApps.add(new JSONObject().put("name", "Sky Runner").put("desc", "Run over the clouds").put("pkg", "com.example.runner"));
    }

    private static JSONObject item(String code, long amount, long needCoins, int stock) throws JSONException {
        return new JSONObject().put("code", code).put("amount", amount).put("needCoins", needCoins).put("stock", stock);
    }

    public static RewardServer start(int port) throws IOException, JSONException {
        RewardServer server = new RewardServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The body of the last click report, null before any. */
    public synchronized JSONObject lastClick() {
        return lastClick;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException, JSONException {
        RewardServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Reward server stand-in on " + server.url() + " (run the app with -Drewards.server=" + server.url() + ")");
    }

    // ---- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String bodyText = readBody(ex.getRequestBody());
            JSONObject body = bodyText.trim().startsWith("{") ? new JSONObject(bodyText) : new JSONObject();
            if (path.equals("/config/customer_service.json")) {
                out = new JSONObject().put("service_qq", serviceQq).put("service_qq_w", serviceQqOut).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/config/apk-feed-v2.json")) {
                out = feed("http://" + ex.getRequestHeaders().getFirst("Host")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/apk/") && path.endsWith(".apk") && inFeed(path.substring(5, path.length() - 4))) {
                out = apk(path.substring(5, path.length() - 4));
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/icon/") && path.endsWith(".png") && inFeed(path.substring(6, path.length() - 4))) {
                out = icon(path.substring(6, path.length() - 4));
                type = "image/png";
            } else if (path.startsWith("/api/v1/")) {
                out = api(method, path.substring(7), query, body, ex.getRequestHeaders().getFirst("token")).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", "0").put("message", "").put("data", data);
    }

    private static JSONObject refuse(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    // ---- API

    private JSONObject api(String method, String path, Map<String, String> query, JSONObject body, String token) throws JSONException {
        if (path.equals("/users/login") && method.equals("POST")) {
            return login(query.get("code"));
        }
        if (path.equals("/report/click")) {
            lastClick = body;
            return ok(new JSONObject());
        }
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return refuse("401", "Please log in again");
        }
        switch (method + " " + path) {
            case "GET /users":
                return ok(userJson(user));
            case "GET /users/dt":
                return ok(new JSONObject().put("uf", appTypeFlag).put("fa", buyTypeFlag));
            case "POST /sf/st":
                return adControl();
            case "GET /task/withdrawal":
                return ok(new JSONObject().put("rewards", items(user, withdrawalItems)));
            case "GET /task/withdrawal/record":
                return ok(new JSONArray(user.records));
            case "POST /task/withdrawal":
                return withdraw(user, body);
            case "POST /task/withdrawal/apply":
                return applyWithdraw(user, body);
            case "POST /task/behaviorReward":
                return behaviorReward(user, body);
            case "POST /task/adar":
                return adReward(user, body);
            case "POST /task/redPacket":
                return redPacket(user);
            case "GET /task/sign/items":
                return ok(items(user, redPacketItems));
            case "POST /task/sign":
                return sign(user);
            case "POST /task/sign/reward":
                return claimSignDay(user, body.optInt("day"));
            case "GET /task/clockIn":
                return ok(clockInInfo(user));
            case "POST /task/clockIn":
                return clockIn(user);
            case "GET /task/sign/result":
                return ok(signTaskResult(user));
            case "GET /broadcasts":
                return ok(new JSONArray(broadcasts));
            case "GET /ranking":
                return ok(ranking(Integer.parseInt(query.getOrDefault("size", "99"))));
            default:
                return refuse("404", "Unknown request " + method + " " + path);
        }
    }

    /**
     * The code comes from the sign-in stand-in as "<openId>.<nonce>" and is good for one login.
     */
    private JSONObject login(String code) throws JSONException {
        if (code == null || code.indexOf('.') <= 0 || !usedCodes.add(code)) {
            return refuse("401", "Invalid login code");
        }
        String openId = code.substring(0, code.indexOf('.'));
        User user = usersByOpenId.get(openId);
        if (user == null) {
            user = new User();
            user.uid = nextUid++;
            user.openId = openId;
            user.uuid = UUID.nameUUIDFromBytes(openId.getBytes(StandardCharsets.UTF_8)).toString();
            user.coins = newUserCoins;
            usersByOpenId.put(openId, user);
        }
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString();
        usersByToken.put(user.token, user);
        return ok(new JSONObject().put("token", user.token).put("uid", user.uid).put("serverTime", System.currentTimeMillis()));
    }

    private static JSONObject userJson(User user) throws JSONException {
        return new JSONObject()
                .put("uid", user.uid)
                .put("uuid", user.uuid)
                .put("coins", user.coins)
                .put("balloons", user.balloons)
                .put("lastCoins", user.lastCoins)
                .put("redPacketCount", user.redPacketCount)
                .put("avatarName", "player" + user.uid)
                .put("avatarId", (int) (user.uid % 8));
    }

    private JSONObject adControl() throws JSONException {
        if (adBlockMessage != null) {
            return refuse("H2000001", new JSONObject().put("code", "H2000001").put("message", adBlockMessage).toString());
        }
        return ok(new JSONObject()
                .put("fk", fakeRewardFlag)
                .put("ct", forbiddenAds)
                .put("oct", filterRules)
                .put("rptErrRsn", reportedErrorReasons)
                .put("bidWeight", bidWeight));
    }

    private JSONArray items(User user, List<JSONObject> catalogue) throws JSONException {
        JSONArray array = new JSONArray();
        int order = 0;
        int remain = Math.max(0, dailyWithdrawLimit - user.withdrawalsPerDay.getOrDefault(today(), 0));
        for (JSONObject item : catalogue) {
            long need = item.optLong("needCoins");
            long have = catalogue == redPacketItems ? user.totalReward : user.coins;
            long price = catalogue == redPacketItems ? item.optLong("amount") : need;
            array.put(new JSONObject(item.toString())
                    .put("order", order++)
                    .put("status", have >= price && item.optInt("stock") > 0 ? 1 : 0)
                    .put("amountType", catalogue == redPacketItems ? 1 : 0)
                    .put("remainTimes", remain));
        }
        return array;
    }

    private JSONObject findItem(List<JSONObject> catalogue, String code) {
        for (JSONObject item : catalogue) {
            if (item.optString("code").equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Withdraws one catalogue item for coins. Refusals: unknown or sold-out item (H4027), not
     * enough coins (H4032), today's withdrawal count used up (H4026), today's WeChat amount
     * used up (H4028).
     */
    private JSONObject withdraw(User user, JSONObject body) throws JSONException {
        JSONObject item = findItem(withdrawalItems, body.optString("code"));
        if (item == null || item.optInt("stock") <= 0) {
            return refuse("H4027", "This withdrawal is sold out");
        }
        long need = item.optLong("needCoins");
        if (user.coins < need) {
            return refuse("H4032", "Not enough coins");
        }
        JSONObject refusal = checkLimits(user, body.optInt("channel"), item.optLong("amount"));
        if (refusal != null) {
            return refusal;
        }
        item.put("stock", item.optInt("stock") - 1);
        user.lastCoins = user.coins;
        user.coins -= need;
        addRecord(user, body.optInt("channel"), item.optLong("amount"), item.optString("code"));
        return ok(new JSONObject().put("success", true));
    }

    /**
     * Withdraws red packet money: the given amount, or all of it when none is given.
     */
    private JSONObject applyWithdraw(User user, JSONObject body) throws JSONException {
        long amount = body.has("amount") ? body.optLong("amount") : user.totalReward;
        if (amount <= 0 || amount > user.totalReward) {
            return refuse("H4032", "Not enough red packet money");
        }
        JSONObject refusal = checkLimits(user, body.optInt("payChannel"), amount);
        if (refusal != null) {
            return refusal;
        }
        user.totalReward -= amount;
        JSONObject record = addRecord(user, body.optInt("payChannel"), amount, body.optString("type", "redPacket"));
        return ok(new JSONObject().put("orderId", record.get("id")).put("amount", amount));
    }

    /**
     * Counts the withdrawal against today's limits, or returns the refusal.
     */
    private JSONObject checkLimits(User user, int channel, long amount) throws JSONException {
        String day = today();
        int count = user.withdrawalsPerDay.getOrDefault(day, 0);
        if (count >= dailyWithdrawLimit) {
            return refuse("H4026", "Daily withdrawal count reached");
        }
        long wxAmount = user.wxAmountPerDay.getOrDefault(day, 0L);
        if (channel == 0 && wxAmount + amount > wxDailyQuota) {
            return refuse("H4028", "Daily WeChat withdrawal amount reached");
        }
        user.withdrawalsPerDay.put(day, count + 1);
        if (channel == 0) {
            user.wxAmountPerDay.put(day, wxAmount + amount);
        }
        return null;
    }

    private JSONObject addRecord(User user, int channel, long amount, String note) throws JSONException {
        JSONObject record = new JSONObject()
                .put("id", nextRecordId++)
                .put("method", channel == 1 ? "alipay" : "wechat")
                .put("amount", amount)
                .put("money", amount)
                .put("note", note)
                .put("taskState", 1)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("extra", "");
        user.records.add(0, record);
        broadcasts.add(0, new JSONObject().put("nickname", "player" + user.uid).put("amount", amount).put("time", record.get("time")));
        if (broadcasts.size() > 20) {
            broadcasts.remove(broadcasts.size() - 1);
        }
        return record;
    }

    private JSONObject behaviorReward(User user, JSONObject body) throws JSONException {
        long amount = body.has("reqType") ? body.optLong("reqNum") : 0;
        user.lastCoins = user.coins;
        user.coins += amount;
        return ok(new JSONObject()
                .put("amount", amount)
                .put("continueAmount", amount)
                .put("coins", user.coins)
                .put("balloons", user.balloons)
                .put("lastCoins", user.lastCoins));
    }

    private JSONObject adReward(User user, JSONObject body) throws JSONException {
        long amount = body.optInt("ptype") == 2 ? body.optLong("baseAmount", adRewardCoins) : adRewardCoins;
        user.lastCoins = user.coins;
        user.coins += amount;
        user.playCount++;
        boolean captcha = captchaNext;
        captchaNext = false;
        return ok(new JSONObject()
                .put("amount", amount)
                .put("continueAmount", amount * 2)
                .put("bonus", amount)
                .put("coins", user.coins)
                .put("balloons", user.balloons)
                .put("lastCoins", user.lastCoins)
                .put("countChanged", false)
                .put("rewardCount", user.redPacketCount)
                .put("playCount", user.playCount)
                .put("nextAdTypes", new JSONArray())
                .put("tips", "+" + amount)
                .put("vcCd", 0)
                .put("vcVerify", captcha));
    }

    private JSONObject redPacket(User user) throws JSONException {
        user.totalReward += redPacketAmount;
        user.redPacketCount++;
        return ok(new JSONObject().put("number", redPacketAmount).put("totalNumber", user.totalReward).put("success", true));
    }

    private JSONObject sign(User user) throws JSONException {
        if (today().equals(user.signedDay)) {
            return ok(new JSONObject().put("success", false));
        }
        user.signedDay = today();
        user.lastCoins = user.coins;
        user.coins += signCoins;
        return ok(new JSONObject().put("success", true));
    }

    /**
     * A completed clock-in day may be claimed once for a red packet.
     */
    private JSONObject claimSignDay(User user, int day) throws JSONException {
        boolean success = day >= 1 && day <= user.clockInCount && user.claimedDays.add(day);
        if (success) {
            user.totalReward += redPacketAmount;
        }
        return ok(new JSONObject().put("number", success ? redPacketAmount : 0).put("totalNumber", user.totalReward).put("success", success));
    }

    private JSONObject clockInInfo(User user) throws JSONException {
        return new JSONObject()
                .put("signedToday", today().equals(user.signedDay))
                .put("signCoins", signCoins)
                .put("totalReward", user.totalReward)
                .put("clockInCount", user.clockInCount);
    }

    /**
     * One watched ad. The needViewAdCount-th ad of a day completes that day's clock-in.
     */
    private JSONObject clockIn(User user) throws JSONException {
        String day = today();
        if (!day.equals(user.viewDay)) {
            user.viewDay = day;
            user.viewAdCount = 0;
        }
        user.viewAdCount++;
        boolean done = !day.equals(user.clockInDay) && user.viewAdCount >= needViewAdCount;
        if (done) {
            user.clockInDay = day;
            user.clockInCount++;
        }
        return ok(new JSONObject().put("success", true).put("clockInCount", user.clockInCount).put("notify", done));
    }

    private JSONObject signTaskResult(User user) throws JSONException {
        String day = today();
        JSONArray tasks = new JSONArray();
        for (int i = 1; i <= Math.max(7, user.clockInCount + 1); i++) {
            tasks.put(new JSONObject()
                    .put("day", i)
                    .put("title", "第" + i + "天")
                    .put("amount", redPacketAmount)
                    .put("completed", i <= user.clockInCount)
                    .put("received", user.claimedDays.contains(i)));
        }
        return new JSONObject()
                .put("todayAlreadyClockIn", day.equals(user.clockInDay))
                .put("alreadyViewAdCount", day.equals(user.viewDay) ? user.viewAdCount : 0)
                .put("needViewAdCount", needViewAdCount)
                .put("canCompletedCount", user.clockInCount - user.claimedDays.size())
                .put("tasks", tasks);
    }

    private JSONArray ranking(int size) throws JSONException {
        List<User> users = new ArrayList<>(usersByOpenId.values());
        users.sort((a, b) -> Long.compare(b.coins, a.coins));
        JSONArray array = new JSONArray();
        for (int i = 0; i < users.size() && i < size; i++) {
            User u = users.get(i);
            array.put(new JSONObject().put("rank", i + 1).put("nickname", "player" + u.uid).put("uuid", u.uuid).put("coins", u.coins));
        }
        return array;
    }

    // ---- App feed and its APK files

    /**
     * The feed lists icons and APK files on this server (the host it was asked on).
     */
    private JSONArray feed(String host) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject app : feedApps) {
            String pkg = app.optString("pkg");
            array.put(new JSONObject(app.toString())
                    .put("icon", host + "/icon/" + pkg + ".png")
                    .put("url", host + "/apk/" + pkg + ".apk"));
        }
        return array;
    }

    private boolean inFeed(String pkg) {
        for (JSONObject app : feedApps) {
            if (app.optString("pkg").equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A plain square icon in a colour taken from the package name.
     */
    private byte[] icon(String pkg) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(pkg.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", buf);
        return buf.toByteArray();
    }

    /**
     * A package archive (a zip) naming the feed app it was asked for.
     */
    private byte[] apk(String pkg) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nPackage: " + pkg + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return buf.toByteArray();
    }
}
