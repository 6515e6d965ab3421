/*
 * Backend replacement (stand-in for the app's server): reply helpers. The envelope
 * {"code":0,"value":"msg","data":...} (0 success, -4 already done, other negative = refused),
 * bare JSON, plain text and HTML replies, paging by offset/limit, and the record views the
 * screens parse (user without password, question with options, classify, paper).
 */
package zktk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

import java.util.ArrayList;
import java.util.List;

public final class Json {
    private Json() {
    }

    public static final int ALREADY = -4;

    public static Response ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("value", msg);
        o.put("data", data);
        return raw(o);
    }

    public static Response fail(int code, String msg) {
        return fail(code, msg, null);
    }

    public static Response fail(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("value", msg);
        o.put("data", data);
        return raw(o);
    }

    /** The object or array itself as the body. */
    public static Response raw(Object o) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", JSON.toJSONString(o));
    }

    /** {"rows":[...],"total":n} of the whole list (rows paged by offset/limit when given). */
    public static Response rows(List<?> all, ZktkServer.Req r) {
        JSONObject o = new JSONObject(true);
        o.put("rows", page(all, r, "limit"));
        o.put("total", all.size());
        return raw(o);
    }

    /** {"data":[...]} for the Gson wrapper beans. */
    public static Response data(List<?> list) {
        JSONObject o = new JSONObject(true);
        o.put("data", list);
        return raw(o);
    }

    public static Response text(String s) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/plain;charset=utf-8", s);
    }

    public static Response html(String title, String body) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/html;charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    /** The slice offset..offset+limit (limitKey is "limit", or "imit" for the chat history). */
    public static <T> List<T> page(List<T> all, ZktkServer.Req r, String limitKey) {
        int offset = Math.max(0, r.i("offset", 0));
        int limit = r.i(limitKey, all.size());
        int from = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit))));
    }

    public static <T> List<T> page(List<T> all, ZktkServer.Req r) {
        return page(all, r, "limit");
    }

    // ---------------------------------------------------------------- views

    /** A user as the app reads it: never the password, numbers never null. */
    public static JSONObject user(JSONObject u) {
        JSONObject o = new JSONObject(true);
        if (u == null) {
            return o;
        }
        o.putAll(u);
        o.remove("pwd");
        o.remove("lastSignDay");
        for (String k : new String[]{"points", "coin", "vip"}) {
            o.put(k, u.getIntValue(k));
        }
        o.putIfAbsent("type", 1);
        o.putIfAbsent("sbkzy", "");
        o.putIfAbsent("headImagePath", "");
        return o;
    }

    public static JSONObject brief(JSONObject c) {
        JSONObject o = new JSONObject(true);
        if (c != null) {
            for (String k : new String[]{"id", "name", "type", "classType", "classSubType", "coin"}) {
                if (c.containsKey(k)) {
                    o.put(k, c.get(k));
                }
            }
            o.put("child", new JSONArray());
        }
        return o;
    }

    /** A classify node with its child[] tree (never null) and parent {id,name} when it has one. */
    public static JSONObject tree(Store s, JSONObject c, JSONObject parent) {
        JSONObject o = brief(c);
        if (parent != null) {
            JSONObject p = new JSONObject(true);
            p.put("id", parent.get("id"));
            p.put("name", parent.get("name"));
            o.put("parent", p);
        }
        JSONArray child = new JSONArray();
        Integer id = c.getInteger("id");
        for (JSONObject k : s.find("classify", x -> id.equals(x.getInteger("parentId")) && x.getIntValue("type") == 2)) {
            child.add(tree(s, k, c));
        }
        o.put("child", child);
        return o;
    }

    /** A question with its options (correct 1/0), classify (subject) and realName. */
    public static JSONObject question(Store s, JSONObject q) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "type", "score", "content", "contentTitle", "analysis", "realName"}) {
            o.put(k, q.get(k));
        }
        o.put("answers", q.getJSONArray("answers") == null ? new JSONArray() : q.getJSONArray("answers"));
        JSONObject subject = s.byId("classify", q.getInteger("subjectId"));
        o.put("classify", brief(subject));
        return o;
    }

    public static List<JSONObject> questions(Store s, List<JSONObject> qs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : qs) {
            out.add(question(s, q));
        }
        return out;
    }

    /** A paper row without its questions. */
    public static JSONObject paper(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.putAll(p);
        o.remove("questionIds");
        o.remove("startMin");
        o.remove("endMin");
        return o;
    }
}
