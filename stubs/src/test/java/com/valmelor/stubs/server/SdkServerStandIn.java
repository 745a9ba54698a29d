// Stand-in for the SDK's server: answers the plug-in's requests on https://127.0.0.1:443 from its own state.
package com.valmelor.stubs.server;

import com.google.gson.Gson;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SdkServerStandIn {
    private static final String ID_CARD18 =
            "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
    private static final long TRIAL_MILLIS = 8 * 60_000L;

    /** Settings the tests set; read on every request. */
    public String appKey = "hostStandInKey001024";
    public int floaterGravity, floaterPercent, authGift, officialRealnameAuthEnabled;
    public String oneLoginAppId;
    public final Map<String, Object> mediaReport = new ConcurrentHashMap<>();
    /** What the official check answers: 0 verified, 1 submitted and pending, 2 failed. */
    public int officialState;
    public String exitAdAppId, exitAdImage, exitAdHref;
    /** Seconds an unverified user may play before heartbeats answer 1509 (older 1504). */
    public int unverifiedPlayLimit = 3600;
    public LongSupplier now = System::currentTimeMillis;

    /** State: current session per user id, age per verified user, seconds played per user. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, Integer> ages = new ConcurrentHashMap<>();
    public final Map<String, Integer> playTime = new ConcurrentHashMap<>();
    public final Set<String> offline = ConcurrentHashMap.newKeySet();
    public final Set<String> activated = ConcurrentHashMap.newKeySet();
    public final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Long> trialStart = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();

    public static final class Recorded {
        public final String path;
        public final Map<String, String> fields;
        public final String userAgent;

        Recorded(String path, Map<String, String> fields, String userAgent) {
            this.path = path;
            this.fields = fields;
            this.userAgent = userAgent;
        }
    }

    public static SdkServerStandIn start() throws IOException {
        SdkServerStandIn s = new SdkServerStandIn();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.answer(request);
            }
        });
        s.server.useHttps(TlsHolder.CERTIFICATES.sslSocketFactory(), false);
        s.server.start(InetAddress.getByName("127.0.0.1"), 443);
        return s;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Forgets all state: sessions, ages, play time, offline users, devices, requests, trials, accounts. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(sessions, ages, playTime, trialStart, accounts)) m.clear();
        offline.clear();
        activated.clear();
        requests.clear();
    }

    /** Adds an account for index/login and returns its user id. */
    public synchronized String addAccount(String username, String password) {
        String userId = String.valueOf(10001 + accounts.size());
        accounts.put(username, new String[]{password, userId});
        return userId;
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) f.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        requests.add(new Recorded(path, Collections.unmodifiableMap(f), request.getHeader("User-Agent")));
        boolean old = !path.matches("(Auth|Personal|Health)/.*");
        if (old && !sign(f).equals(f.get("sign"))) return reply(true, 1000, "签名错误", null);
        String uid = f.getOrDefault("userid", "");
        switch (path) {
            case "Auth/game_config":
                Map<String, Object> config = new HashMap<>();
                config.put("float_config", Map.of("buoy", floaterGravity, "buoy_ratio", floaterPercent));
                config.put("gift_config", Map.of("auth_gift", authGift));
                config.put("media_report_config", mediaReport);
                config.put("one_login_config", Collections.singletonMap("app_id", oneLoginAppId));
                config.put("official_realname_auth_enabled", officialRealnameAuthEnabled);
                return reply(false, 0, "", config);
            case "Auth/guideImageWhenExit":
                if (exitAdAppId == null && exitAdImage == null && exitAdHref == null) return reply(false, 0, "", null);
                Map<String, String> ad = new HashMap<>();
                ad.put("appid", exitAdAppId);
                ad.put("image", exitAdImage);
                ad.put("href", exitAdHref);
                return reply(false, 0, "", ad);
            case "Personal/certify":
            case "Personal/certify_gov":
                String card = f.getOrDefault("card", "");
                LocalDate birth;
                try {
                    if (!card.matches(ID_CARD18)) throw new DateTimeException(card);
                    birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (DateTimeException e) {
                    return reply(false, 1010, "身份证号码格式不正确", null);
                }
                int age = Period.between(birth, today()).getYears();
                int status = path.endsWith("_gov") ? officialState : 0;
                if (status == 0) ages.put(uid, age);
                return reply(false, 0, "", Map.of("age", age, "status", status));
            case "Health/healthV4":
            case "Health/health_gov_v2":
            case "index/health":
            case "index/healthV2":
                String current = sessions.putIfAbsent(uid, f.getOrDefault("sessionid", ""));
                if (current != null && !current.equals(f.getOrDefault("sessionid", "")))
                    return reply(old, old ? 1503 : 1037, "您的账号已在其他设备登录", null);
                int sum = addPlayTime(uid, f);
                if (!ages.containsKey(uid) && sum > unverifiedPlayLimit)
                    return reply(old, old ? 1504 : 1509, "您未完成实名认证，游戏时长已达上限，请先实名认证", null);
                return reply(old, 0, "", Map.of("sum_duration", sum));
            case "Health/gameDuration":
            case "userinfoingame/gameDuration":
                addPlayTime(uid, f);
                return reply(old, 0, "", null);
            case "Personal/offline":
                offline.add(uid);
                return reply(false, 0, "", null);
            case "Personal/hangout_8m":
            case "index/hangout_8m":
                int trial = 0;
                if (!ages.containsKey(uid)) {
                    long start = trialStart.computeIfAbsent(uid, k -> now.getAsLong());
                    trial = now.getAsLong() - start < TRIAL_MILLIS ? 1 : 7;
                }
                return old ? new MockResponse().setHeader("Content-Type", "text/plain").setBody(String.valueOf(trial))
                        : reply(false, 0, "", Map.of("status", trial));
            case "game/permission":
                return reply(true, 0, "", null);
            case "game/activate":
                activated.add(f.getOrDefault("device", ""));
                return reply(true, 0, "", null);
            case "index/login":
                String[] account = accounts.get(f.getOrDefault("username", ""));
                if (account == null || !account[0].equals(plain(f.getOrDefault("password", ""))))
                    return reply(true, 1020, "账号或密码错误", null);
                String sessionId = UUID.randomUUID().toString();
                sessions.put(account[1], sessionId);
                Map<String, Object> profile = new HashMap<>();
                profile.put("userid", account[1]);
                profile.put("sessionid", sessionId);
                profile.put("username", f.get("username"));
                profile.put("certify", ages.containsKey(account[1]));
                profile.put("age", ages.getOrDefault(account[1], 0));
                profile.put("sum_duration", playTime.getOrDefault(account[1], 0));
                return reply(true, 0, "", profile);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private int addPlayTime(String uid, Map<String, String> f) {
        return playTime.merge(uid, Integer.parseInt(f.getOrDefault("duration", "0")), Integer::sum);
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(now.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The older client's signature over the fields as signed: passwords before their encoding. */
    private String sign(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(f).forEach((k, v) -> {
            if (k.equals("password") || k.equals("newpwd")) v = plain(v);
            if (k.isEmpty() || v.isEmpty() || k.equals("sign") || k.equals("sign_type")) return;
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v);
        });
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of the host's PasswordEncrypt; a value that is not Base64 stays as sent. */
    private static String plain(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded), UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private MockResponse reply(boolean old, int code, String message, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put(old ? "errorMsg" : "message", message);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }
}
