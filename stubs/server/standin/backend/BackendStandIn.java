/*
 * Stand-in for the app's backend (the server behind api.WmApiService): a plain JDK HTTP server on
 * 127.0.0.1 that keeps users, tokens, coins, tasks, sign-in, withdrawals, invites, medals, orders,
 * update records, config and feedback in memory and answers the 27 endpoints with the envelopes
 * (HgApiResult for user/*, WmApiResult for the rest) and codes the app's WmRemoteDataSource reads.
 * It also serves the images (avatars, medal icons, invite poster) and protocol pages it links to.
 */
package standin.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendStandIn {
    /** Codes this stand-in answers besides 200 and 501 (the app's own codes are -1, 5002, 5003). */
    public static final int BAD_SIGN = 4001, NOT_FOUND = 404;
    static final long DAY_MS = 86_400_000L, BOX_COOLDOWN = 60_000L;
    static final int REQ_VIEW = 10, REQ_UNLOCK = 15, REQ_BOX = 10, MAX_AD = 10, INVITE_BONUS = 1000;
    static final int[] SIGN_REWARD = {100, 150, 200, 250, 300, 400, 600};
    static final Set<String> SIGNED = Set.of("/user/v1/task/doSign", "/user/v1/task/done", "/user/v1/withdrawal/list",
            "/user/v1/bindWx", "/user/v1/bindZfb", "/user/v1/withdrawal/doCash");
    /** Withdraw products: code, amount in yuan, count allowed (code 1 once ever, the others per day). */
    static final int[] CASH_CODES = {1, 9, 2, 10, 4, 6}, CASH_LIMITS = {1, 3, 1, 1, 1, 1};
    static final String[] CASH_AMOUNTS = {"0.3", "1", "5", "10", "50", "100"};
    static final String[] CASH_STATUS = {"提现中", "提现成功", "提现失败", "审核不通过", "审核通过"};
    /** VIP products: id, name, describe, showPrice, tags, vipDays, cyclePay. */
    static final String[][] PRODUCTS = {
            {"001", "新人专享会员", "新用户首充，7天全集畅看", "1.00", "新人专享", "7", "false"},
            {"002", "连续包季", "每季度自动续费，可随时取消", "19.90", "最划算", "90", "true"},
            {"003", "季卡会员", "90天全集畅看", "49.90", "", "90", "false"},
            {"004", "年卡会员", "365天全集畅看", "168.00", "超值", "365", "false"}};
    static final String NEW_MEMBER = "001", CYCLE = "002", PAY_BACK_CODE = "99";
    /** Medal groups in the order the app reads them: break, combo, total, time. */
    static final String[] MEDAL_KEYS = {"break", "combo", "total", "time"};
    static final String[] MEDAL_GROUPS = {"单日突破", "连续追剧", "累计看剧", "追剧时光"};
    static final String[] MEDAL_TARGETS = {"单日看完%d集", "连续%d天看剧", "累计看完%d集", "累计%d天看剧"};
    static final int[][] MEDAL_LEVELS = {{5, 10, 20}, {3, 7, 15}, {10, 50, 100}, {1, 7, 30}};
    /** Agreement keys; protocolType = index + 1. */
    static final String[] AGREEMENTS = {"sdk_list_agreement", "privacy_agreement", "user_agreement", "detailed_list_agreement"};
    static final String[] AGREEMENT_TITLES = {"第三方SDK清单", "隐私政策", "用户协议", "个人信息收集清单"};
    static final String[] SWITCH_FIELDS = {"iosAuditFlag", "installStatus", "hasTagApp", "hasTagDesktop", "noTagApp",
            "noTagDesktop", "hasTagIcon", "hasTagInstall", "noTagIcon", "noTagInstall", "hasTagDeviceMag", "noTagDeviceMag",
            "payChannel", "hasTagWallpaper", "noTagWallpaper", "quickappWake", "quickAppAd", "outsidePop",
            "appReviewStatus", "abnormalDeviceFiltering"};
    static final String DEAD_TOKEN = "登录已失效，请重新登录";
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private volatile boolean imagesDown;
    private int userSeq, orderSeq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>();
    private final Set<String> usedWxCodes = new HashSet<>(), refusedDevices = new HashSet<>();
    private final List<User.Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>(), updates = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, Integer> config = new LinkedHashMap<>(Map.of("retain_unlock_episodes", 3, "channel_switch", 1));

    /** A refusal: answered as the envelope with this code and message. */
    static final class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private BackendStandIn(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    // ---- test hooks and inspection ----

    /** The user a live token belongs to, else null. */
    public synchronized User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized User userByOpenId(String openId) {
        return users.values().stream().filter(u -> Objects.equals(openId, u.openId)).findFirst().orElse(null);
    }

    public synchronized boolean isVip(User u) {
        return u.vipUntil > now();
    }

    /** The user's counters for the server's today. */
    public synchronized User.Day today(User u) {
        return u.day(today());
    }

    public synchronized List<User.Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** How many requests reached [path] (as "/user/v1/loginById"). */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** Moves the server clock (and so its "today", daily limits, sign-in and box cooldown). */
    public synchronized void advanceMillis(long millis) {
        clockOffset += millis;
    }

    public void advanceDays(int days) {
        advanceMillis(days * DAY_MS);
    }

    /** Marks an order paid: its user becomes VIP for the product's vipDays (added to any VIP time left). */
    public synchronized boolean markOrderPaid(String outTradeNo) {
        for (User.Order o : orders) {
            if (o.outTradeNo.equals(outTradeNo) && !o.paid) {
                o.paid = true;
                User u = users.get(o.userId);
                u.vipUntil = Math.max(u.vipUntil, now()) + o.vipDays * DAY_MS;
                return true;
            }
        }
        return false;
    }

    public synchronized void publishUpdate(int appVersion, String content, String apkUrl, String force) {
        String t = fmt(now());
        updates.add(m("id", String.valueOf(updates.size() + 1), "appSource", "gxjh_djly", "channel", "baidu",
                "appVersion", appVersion, "force", force, "apkUrl", apkUrl, "content", content, "createTime", t, "updateTime", t));
    }

    /** The risk check (user/v1/risk/device) refuses this device: its register id, which the app sends as param2. */
    public synchronized void refuseDevice(String registerId) {
        refusedDevices.add(registerId);
    }

    /** While [down], the images answer 503 (a download that fails); each image request is counted. */
    public void imagesDown(boolean down) {
        imagesDown = down;
    }

    public synchronized void setConfig(String key, int value) {
        config.put(key, value);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                synchronized (this) {
                    calls.merge(path, 1, Integer::sum);
                }
                if (imagesDown) send(ex, 503, "text/plain", "down".getBytes(UTF_8));
                else send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            // Each agreement page holds only its title as a heading and no agreement text, unlike
            // the app's published agreement pages.
            if (path.startsWith("/protocol/")) {
                int i = Arrays.asList(AGREEMENTS).indexOf(path.substring(10).replace(".html", ""));
                if (i < 0) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + AGREEMENT_TITLES[i] + "</title></head><body><h1>" + AGREEMENT_TITLES[i] + "</h1></body></html>").getBytes(UTF_8));
                return;
            }
            boolean hg = path.startsWith("/user/");
            String s = new String(in, UTF_8).trim();
            JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
            JsonObject body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Map<String, Object> out;
            synchronized (this) {
                calls.merge(path, 1, Integer::sum);
                try {
                    out = envelope(hg, 200, route(path, query(ex.getRequestURI().getRawQuery()), body,
                            ex.getRequestHeaders().getFirst("token")), "success");
                } catch (Refuse r) {
                    if (r.code == NOT_FOUND) {
                        send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                        return;
                    }
                    out = envelope(hg, r.code, null, r.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    private static Map<String, Object> envelope(boolean hg, int code, Object data, String message) {
        Map<String, Object> r = m("code", code, "message", message, "data", data);
        if (hg) r.put("success", code == 200);
        return r;
    }

    private Object route(String path, Map<String, String> q, JsonObject b, String token) {
        switch (path) {
            case "/app-customer-web/channel-switch/select-channel-switch": return channelSwitch(q);
            case "/app-customer-web/config-info/get-by-config-key": {
                Integer v = config.get(q.get("configKey"));
                if (v == null) throw new Refuse(-1, "配置不存在");
                return m("configValue", v);
            }
            case "/app-customer-web/app-update-log/latest": {
                Map<String, Object> last = updates.stream().max(Comparator.comparingInt(x -> (Integer) x.get("appVersion"))).orElse(null);
                if (last == null) throw new Refuse(-1, "暂无更新");
                return last;
            }
            case "/gj_app/v1/protocol/config/getConfig": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < AGREEMENTS.length; i++)
                    list.add(m("appSource", "gxjh_djly", "channel", "baidu", "protocolType", i + 1,
                            "protocolUrl", baseUrl() + "protocol/" + AGREEMENTS[i] + ".html"));
                return list;
            }
            case "/gj_app/v1/feedback/add.json": return feedback(b, token);
            case "/user/v1/loginByWx": return loginByWx(b);
            case "/user/v1/loginById": return loginById(b);
            case "/user/v1/token": {
                User u = userByToken(token);
                if (u == null) throw new Refuse(501, DEAD_TOKEN);
                return u.userId;
            }
            case "/user/v1/risk/device": {
                User u = byDevice(deviceKeys(b));
                if (u == null) u = userByToken(token);
                return u != null && !u.banned && !refusedDevices.contains(str(b, "param2", ""));
            }
        }
        if (!path.startsWith("/user/")) throw new Refuse(NOT_FOUND, "");
        User u = userByToken(token);
        if (u == null) throw new Refuse(501, DEAD_TOKEN);
        if (SIGNED.contains(path)) verify(path, q, b);
        switch (path) {
            case "/user/v1/task/getSignRewardList": {
                int[] s = signState(u);
                return m("day", s[0], "signed", s[1] == 1, "dayCount", s[2]);
            }
            case "/user/v1/task/doSign": return doSign(u, b);
            case "/user/v1/task/daily": return daily(u);
            case "/user/v1/task/done": return taskDone(u, b);
            case "/user/v1/step/getBarrageLibrary": return barrage(u, b);
            case "/user/v1/account/getUserAccount": return account(u, b);
            case "/user/v1/bindWx": return bindWx(u, b);
            case "/user/v1/bindZfb":
                u.bindZfb = true;
                return true;
            case "/user/v1/withdrawal/numberOfLimit": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < CASH_CODES.length; i++) list.add(m("code", CASH_CODES[i], "count", cashLeft(u, i)));
                return m("withdrawalProductNumbers", list);
            }
            case "/user/v1/withdrawal/doCash": return doCash(u, b);
            case "/user/v1/withdrawal/list": {
                int page = Math.max(1, intv(b, "pageNum", 1)), size = Math.max(1, intv(b, "pageSize", 10));
                List<User.Withdrawal> all = new ArrayList<>(u.withdrawals);
                Collections.reverse(all);
                return all.stream().skip((long) (page - 1) * size).limit(size).map(w -> m("amount", w.amount,
                        "status", w.status, "applyTime", fmt(w.at), "remark", CASH_STATUS[w.status])).collect(Collectors.toList());
            }
            case "/user/v1/invite/myPageData": return invitePage(u);
            case "/user/v1/invite/poster": return baseUrl() + "img/poster_" + u.inviteCode + ".png";
            case "/user/v1/medal/list": return medalList(u);
            case "/user/v1/medal/shortList": {
                List<Map<String, Object>> all = new ArrayList<>();
                for (int g = 0; g < MEDAL_KEYS.length; g++)
                    for (int l = 0; l < 3; l++) all.add(medal(u, g, l));
                all.sort(Comparator.comparingInt(x -> -(Integer) x.get("status")));
                return m("medalItems", all.subList(0, 4), "userMedalCount", u.medalsClaimed.size());
            }
            case "/user/v1/product/list": return productList(u);
            case "/user/v1/product/buy": return buy(u, b);
            case "/user/v1/product/hasBuy": return hasPaid(u, str(b, "productCode", NEW_MEMBER));
            default: throw new Refuse(NOT_FOUND, "");
        }
    }

    /** The signature of a signed call: path + sorted body (key=json, '&') + requestId + timestamp, HmacSHA256 keyed by the encryptedKey. */
    private void verify(String path, Map<String, String> q, JsonObject b) {
        String key = q.get("encryptedKey"), sign = q.get("sign"), rid = q.get("requestId"), ts = q.get("timestamp");
        if (key == null || sign == null || rid == null || ts == null) throw new Refuse(BAD_SIGN, "签名校验失败");
        TreeMap<String, String> sorted = new TreeMap<>();
        b.entrySet().forEach(en -> {
            if (!en.getValue().isJsonNull()) sorted.put(en.getKey(), en.getValue().toString());
        });
        String src = path + sorted.entrySet().stream().map(en -> en.getKey() + "=" + en.getValue())
                .collect(Collectors.joining("&")) + rid + ts;
        if (!MessageDigest.isEqual(hmacHex("wm-duanju-sign:" + key, src).getBytes(UTF_8), sign.getBytes(UTF_8)))
            throw new Refuse(BAD_SIGN, "签名校验失败");
    }

    // ---- users and logins ----

    private Map<String, Object> loginByWx(JsonObject b) {
        String openId = wxOpenId(b, -1, "微信授权失败");
        User u = userByOpenId(openId);
        if (u == null) {
            u = newUser("微信用户" + tail(openId));
            u.openId = openId;
            u.bindWx = true;
            String code = str(b, "inviteCode", "").trim();
            User inviter = users.values().stream().filter(x -> x.inviteCode.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (inviter != null && inviter != u) {
                u.inviterId = inviter.userId;
                inviter.invitees.add(u.userId);
                inviteShare(inviter, u, INVITE_BONUS);
            }
        }
        if (u.banned) throw new Refuse(5002, "该用户已被禁用");
        remember(u, deviceKeys(b));
        return m("token", newToken(u), "userId", u.userId, "useDays", (int) (today() - day(u.createdAt)) + 1);
    }

    private Map<String, Object> loginById(JsonObject b) {
        List<String> keys = deviceKeys(b);
        if (keys.isEmpty()) throw new Refuse(-1, "设备信息缺失");
        User u = byDevice(keys);
        if (u == null) u = newUser("游客" + tail(keys.get(0)));
        if (u.banned) throw new Refuse(5002, "该用户已被禁用");
        remember(u, keys);
        return m("token", newToken(u), "userId", u.userId);
    }

    /** The openId in a WeChat stand-in code "wxcode_<openId>_<nonce>"; each code is good once. */
    private String wxOpenId(JsonObject b, int errCode, String err) {
        // The openId is cut out of the code itself. A real WeChat auth code is opaque, and a
        // server exchanges it with WeChat for the openId.
        String code = str(b, "code", "");
        int end = code.lastIndexOf('_');
        if (!code.startsWith("wxcode_") || end <= 7) throw new Refuse(errCode, err);
        if (!usedWxCodes.add(code)) throw new Refuse(errCode, "微信授权码已使用");
        return code.substring(7, end);
    }

    /** Device identity, strongest first: deviceId, oaid, fingerprint (blank or all-zero values skipped). */
    private static List<String> deviceKeys(JsonObject b) {
        List<String> keys = new ArrayList<>();
        String[][] f = {{"deviceId", ""}, {"oaid", ""}, {"fingerprint", "xxxx,"}};
        for (String[] k : f) {
            String v = str(b, k[0], "");
            if (v.startsWith(k[1])) v = v.substring(k[1].length());
            if (!v.replaceAll("[0\\-\\s]", "").isEmpty()) keys.add(k[0] + ":" + v);
        }
        return keys;
    }

    private User byDevice(List<String> keys) {
        for (String k : keys) if (devices.containsKey(k)) return users.get(devices.get(k));
        return null;
    }

    private void remember(User u, List<String> keys) {
        for (String k : keys) devices.putIfAbsent(k, u.userId);
    }

    private User newUser(String nick) {
        int n = ++userSeq;
        User u = new User(String.valueOf(100000 + n), Long.toString(n * 7919L + 1_000_000L, 36).toUpperCase(), now());
        u.nick = nick;
        u.pic = baseUrl() + "img/avatar_" + u.userId + ".png";
        users.put(u.userId, u);
        return u;
    }

    private String newToken(User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        String token = HexFormat.of().formatHex(t);
        tokens.put(token, u.userId);
        return token;
    }

    private Map<String, Object> bindWx(User u, JsonObject b) {
        String openId = wxOpenId(b, 5003, "微信授权失败");
        User other = userByOpenId(openId);
        if (other != null && other != u) throw new Refuse(5003, "该微信已绑定其他账号");
        u.openId = openId;
        u.bindWx = true;
        u.nick = "微信用户" + tail(openId);
        return m("nick", u.nick, "pic", u.pic);
    }

    private Map<String, Object> account(User u, JsonObject b) {
        List<Object> acc = new ArrayList<>();
        JsonElement types = b.get("accountTypes");
        if (types == null || !types.isJsonArray() || types.getAsJsonArray().contains(new JsonPrimitive("VIP")))
            acc.add(m("accountType", "VIP", "coin", 0, "deadlineTime", u.vipUntil > 0 ? fmt(u.vipUntil) : "", "vip", isVip(u)));
        return m("coin", u.coins, "bindWx", u.bindWx, "nick", u.nick, "pic", u.pic, "isBindZfb", u.bindZfb, "otherAccounts", acc);
    }

    // ---- coins, tasks, sign-in ----

    /** Credits coins; an inviter gets a tenth of what the invitee earns. */
    private int award(User u, int coins) {
        u.coins += coins;
        User inviter = u.inviterId == null ? null : users.get(u.inviterId);
        if (inviter != null && coins / 10 > 0) inviteShare(inviter, u, coins / 10);
        return coins;
    }

    private void inviteShare(User inviter, User from, int coins) {
        inviter.coins += coins;
        inviter.inviteAwardBy.merge(from.userId, coins, Integer::sum);
        inviter.inviteAwardByDay.merge(today(), coins, Integer::sum);
    }

    /** A reward after an ad: base plus ecpm/10 (ecpm capped at 5000); counts one more ad watched. */
    private static int adReward(User u, JsonObject b, int base) {
        u.videoNumber++;
        return base + (int) Math.min(Math.max(dbl(b, "ecpm"), 0), 5000) / 10;
    }

    private static int claim(int taken, int count, int required, int coins) {
        if (taken != 0) throw new Refuse(-1, "今日已领取");
        if (count < required) throw new Refuse(-1, "任务未完成");
        return coins;
    }

    /**
     * rewardType rules. With checkApp the call reports an event (episode done, unlock, box opened);
     * without it 1011/1012/1013 claim the day's task award once its count is reached.
     */
    private Map<String, Object> taskDone(User u, JsonObject b) {
        String type = str(b, "rewardType", "");
        boolean event = b.has("checkApp");
        User.Day d = u.day(today());
        int coins;
        switch (type) {
            case "1":
                if (u.firstAward != 0) throw new Refuse(-1, "首次登录奖励已领取");
                coins = u.firstAward = 1688;
                break;
            case "daily":
                if (d.dailyAward != 0) throw new Refuse(-1, "今日已领取");
                coins = d.dailyAward = 500;
                break;
            case "1011":
                if (event) {
                    d.movieView++;
                    coins = 50;
                } else coins = d.movieViewAward = claim(d.movieViewAward, d.movieView, REQ_VIEW, 1000);
                break;
            case "1012":
                if (event) {
                    d.movieUnlock += Math.max(1, intv(b, "value", 1));
                    coins = adReward(u, b, 100);
                } else coins = d.movieUnlockAward = claim(d.movieUnlockAward, d.movieUnlock, REQ_UNLOCK, 1500);
                break;
            case "1013":
                if (event) {
                    if (now() - d.lastBoxAt < BOX_COOLDOWN) throw new Refuse(-1, "宝箱冷却中，请稍后再试");
                    d.box++;
                    d.lastBoxAt = now();
                    coins = adReward(u, b, 300);
                } else coins = d.boxAllAward = claim(d.boxAllAward, d.box, REQ_BOX, 2000);
                break;
            case "1114": // the doubling ad after an opened box
                if (d.box == 0) throw new Refuse(-1, "任务未完成");
                coins = adReward(u, b, 300) * 2;
                break;
            case "1014":
            case "1115":
                if (d.adVideo >= MAX_AD) throw new Refuse(-1, "今日观看次数已达上限");
                d.adVideo++;
                coins = adReward(u, b, 200) * (type.equals("1115") ? 2 : 1);
                break;
            case "1111":
                d.movieUnlock += Math.max(1, intv(b, "value", 3));
                coins = adReward(u, b, 300);
                break;
            case "1112":
            case "1113":
                coins = 30;
                break;
            case "1116":
                u.totalEpisodes++;
                coins = 0;
                break;
            case "1117":
                coins = claimMedal(u, b);
                break;
            default:
                throw new Refuse(-1, "未知的任务类型");
        }
        award(u, coins);
        return m("awardCoin", coins, "coin", u.coins, "coinRMB", rmb(u, u.coins));
    }

    private Map<String, Object> daily(User u) {
        User.Day d = u.day(today());
        boolean paidNew = hasPaid(u, NEW_MEMBER);
        return m("firstAward", u.firstAward, "dailyAward", d.dailyAward,
                "cyclePayProductPrice", product(CYCLE)[3], "defaultProductPrice", product(NEW_MEMBER)[3],
                "openPayBack", !paidNew, "payBackShow", paidNew && !u.payBackUsed, "payBackProductCode", PAY_BACK_CODE,
                "movieViewNumber", d.movieView, "requireMovieViewNumber", REQ_VIEW, "movieViewAward", d.movieViewAward,
                "movieUnlockNumber", d.movieUnlock, "requireMovieUnlockNumber", REQ_UNLOCK, "movieUnlockAward", d.movieUnlockAward,
                "boxUnlockNumber", d.box, "boxUnlockAward", d.lastBoxAt, "requireBoxUnlockNumber", REQ_BOX,
                "boxAllUnlockAward", d.boxAllAward, "maxAdVideoNumber", MAX_AD, "adVideoNumber", d.adVideo,
                "videoNumber", u.videoNumber, "notReceivedMedalCount", MEDAL_KEYS.length * 3 - u.medalsClaimed.size());
    }

    /** {day slot 1-7 for today, signed today (1/0), days signed in the current 7-day round}. */
    private int[] signState(User u) {
        long t = today();
        boolean signed = u.signDays.contains(t);
        long last = signed ? t : t - 1;
        int streak = 0;
        while (u.signDays.contains(last - streak)) streak++;
        if (signed) {
            int slot = (streak - 1) % 7 + 1;
            return new int[]{slot, 1, slot};
        }
        return new int[]{streak % 7 + 1, 0, streak % 7};
    }

    private Map<String, Object> doSign(User u, JsonObject b) {
        int[] s = signState(u);
        if (s[1] == 1) throw new Refuse(-1, "今日已签到");
        u.signDays.add(today());
        int coins = award(u, adReward(u, b, SIGN_REWARD[s[0] - 1]));
        return m("coin", u.coins, "dayCount", s[0], "coinRMB", rmb(u, u.coins), "signReward", m("rewardInt", coins));
    }

    // ---- withdrawals ----

    private int cashLeft(User u, int i) {
        long t = today();
        long used = u.withdrawals.stream().filter(w -> w.productCode == CASH_CODES[i] && (i == 0 || w.day == t)).count();
        return (int) Math.max(0, CASH_LIMITS[i] - used);
    }

    /** Coins per yuan by the user's ads-watched tier (as the app's withdraw page computes it). */
    private static int coinsPerYuan(User u) {
        int v = u.videoNumber;
        return v < 500 ? 10000 : v < 800 ? 1000 : v < 1500 ? 200 : 100;
    }

    private static String rmb(User u, int coins) {
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(coinsPerYuan(u)), 2, RoundingMode.DOWN).toPlainString();
    }

    private Map<String, Object> doCash(User u, JsonObject b) {
        int code;
        try {
            code = new BigDecimal(str(b, "productCode", "")).intValue();
        } catch (NumberFormatException e) {
            throw new Refuse(5003, "提现档位不存在");
        }
        String amount;
        int coins = 0;
        if (String.valueOf(code).equals(PAY_BACK_CODE)) {
            if (!hasPaid(u, NEW_MEMBER) || u.payBackUsed) throw new Refuse(5003, "暂无返现资格");
            u.payBackUsed = true;
            amount = new BigDecimal(product(NEW_MEMBER)[3]).stripTrailingZeros().toPlainString();
        } else {
            int i = 0;
            while (i < CASH_CODES.length && CASH_CODES[i] != code) i++;
            if (i == CASH_CODES.length) throw new Refuse(5003, "提现档位不存在");
            if (!u.bindWx && !u.bindZfb) throw new Refuse(5003, "请先绑定微信");
            if (cashLeft(u, i) <= 0) throw new Refuse(5003, "该档位提现次数已用完");
            amount = CASH_AMOUNTS[i];
            coins = new BigDecimal(amount).multiply(BigDecimal.valueOf(coinsPerYuan(u))).setScale(0, RoundingMode.CEILING).intValue();
            if (u.coins < coins) throw new Refuse(5003, "金币余额不足");
            u.coins -= coins;
        }
        u.withdrawals.add(new User.Withdrawal(u.userId, code, amount, coins, now(), today()));
        return m("status", 0);
    }

    private Map<String, Object> barrage(User u, JsonObject b) {
        int type = intv(b, "barrageType", 8);
        List<Object> list = users.values().stream().flatMap(x -> x.withdrawals.stream())
                .sorted(Comparator.comparingLong((User.Withdrawal w) -> w.at).reversed()).limit(Math.max(0, intv(b, "count", 10)))
                .map(w -> {
                    User o = users.get(w.userId);
                    return m("pic", o.pic, "nick", o.nick, "barrageType", type, "barrageValue", w.amount,
                            "barrageTime", fmt(w.at), "barrageValueType", 1, "user", w.userId.equals(u.userId));
                }).collect(Collectors.toList());
        return m("dataList", list);
    }

    // ---- invite, medals, products ----

    private Map<String, Object> invitePage(User u) {
        List<Object> friends = new ArrayList<>(), byDay = new ArrayList<>();
        for (String id : u.invitees) {
            User f = users.get(id);
            int c = u.inviteAwardBy.getOrDefault(id, 0);
            friends.add(m("headImgUrl", f.pic, "nickName", f.nick, "inviteTime", fmt(f.createdAt), "awardCoin", c, "awardCoinRMB", rmb(u, c)));
        }
        u.inviteAwardByDay.descendingMap().forEach((d, c) -> byDay.add(m("day", DAY.format(LocalDate.ofEpochDay(d)), "totalCoin", c)));
        int total = u.inviteAwardBy.values().stream().mapToInt(Integer::intValue).sum();
        return m("inviteCode", u.inviteCode, "totalCoin", String.valueOf(total), "inviteUserList", friends, "inviteDayAwardCoinList", byDay);
    }

    /** Medal counters: best day's episodes, longest run of viewing days, total episodes, viewing days. */
    private static int medalCount(User u, int group) {
        List<Long> viewDays = u.days.entrySet().stream().filter(e -> e.getValue().movieView > 0).map(Map.Entry::getKey).sorted().collect(Collectors.toList());
        switch (group) {
            case 0: return u.days.values().stream().mapToInt(d -> d.movieView).max().orElse(0);
            case 1: {
                int best = 0, run = 0;
                for (int i = 0; i < viewDays.size(); i++) {
                    run = i > 0 && viewDays.get(i) == viewDays.get(i - 1) + 1 ? run + 1 : 1;
                    best = Math.max(best, run);
                }
                return best;
            }
            case 2: return u.totalEpisodes;
            default: return viewDays.size();
        }
    }

    /** 0 not reached, 1 reached and claimable, 2 claimed. */
    private Map<String, Object> medal(User u, int g, int level) {
        int target = MEDAL_LEVELS[g][level];
        String sub = MEDAL_KEYS[g] + "_" + target, icon = baseUrl() + "img/medal_" + sub + "_";
        Long claimed = u.medalsClaimed.get(sub);
        int status = claimed != null ? 2 : medalCount(u, g) >= target ? 1 : 0;
        String cond = String.format(MEDAL_TARGETS[g], target);
        return m("desc", cond, "id", (g + 1) * 10 + level + 1, "name", MEDAL_GROUPS[g] + "Lv" + (level + 1),
                "notClaimedIconUrl", icon + "1.png", "claimedIconUrl", icon + "2.png", "notReceivedIconUrl", icon + "0.png",
                "receivedTime", claimed == null ? "" : fmt(claimed), "status", status, "subType", sub, "target", cond);
    }

    private Map<String, Object> medalList(User u) {
        List<Object> groups = new ArrayList<>();
        int claimable = 0;
        for (int g = 0; g < MEDAL_KEYS.length; g++) {
            List<Object> items = new ArrayList<>();
            for (int l = 0; l < 3; l++) {
                Map<String, Object> it = medal(u, g, l);
                if ((Integer) it.get("status") == 1) claimable++;
                items.add(it);
            }
            groups.add(m("groupItems", items, "id", g + 1, "name", MEDAL_GROUPS[g]));
        }
        return m("groups", groups, "notClaimedMedalCount", claimable, "userMedalCount", u.medalsClaimed.size());
    }

    private int claimMedal(User u, JsonObject b) {
        String sub = str(b, "subType", "");
        for (int g = 0; g < MEDAL_KEYS.length; g++)
            for (int l = 0; l < 3; l++) {
                Map<String, Object> it = medal(u, g, l);
                if (!sub.equals(it.get("subType"))) continue;
                int status = (Integer) it.get("status");
                if (status != 1) throw new Refuse(-1, status == 0 ? "勋章未达成" : "勋章已领取");
                u.medalsClaimed.put(sub, now());
                return adReward(u, b, 100 * (l + 1));
            }
        throw new Refuse(-1, "勋章不存在");
    }

    private static String[] product(String id) {
        for (String[] p : PRODUCTS) if (p[0].equals(id)) return p;
        return null;
    }

    private boolean hasPaid(User u, String productId) {
        return orders.stream().anyMatch(o -> o.paid && o.userId.equals(u.userId) && o.productId.equals(productId));
    }

    private Map<String, Object> productList(User u) {
        List<Object> list = new ArrayList<>();
        for (String[] p : PRODUCTS) {
            if (p[0].equals(NEW_MEMBER) && hasPaid(u, NEW_MEMBER)) continue;
            list.add(m("id", p[0], "name", p[1], "describe", p[2], "showPrice", p[3], "tags", p[4],
                    "itemRule", m("type", "VIP", "defaultProduct", p[0].equals(CYCLE), "firstRecharge", p[0].equals(NEW_MEMBER),
                            "vipDays", Integer.parseInt(p[5]), "cyclePay", Boolean.parseBoolean(p[6])),
                    "isSelect", list.isEmpty()));
        }
        return m("productList", list);
    }

    /** Creates an unpaid order; payData is an Alipay order string (a scheme URL for cycle products) or WeChat pay fields. */
    private Map<String, Object> buy(User u, JsonObject b) {
        String[] p = product(str(b, "productId", str(b, "productCode", "")));
        if (p == null) throw new Refuse(-1, "商品不存在");
        if (p[0].equals(NEW_MEMBER) && hasPaid(u, NEW_MEMBER)) throw new Refuse(-1, "新人专享仅可购买一次");
        String payType = str(b, "payType", "2");
        boolean cycle = Boolean.parseBoolean(p[6]);
        if (!payType.equals("1") && !payType.equals("2")) throw new Refuse(-1, "不支持的支付方式");
        if (payType.equals("1") && cycle) throw new Refuse(-1, "连续包季仅支持支付宝");
        long now = now();
        String no = "WM" + now + String.format("%04d", ++orderSeq);
        orders.add(new User.Order(no, u.userId, p[0], payType, p[3], Integer.parseInt(p[5]), now));
        Object payData;
        if (payType.equals("2")) {
            String biz = GSON.toJson(m("out_trade_no", no, "total_amount", p[3], "subject", p[1]));
            // This order string has no sign_type, and its sign is a hex HmacSHA256 under a fixed
            // key. Alipay's app-pay order strings carry sign_type (RSA or RSA2) and a Base64 RSA
            // signature. Alipay reports payment to notify_url, but /pay/notify has no route here:
            // it falls to the NOT_FOUND refusal and answers 404. So an order only turns paid
            // through markOrderPaid.
            String order = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                    + enc(baseUrl() + "pay/notify") + "&timestamp=" + enc(fmt(now)) + "&version=1.0";
            order += "&sign=" + hmacHex("stand-in-order", order);
            payData = cycle ? "alipays://platformapi/startapp?appId=60000157&orderStr=" + enc(order) : order;
        } else {
            byte[] r = new byte[12];
            random.nextBytes(r);
            String prepay = "wx" + HexFormat.of().formatHex(r), nonce = prepay.substring(10), ts = String.valueOf(now / 1000);
            // The sign is an HmacSHA256 of these fields under a fixed key, uppercased. WeChat
            // Pay's APP sign instead uses the merchant's API key: in v2 it is appended as "&key="
            // before hashing, and v3 uses an RSA key.
            String src = "appid=wxa1b2c3d4e5f60718&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=" + prepay + "&timestamp=" + ts;
            payData = m("appid", "wxa1b2c3d4e5f60718", "partnerid", "1900000001", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", ts, "sign", hmacHex("stand-in-order", src).toUpperCase());
        }
        return m("payData", payData, "outTradeNo", no);
    }

    // ---- the rest ----

    private Map<String, Object> channelSwitch(Map<String, String> q) {
        int on = config.getOrDefault("channel_switch", 1);
        Map<String, Object> r = m("id", 1, "channel", q.getOrDefault("channel", ""), "channelSwitchStatus", on, "protocolStatus", 1);
        for (String f : SWITCH_FIELDS) r.put(f, 0);
        r.putAll(m("channelSwitch", on, "lastClickValidTime", List.of(), "channelSwitchConfig", List.of(), "ext1", "", "ext2", "", "ext3", ""));
        return r;
    }

    private String feedback(JsonObject b, String token) {
        if (str(b, "content", "").trim().isEmpty()) throw new Refuse(-1, "反馈内容不能为空");
        Map<String, Object> f = new LinkedHashMap<>();
        b.entrySet().forEach(e -> f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        User u = userByToken(token);
        f.put("userId", u == null ? null : u.userId);
        f.put("time", fmt(now()));
        feedbacks.add(f);
        return "提交成功，感谢您的反馈";
    }

    /** A PNG drawn from its name: a colored tile (grey for "_0" icons); posters carry the invite code as bars. */
    private static byte[] png(String name) throws IOException {
        boolean poster = name.startsWith("poster_");
        int w = poster ? 360 : 96, h = poster ? 640 : 96;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(name.endsWith("_0") ? Color.LIGHT_GRAY : new Color(name.hashCode() & 0xFFFFFF | 0x404040));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        if (poster) {
            String code = name.substring(7);
            for (int i = 0; i < code.length(); i++) g.fillRect(30 + i * 50, 560 - code.charAt(i) % 36 * 8, 36, 40 + code.charAt(i) % 36 * 8);
        } else g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private long today() {
        return day(now());
    }

    private static long day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate().toEpochDay();
    }

    private static String fmt(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String str(JsonObject b, String key, String def) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intv(JsonObject b, String key, int def) {
        try {
            return new BigDecimal(str(b, key, String.valueOf(def))).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(JsonObject b, String key) {
        try {
            return Double.parseDouble(str(b, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        return q;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    static String hmacHex(String key, String src) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(src.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
