/** Stand-in for the game server's /dada/ API: plain in-memory state loaded from seed.json, answers in the app's Gson shapes. */
package com.brireno.quizup.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * One handler per path (see routes()). The envelope is {"result","message","data"}; a handler returns the data
 * (null = no data key) or throws Fail for a result code other than 0. Users are known by accessToken "tk<uid>",
 * so a session saved by the app stays valid across server restarts while the user exists. SMS code for a mobile:
 * its last four digits (sent by /dada/user/mobile/sendCode, checked later).
 */
final class DadaApi {
    static final Gson GSON = new Gson();
    static final String IMG = "http://img.example/";
    static final String[] PRIVATE = {"password", "bot", "skill", "qqOpenId", "wxOpenId", "wxUnionId"};

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface H {
        Object run(Req r);
    }

    /** The decoded params of one call. */
    final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> f;
        String message = "";

        Req(Map<String, String> p, Map<String, byte[]> f) {
            this.p = p;
            this.f = f;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        /** The page size asked for, else def. */
        int count(int def) {
            return has("count") ? i("count") : def;
        }

        int i(String k) {
            return (int) l(k);
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A JSON int array ("[3,7]") or a comma list. */
        List<Integer> ints(String k) {
            List<Integer> out = new ArrayList<>();
            for (String x : s(k).replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!x.isEmpty()) {
                    out.add((int) Double.parseDouble(x));
                }
            }
            return out;
        }

        Integer who() {
            String t = s("accessToken");
            if (!t.matches("tk\\d+")) {
                return null;
            }
            int uid = Integer.parseInt(t.substring(2));
            return users.containsKey(uid) && !loggedOut.contains(uid) ? uid : null;
        }

        int me() {
            Integer uid = who();
            if (uid == null) {
                throw new Fail(4, "登录已失效，请重新登录");
            }
            return uid;
        }

        /** The user named by fid / fidStr / uid / uidStr, else the caller. */
        int target(int me) {
            for (String k : new String[] {"fid", "fidStr", "uid", "uidStr"}) {
                if (i(k) > 0) {
                    return i(k);
                }
            }
            return me;
        }

        JsonObject u(int uid) {
            return users.get(uid);
        }

        String upload(String key, String kind) {
            return f.containsKey(key) ? IMG + "upload/" + kind + "/" + (++seq) + ".png" : null;
        }
    }

    /** A match: its seven questions and every player's recorded answers. */
    static final class Challenge {
        int id, tid, cid, from, to, type, comp;
        long time;
        String state = "open";
        JsonArray questions = new JsonArray();
        final Map<Integer, JsonArray> replays = new HashMap<>();
        final Map<Integer, Integer> scores = new HashMap<>(), results = new HashMap<>();
        final Map<Integer, JsonObject> upload = new HashMap<>();

        int rival(int uid) {
            return uid == from ? to : from;
        }
    }

    private final Map<String, H> table = new HashMap<>();
    private final JsonObject seed = loadSeed();
    private final Map<Integer, JsonObject> users = new TreeMap<>(), topics = new TreeMap<>(), qs = new TreeMap<>(),
            posts = new TreeMap<>(), mags = new TreeMap<>(), groups = new TreeMap<>(), comps = new TreeMap<>();
    private final List<JsonObject> cats = new ArrayList<>(), comments = new ArrayList<>(), gmsgs = new ArrayList<>(),
            dms = new ArrayList<>(), events = new ArrayList<>(), notices = new ArrayList<>(), likes = new ArrayList<>();
    private final Map<Integer, Challenge> challenges = new TreeMap<>();
    private final Map<String, Set<Integer>> rel = new HashMap<>();
    private final Map<String, Long> num = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), rankShots = new HashMap<>();
    private final Set<Integer> loggedOut = new HashSet<>();
    private final Random random = new Random(7);
    private int seq = 5000;

    DadaApi() {
        load();
        routes();
    }

    synchronized String answer(String path, Map<String, String> params, Map<String, byte[]> files) {
        JsonObject env = new JsonObject();
        H h = table.get(path);
        Req r = new Req(params, files);
        try {
            Object data = null;
            if (h == null) {
                System.err.println("GameServer: unknown path " + path + " " + params);
            } else {
                data = h.run(r);
            }
            env.addProperty("result", 0);
            env.addProperty("message", r.message);
            if (data != null) {
                env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (Fail e) {
            env.addProperty("result", e.code);
            env.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            System.err.println("GameServer: " + path + " " + params + " failed");
            e.printStackTrace();
            env.addProperty("result", 1);
            env.addProperty("message", "服务器错误");
        }
        return env.toString();
    }

    // ---------------------------------------------------------------- small helpers

    static long now() {
        return System.currentTimeMillis();
    }

    static int gi(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long gl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String gs(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
            }
        }
        return j;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray arr = new JsonArray();
        for (Object x : items) {
            if (x != null) {
                arr.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x));
            }
        }
        return arr;
    }

    static JsonObject photo(String url) {
        return url == null ? null : o("url", url, "name", url, "bigName", url, "smallPic", url, "width", 64, "height", 64);
    }

    Set<Integer> rel(String kind, int id) {
        return rel.computeIfAbsent(kind + ":" + id, x -> new LinkedHashSet<>());
    }

    long num(String k) {
        return num.getOrDefault(k, 0L);
    }

    long add(String k, long d) {
        return num.merge(k, d, Long::sum);
    }

    void count(int uid, String event) {
        add("cnt:" + uid + ":" + event, 1);
    }

    /** Newest first by key; cursor 0 = from the top, forward 0 = older than the cursor, forward 1 = newer. */
    static List<JsonObject> page(List<JsonObject> items, String key, long cursor, int forward, int count) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparingLong((JsonObject x) -> gl(x, key)).reversed());
        out.removeIf(x -> cursor > 0 && (forward == 1 ? gl(x, key) <= cursor : gl(x, key) >= cursor));
        return count > 0 && out.size() > count ? new ArrayList<>(out.subList(0, count)) : out;
    }

    static <T> List<T> slice(List<T> items, int from, int to) {
        return items.subList(Math.min(from, items.size()), Math.min(to, items.size()));
    }

    /** The count items that follow the one whose id is after (from the top when after is 0 or not there). */
    static List<JsonObject> after(List<JsonObject> items, ToIntFunction<JsonObject> id, int after, int count) {
        int from = 0;
        for (int i = 0; i < items.size() && after > 0; i++) {
            from = id.applyAsInt(items.get(i)) == after ? i + 1 : from;
        }
        return slice(items, from, from + count);
    }

    List<JsonObject> where(Iterable<JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        items.forEach(x -> {
            if (test.test(x)) {
                out.add(x);
            }
        });
        return out;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inverse of the app's media/TextDecoder.decode with key quizup.decodeKey: Base64 of the UTF-8 text, then each
     * character XOR the repeated key, plus 29, written as three digits in TextDecoder's shuffled order.
     */
    static String encode(String text) {
        String key = System.getProperty("quizup.decodeKey", "standin");
        String b64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < b64.length(); i++) {
            int v = (b64.charAt(i) ^ key.charAt(i % key.length())) + 29;
            if (v > 999) {
                throw new IllegalStateException("quizup.decodeKey must be ASCII");
            }
            out.append(v / 10 % 10).append(v / 100).append(v % 10);
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- seed

    /** Read from the working directory, the project folder in a Maven run. */
    private static JsonObject loadSeed() {
        try {
            return JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("GameServer: cannot read stubs/server/seed.json", e);
        }
    }

    private void load() {
        long t0 = now() - 86400000L;
        for (JsonElement ce : seed.getAsJsonArray("categories")) {
            JsonObject c = ce.getAsJsonObject().deepCopy();
            int cid = gi(c, "cid");
            for (JsonElement te : c.remove("topics").getAsJsonArray()) {
                JsonObject t = te.getAsJsonObject();
                t.addProperty("cid", cid);
                t.addProperty("categoryName", gs(c, "name"));
                t.addProperty("iconUrl", IMG + "topic/" + gi(t, "tid") + ".png");
                t.addProperty("enableFlag", 1);
                t.addProperty("type", gi(t, "type"));
                topics.put(gi(t, "tid"), t);
            }
            c.addProperty("iconUrl", IMG + "category/" + cid + ".png");
            c.addProperty("iconWhiteUrl", IMG + "category/" + cid + "w.png");
            c.addProperty("enableFlag", 1);
            cats.add(c);
        }
        for (JsonElement ue : seed.getAsJsonArray("users")) {
            JsonObject u = ue.getAsJsonObject().deepCopy();
            u.addProperty("avatarName", IMG + "avatar/" + gi(u, "uid") + ".png");
            if (u.has("counts")) { // what the user has done before (missions and medals count these)
                u.remove("counts").getAsJsonObject().entrySet().forEach(e -> add("cnt:" + gi(u, "uid") + ":" + e.getKey(), e.getValue().getAsLong()));
            }
            users.put(gi(u, "uid"), u);
        }
        JsonObject owners = seed.getAsJsonObject("questionOwners");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("questions").entrySet()) {
            int tid = Integer.parseInt(e.getKey()), n = 0;
            for (JsonElement qe : e.getValue().getAsJsonArray()) {
                JsonArray q = qe.getAsJsonArray();
                int qid = tid * 100 + n++;
                JsonObject t = topics.get(tid);
                int type = gi(t, "type") == 1 ? 2 : tid == 20 ? 1 : 0;
                qs.put(qid, o("qid", qid, "tid", tid, "cid", gi(t, "cid"), "type", type, "questionName", q.get(0).getAsString(),
                        "correctAnswer", q.get(1).getAsString(), "wrongAnswer1", q.get(2).getAsString(), "wrongAnswer2", q.get(3).getAsString(),
                        "wrongAnswer3", q.get(4).getAsString(), "owner", gi(owners, e.getKey()), "status", 1, "createdAt", t0 + qid * 1000L,
                        "picName", type == 1 ? IMG + "q/" + qid + ".png" : null, "voiceName", type == 2 ? "voice/" + qid + ".mp3" : null));
            }
        }
        // questions still waiting for review (0) or rejected (2); the rest are online
        seed.getAsJsonObject("questionStatus").entrySet().forEach(e -> qs.get(Integer.parseInt(e.getKey())).addProperty("status", e.getValue().getAsInt()));
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            rel("follow", f.getAsJsonArray().get(0).getAsInt()).add(f.getAsJsonArray().get(1).getAsInt());
            event(1, f.getAsJsonArray().get(0).getAsInt(), "fuser", f.getAsJsonArray().get(1).getAsInt());
        }
        seed.getAsJsonObject("focus").entrySet().forEach(e -> e.getValue().getAsJsonArray()
                .forEach(t -> rel("focus", Integer.parseInt(e.getKey())).add(t.getAsInt())));
        int n = 0;
        for (JsonElement x : seed.getAsJsonArray("xp")) {
            JsonArray v = x.getAsJsonArray();
            add("xp:" + v.get(0).getAsInt() + ":" + v.get(1).getAsInt(), v.get(2).getAsLong());
            add("played:" + v.get(0).getAsInt() + ":" + v.get(1).getAsInt(), t0 + 3600000L * ++n);
        }
        for (JsonElement me : seed.getAsJsonArray("magazines")) {
            JsonObject m = me.getAsJsonObject().deepCopy();
            m.remove("qids").getAsJsonArray().forEach(q -> rel("magq", gi(m, "mid")).add(q.getAsInt()));
            m.addProperty("createdAt", t0);
            mags.put(gi(m, "mid"), m);
            event(11, gi(m, "owner"), "mid", gi(m, "mid"));
        }
        seed.getAsJsonArray("magazineFollows").forEach(f -> rel("magf", f.getAsJsonArray().get(1).getAsInt()).add(f.getAsJsonArray().get(0).getAsInt()));
        for (JsonElement pe : seed.getAsJsonArray("posts")) {
            JsonObject p = pe.getAsJsonObject().deepCopy();
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= gi(p, "pictures"); i++) {
                pics.add(IMG + "post/" + gi(p, "id") + "_" + i + ".png");
            }
            p.add("pictures", pics);
            if (p.has("link")) {
                p.getAsJsonObject("link").addProperty("linkPic", IMG + "post/" + gi(p, "id") + "_link.png");
            }
            p.addProperty("createdAt", t0 + 7200000L);
            posts.put(gi(p, "id"), p);
        }
        for (JsonElement ce : seed.getAsJsonArray("comments")) {
            JsonArray c = ce.getAsJsonArray();
            comments.add(o("id", ++seq, "qid", c.get(0).getAsInt(), "uid", c.get(1).getAsInt(), "type", c.get(2).getAsInt(),
                    "content", c.get(3).getAsString(), "time", t0 + seq * 1000L));
        }
        for (JsonElement le : seed.getAsJsonArray("likes")) {
            int id = le.getAsJsonArray().get(0).getAsInt(), uid = le.getAsJsonArray().get(1).getAsInt();
            rel("up", id).add(uid);
            likes.add(o("id", ++seq, "to", gi(content(id), "owner"), "from", uid, "qid", id, "time", t0 + seq * 1000L));
        }
        for (JsonElement ge : seed.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject().deepCopy();
            JsonArray msgs = g.remove("messages").getAsJsonArray();
            g.addProperty("cid", gi(topics.get(gi(g, "tid")), "cid"));
            g.addProperty("time", t0);
            groups.put(gi(g, "gid"), g);
            msgs.forEach(m -> gmsgs.add(o("mid", ++seq, "gid", gi(g, "gid"), "uid", m.getAsJsonArray().get(0).getAsInt(), "type", 0,
                    "content", m.getAsJsonArray().get(1).getAsString(), "time", t0 + seq * 1000L)));
        }
        seed.getAsJsonArray("messages").forEach(m -> dms.add(o("mid", ++seq, "from", m.getAsJsonArray().get(0).getAsInt(),
                "to", m.getAsJsonArray().get(1).getAsInt(), "type", 0, "content", m.getAsJsonArray().get(2).getAsString(), "time", now() - 600000L)));
        for (JsonElement ce : seed.getAsJsonArray("challenges")) {
            JsonObject c = ce.getAsJsonObject();
            Challenge ch = newChallenge(gi(c, "tid"), gi(c, "from"), gi(c, "to"), 1);
            challenges.remove(ch.id);
            ch.id = gi(c, "id");
            challenges.put(ch.id, ch);
            recordBot(ch, ch.from);
            if (gi(c, "played") == 1) {
                // A finished match: both sides answered, as the match history lists it.
                recordBot(ch, ch.to);
                int a = ch.scores.get(ch.from), b = ch.scores.get(ch.to);
                ch.results.put(ch.from, a > b ? 1 : a < b ? 2 : 3);
                ch.results.put(ch.to, a > b ? 2 : a < b ? 1 : 3);
            } else {
                notice(ch.to, 3, ch.from, "challengeId", ch.id);
            }
        }
        JsonObject comp = seed.getAsJsonArray("competitions").get(0).getAsJsonObject();
        for (int i = 0; i < 3; i++) {
            long start = now() - 3600000L + (i - 1) * 86400000L;
            JsonObject c = comp.deepCopy();
            c.addProperty("competitionId", 801 + i);
            c.addProperty("startTime", start);
            c.addProperty("endTime", start + 7200000L);
            comps.put(801 + i, c);
        }
        seed.getAsJsonArray("competitionScores").forEach(s -> {
            add("comp:802:" + s.getAsJsonArray().get(0).getAsInt(), s.getAsJsonArray().get(1).getAsInt());
            rel("joined", 802).add(s.getAsJsonArray().get(0).getAsInt());
        });
    }

    // ---------------------------------------------------------------- views (the app's Gson shapes)

    String token(int uid) {
        return "tk" + uid;
    }

    boolean isBot(int uid) {
        return users.containsKey(uid) && users.get(uid).has("bot");
    }

    int[] level(long xp) {
        int lv = 1;
        long need = 200;
        while (xp >= need) {
            xp -= need;
            lv++;
            need = 200 + 70L * (lv - 1);
        }
        return new int[] {lv, (int) xp, (int) need};
    }

    String title(int lv) {
        JsonArray t = seed.getAsJsonArray("levelTitles");
        return t.get(Math.min(lv - 1, t.size() - 1)).getAsString();
    }

    JsonObject userView(int uid, Integer viewer) {
        JsonObject u = users.get(uid);
        if (u == null) {
            return null;
        }
        JsonObject v = u.deepCopy();
        for (String k : PRIVATE) {
            v.remove(k);
        }
        v.addProperty("uidStr", "" + uid);
        v.addProperty("dadaId", "" + uid);
        v.addProperty("followers", (int) users.keySet().stream().filter(x -> rel("follow", x).contains(uid)).count());
        v.addProperty("friends", rel("follow", uid).size());
        v.addProperty("magazines", where(mags.values(), m -> gi(m, "owner") == uid).size());
        JsonArray levels = new JsonArray();
        int best = 1;
        for (JsonObject t : topics.values()) {
            long xp = num("xp:" + uid + ":" + gi(t, "tid"));
            if (xp > 0) {
                int lv = level(xp)[0];
                best = Math.max(best, lv);
                levels.add(o("cid", gi(t, "cid"), "tid", gi(t, "tid"), "level", lv, "levelTitle", title(lv)));
            }
        }
        v.add("levelArray", levels);
        v.addProperty("levelTitle", title(best));
        v.addProperty("wins", num("cnt:" + uid + ":win"));
        v.addProperty("draws", num("cnt:" + uid + ":draw"));
        v.addProperty("losses", num("cnt:" + uid + ":loss"));
        v.addProperty("contributions", where(qs.values(), q -> gi(q, "owner") == uid && gi(q, "status") == 1).size());
        v.addProperty("explainCount", where(comments, c -> gi(c, "uid") == uid && gi(c, "type") == 2).size());
        v.addProperty("achievements", (int) medals(uid).stream().filter(m -> gi(m, "currentProgress") >= gi(m, "totalProgress")).count());
        if (!v.has("pushSetting")) {
            v.add("pushSetting", o("challengePushFlag", 1, "chatPushFlag", 1, "addFriendPushFlag", 1));
        }
        if (viewer != null) {
            v.addProperty("friendFlag", rel("follow", viewer).contains(uid) ? 1 : 0);
            v.addProperty("isFriend", rel("follow", viewer).contains(uid) ? 1 : 0);
            v.addProperty("blockFlag", rel("block", viewer).contains(uid) ? 1 : 0);
        }
        if (viewer != null && viewer == uid) {
            v.addProperty("accessToken", token(uid));
        } else {
            v.remove("mobile");
        }
        return v;
    }

    List<JsonObject> users(Iterable<Integer> uids, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        uids.forEach(u -> out.add(userView(u, viewer)));
        out.removeIf(x -> x == null);
        return out;
    }

    JsonObject topic(int tid) {
        return topics.containsKey(tid) ? topics.get(tid).deepCopy() : null;
    }

    JsonObject played(int uid, int tid) {
        JsonObject t = topic(tid);
        int[] lv = level(num("xp:" + uid + ":" + tid));
        t.addProperty("currentLevel", lv[0]);
        t.addProperty("levelTitle", title(lv[0]));
        t.addProperty("currentLevelScore", lv[1]);
        t.addProperty("currentLevelTotalScore", lv[2]);
        return t;
    }

    JsonArray catsFull() {
        JsonArray out = new JsonArray();
        for (JsonObject c : cats) {
            JsonObject v = c.deepCopy();
            v.add("topicArray", a(where(topics.values(), t -> gi(t, "cid") == gi(c, "cid"))));
            out.add(v);
        }
        return out;
    }

    JsonObject category(int cid) {
        return cats.stream().filter(c -> gi(c, "cid") == cid).findFirst().map(JsonObject::deepCopy).orElse(null);
    }

    List<JsonObject> commentsOf(int id, int type) {
        return where(comments, c -> gi(c, "qid") == id && (type == 0 || gi(c, "type") == type));
    }

    int collects(int id) {
        return (int) mags.keySet().stream().filter(m -> rel("magq", m).contains(id)).count();
    }

    JsonObject qView(JsonObject q, int viewer) {
        if (q == null) {
            return null;
        }
        int qid = gi(q, "qid");
        JsonObject v = q.deepCopy();
        JsonObject t = topics.get(gi(q, "tid"));
        v.addProperty("qidStr", "" + qid);
        v.addProperty("tName", gs(t, "name"));
        v.addProperty("topicName", gs(t, "name"));
        v.addProperty("categoryName", gs(t, "categoryName"));
        v.add("topic", topic(gi(q, "tid")));
        v.add("category", category(gi(q, "cid")));
        v.add("user", userView(gi(q, "owner"), viewer));
        v.addProperty("upCount", rel("up", qid).size());
        v.addProperty("downCount", rel("down", qid).size());
        v.addProperty("isUp", rel("up", qid).contains(viewer) ? 1 : 0);
        v.addProperty("isDown", rel("down", qid).contains(viewer) ? 1 : 0);
        v.addProperty("commentCount", commentsOf(qid, 1).size());
        v.addProperty("explainCount", commentsOf(qid, 2).size());
        v.addProperty("noCount", commentsOf(qid, 3).size());
        v.addProperty("collectCount", collects(qid));
        v.addProperty("correctSeq", -1);
        v.addProperty("clickSeq", -1);
        return v;
    }

    /** QuestionInfo for a question, or the same shape carrying a post's text, for notices about either. */
    JsonObject subject(int id, int viewer) {
        JsonObject p = posts.get(id);
        return qs.containsKey(id) ? qView(qs.get(id), viewer) : p == null ? null : o("qid", id, "qidStr", "" + id, "questionName", gs(p, "content"),
                "tid", gi(p, "tid"), "topic", topic(gi(p, "tid")), "user", userView(gi(p, "owner"), viewer), "correctSeq", -1, "clickSeq", -1);
    }

    List<JsonObject> qViews(List<JsonObject> list, int viewer) {
        return list.stream().map(q -> qView(q, viewer)).collect(Collectors.toList());
    }

    /** NewFriendFeedInfo for a question or a post (they share one id space). */
    JsonObject item(int id, int viewer) {
        JsonObject q = qs.get(id), p = posts.get(id), src = q != null ? q : p;
        if (src == null) {
            return null;
        }
        JsonObject t = topics.get(gi(src, "tid"));
        JsonObject v = o("qid", id, "qidStr", "" + id, "feedId", id, "contentType", q != null ? 0 : 1, "tid", gi(src, "tid"),
                "tName", gs(t, "name"), "cid", gi(t, "cid"), "cName", gs(t, "categoryName"), "topic", topic(gi(src, "tid")),
                "createdAt", gl(src, "createdAt"), "user", userView(gi(src, "owner"), viewer), "upCount", rel("up", id).size(),
                "downCount", rel("down", id).size(), "isUp", rel("up", id).contains(viewer) ? 1 : 0,
                "isDown", rel("down", id).contains(viewer) ? 1 : 0, "commentCount", commentsOf(id, 1).size(),
                "collectCount", collects(id), "topFlag", 0, "highlighted", 0);
        if (q != null) {
            v.add("question", qView(q, viewer));
        } else {
            JsonArray pics = new JsonArray();
            p.getAsJsonArray("pictures").forEach(x -> pics.add(photo(x.getAsString())));
            JsonObject link = p.has("link") ? p.getAsJsonObject("link").deepCopy() : null;
            if (link != null) {
                link.add("linkPic", photo(gs(link, "linkPic")));
                link.addProperty("webSite", gs(link, "source"));
            }
            v.add("post", o("content", gs(p, "content"), "pictures", pics, "linkInfo", link));
        }
        return v;
    }

    List<JsonObject> items(List<JsonObject> srcs, String idKey, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        srcs.forEach(s -> out.add(item(gi(s, idKey), viewer)));
        out.removeIf(x -> x == null);
        return out;
    }

    JsonObject reply(JsonObject c, int viewer) {
        int id = gi(c, "id");
        return o("id", id, "type", gi(c, "type"), "content", gs(c, "content"), "time", gl(c, "time"), "sourceLink", gs(c, "sourceLink"),
                "isUp", rel("cup", id).contains(viewer) ? 1 : 0, "upCount", rel("cup", id).size(), "qidStr", "" + gi(c, "qid"),
                "user", userView(gi(c, "uid"), viewer), "bestFlag", 0);
    }

    JsonObject msgView(JsonObject m, int viewer) {
        return m == null ? null : o("mid", gi(m, "mid"), "type", gi(m, "type"), "content", gs(m, "content"), "time", gl(m, "time"),
                "photo", m.has("photo") ? photo(gs(m, "photo")) : null, "user", userView(m.has("uid") ? gi(m, "uid") : gi(m, "from"), viewer),
                "fid", gi(m, "to"), "gid", gi(m, "gid"));
    }

    List<JsonObject> groupMsgs(int gid) {
        return where(gmsgs, m -> gi(m, "gid") == gid);
    }

    JsonObject groupView(JsonObject g, int viewer) {
        if (g == null) {
            return null;
        }
        List<JsonObject> msgs = groupMsgs(gi(g, "gid"));
        return o("gid", gi(g, "gid"), "cid", gi(g, "cid"), "tid", gi(g, "tid"), "top", gi(g, "top"), "unreadCount", 0,
                "highlighted", gi(g, "highlighted"), "time", gl(g, "time"), "name", gs(g, "name"), "creator", userView(gi(g, "owner"), viewer),
                "latestMessage", msgs.isEmpty() ? null : msgView(msgs.get(msgs.size() - 1), viewer));
    }

    List<JsonObject> groupsOf(Predicate<JsonObject> test, int viewer) {
        List<JsonObject> list = where(groups.values(), test);
        list.sort(Comparator.comparingInt((JsonObject g) -> gi(g, "top")).thenComparingLong(g -> gl(g, "time")).reversed());
        return list.stream().map(g -> groupView(g, viewer)).collect(Collectors.toList());
    }

    JsonObject magView(JsonObject m, int viewer) {
        if (m == null) {
            return null;
        }
        int mid = gi(m, "mid");
        return o("mid", "" + mid, "title", gs(m, "title"), "description", gs(m, "description"),
                "cover", m.has("cover") ? gs(m, "cover") : IMG + "magazine/" + mid + ".png", "collectCount", rel("magf", mid).size(),
                "createdAt", gl(m, "createdAt"), "questionCount", magItems(mid).size(), "user", userView(gi(m, "owner"), viewer),
                "followFlag", rel("magf", mid).contains(viewer) ? 1 : 0, "cid", gi(m, "cid"));
    }

    List<JsonObject> magItems(int mid) {
        List<JsonObject> out = new ArrayList<>();
        rel("magq", mid).forEach(id -> out.add(o("id", id)));
        posts.values().stream().filter(p -> gi(p, "mid") == mid).forEach(p -> out.add(o("id", gi(p, "id"))));
        return out;
    }

    JsonObject challengeInfo(Challenge c, int viewer) {
        return o("challengeId", c.id, "cid", c.cid, "tid", c.tid, "fromUser", userView(c.from, viewer), "toUser", userView(c.to, viewer),
                "fromResult", c.results.getOrDefault(c.from, 0), "toResult", c.results.getOrDefault(c.to, 0), "time", c.time, "readState", 1,
                "completeState", c.replays.containsKey(c.from) && c.replays.containsKey(c.to) ? 1 : 0,
                "fromScore", c.scores.getOrDefault(c.from, 0), "toScore", c.scores.getOrDefault(c.to, 0));
    }

    void event(int type, int actor, Object... more) {
        JsonObject e = o(more);
        e.addProperty("feedId", ++seq);
        e.addProperty("type", type);
        e.addProperty("actor", actor);
        e.addProperty("time", now());
        events.add(e);
    }

    JsonObject feedView(JsonObject e, int viewer) {
        return o("feedId", "" + gi(e, "feedId"), "type", gi(e, "type"), "user", userView(gi(e, "actor"), viewer),
                "fuser", e.has("fuser") ? userView(gi(e, "fuser"), viewer) : null, "time", gl(e, "time"),
                "question", qView(qs.get(gi(e, "qid")), viewer), "group", groupView(groups.get(gi(e, "gid")), viewer),
                "magazine", magView(mags.get(gi(e, "mid")), viewer));
    }

    void notice(int to, int type, int from, Object... more) {
        JsonObject n = o(more);
        n.addProperty("id", ++seq);
        n.addProperty("to", to);
        n.addProperty("type", type);
        n.addProperty("from", from);
        n.addProperty("time", now());
        notices.add(n);
    }

    List<JsonObject> medals(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement me : seed.getAsJsonArray("medals")) {
            JsonObject m = me.getAsJsonObject();
            int total = gi(m, "total");
            out.add(o("medal", o("mid", gi(m, "mid"), "name", gs(m, "name"), "description", gs(m, "description"),
                    "iconUrl", IMG + "medal/" + gi(m, "mid") + ".png", "completedDescription", "已完成：" + gs(m, "description")),
                    "currentProgress", (int) Math.min(total, num("cnt:" + uid + ":" + gs(m, "event"))), "totalProgress", total));
        }
        return out;
    }

    JsonObject mission(int uid, JsonObject m) {
        long have = num("cnt:" + uid + ":" + gs(m, "event"));
        int total = gi(m, "total"), aid = gi(m, "aid");
        int status = rel("claimed", uid).contains(aid) ? 3 : have >= total ? 2 : 1;
        return o("aid", aid, "name", gs(m, "name"), "iconUrl", IMG + "mission/" + aid + ".png", "des", gs(m, "des"), "coins", gi(m, "coins"),
                "status", status, "progress", Math.min(1f, have / (float) total), "finishTimes", (int) Math.min(have, total));
    }

    List<JsonObject> missionList() {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray("missions").forEach(g -> g.getAsJsonObject().getAsJsonArray("missions").forEach(m -> out.add(m.getAsJsonObject())));
        return out;
    }

    int coins(int uid) {
        return gi(users.get(uid), "coins");
    }

    void pay(int uid, int price) {
        if (coins(uid) < price) {
            throw new Fail(1, "金币不足");
        }
        users.get(uid).addProperty("coins", coins(uid) - price);
    }

    JsonObject goods(int uid) {
        JsonObject g = seed.getAsJsonObject("goods");
        JsonArray list = new JsonArray();
        for (JsonElement ge : g.getAsJsonArray("goodsArray")) {
            long left = Math.max(0, num("goods:" + uid + ":" + gi(ge.getAsJsonObject(), "goodsId")) - now()) / 1000;
            list.add(o("goodsId", gi(ge.getAsJsonObject(), "goodsId"), "price", gi(ge.getAsJsonObject(), "price"),
                    "remainingSecond", (int) left, "status", left > 0 ? 1 : 0));
        }
        JsonArray iap = new JsonArray();
        g.getAsJsonArray("iapArray").forEach(x -> {
            JsonObject i = x.getAsJsonObject().deepCopy();
            i.addProperty("iconUrl", IMG + "iap/" + gi(i, "goodsId") + ".png");
            iap.add(i);
        });
        return o("coins", coins(uid), "goodsDes", gs(g, "goodsDes"), "goodsArray", list, "iapDes", gs(g, "iapDes"), "iapArray", iap);
    }

    boolean doubleXp(int uid) {
        return seed.getAsJsonObject("goods").getAsJsonArray("goodsArray").asList().stream()
                .anyMatch(x -> num("goods:" + uid + ":" + gi(x.getAsJsonObject(), "goodsId")) > now());
    }

    /** Rank rows (Rank / BattleUserRank shape) of users by xp on a topic. */
    List<JsonObject> xpRank(int tid, Predicate<Integer> who, int viewer) {
        List<Integer> uids = users.keySet().stream().filter(u -> num("xp:" + u + ":" + tid) > 0 && who.test(u))
                .sorted(Comparator.comparingLong((Integer u) -> num("xp:" + u + ":" + tid)).reversed()).collect(Collectors.toList());
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            JsonObject u = users.get(uids.get(i));
            long xp = num("xp:" + uids.get(i) + ":" + tid);
            out.add(o("uid", uids.get(i), "uidStr", "" + uids.get(i), "city", gs(u, "city"), "school", gs(u, "school"), "level", level(xp)[0],
                    "rank", i + 1, "score", xp, "male", gi(u, "male"), "avatarName", gs(u, "avatarName"), "nickName", gs(u, "nickName"),
                    "userType", uids.get(i) == viewer ? 1 : 0));
        }
        return out;
    }

    int rankOf(int uid, int tid, Predicate<Integer> who) {
        for (JsonObject r : xpRank(tid, who, uid)) {
            if (gi(r, "uid") == uid) {
                return gi(r, "rank");
            }
        }
        return 0;
    }

    /** The players who joined competition comp and played it, best score first. */
    List<Integer> compRanking(int comp) {
        return rel("joined", comp).stream().filter(u -> num.containsKey("comp:" + comp + ":" + u))
                .sorted(Comparator.comparingLong((Integer u) -> num("comp:" + comp + ":" + u)).reversed()).collect(Collectors.toList());
    }

    JsonObject recentPlayer(int uid, int tid, int viewer) {
        return o("user", userView(uid, viewer), "auditLevel", admin(tid, uid) ? 1 : 0,
                "lastPlayTime", "" + num("played:" + uid + ":" + tid), "time", num("played:" + uid + ":" + tid));
    }

    // ---------------------------------------------------------------- matches

    Challenge newChallenge(int tid, int from, int to, int type) {
        Challenge c = new Challenge();
        c.id = ++seq;
        c.tid = tid;
        c.cid = gi(topics.get(tid), "cid");
        c.from = from;
        c.to = to;
        c.type = type;
        c.time = now();
        int topicType = gi(topics.get(tid), "type");
        List<JsonObject> pool = new ArrayList<>();
        for (Predicate<JsonObject> fit : List.<Predicate<JsonObject>>of(q -> gi(q, "tid") == tid,
                q -> gi(q, "tid") != tid && gi(topics.get(gi(q, "tid")), "type") == topicType,
                q -> gi(topics.get(gi(q, "tid")), "type") != topicType)) {
            List<JsonObject> more = where(qs.values(), q -> gi(q, "status") == 1 && fit.test(q));
            Collections.shuffle(more, random);
            pool.addAll(more);
        }
        for (JsonObject q : slice(pool, 0, 7)) {
            List<String> answers = new ArrayList<>(List.of(gs(q, "correctAnswer"), gs(q, "wrongAnswer1"), gs(q, "wrongAnswer2"), gs(q, "wrongAnswer3")));
            Collections.shuffle(answers, random);
            c.questions.add(o("qid", gi(q, "qid"), "qidStr", "" + gi(q, "qid"), "questionNameEncrypt", encode(gs(q, "questionName")),
                    "answerArray", answers, "answerSeq", answers.indexOf(gs(q, "correctAnswer")), "type", gi(q, "type"),
                    "questionPicName", q.has("picName") ? gs(q, "picName") : null, "voiceName", q.has("voiceName") ? gs(q, "voiceName") : null));
        }
        challenges.put(c.id, c);
        return c;
    }

    /** The bot's answers, decided once per match: correct with the bot's skill, 1.5 to 8.5 s each. */
    void recordBot(Challenge c, int bot) {
        Random r = new Random(c.id * 31L + bot);
        double skill = users.get(bot).has("skill") ? users.get(bot).get("skill").getAsDouble() : 0.6;
        JsonArray out = new JsonArray();
        int total = 0;
        for (int i = 0; i < c.questions.size(); i++) {
            int right = gi(c.questions.get(i).getAsJsonObject(), "answerSeq");
            boolean answered = r.nextDouble() < 0.95, correct = answered && r.nextDouble() < skill;
            long time = answered ? 1500 + r.nextInt(7000) : 10000;
            int score = correct ? (int) ((10000 - time) / 1000 + 11) * (i == c.questions.size() - 1 ? 2 : 1) : 0;
            total += score;
            out.add(o("answerTime", time, "chooseSeq", !answered ? -1 : correct ? right : (right + 1 + r.nextInt(3)) % 4, "score", score, "stepSeq", i));
        }
        c.replays.put(bot, out);
        c.scores.put(bot, total);
    }

    JsonObject levelModel(int uid, Challenge c) {
        int[] lv = level(num("xp:" + uid + ":" + c.tid));
        return o("challengeId", c.id, "cid", c.cid, "tid", c.tid, "currentLevel", lv[0], "currentLevelScore", lv[1], "currentLevelTotalScore", lv[2],
                "upLevel", lv[0], "upLevelScore", lv[1], "upLevelTotalScore", lv[2], "levelTitle", title(lv[0]), "rate", 1,
                "challengeResult", c.results.getOrDefault(uid, 0));
    }

    JsonObject script(Challenge c, int me, boolean live) {
        int rival = c.rival(me);
        JsonObject s = o("challengeId", c.id, "challengeIdStr", "" + c.id, "challengeType", live ? 0 : 1, "tid", c.tid, "cid", c.cid,
                "tname", gs(topics.get(c.tid), "name"), "type", c.type, "questions", c.questions,
                "userCurrentScore", c.upload.containsKey(me) ? c.upload.get(me) : levelModel(me, c),
                "rivalReplay", live || rival == 0 ? new JsonArray() : c.replays.getOrDefault(rival, new JsonArray()));
        if (rival > 0) {
            s.add("rivalUser", userView(rival, me));
            s.add("rivalCurrentScore", levelModel(rival, c));
        }
        return s;
    }

    int pickBot(int me, int not) {
        List<Integer> bots = users.keySet().stream().filter(u -> isBot(u) && u != me && u != not).collect(Collectors.toList());
        return bots.get(random.nextInt(bots.size()));
    }

    /** Starts RivalBot for a live match on the XMPP server the app's hosts file names; false when it cannot log in (no XMPP server, stubs/prosody). */
    static boolean startBot(int rival, int user, int challengeId) {
        try {
            RivalBot.start("xmpp.example", 5222, "xmpp.example", rival, user, challengeId);
            return true;
        } catch (RuntimeException e) {
            System.err.println("GameServer: no live rival (" + e + "), using a recorded one");
            return false;
        }
    }

    Object uploadReply(Req r) {
        int me = r.me();
        JsonObject up;
        try {
            up = JsonParser.parseString(r.s("userReply")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1, "userReply 格式错误");
        }
        Challenge c = challenges.get(gi(up, "challengeId"));
        if (c == null) {
            throw new Fail(1, "挑战不存在");
        }
        int rival = c.rival(me);
        JsonArray mine = up.has("replyArray") ? up.getAsJsonArray("replyArray") : new JsonArray();
        JsonArray theirs = up.has("rivalReplyArray") ? up.getAsJsonArray("rivalReplyArray") : new JsonArray();
        if (rival > 0 && !c.replays.containsKey(rival) && theirs.size() >= 7) {
            c.replays.put(rival, theirs);
            c.scores.put(rival, sum(theirs));
        }
        c.replays.put(me, mine);
        int my = sum(mine);
        JsonArray rv = c.replays.get(rival);
        int result = gi(up, "challengeResult") == -1 ? -1 : rv == null || rv.size() < 7 ? 0 : my > sum(rv) ? 1 : my < sum(rv) ? 2 : 3;
        c.scores.put(me, my);
        c.results.put(me, result);
        if (result > 0) {
            c.results.put(rival, result == 3 ? 3 : 3 - result);
        }
        count(me, "play");
        if (result > 0) {
            count(me, new String[] {"", "win", "loss", "draw"}[result]);
        }
        JsonObject rule = seed.getAsJsonObject("rule");
        int rate = doubleXp(me) ? 2 : 1;
        int gained = result == -1 ? 0 : (my + gi(rule, "complete") + (result == 1 ? gi(rule, "win") : result == 3 ? gi(rule, "draw") : 0)) * rate;
        String xpKey = "xp:" + me + ":" + c.tid;
        int[] before = level(num(xpKey)), after = level(add(xpKey, gained));
        num.put("played:" + me + ":" + c.tid, now());
        if (c.comp > 0) {
            num.put("comp:" + c.comp + ":" + me, Math.max(num("comp:" + c.comp + ":" + me), my));
        }
        if (c.type == 1 && me == c.to) {
            notice(c.from, 4, me, "challengeId", c.id);
        }
        r.ints("upQidArray").forEach(q -> rel("up", q).add(me));
        r.ints("downQidArray").forEach(q -> rel("down", q).add(me));
        List<JsonObject> top = new ArrayList<>();
        challenges.values().stream().filter(x -> x.tid == c.tid && x.scores.containsKey(me) && x.replays.containsKey(me))
                .sorted(Comparator.comparingInt((Challenge x) -> x.scores.get(me)).reversed()).limit(3)
                .forEach(x -> top.add(o("challengeId", x.id, "score", x.scores.get(me))));
        String city = gs(users.get(me), "city");
        JsonObject res = o("challengeId", c.id, "cid", c.cid, "tid", c.tid, "challengeResult", result, "currentLevel", before[0],
                "currentLevelScore", before[1], "currentLevelTotalScore", before[2], "upLevel", after[0], "upLevelScore", after[1],
                "upLevelTotalScore", after[2], "levelTitle", title(after[0]), "rate", rate, "topScoreArray", top,
                "questionArray", c.questions.asList().stream().map(q -> qView(qs.get(gi(q.getAsJsonObject(), "qid")), me)).collect(Collectors.toList()),
                "userAllRank", rankOf(me, c.tid, u -> true), "userCityRank", rankOf(me, c.tid, u -> gs(users.get(u), "city").equals(city)),
                "myRank", c.comp > 0 ? compRanking(c.comp).indexOf(me) + 1 : rankOf(me, c.tid, u -> true));
        c.upload.put(me, res);
        return res;
    }

    static int sum(JsonArray replay) {
        int s = 0;
        for (JsonElement e : replay) {
            s += gi(e.getAsJsonObject(), "score");
        }
        return s;
    }

    JsonObject findUser(String key, String value) {
        return value.isEmpty() ? null : users.values().stream().filter(u -> gs(u, key).equals(value)).findFirst().orElse(null);
    }

    void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) {
            throw new Fail(1, "验证码错误");
        }
    }

    // ---------------------------------------------------------------- paths

    private void on(String path, H h) {
        table.put(path, h);
    }

    private void routes() {
        // -- account
        on("/dada/user/login", r -> {
            JsonObject u = null;
            for (String k : new String[] {"qqOpenId", "wxOpenId", "sinaOpenId"}) {
                if (r.has(k)) {
                    u = findUser(k, r.s(k));
                    if (u == null) {
                        throw new Fail(1, "该账号尚未注册");
                    }
                }
            }
            if (u == null) {
                u = findUser("mobile", r.s("mobile"));
                if (u == null || !md5(gs(u, "password") + r.s("time")).equalsIgnoreCase(r.s("digest"))) {
                    throw new Fail(1, "手机号或密码错误");
                }
            }
            loggedOut.remove(gi(u, "uid"));
            return o("user", userView(gi(u, "uid"), gi(u, "uid")));
        });
        on("/dada/user/register", r -> {
            if (findUser("mobile", r.s("mobile")) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            for (String k : new String[] {"qqOpenId", "wxOpenId", "sinaOpenId"}) {
                if (findUser(k, r.s(k)) != null) {
                    throw new Fail(1, "该账号已注册");
                }
            }
            if (r.has("password") && r.has("mobile")) {
                checkCode(r.s("mobile"), r.s("code"));
            }
            if (!r.has("nickName")) {
                throw new Fail(1, "请填写昵称");
            }
            int uid = ++seq;
            JsonObject u = o("uid", uid, "nickName", r.s("nickName"), "birthday", r.l("birthday"), "male", r.i("male"), "city", r.s("city"),
                    "school", r.s("school"), "coins", 200, "introduce", "");
            for (String k : new String[] {"mobile", "password", "qqOpenId", "wxOpenId", "wxUnionId", "sinaOpenId"}) {
                if (r.has(k)) {
                    u.addProperty(k, r.s(k));
                }
            }
            String avatar = r.upload("avatar", "avatar");
            u.addProperty("avatarName", avatar != null ? avatar : IMG + "avatar/default" + (r.has("defaultAvatar") ? r.i("defaultAvatar") : uid % 6) + ".png");
            users.put(uid, u);
            rel("focus", uid).addAll(r.ints("tidArray"));
            return o("user", userView(uid, uid));
        });
        on("/dada/user/mobile/sendCode", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("\\d{11}")) {
                throw new Fail(1, "手机号格式不正确");
            }
            if (r.i("type") == 0 && findUser("mobile", mobile) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            if (r.i("type") == 1 && findUser("mobile", mobile) == null) {
                throw new Fail(1, "该手机号尚未注册");
            }
            codes.put(mobile, mobile.substring(mobile.length() - 4));
            return null;
        });
        on("/dada/user/mobile/checkCode", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            return null;
        });
        on("/dada/user/password/reset", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            JsonObject u = findUser("mobile", r.s("mobile"));
            if (u == null || !r.has("password")) {
                throw new Fail(1, "该手机号尚未注册");
            }
            u.addProperty("password", r.s("password"));
            return userView(gi(u, "uid"), gi(u, "uid"));
        });
        on("/dada/user/logout", r -> {
            loggedOut.add(r.me());
            return null;
        });
        on("/dada/user/updateToken", r -> {
            r.u(r.me()).addProperty("pushToken", r.s("jpushUserId"));
            return null;
        });
        on("/dada/user/sina/bind", r -> {
            int me = r.me();
            JsonObject other = findUser("sinaOpenId", r.s("sinaOpenId"));
            if (other != null && gi(other, "uid") != me) {
                throw new Fail(1, "该微博已绑定其他账号");
            }
            r.u(me).addProperty("sinaOpenId", r.s("sinaOpenId"));
            return userView(me, me);
        });
        on("/dada/user/sina/unbind", r -> {
            r.u(r.me()).remove("sinaOpenId");
            return null;
        });
        on("/dada/deviceInfo", r -> null);
        on("/dada/user/get", r -> {
            int me = r.me(), uid = r.target(me);
            if (!users.containsKey(uid)) {
                throw new Fail(1, "用户不存在");
            }
            return userView(uid, me);
        });
        on("/dada/user/update", r -> {
            int me = r.me();
            JsonObject u = r.u(me);
            for (String k : new String[] {"nickName", "school", "city", "introduce"}) {
                if (r.p.containsKey(k)) {
                    u.addProperty(k, r.s(k));
                }
            }
            for (String k : new String[] {"male", "privateFlag", "birthday"}) {
                if (r.has(k)) {
                    u.addProperty(k, r.l(k));
                }
            }
            if (r.has("mobile")) {
                checkCode(r.s("mobile"), r.s("code"));
                JsonObject other = findUser("mobile", r.s("mobile"));
                if (other != null && other != u) {
                    throw new Fail(1, "该手机号已绑定其他账号");
                }
                u.addProperty("mobile", r.s("mobile"));
            }
            if (r.has("password")) {
                u.addProperty("password", r.s("password"));
            }
            String avatar = r.upload("avatar", "avatar"), wallpaper = r.upload("wallpaper", "wallpaper");
            if (avatar != null) {
                u.addProperty("avatarName", avatar);
            }
            if (wallpaper != null) {
                u.add("wallpaper", photo(wallpaper));
            }
            return userView(me, me);
        });
        on("/dada/user/pushSetting", r -> {
            int me = r.me();
            JsonObject s = userView(me, me).getAsJsonObject("pushSetting");
            for (String k : new String[] {"challengePushFlag", "chatPushFlag", "addFriendPushFlag"}) {
                if (r.has(k)) {
                    s.addProperty(k, r.i(k));
                }
            }
            r.u(me).add("pushSetting", s);
            JsonObject v = s.deepCopy();
            v.addProperty("isPrivacyMode", gi(r.u(me), "privateFlag"));
            return v;
        });
        on("/dada/user/feedback/put", r -> {
            System.err.println("GameServer: feedback from " + r.me() + ": " + r.s("content"));
            r.message = "感谢您的反馈";
            return null;
        });
        on("/dada/error/put", r -> null);
        on("/dada/user/share", r -> {
            count(r.me(), "share");
            return null;
        });
        on("/dada/app/tools", r -> {
            JsonObject t = seed.getAsJsonObject("appTools").deepCopy();
            t.add("groupDefaultCoverArray", a(List.of(IMG + "cover/1.png", IMG + "cover/2.png")));
            t.getAsJsonArray("quickEntry").forEach(q -> q.getAsJsonObject().addProperty("icon", IMG + "entry/" + gs(q.getAsJsonObject(), "name").hashCode() + ".png"));
            return t;
        });
        on("/dada/notice", r -> null);

        // -- topics and home
        on("/dada/category/get", r -> catsFull());
        on("/dada/question/add/topic", r -> catsFull());
        on("/dada/popular/topics", r -> a(topics.values()));
        on("/dada/topic/info", r -> {
            int me = r.me(), tid = r.i("tid");
            if (!topics.containsKey(tid)) {
                throw new Fail(1, "主题不存在");
            }
            int[] lv = level(num("xp:" + me + ":" + tid));
            return o("isFocus", rel("focus", me).contains(tid) ? 1 : 0, "topicInfo", topic(tid),
                    "recentPlayerList", recentPlayers(tid, 0, 10, me), "levelInfo", o("upLevelRate", lv[1] / (double) lv[2], "nextLevel", lv[0] + 1, "currentLevel", lv[0]));
        });
        on("/dada/topic/focus/add", r -> {
            int me = r.me();
            List<Integer> tids = r.has("tidArray") ? r.ints("tidArray") : List.of(r.i("tid"));
            tids.stream().filter(topics::containsKey).forEach(rel("focus", me)::add);
            return null;
        });
        on("/dada/topic/focus/remove", r -> {
            rel("focus", r.me()).remove(r.i("tid"));
            return null;
        });
        on("/dada/topic/focus/list", r -> a(rel("focus", r.me()).stream().map(this::topic).collect(Collectors.toList())));
        on("/dada/user/favorite/list", r -> {
            int uid = r.target(r.me());
            return a(rel("focus", uid).stream().map(t -> played(uid, t)).collect(Collectors.toList()));
        });
        on("/dada/square/topics", r -> {
            int me = r.me();
            return o("popularTopicArray", a(popular()), "updatedTopicArray", a(updated()), "recentlyPlayedTopicArray", a(recent(me)));
        });
        on("/dada/home/info", r -> {
            int me = r.me();
            return o("categoryArray", catsFull(), "customSection", o("title", "编辑推荐", "bgColor", "#3498db", "topicArray", a(List.of(topic(10), topic(20), topic(30)))),
                    "recentlyPlayedTopicArray", a(recent(me)), "favoriteTopicArray", a(rel("focus", me).stream().map(t -> played(me, t)).collect(Collectors.toList())),
                    "challengeArray", a(pending(me)), "updatedTopicArray", a(updated()), "popularTopicArray", a(popular()),
                    "voiceTopicArray", a(where(topics.values(), t -> gi(t, "type") == 1)), "staffPicksTopicArray", a(List.of(topic(10), topic(12), topic(20))));
        });
        on("/dada/user/banner/info", r -> {
            JsonArray out = new JsonArray();
            seed.getAsJsonArray("banners").forEach(b -> {
                JsonObject v = b.getAsJsonObject().deepCopy();
                v.add("pic", photo(IMG + "banner/" + gi(v, "id") + ".png"));
                v.getAsJsonObject("pic").addProperty("width", 640);
                v.getAsJsonObject("pic").addProperty("height", 200);
                v.addProperty("targetUrl", "http://www.quizshare.example/weixin/app/banner.html?id=" + gi(v, "id"));
                out.add(v);
            });
            return out;
        });
        on("/dada/topic/recent/player", r -> recentPlayers(r.i("tid"), r.l("lastPlayTime"), r.count(10), r.me()));
        on("/dada/topic/auditTeam/list", r -> {
            int me = r.me(), tid = r.i("tid");
            JsonObject t = topics.get(tid);
            List<JsonObject> out = new ArrayList<>();
            if (t != null && t.has("adminArray")) {
                t.getAsJsonArray("adminArray").forEach(u -> out.add(recentPlayer(u.getAsInt(), tid, me)));
            }
            return a(out);
        });
        on("/dada/recommend/user/list", r -> {
            int me = r.me();
            return o("userArray", a(experts(me)), "magazineArray", a(mags.values().stream().map(m -> magView(m, me)).collect(Collectors.toList())));
        });
        on("/dada/recommend/user/focus", r -> {
            int me = r.me();
            r.ints("fidArray").stream().filter(u -> users.containsKey(u) && u != me).forEach(u -> follow(me, u));
            r.ints("midArray").stream().filter(mags::containsKey).forEach(m -> rel("magf", m).add(me));
            return null;
        });

        // -- matches
        on("/dada/challenge/rule/get", r -> seed.getAsJsonObject("rule"));
        on("/dada/challenge/question/get", r -> {
            int me = r.me(), type = r.i("type"), fid = r.i("fid");
            boolean offline = r.i("noNetwork") == 1;
            if (type == 2) {
                Challenge c = challenges.get(r.i("challengeId"));
                if (c == null || c.to != me) {
                    throw new Fail(1, "挑战不存在");
                }
                if (!"open".equals(c.state)) {
                    throw new Fail(5, "对方已取消挑战");
                }
                if (c.replays.containsKey(me)) {
                    throw new Fail(7, "挑战已结束");
                }
                return script(c, me, !c.replays.containsKey(c.from));
            }
            int tid = r.has("tid") ? r.i("tid") : new ArrayList<>(qs.values()).get(random.nextInt(qs.size())).get("tid").getAsInt();
            if (!topics.containsKey(tid)) {
                throw new Fail(1, "主题不存在");
            }
            if (type == 3 || type == 4) {
                return script(newChallenge(tid, me, 0, type), me, false);
            }
            if (type == 1 && (fid == me || !users.containsKey(fid))) {
                throw new Fail(1, "对手不存在");
            }
            int rival = type == 1 ? fid : pickBot(me, 0);
            Challenge c = newChallenge(tid, me, rival, type);
            boolean wantLive = type == 1 || Boolean.getBoolean("quizup.server.liveMatch");
            if (!isBot(rival)) {
                notice(rival, 3, me, "challengeId", c.id);
                return script(c, me, true);
            }
            if (wantLive && !offline && startBot(rival, me, c.id)) {
                return script(c, me, true);
            }
            recordBot(c, rival);
            return script(c, me, false);
        });
        on("/dada/user/competition/question/get", r -> {
            int me = r.me(), comp = r.i("competitionIdStr");
            JsonObject cur = comps.get(802);
            if (comp != 802 || gl(cur, "endTime") < now()) {
                throw new Fail(7, "比赛已结束");
            }
            if (!rel("joined", comp).contains(me)) {
                throw new Fail(1, "请先报名参赛");
            }
            int bot = pickBot(me, 0);
            Challenge c = newChallenge(10 + random.nextInt(3), me, bot, -1);
            c.comp = comp;
            recordBot(c, bot);
            return script(c, me, false);
        });
        on("/dada/challenge/user/get", r -> {
            int me = r.me();
            Challenge c = challenges.get(r.i("challengeId"));
            if (c == null) {
                throw new Fail(1, "挑战不存在");
            }
            int bot = pickBot(me, c.rival(me));
            if (c.from == me) {
                c.to = bot;
            } else {
                c.from = bot;
            }
            recordBot(c, bot);
            return o("challengeId", c.id, "challengeType", 1, "rivalUser", userView(bot, me), "rivalCurrentScore", levelModel(bot, c),
                    "rivalReplay", c.replays.get(bot));
        });
        on("/dada/challenge/reply/put", this::uploadReply);
        on("/dada/competition/reply/put", this::uploadReply);
        on("/dada/challenge/quit", r -> {
            int me = r.me();
            Challenge c = challenges.get(r.i("challengeId"));
            if (c != null) {
                c.results.putIfAbsent(me, -1);
            }
            return null;
        });
        on("/dada/challenge/notify", r -> {
            r.me();
            Challenge c = challenges.get(r.i("challengeId"));
            if (c != null) {
                c.state = r.i("type") == 2 ? "refused" : r.i("type") == 3 ? "cancelled" : c.state;
            }
            return null;
        });
        on("/dada/challenge/result", r -> {
            int me = r.me();
            Challenge c = challenges.get(r.i("challengeId"));
            if (c == null) {
                throw new Fail(1, "挑战不存在");
            }
            int rival = c.rival(me);
            JsonObject s = script(c, me, false);
            s.add("userReplay", c.replays.getOrDefault(me, new JsonArray()));
            s.add("rivalReplay", rival > 0 ? c.replays.getOrDefault(rival, new JsonArray()) : new JsonArray());
            s.add("questionArray", a(c.questions.asList().stream().map(q -> qView(qs.get(gi(q.getAsJsonObject(), "qid")), me)).collect(Collectors.toList())));
            return s;
        });
        on("/dada/challenge/history", r -> {
            int me = r.me();
            return a(challenges.values().stream().filter(c -> (c.from == me || c.to == me) && c.replays.containsKey(me))
                    .sorted(Comparator.comparingLong((Challenge c) -> c.time).reversed()).limit(r.count(100))
                    .map(c -> challengeInfo(c, me)).collect(Collectors.toList()));
        });
        on("/dada/hall/challenge/list", r -> a(pending(r.me())));
        on("/dada/competition/get", r -> {
            int me = r.me();
            return o("previousCompetition", comps.get(801), "currentCompetition", comps.get(802), "nextCompetition", comps.get(803),
                    "serverTime", now(), "isJoin", rel("joined", 802).contains(me) ? 1 : 0, "isAboutToBegin", 0);
        });
        on("/dada/competition/coins/use", r -> {
            int me = r.me();
            if (r.i("competitionId") != 802) {
                throw new Fail(7, "比赛已结束");
            }
            if (!rel("joined", 802).contains(me)) {
                pay(me, 100);
                rel("joined", 802).add(me);
            }
            return null;
        });
        on("/dada/competition/game/rank", r -> {
            int me = r.me(), comp = r.i("competitionId");
            List<Integer> uids = compRanking(comp);
            List<JsonObject> top = new ArrayList<>(), mine = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                JsonObject u = userView(uids.get(i), me);
                JsonObject row = o("uid", uids.get(i), "uidStr", "" + uids.get(i), "avatarName", gs(u, "avatarName"), "nickName", gs(u, "nickName"),
                        "score", num("comp:" + comp + ":" + uids.get(i)), "levelTitle", gs(u, "levelTitle"), "rank", i + 1, "status", 1,
                        "male", gi(u, "male"), "school", gs(u, "school"), "city", gs(u, "city"));
                top.add(row);
                if (uids.get(i) == me) {
                    mine.add(row);
                }
            }
            return o("topRankArray", top, "myRankArray", mine);
        });
        on("/dada/user/item/all", r -> seed.getAsJsonArray("items"));
        on("/dada/user/item/use", r -> {
            int me = r.me();
            JsonArray items = seed.getAsJsonArray("items");
            pay(me, gi(items.get(Math.max(0, Math.min(items.size() - 1, r.i("tid") - 1))).getAsJsonObject(), "coins"));
            return o("coins", coins(me));
        });

        // -- friends
        on("/dada/friend/add", r -> {
            int me = r.me(), fid = r.i("fid");
            if (fid == me || !users.containsKey(fid)) {
                throw new Fail(1, "用户不存在");
            }
            follow(me, fid);
            r.message = "关注成功";
            return null;
        });
        on("/dada/friend/remove", r -> {
            rel("follow", r.me()).remove(r.i("fid"));
            return null;
        });
        on("/dada/user/friend/list", r -> {
            int me = r.me();
            return a(users(rel("follow", r.target(me)), me));
        });
        on("/dada/user/follower/list", r -> {
            int me = r.me(), uid = r.target(me);
            return a(users(users.keySet().stream().filter(u -> rel("follow", u).contains(uid)).collect(Collectors.toList()), me));
        });
        on("/dada/follower/new/list", r -> {
            int me = r.me();
            num.put("seen:" + me + ":fan", (long) seq);
            return a(users(users.keySet().stream().filter(u -> rel("follow", u).contains(me) && !rel("follow", me).contains(u))
                    .collect(Collectors.toList()), me));
        });
        on("/dada/user/search", r -> {
            int me = r.me();
            String k = r.s("keyword");
            return a(users(users.values().stream().filter(u -> !k.isEmpty() && (gs(u, "nickName").contains(k) || gs(u, "uid").equals(k)
                    || gs(u, "mobile").equals(k))).map(u -> gi(u, "uid")).collect(Collectors.toList()), me));
        });
        on("/dada/user/mobile/mobileList", r -> {
            int me = r.me();
            if (r.has("mobile_list")) {
                codes.put("contacts:" + me, r.s("mobile_list"));
            }
            Set<String> mobiles = new HashSet<>();
            JsonParser.parseString(codes.getOrDefault("contacts:" + me, "[]")).getAsJsonArray().forEach(c -> mobiles.add(gs(c.getAsJsonObject(), "mobile")));
            List<JsonObject> found = users(users.values().stream().filter(u -> gi(u, "uid") != me && mobiles.contains(gs(u, "mobile")))
                    .map(u -> gi(u, "uid")).collect(Collectors.toList()), me);
            // The app pairs each user with a contact by the mobile number.
            found.forEach(v -> v.addProperty("mobile", gs(users.get(gi(v, "uid")), "mobile")));
            return a(found);
        });
        on("/dada/user/sina/friendList", r -> {
            int me = r.me();
            Set<String> ids = new HashSet<>();
            if (r.has("friendList")) {
                JsonParser.parseString(r.s("friendList")).getAsJsonArray().forEach(c -> ids.add(gs(c.getAsJsonObject(), "sinaOpenId")));
            }
            return a(users(users.values().stream().filter(u -> u.has("sinaOpenId") && ids.contains(gs(u, "sinaOpenId")))
                    .map(u -> gi(u, "uid")).collect(Collectors.toList()), me));
        });
        on("/dada/friend/feed/list", r -> {
            int me = r.me();
            Set<Integer> types = Set.of(1, 8, 10, 11, 12, 13, 14, 15);
            return a(page(where(events, e -> types.contains(gi(e, "type")) && rel("follow", me).contains(gi(e, "actor"))), "feedId",
                    r.l("feedId"), r.i("forward"), r.i("count")).stream().map(e -> feedView(e, me)).collect(Collectors.toList()));
        });
        on("/dada/friend/activity/list", r -> {
            int me = r.me();
            Map<Integer, String> words = Map.of(1, "关注了", 8, "发起了讨论", 10, "贡献了题目", 11, "创建了杂志", 12, "收藏了题目", 14, "赞了题目", 15, "解释了题目");
            return a(page(where(events, e -> words.containsKey(gi(e, "type")) && rel("follow", me).contains(gi(e, "actor"))), "feedId",
                    0, 0, r.count(15)).stream().map(e -> {
                        JsonObject f = feedView(e, me);
                        String what = e.has("fuser") ? gs(f.getAsJsonObject("fuser"), "nickName") : e.has("mid") ? gs(f.getAsJsonObject("magazine"), "title")
                                : e.has("gid") ? gs(f.getAsJsonObject("group"), "name") : e.has("qid") ? gs(qs.get(gi(e, "qid")), "questionName") : "";
                        return o("type", gi(e, "type"), "fuser", f.get("fuser"), "user", f.get("user"), "colorContent", what,
                                "content", words.get(gi(e, "type")) + " " + what, "time", gl(e, "time"), "bizId", gi(e, "qid") + gi(e, "mid") + gi(e, "gid"));
                    }).collect(Collectors.toList()));
        });
        on("/dada/user/block/add", r -> {
            rel("block", r.me()).add(r.i("blockUid"));
            return null;
        });
        on("/dada/user/block/remove", r -> {
            rel("block", r.me()).remove(r.i("blockUid"));
            return null;
        });

        // -- chat and discussion groups
        on("/dada/user/message/put", r -> {
            int me = r.me(), fid = r.i("fid");
            if (!users.containsKey(fid)) {
                throw new Fail(1, "用户不存在");
            }
            if (rel("block", fid).contains(me)) {
                throw new Fail(1, "对方已将你拉黑");
            }
            String pic = r.upload("photo", "chat");
            JsonObject m = o("mid", ++seq, "from", me, "to", fid, "type", pic != null ? 1 : 0, "content", r.s("content"), "photo", pic, "time", now());
            dms.add(m);
            return msgView(m, me);
        });
        on("/dada/user/message/list", r -> {
            int me = r.me(), fid = r.i("fid");
            List<JsonObject> talk = where(dms, m -> (gi(m, "from") == me && gi(m, "to") == fid) || (gi(m, "from") == fid && gi(m, "to") == me));
            talk.stream().filter(m -> gi(m, "to") == me).forEach(m -> m.addProperty("read", true));
            return chat(r, talk, me);
        });
        on("/dada/user/message/del", r -> {
            int me = r.me();
            List<Integer> mids = r.ints("midArray");
            dms.removeIf(m -> mids.contains(gi(m, "mid")) && (gi(m, "from") == me || gi(m, "to") == me));
            return null;
        });
        on("/dada/user/message/unread", r -> {
            int me = r.me();
            if (r.l("mid") > 0 && r.i("forward") == 0) {
                return null;
            }
            Map<Integer, JsonObject> latest = new TreeMap<>();
            dms.stream().filter(m -> gi(m, "from") == me || gi(m, "to") == me).forEach(m -> latest.put(gi(m, "from") == me ? gi(m, "to") : gi(m, "from"), m));
            List<JsonObject> out = new ArrayList<>();
            latest.forEach((uid, m) -> out.add(o("uid", uid, "user", userView(uid, me), "latestMessage", msgView(m, me), "time", gl(m, "time"),
                    "unreadCount", where(dms, x -> gi(x, "from") == uid && gi(x, "to") == me && !x.has("read")).size())));
            out.sort(Comparator.comparingLong((JsonObject x) -> gl(x, "time")).reversed());
            return a(out);
        });
        on("/dada/group/create", r -> {
            int me = r.me(), tid = r.i("tid");
            if (!topics.containsKey(tid) || !r.has("name")) {
                throw new Fail(1, "请填写话题");
            }
            JsonObject g = o("gid", ++seq, "tid", tid, "cid", gi(topics.get(tid), "cid"), "owner", me, "name", r.s("name"), "time", now());
            groups.put(gi(g, "gid"), g);
            if (r.has("content")) {
                gmsgs.add(o("mid", ++seq, "gid", gi(g, "gid"), "uid", me, "type", 0, "content", r.s("content"), "time", now()));
            }
            event(8, me, "gid", gi(g, "gid"));
            return groupView(g, me);
        });
        on("/dada/group/get", r -> {
            JsonObject g = groups.get(r.i("gid"));
            if (g == null) {
                throw new Fail(1, "讨论已被删除");
            }
            return groupView(g, r.me());
        });
        on("/dada/group/list", r -> {
            int tid = r.i("tid");
            return a(groupsOf(g -> gi(g, "tid") == tid, r.me()));
        });
        on("/dada/user/group/list", r -> {
            int me = r.me();
            return a(groupsOf(g -> gi(g, "owner") == me || groupMsgs(gi(g, "gid")).stream().anyMatch(m -> gi(m, "uid") == me), me));
        });
        on("/dada/bar/info", r -> {
            int me = r.me(), tid = r.i("tid");
            JsonObject t = topics.get(tid);
            Integer admin = t != null && t.has("adminArray") && t.getAsJsonArray("adminArray").size() > 0 ? t.getAsJsonArray("adminArray").get(0).getAsInt() : null;
            return o("admin", admin == null ? null : userView(admin, me), "groupArray", a(groupsOf(g -> gi(g, "tid") == tid, me)));
        });
        on("/dada/bar/admin/apply", r -> {
            rel("apply", r.i("tid")).add(r.me());
            r.message = "申请已提交";
            return null;
        });
        on("/dada/group/update", r -> {
            int me = r.me();
            JsonObject g = groups.get(r.i("gid"));
            if (g == null) {
                throw new Fail(1, "讨论已被删除");
            }
            if (!canManage(me, g)) {
                throw new Fail(1, "没有权限");
            }
            for (String k : new String[] {"highlighted", "top"}) {
                if (r.has(k)) {
                    g.addProperty(k, r.i(k));
                }
            }
            return null;
        });
        on("/dada/group/del", r -> {
            int me = r.me();
            List<Integer> done = new ArrayList<>();
            for (int gid : r.ints("gidArray")) {
                if (groups.containsKey(gid) && canManage(me, groups.get(gid))) {
                    groups.remove(gid);
                    gmsgs.removeIf(m -> gi(m, "gid") == gid);
                    done.add(gid);
                }
            }
            return a(done);
        });
        on("/dada/group/message/list", r -> {
            return chat(r, groupMsgs(r.i("gid")), r.me());
        });
        on("/dada/group/message/put", r -> {
            int me = r.me(), gid = r.i("gid");
            if (!groups.containsKey(gid)) {
                throw new Fail(1, "讨论已被删除");
            }
            String pic = r.upload("photo", "chat");
            JsonObject m = o("mid", ++seq, "gid", gid, "uid", me, "type", pic != null ? 1 : 0, "content", r.s("content"), "photo", pic, "time", now());
            gmsgs.add(m);
            groups.get(gid).addProperty("time", now());
            return msgView(m, me);
        });
        on("/dada/group/message/del", r -> {
            int me = r.me(), gid = r.i("gid");
            JsonObject g = groups.get(gid);
            List<Integer> mids = r.has("midArray") ? r.ints("midArray") : List.of(r.i("mid"));
            List<JsonObject> msgs = groupMsgs(gid);
            List<Integer> done = new ArrayList<>();
            for (JsonObject m : msgs) {
                if (mids.contains(gi(m, "mid")) && (gi(m, "uid") == me || (g != null && canManage(me, g)))) {
                    done.add(gi(m, "mid"));
                }
            }
            boolean whole = g != null && !msgs.isEmpty() && done.contains(gi(msgs.get(0), "mid"));
            gmsgs.removeIf(m -> done.contains(gi(m, "mid")) || (whole && gi(m, "gid") == gid));
            if (whole) {
                groups.remove(gid);
            }
            return o("groupDeleted", whole ? 1 : 0, "midDeletedArray", done);
        });
        on("/dada/user/question/group/list", r -> {
            int me = r.me();
            Map<Integer, JsonObject> last = new TreeMap<>();
            comments.stream().filter(c -> commentsOf(gi(c, "qid"), 0).stream().anyMatch(x -> gi(x, "uid") == me)).forEach(c -> last.put(gi(c, "qid"), c));
            List<JsonObject> out = new ArrayList<>();
            last.forEach((id, c) -> {
                JsonObject src = content(id);
                if (src != null) {
                    out.add(o("qidStr", "" + id, "qid", id, "cid", gi(topics.get(gi(src, "tid")), "cid"), "tid", gi(src, "tid"), "unreadCount", 0,
                            "time", gl(c, "time"), "name", qs.containsKey(id) ? gs(src, "questionName") : gs(src, "content"),
                            "latestMessage", o("mid", gi(c, "id"), "type", 0, "content", gs(c, "content"), "time", gl(c, "time"), "user", userView(gi(c, "uid"), me))));
                }
            });
            return a(page(out, "time", 0, 1, r.count(20)));
        });

        // -- own questions, contribution, audit, comments
        on("/dada/user/question/list", r -> {
            int me = r.me(), owner = r.target(me);
            boolean filter = !r.has("fid") && !r.has("fidStr") && r.has("type");
            List<JsonObject> list = where(qs.values(), q -> gi(q, "owner") == owner && (owner == me || gi(q, "status") == 1)
                    && (!filter || gi(q, "status") == r.i("type")));
            return a(qViews(page(list, "qid", r.l("qid"), r.i("forward"), r.count(20)), me));
        });
        on("/dada/user/question/collection/list", r -> {
            int me = r.me(), owner = r.target(me);
            List<JsonObject> list = new ArrayList<>();
            mags.values().stream().filter(m -> gi(m, "owner") == owner).forEach(m -> rel("magq", gi(m, "mid")).forEach(id -> {
                if (qs.containsKey(id)) {
                    JsonObject v = qView(qs.get(id), me);
                    v.addProperty("explainTime", gl(m, "createdAt") + id);
                    list.add(v);
                }
            }));
            return a(page(list, "explainTime", r.l("explainTime"), r.i("forward"), r.count(20)));
        });
        on("/dada/user/question/explain/list", r -> {
            int me = r.me(), owner = r.target(me);
            List<JsonObject> list = new ArrayList<>();
            comments.stream().filter(c -> gi(c, "uid") == owner && gi(c, "type") == 2 && qs.containsKey(gi(c, "qid"))).forEach(c -> {
                JsonObject v = qView(qs.get(gi(c, "qid")), me);
                v.addProperty("explainTime", gl(c, "time"));
                v.add("bestComment", reply(c, me));
                list.add(v);
            });
            return a(page(list, "explainTime", r.l("explainTime"), r.i("forward"), r.count(20)));
        });
        on("/dada/user/question/count", r -> {
            int me = r.me();
            int[] n = new int[4];
            qs.values().stream().filter(q -> gi(q, "owner") == me).forEach(q -> n[gi(q, "status")]++);
            return o("accepted", n[1], "waiting", n[0], "rejected", n[2]);
        });
        on("/dada/question/add", r -> {
            int me = r.me(), tid = r.i("tid");
            if (!topics.containsKey(tid)) {
                throw new Fail(1, "请选择主题");
            }
            for (String k : new String[] {"correctAnswer", "wrongAnswer1", "wrongAnswer2", "wrongAnswer3"}) {
                if (!r.has(k)) {
                    throw new Fail(1, "请填写完整的答案");
                }
            }
            JsonObject q = r.has("qidStr") ? qs.get(r.i("qidStr")) : null;
            if (r.has("qidStr") && (q == null || gi(q, "owner") != me)) {
                throw new Fail(1, "题目不存在");
            }
            if (q == null) {
                q = o("qid", ++seq, "owner", me, "createdAt", now());
                qs.put(seq, q);
                count(me, "question");
            }
            String pic = r.upload("pic", "q"), voice = r.f.containsKey("voice") ? "voice/upload/" + (++seq) + ".mp3" : null;
            int type = gi(topics.get(tid), "type") == 1 ? 2 : pic != null || r.has("picName") ? 1 : 0;
            for (String k : new String[] {"questionName", "correctAnswer", "wrongAnswer1", "wrongAnswer2", "wrongAnswer3", "sourceLink", "questionExplanation"}) {
                q.addProperty(k, r.s(k));
            }
            q.addProperty("tid", tid);
            q.addProperty("cid", gi(topics.get(tid), "cid"));
            q.addProperty("type", type);
            q.addProperty("status", 0);
            if (pic != null || r.has("picName")) {
                q.addProperty("picName", pic != null ? pic : r.s("picName"));
            }
            if (voice != null) {
                q.addProperty("voiceName", voice);
            }
            if (r.i("mid") > 0 && mags.containsKey(r.i("mid"))) {
                rel("magq", r.i("mid")).add(gi(q, "qid"));
            }
            r.message = "提交成功，等待审核";
            return null;
        });
        on("/dada/question/get", r -> {
            JsonObject q = qs.get(r.i("qidStr"));
            if (q == null) {
                throw new Fail(1, "题目不存在");
            }
            return qView(q, r.me());
        });
        on("/dada/question/operate", r -> {
            int me = r.me(), id = r.has("qidStr") ? r.i("qidStr") : r.i("qid"), type = r.i("type");
            JsonObject src = content(id);
            if (src == null) {
                throw new Fail(1, "内容不存在");
            }
            if (type == 5 || type == 6) {
                if (gi(src, "owner") != me) {
                    throw new Fail(1, "没有权限");
                }
                if (type == 5) {
                    qs.remove(id);
                    posts.remove(id);
                } else {
                    src.addProperty("status", 3);
                }
                return null;
            }
            if (type == 1 || type == 2) {
                rel(type == 1 ? "up" : "down", id).add(me);
                rel(type == 1 ? "down" : "up", id).remove(me);
                src.addProperty(type == 1 ? "lastUpTime" : "lastDownTime", now());
                event(type == 1 ? 14 : 13, me, "qid", id);
                if (type == 1 && gi(src, "owner") != me) {
                    likes.add(o("id", ++seq, "to", gi(src, "owner"), "from", me, "qid", id, "time", now()));
                }
            } else if (type == 3 || type == 4) {
                rel(type == 3 ? "up" : "down", id).remove(me);
            }
            return o("type", type, "upCount", rel("up", id).size(), "downCount", rel("down", id).size());
        });
        on("/dada/question/report", r -> {
            System.err.println("GameServer: report on " + r.s("qid") + " by " + r.me() + ": " + r.s("content"));
            r.message = "举报成功";
            return null;
        });
        on("/dada/question/audit/get", r -> {
            int me = r.me(), tid = r.i("tid");
            boolean expert = admin(tid, me) || gi(r.u(me).getAsJsonObject("roleInfo"), "auditTid") == tid;
            if (!expert && level(num("xp:" + me + ":" + tid))[0] < 3) {
                throw new Fail(1, "等级不够，暂不能审题。达到3级后再来吧");
            }
            return o("isExpert", expert ? 1 : 0, "questionArray", a(qViews(where(qs.values(), q -> gi(q, "tid") == tid && gi(q, "status") == 0
                    && gi(q, "owner") != me), me)));
        });
        on("/dada/question/audit/put", r -> {
            int me = r.me();
            JsonObject q = qs.get(r.i("qidStr"));
            if (q == null) {
                throw new Fail(1, "题目不存在");
            }
            if (r.i("type") == 1) {
                q.addProperty("status", 1);
                q.addProperty("yesCount", gi(q, "yesCount") + 1);
                event(10, gi(q, "owner"), "qid", gi(q, "qid"));
            } else {
                q.addProperty("status", 2);
                comments.add(o("id", ++seq, "qid", gi(q, "qid"), "uid", me, "type", 3, "content", r.has("nopassContent") ? r.s("nopassContent") : "原因 " + r.s("nopassId"), "time", now()));
            }
            return null;
        });
        on("/dada/question/comment/put", r -> {
            int me = r.me(), id = r.i("qidStr"), type = r.i("type") == 2 ? 2 : 1;
            if (content(id) == null) {
                throw new Fail(1, "内容不存在");
            }
            if (!r.has("content")) {
                throw new Fail(1, "请输入内容");
            }
            JsonObject c = o("id", ++seq, "qid", id, "uid", me, "type", type, "content", r.s("content"), "sourceLink", r.s("sourceLink"), "time", now());
            comments.add(c);
            count(me, "comment");
            if (type == 2) {
                event(15, me, "qid", id);
            }
            return reply(c, me);
        });
        on("/dada/question/comments/list", r -> {
            int me = r.me(), type = r.has("type") ? r.i("type") : 1;
            return a(page(commentsOf(r.i("qidStr"), type), "id", r.l("commentId"), r.i("forward"), r.count(20))
                    .stream().map(c -> reply(c, me)).collect(Collectors.toList()));
        });
        on("/dada/question/comments/operate", r -> {
            int me = r.me(), cid = r.i("commentId");
            JsonObject c = comments.stream().filter(x -> gi(x, "id") == cid).findFirst().orElseThrow(() -> new Fail(1, "评论不存在"));
            if (r.i("type") == 1) {
                rel("cup", cid).add(me);
                if (gi(c, "uid") != me) {
                    likes.add(o("id", ++seq, "to", gi(c, "uid"), "from", me, "qid", gi(c, "qid"), "commentId", cid, "time", now()));
                }
                r.message = "已赞";
            } else {
                rel("cup", cid).remove(me);
                r.message = "已取消";
            }
            return reply(c, me);
        });
        on("/dada/question/upDown/list", r -> {
            int me = r.me(), tid = r.i("tid");
            String key = r.i("type") == 2 ? "lastDownTime" : "lastUpTime";
            return a(qViews(page(where(qs.values(), q -> gi(q, "tid") == tid && gi(q, "status") == 1 && q.has(key)), key, r.l(key),
                    r.i("forward"), r.count(20)), me));
        });
        on("/dada/question/upDown/rank", r -> {
            int me = r.me(), tid = r.i("tid");
            String kind = r.i("type") == 2 ? "down" : "up";
            List<JsonObject> list = where(qs.values(), q -> gi(q, "tid") == tid && gi(q, "status") == 1 && !rel(kind, gi(q, "qid")).isEmpty());
            list.sort(Comparator.comparingInt((JsonObject q) -> rel(kind, gi(q, "qid")).size()).reversed());
            return a(qViews(after(list, q -> gi(q, "qid"), r.i("qid"), r.count(20)), me));
        });
        on("/dada/questions/list", r -> {
            int me = r.me(), tid = r.i("tid");
            return a(qViews(page(where(qs.values(), q -> gi(q, "tid") == tid && gi(q, "status") == 1), "qid", r.l("qid"), r.i("forward"),
                    r.count(20)), me));
        });
        on("/dada/questions/search", r -> {
            int me = r.me(), tid = r.i("tid"), size = r.has("pageSize") ? r.i("pageSize") : 10, pageNo = Math.max(1, r.i("pageNo"));
            List<JsonObject> list = where(qs.values(), q -> gi(q, "status") == 1 && (tid == 0 || gi(q, "tid") == tid)
                    && gs(q, "questionName").contains(r.s("questionName")));
            return a(qViews(slice(list, (pageNo - 1) * size, pageNo * size), me));
        });
        on("/dada/wx/user/questions/create", r -> {
            r.me();
            rankShots.put("w" + (++seq), r.s("qids"));
            return o("idStr", "w" + seq);
        });
        on("/dada/collection/create", r -> {
            int me = r.me(), mid = r.i("mid"), qid = r.i("qid");
            ownMag(me, mid);
            if (content(qid) == null) {
                throw new Fail(1, "内容不存在");
            }
            if (rel("magq", mid).add(qid)) {
                event(12, me, "qid", qid, "mid", mid);
                event(50, me, "qid", qid, "mid", mid);
                JsonObject src = content(qid);
                if (gi(src, "owner") != me) {
                    notice(gi(src, "owner"), 1, me, "qid", qid, "mid", mid);
                }
            }
            r.message = "收藏成功";
            return null;
        });
        on("/dada/collection/del", r -> {
            int me = r.me();
            if (r.has("postId")) {
                JsonObject p = posts.get(r.i("postId"));
                if (p == null || gi(p, "owner") != me) {
                    throw new Fail(1, "内容不存在");
                }
                posts.remove(r.i("postId"));
            } else {
                ownMag(me, r.i("mid"));
                rel("magq", r.i("mid")).remove(r.i("qid"));
            }
            return null;
        });

        // -- magazines, posts, feeds
        on("/dada/magazine/create", r -> {
            int me = r.me();
            if (!r.has("title")) {
                throw new Fail(1, "请填写杂志名称");
            }
            JsonObject m = o("mid", ++seq, "owner", me, "cid", r.i("cid"), "title", r.s("title"), "description", r.s("description"),
                    "cover", r.upload("cover", "magazine"), "createdAt", now());
            mags.put(gi(m, "mid"), m);
            if (r.i("qid") > 0) {
                rel("magq", gi(m, "mid")).add(r.i("qid"));
            }
            event(11, me, "mid", gi(m, "mid"));
            return magView(m, me);
        });
        on("/dada/magazine/update", r -> {
            int me = r.me();
            JsonObject m = ownMag(me, r.i("mid"));
            for (String k : new String[] {"title", "description"}) {
                if (r.has(k)) {
                    m.addProperty(k, r.s(k));
                }
            }
            if (r.has("cid")) {
                m.addProperty("cid", r.i("cid"));
            }
            String cover = r.upload("cover", "magazine");
            if (cover != null) {
                m.addProperty("cover", cover);
            }
            event(51, me, "mid", gi(m, "mid"));
            return magView(m, me);
        });
        on("/dada/magazine/del", r -> {
            mags.remove(gi(ownMag(r.me(), r.i("mid")), "mid"));
            return null;
        });
        on("/dada/magazine/list", r -> magList(r, m -> gi(m, "owner") == r.target(r.me())));
        on("/dada/magazine/myFocus", r -> magList(r, m -> rel("magf", gi(m, "mid")).contains(r.target(r.me()))));
        on("/dada/magazine/focus", r -> {
            int me = r.me(), mid = r.i("mid");
            JsonObject m = mags.get(mid);
            if (m == null) {
                throw new Fail(1, "杂志不存在");
            }
            if (r.i("type") == 2) {
                rel("magf", mid).remove(me);
                r.message = "已取消关注";
            } else if (rel("magf", mid).add(me)) {
                event(52, me, "mid", mid);
                notice(gi(m, "owner"), 2, me, "mid", mid);
                r.message = "关注成功";
            }
            return null;
        });
        on("/dada/magazine/recommend", r -> {
            int me = r.me(), page = Math.max(1, r.i("page")), count = r.count(10);
            List<JsonObject> all = new ArrayList<>(mags.values());
            return o("page", page, "magazineList", a(slice(all, (page - 1) * count, page * count)
                    .stream().map(m -> magView(m, me)).collect(Collectors.toList())));
        });
        on("/dada/magazine/feed/list", r -> {
            int me = r.me();
            return a(page(where(events, e -> gi(e, "type") >= 50 && (rel("magf", gi(e, "mid")).contains(me) || gi(mags.get(gi(e, "mid")), "owner") == me)),
                    "feedId", r.l("feedId"), r.i("forward"), r.i("count")).stream().map(e -> feedView(e, me)).collect(Collectors.toList()));
        });
        on("/dada/magazine/post/list", r -> {
            int me = r.me();
            return a(items(page(magItems(r.i("mid")), "id", r.l("qid"), 0, r.count(20)), "id", me));
        });
        on("/dada/post/put", r -> {
            int me = r.me(), tid = r.i("tid");
            if (!topics.containsKey(tid)) {
                throw new Fail(1, "请选择主题");
            }
            JsonArray pics = new JsonArray();
            r.f.keySet().stream().filter(k -> k.startsWith("photo_")).sorted().forEach(k -> pics.add(r.upload(k, "post")));
            JsonObject p = o("id", ++seq, "owner", me, "tid", tid, "content", r.s("content"), "pictures", pics, "createdAt", now());
            if (r.i("mid") > 0) {
                p.addProperty("mid", r.i("mid"));
            }
            if (r.has("link")) {
                String pic = r.upload("linkPic", "link");
                p.add("link", o("link", r.s("link"), "linkTitle", r.s("linkTitle"), "linkDesc", r.s("linkDesc"), "source", r.s("link"),
                        "linkPic", pic != null ? pic : IMG + "link/" + seq + ".png"));
            }
            posts.put(gi(p, "id"), p);
            return item(gi(p, "id"), me);
        });
        on("/dada/post/detail", r -> {
            JsonObject v = item(r.i("qid"), r.me());
            if (v == null) {
                throw new Fail(1, "内容已被删除");
            }
            return v;
        });
        on("/dada/post/feed/list", r -> {
            int me = r.me();
            Set<Integer> who = new HashSet<>(rel("follow", me));
            who.add(me);
            return feed(r, me, p -> who.contains(gi(p, "owner")) || rel("focus", me).contains(gi(p, "tid")), q -> who.contains(gi(q, "owner")));
        });
        on("/dada/topic/post/list", r -> {
            int tid = r.i("tid");
            return feed(r, r.me(), p -> gi(p, "tid") == tid, q -> gi(q, "tid") == tid);
        });

        // -- store, missions, achievements
        on("/dada/shop/goods/list", r -> goods(r.me()));
        on("/dada/shop/goods/add", r -> {
            int me = r.me();
            JsonObject g = seed.getAsJsonObject("goods").getAsJsonArray("goodsArray").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> gi(x, "goodsId") == r.i("goodsId")).findFirst().orElseThrow(() -> new Fail(1, "商品不存在"));
            pay(me, gi(g, "price"));
            String key = "goods:" + me + ":" + gi(g, "goodsId");
            num.put(key, Math.max(num(key), now()) + gi(g, "seconds") * 1000L);
            r.message = "购买成功";
            return goods(me);
        });
        on("/dada/shop/alipay/order/get", r -> {
            r.me();
            return o("order", "standin_unpaid_order_goods_" + r.i("goodsId") + "_" + (++seq));
        });
        on("/dada/user/mission/list", r -> {
            int me = r.me();
            JsonArray out = new JsonArray();
            seed.getAsJsonArray("missions").forEach(g -> out.add(o("coins", coins(me), "type", gi(g.getAsJsonObject(), "type"),
                    "typeName", gs(g.getAsJsonObject(), "typeName"), "missionArray", a(g.getAsJsonObject().getAsJsonArray("missions").asList().stream()
                            .map(m -> mission(me, m.getAsJsonObject())).collect(Collectors.toList())))));
            return out;
        });
        on("/dada/user/mission/getaward", r -> {
            int me = r.me();
            if (!r.has("aid")) {
                return o("coins", coins(me));
            }
            JsonObject m = missionList().stream().filter(x -> gi(x, "aid") == r.i("aid")).findFirst().orElseThrow(() -> new Fail(1, "任务不存在"));
            if (gi(mission(me, m), "status") != 2) {
                throw new Fail(1, "任务尚未完成");
            }
            rel("claimed", me).add(gi(m, "aid"));
            r.u(me).addProperty("coins", coins(me) + gi(m, "coins"));
            return o("coins", coins(me), "mission", mission(me, m));
        });
        on("/dada/achievement/medal/list", r -> a(medals(r.target(r.me()))));
        on("/dada/achievement/medal/get", r -> medals(r.me()).stream().map(x -> x.getAsJsonObject("medal"))
                .filter(x -> gi(x, "mid") == r.i("mid")).findFirst().orElseThrow(() -> new Fail(1, "勋章不存在")));

        // -- ranks
        on("/dada/game/rank", r -> {
            int me = r.me(), tid = r.i("tid"), q = r.i("queryType");
            JsonObject u = r.u(me);
            Predicate<Integer> who = q == 1 ? x -> gs(users.get(x), "city").equals(gs(u, "city"))
                    : q == 2 ? x -> gs(users.get(x), "school").equals(gs(u, "school"))
                    : q == 3 ? x -> x == me || rel("follow", me).contains(x) : x -> true;
            List<JsonObject> rows = xpRank(tid, who, me);
            return o("topRankArray", a(slice(rows, 0, 50)), "myRankArray", a(where(rows, x -> gi(x, "uid") == me)));
        });
        on("/dada/user/rank/put", r -> {
            r.me();
            rankShots.put("r" + (++seq), r.s("userRank"));
            return "r" + seq;
        });
        on("/dada/topic/daren/rank", r -> {
            int me = r.me(), tid = r.i("tid");
            List<JsonObject> all = xpRank(tid, x -> true, me);
            List<Integer> authors = qs.values().stream().filter(q -> gi(q, "tid") == tid && gi(q, "status") == 1).map(q -> gi(q, "owner")).distinct()
                    .sorted(Comparator.comparingLong((Integer u) -> qs.values().stream().filter(q -> gi(q, "tid") == tid && gi(q, "owner") == u).count()).reversed())
                    .collect(Collectors.toList());
            List<JsonObject> contrib = new ArrayList<>();
            for (int i = 0; i < authors.size(); i++) {
                int uid = authors.get(i);
                JsonObject u = users.get(uid);
                contrib.add(o("uid", uid, "uidStr", "" + uid, "nickName", gs(u, "nickName"), "avatarName", gs(u, "avatarName"),
                        "level", level(num("xp:" + uid + ":" + tid))[0], "rank", i + 1, "score", 0,
                        "questionCount", where(qs.values(), q -> gi(q, "tid") == tid && gi(q, "owner") == uid).size()));
            }
            return o("dayRankArray", a(slice(all, 0, 10)), "allRankArray", a(all), "questionRankArray", a(contrib));
        });
        on("/dada/square/daren", r -> {
            int me = r.me(), after = r.i("fid");
            return a(after(experts(me), x -> gi(x.getAsJsonObject("user"), "uid"), after, r.count(20)));
        });

        // -- notifications
        on("/dada/message/notice/list", r -> {
            int me = r.me();
            num.put("seen:" + me + ":notice", (long) seq);
            return a(page(where(notices, n -> gi(n, "to") == me && exists(n)), "id", r.l("id"), r.i("forward"), r.count(20)).stream()
                    .map(n -> o("_id", gi(n, "id"), "id", gi(n, "id"), "time", gl(n, "time"), "type", gi(n, "type"),
                            "question", subject(gi(n, "qid"), me), "magazine", magView(mags.get(gi(n, "mid")), me),
                            "challengeInfo", challenges.containsKey(gi(n, "challengeId")) ? challengeInfo(challenges.get(gi(n, "challengeId")), me) : null,
                            "user", userView(gi(n, "from"), me))).collect(Collectors.toList()));
        });
        on("/dada/message/comment/list", r -> {
            int me = r.me();
            num.put("seen:" + me + ":comment", (long) seq);
            return a(page(myComments(me), "id", r.l("id"), r.i("forward"), r.count(20)).stream()
                    .map(c -> o("_id", gi(c, "id"), "id", gi(c, "id"), "time", (int) (gl(c, "time") / 1000), "question", subject(gi(c, "qid"), me),
                            "comment", o("content", gs(c, "content"), "time", gl(c, "time"), "user", userView(gi(c, "uid"), me)))).collect(Collectors.toList()));
        });
        on("/dada/message/like/list", r -> {
            int me = r.me();
            num.put("seen:" + me + ":like", (long) seq);
            return a(page(where(likes, l -> gi(l, "to") == me && exists(l)), "id", r.i("id") > 1 ? r.l("id") : 0, r.i("forward"), r.count(20))
                    .stream().map(l -> {
                        JsonObject c = comments.stream().filter(x -> gi(x, "id") == gi(l, "commentId")).findFirst().orElse(null);
                        return o("_id", gi(l, "id"), "id", gi(l, "id"), "time", gl(l, "time"), "question", subject(gi(l, "qid"), me),
                                "comment", o("content", c == null ? "" : gs(c, "content"), "time", gl(l, "time"), "user", userView(gi(l, "from"), me)));
                    }).collect(Collectors.toList()));
        });
        on("/dada/message/unread/count", r -> {
            int me = r.me();
            return o("incrementable", false, "mCount", where(dms, m -> gi(m, "to") == me && !m.has("read")).size(),
                    "noticeCount", where(notices, n -> gi(n, "to") == me && exists(n) && gi(n, "id") > num("seen:" + me + ":notice")).size(),
                    "commentCount", where(myComments(me), c -> gi(c, "id") > num("seen:" + me + ":comment")).size(),
                    "likeCount", where(likes, l -> gi(l, "to") == me && exists(l) && gi(l, "id") > num("seen:" + me + ":like")).size(),
                    "newFriendCount", where(events, e -> gi(e, "type") == 1 && gi(e, "fuser") == me && gi(e, "feedId") > num("seen:" + me + ":fan")).size(),
                    "aCount", (int) missionList().stream().filter(m -> gi(mission(me, m), "status") == 2).count());
        });
    }

    // ---------------------------------------------------------------- helpers used by several paths

    void follow(int me, int fid) {
        if (rel("follow", me).add(fid)) {
            count(me, "follow");
            event(1, me, "fuser", fid);
        }
    }

    boolean canManage(int me, JsonObject g) {
        return gi(g, "owner") == me || admin(gi(g, "tid"), me);
    }

    /** Whether uid is one of the topic's admins. */
    boolean admin(int tid, int uid) {
        JsonObject t = topics.get(tid);
        return t != null && t.has("adminArray") && t.getAsJsonArray("adminArray").contains(GSON.toJsonTree(uid));
    }

    /** A question or a post (they share one id space), null if neither. */
    JsonObject content(int id) {
        return qs.containsKey(id) ? qs.get(id) : posts.get(id);
    }

    /** A page of messages (by mid, as the request asks), oldest first. */
    JsonArray chat(Req r, List<JsonObject> msgs, int me) {
        List<JsonObject> list = page(msgs, "mid", Math.max(0, r.l("mid")), r.i("forward"), r.count(20));
        Collections.reverse(list);
        return a(list.stream().map(m -> msgView(m, me)).collect(Collectors.toList()));
    }

    /** A page (newest first) of the posts and online questions that pass the tests, as feed items. */
    JsonArray feed(Req r, int me, Predicate<JsonObject> post, Predicate<JsonObject> question) {
        List<JsonObject> srcs = new ArrayList<>();
        posts.values().stream().filter(post).forEach(p -> srcs.add(o("id", gi(p, "id"))));
        qs.values().stream().filter(q -> gi(q, "status") == 1 && question.test(q)).forEach(q -> srcs.add(o("id", gi(q, "qid"))));
        return a(items(page(srcs, "id", r.l("qid"), 0, r.count(20)), "id", me));
    }

    JsonObject ownMag(int me, int mid) {
        JsonObject m = mags.get(mid);
        if (m == null || gi(m, "owner") != me) {
            throw new Fail(1, "杂志不存在");
        }
        return m;
    }

    Object magList(Req r, Predicate<JsonObject> test) {
        int me = r.me();
        List<JsonObject> list = where(mags.values(), test);
        return a(page(list, "mid", r.l("mid"), r.i("forward"), r.i("count")).stream().map(m -> magView(m, me)).collect(Collectors.toList()));
    }

    /** Whether the question/post, magazine and challenge a notice names still exist. */
    boolean exists(JsonObject n) {
        return (gi(n, "qid") == 0 || content(gi(n, "qid")) != null) && (gi(n, "mid") == 0 || mags.containsKey(gi(n, "mid")))
                && (gi(n, "challengeId") == 0 || challenges.containsKey(gi(n, "challengeId")));
    }

    List<JsonObject> myComments(int me) {
        return where(comments, c -> gi(c, "uid") != me && gi(c, "type") != 3
                && gi(content(gi(c, "qid")), "owner") == me);
    }

    List<JsonObject> pending(int me) {
        return challenges.values().stream().filter(c -> c.to == me && "open".equals(c.state) && !c.replays.containsKey(me) && c.replays.containsKey(c.from))
                .map(c -> challengeInfo(c, me)).collect(Collectors.toList());
    }

    List<JsonObject> popular() {
        return topics.keySet().stream().sorted(Comparator.comparingLong((Integer t) -> users.keySet().stream()
                .filter(u -> num("xp:" + u + ":" + t) > 0).count()).reversed()).map(this::topic).collect(Collectors.toList());
    }

    List<JsonObject> updated() {
        return where(topics.values(), t -> gi(t, "updated") == 1 || gi(t, "isNew") == 1);
    }

    List<JsonObject> recent(int me) {
        return topics.keySet().stream().filter(t -> num("played:" + me + ":" + t) > 0)
                .sorted(Comparator.comparingLong((Integer t) -> num("played:" + me + ":" + t)).reversed()).map(t -> played(me, t)).collect(Collectors.toList());
    }

    JsonArray recentPlayers(int tid, long before, int count, int viewer) {
        List<JsonObject> list = new ArrayList<>();
        users.keySet().stream().filter(u -> num("played:" + u + ":" + tid) > 0).forEach(u -> list.add(recentPlayer(u, tid, viewer)));
        List<JsonObject> out = page(list, "time", before, 0, count);
        out.forEach(x -> x.remove("time"));
        return a(out);
    }

    List<JsonObject> experts(int viewer) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray("experts").forEach(e -> out.add(o("user", userView(e.getAsJsonArray().get(0).getAsInt(), viewer),
                "topic", topic(e.getAsJsonArray().get(1).getAsInt()), "daRenDesc", e.getAsJsonArray().get(2).getAsString())));
        return out;
    }

    // ---------------------------------------------------------------- /weixin/ pages

    /** Small plain pages; the match list links to topic pages whose button starts a match through the app's JS bridge. */
    synchronized String page(String path, Map<String, String> params) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>答题</title></head><body>");
        if (path.contains("/match/list")) {
            b.append("<h3>比赛</h3><ul>");
            topics.values().stream().filter(t -> qs.values().stream().anyMatch(q -> gi(q, "tid") == gi(t, "tid"))).forEach(t -> b
                    .append("<li><a id=\"topic").append(gi(t, "tid")).append("\" href=\"javascript:dada.jumpTo('http://www.quizshare.example/weixin/app/match/topic.jsp?tid=")
                    .append(gi(t, "tid")).append("')\">").append(gs(t, "name")).append("</a></li>"));
            b.append("</ul>");
        } else if (path.contains("/match/topic")) {
            JsonObject t = topics.get(params.containsKey("tid") && params.get("tid").matches("\\d+") ? Integer.parseInt(params.get("tid")) : 0);
            b.append("<h3>").append(t == null ? "" : gs(t, "name")).append("</h3>");
            if (t != null) {
                b.append("<button id=\"play\" onclick=\"dada.jumpTo('dada://topic?tid=").append(gi(t, "tid")).append("&amp;play=1')\">开始对战</button>");
            }
        } else {
            b.append("<h3>").append(path.replaceAll("[<>&\"]", "")).append("</h3><p>本地页面</p>");
        }
        return b.append("<script>function wave(){} function startPlay(){} function playComplete(){} function downloadFail(){}</script></body></html>").toString();
    }
}
