/*
 * Stand-in for the app's backend: one user's account as the backend stand-in (BackendStandIn)
 * keeps it in memory. Fields are public so tests can read (and, for banned, set) them.
 */
package standin.backend;

import java.util.*;

public final class User {
    public final String userId, inviteCode;
    public final long createdAt;
    public String openId, nick, pic, inviterId;
    public boolean bindWx, bindZfb, banned, payBackUsed;
    /** coins: balance; firstAward: coins of the first-login reward (0 = not given); videoNumber: reward ads watched. */
    public int coins, firstAward, videoNumber, totalEpisodes;
    /** VIP deadline in server millis, 0 = never VIP. */
    public long vipUntil;
    /** Epoch days signed in. */
    public final TreeSet<Long> signDays = new TreeSet<>();
    public final Map<Long, Day> days = new HashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** Medal subType -> claim time (server millis). */
    public final Map<String, Long> medalsClaimed = new LinkedHashMap<>();
    public final List<String> invitees = new ArrayList<>();
    /** Invitee userId -> coins that invitee earned this user; epoch day -> invite coins that day. */
    public final Map<String, Integer> inviteAwardBy = new HashMap<>();
    public final TreeMap<Long, Integer> inviteAwardByDay = new TreeMap<>();

    User(String userId, String inviteCode, long createdAt) {
        this.userId = userId;
        this.inviteCode = inviteCode;
        this.createdAt = createdAt;
    }

    public Day day(long epochDay) {
        return days.computeIfAbsent(epochDay, d -> new Day());
    }

    /** Counters of one day (what task/daily reports). Award fields hold the coins given, 0 = not yet. */
    public static final class Day {
        public int dailyAward, movieView, movieViewAward, movieUnlock, movieUnlockAward, box, boxAllAward, adVideo;
        public long lastBoxAt;
    }

    public static final class Withdrawal {
        public final String userId, amount;
        public final int productCode, coins;
        public final long at, day;
        public int status; // 0 提现中, 1 成功, 2 失败, 3 审核不通过, 4 审核通过

        Withdrawal(String userId, int productCode, String amount, int coins, long at, long day) {
            this.userId = userId;
            this.productCode = productCode;
            this.amount = amount;
            this.coins = coins;
            this.at = at;
            this.day = day;
        }
    }

    public static final class Order {
        public final String outTradeNo, userId, productId, payType, price;
        public final int vipDays;
        public final long createdAt;
        public boolean paid;

        Order(String outTradeNo, String userId, String productId, String payType, String price, int vipDays, long createdAt) {
            this.outTradeNo = outTradeNo;
            this.userId = userId;
            this.productId = productId;
            this.payType = payType;
            this.price = price;
            this.vipDays = vipDays;
            this.createdAt = createdAt;
        }
    }
}
