/*
 * Backend replacement (stand-in for the app's server): the in-memory store. Tables of JSON records
 * loaded from the class path resource zktk-seed.json; every route reads and writes them here.
 * Tests may call the helpers at the end (VIP level, coins, auditing circles, SMS codes).
 */
package zktk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    /** Server start: the mock papers' windows are counted from it. */
    public final long startTime = System.currentTimeMillis();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** phone -> last SMS code sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded files (avatars) served back under their path. */
    final Map<String, byte[]> uploads = new HashMap<>();

    public Store() {
        JSONObject seed = JSON.parseObject(new String(resource("zktk-seed.json"), StandardCharsets.UTF_8));
        for (String key : seed.keySet()) {
            if (!(seed.get(key) instanceof JSONArray)) {
                continue;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : seed.getJSONArray(key)) {
                rows.add((JSONObject) o);
            }
            tables.put(key, rows);
        }
        for (JSONObject p : table("testPaper")) {
            if (p.containsKey("startMin")) {
                p.put("startTime", startTime + p.getLongValue("startMin") * 60000L);
                p.put("endTime", startTime + p.getLongValue("endMin") * 60000L);
            }
        }
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> find(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table(table)) {
            if (filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> filter) {
        for (JSONObject o : table(table)) {
            if (filter.test(o)) {
                return o;
            }
        }
        return null;
    }

    public synchronized JSONObject byId(String table, Integer id) {
        return id == null ? null : first(table, o -> id.equals(o.getInteger("id")));
    }

    /** Stores the record with the next free id and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject o : table(table)) {
            max = Math.max(max, o.getIntValue("id"));
        }
        row.put("id", max + 1);
        row.putIfAbsent("createTime", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    public JSONObject user(Integer id) {
        return byId("user", id);
    }

    public JSONObject userByName(String name) {
        return name == null ? null : first("user", u -> name.trim().equals(u.getString("name")));
    }

    /** A new student as registration creates one: no city, subjects or major, VIP 0, no coins. */
    public synchronized JSONObject addUser(String phone, String pwd) {
        JSONObject u = new JSONObject(true);
        u.put("name", phone);
        u.put("pwd", pwd);
        u.put("nickName", "学员" + phone.substring(Math.max(0, phone.length() - 4)));
        u.put("type", 1);
        u.put("vip", 0);
        u.put("coin", 0);
        u.put("points", 0);
        u.put("sbkzy", "");
        u.put("headImagePath", "attach/image/head.png");
        return insert("user", u);
    }

    // ---- helpers for tests (no HTTP endpoint changes these) ----

    /** 0 = not signed up, 1 = signed up, 2 = audited (mock exams open). */
    public synchronized void setVip(int userId, int level) {
        user(userId).put("vip", level);
    }

    public synchronized void setCoin(int userId, int coin) {
        user(userId).put("coin", coin);
    }

    public synchronized int coin(int userId) {
        return user(userId).getIntValue("coin");
    }

    /** The last SMS code sent to the phone (also printed on the console). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Audits a circle entry so that the feed (audit "1") shows it. */
    public synchronized void auditCircle(int circleId) {
        byId("circle", circleId).put("audit", "1");
    }

    /** Audits every entry still waiting. */
    public synchronized void auditAllCircles() {
        for (JSONObject c : table("circle")) {
            c.put("audit", "1");
        }
    }

    public synchronized JSONArray dump(String table) {
        return new JSONArray(new ArrayList<>(table(table)));
    }
}
