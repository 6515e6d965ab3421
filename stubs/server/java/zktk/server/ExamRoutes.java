/*
 * Backend replacement (stand-in for the app's server): paper endpoints. Mock papers (TK,
 * with time windows), ordinary papers (PT) and paid papers (MONEY, coin per day); loading a paper
 * with its questions (a paid one shows only question types until bought), saving answers, the
 * hand-in with its score, and buying a paper for coin*days from the user's balance.
 */
package zktk.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ExamRoutes {
    private ExamRoutes() {
    }

    static final long DAY = 24L * 3600 * 1000;

    /** A valid (unexpired) purchase of the paper by the user, or null. */
    static JSONObject bought(Store s, Integer userId, Integer paperId) {
        long now = System.currentTimeMillis();
        return s.first("userBuyTestPaper", x -> x.getInteger("userId").equals(userId)
                && x.getInteger("testPaperId").equals(paperId) && x.getLongValue("expireDate") > now);
    }

    /** The paper's questions as {id (tpqId = paperId*100+n), score, question}, by question type. */
    static List<JSONObject> paperQuestions(Store s, JSONObject paper) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = paper.getJSONArray("questionIds");
        for (int n = 0; n < ids.size(); n++) {
            JSONObject q = s.byId("question", ids.getInteger(n));
            JSONObject tpq = new JSONObject(true);
            tpq.put("id", paper.getIntValue("id") * 100 + n + 1);
            tpq.put("score", q.getInteger("score"));
            tpq.put("question", q);
            out.add(tpq);
        }
        out.sort(Comparator.comparingInt(t -> t.getJSONObject("question").getIntValue("type")));
        return out;
    }

    /** Marked as ExaminationResultsActivity marks it: every correct option chosen and no wrong one
     *  (an answered question without options, the short answer, counts as right). */
    static boolean right(JSONObject q, String answer) {
        Set<String> chosen = new HashSet<>(Arrays.asList(answer == null ? new String[0] : answer.split(",")));
        for (Object o : q.getJSONArray("answers")) {
            if ((((JSONObject) o).getIntValue("correct") == 1) != chosen.contains(((JSONObject) o).getString("id"))) {
                return false;
            }
        }
        return true;
    }

    /** Why the user may not answer or hand in the paper now, or null: mock papers need VIP 2 and
     *  their time window, paid papers a valid purchase. */
    static String refused(Store s, Integer userId, JSONObject p) {
        long now = System.currentTimeMillis();
        if ("TK".equals(p.getString("kind")) && s.user(userId).getIntValue("vip") != 2) {
            return "必须报名且审核完成才能使用";
        }
        if (p.containsKey("startTime") && (now < p.getLongValue("startTime") || now > p.getLongValue("endTime"))) {
            return "不在考试时间内";
        }
        if (p.getIntValue("coin") > 0 && bought(s, userId, p.getInteger("id")) == null) {
            return "请先购买该试卷";
        }
        return null;
    }

    static JSONObject userPaper(Store s, Integer userId, Integer paperId) {
        return s.first("userTestPaper", x -> x.getInteger("userId").equals(userId) && x.getInteger("testPaperId").equals(paperId));
    }

    static void register(ZktkServer server) {
        Store s = server.store();

        for (String kind : new String[]{"TK", "PT", "Money"}) {
            server.on("zktk/testpaper/page" + kind, r -> {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject p : s.find("testPaper", x -> x.getString("kind").equalsIgnoreCase(kind))) {
                    out.add(Json.paper(p));
                }
                return Json.raw(Json.page(out, r));
            });
        }

        server.on("zktk/testpaper/load", r -> {
            JSONObject p = s.byId("testPaper", r.i("id"));
            if (p == null) {
                return Json.raw(new JSONObject());
            }
            Integer userId = r.i("userId");
            boolean locked = p.getIntValue("coin") > 0 && bought(s, userId, p.getInteger("id")) == null;
            JSONArray tpqs = new JSONArray();
            for (JSONObject tpq : paperQuestions(s, p)) {
                JSONObject q = tpq.getJSONObject("question");
                if (locked) {
                    JSONObject brief = new JSONObject(true);
                    for (String k : new String[]{"id", "type", "score"}) {
                        brief.put(k, q.get(k));
                    }
                    tpq.put("question", brief);
                } else {
                    tpq.put("question", Json.question(s, q));
                }
                JSONObject ea = s.first("examAnswer", x -> x.getInteger("userId").equals(userId)
                        && x.getInteger("tpqId").equals(tpq.getInteger("id")));
                if (ea != null) {
                    tpq.put("examAnswer", ea);
                }
                tpqs.add(tpq);
            }
            JSONObject o = Json.paper(p);
            o.put("testPaperQuestions", tpqs);
            return Json.raw(o);
        });

        server.on("zktk/userTestPaper/findExistByUserTestPaper", r -> {
            JSONObject utp = userPaper(s, r.i("userId"), r.i("testPaperId"));
            return Json.raw(utp == null ? new JSONObject() : utp);
        });

        server.on("zktk/ea/save", r -> {
            Integer tpqId = r.i("tpqId", -1);
            Integer userId = r.i("userId");
            JSONObject p = s.byId("testPaper", tpqId / 100);
            if (s.user(userId) == null || p == null || tpqId % 100 < 1 || tpqId % 100 > p.getJSONArray("questionIds").size()) {
                return Json.fail(-1, "试题不存在");
            }
            String no = refused(s, userId, p);
            if (no != null) {
                return Json.fail(-1, no);
            }
            JSONObject utp = userPaper(s, userId, p.getInteger("id"));
            if (utp == null) {
                utp = new JSONObject(true);
                utp.put("userId", userId);
                utp.put("testPaperId", p.getInteger("id"));
                utp.put("status", 0);
                s.insert("userTestPaper", utp);
            } else if (utp.getIntValue("status") == 1) {
                return Json.fail(-1, "你已交卷");
            }
            JSONObject ea = s.first("examAnswer", x -> x.getInteger("userId").equals(userId) && x.getInteger("tpqId").equals(tpqId));
            if (ea == null) {
                ea = new JSONObject(true);
                ea.put("userId", userId);
                ea.put("tpqId", tpqId);
                s.insert("examAnswer", ea);
            }
            ea.put("answer", r.s("answer") == null ? "" : r.s("answer"));
            ea.put("saveTime", r.i("saveTime", 0));
            return Json.ok("保存成功", null);
        });

        server.on("zktk/exam/save", r -> {
            Integer userId = r.i("userId");
            JSONObject p = s.byId("testPaper", r.i("testpaperId"));
            if (s.user(userId) == null || p == null) {
                return Json.fail(-1, "试卷不存在");
            }
            JSONObject utp = userPaper(s, userId, p.getInteger("id"));
            if (utp != null && utp.getIntValue("status") == 1) {
                return Json.fail(Json.ALREADY, "你已交卷，请耐心等待考试结束");
            }
            if (refused(s, userId, p) != null) {
                return Json.fail(-1, refused(s, userId, p));
            }
            if (utp == null) {
                utp = new JSONObject(true);
                utp.put("userId", userId);
                utp.put("testPaperId", p.getInteger("id"));
                s.insert("userTestPaper", utp);
            }
            int score = 0;
            for (JSONObject tpq : paperQuestions(s, p)) {
                JSONObject ea = s.first("examAnswer", x -> x.getInteger("userId").equals(userId)
                        && x.getInteger("tpqId").equals(tpq.getInteger("id")));
                if (ea != null && right(tpq.getJSONObject("question"), ea.getString("answer"))) {
                    score += tpq.getIntValue("score");
                }
            }
            utp.put("status", 1);
            utp.put("score", score);
            utp.put("handTime", System.currentTimeMillis());
            return Json.ok("交卷成功，得分" + score, String.valueOf(score));
        });

        server.on("zktk/ubt/findByUserIdAndTestPaperId", r -> {
            JSONObject b = bought(s, r.i("userId"), r.i("testPaperId"));
            return b == null ? Json.fail(-1, "未购买该试卷") : Json.ok("已购买", b);
        });

        // price = paper coin per day * days, paid from the balance; a renewal extends the expiry
        server.on("zktk/ubt/save", r -> {
            JSONObject u = s.user(r.i("userId"));
            JSONObject p = s.byId("testPaper", r.i("testpaperId"));
            int days = r.i("days", 0);
            if (u == null || p == null) {
                return Json.fail(-1, "试卷不存在");
            }
            if (days <= 0) {
                return Json.fail(-1, "购买天数不正确");
            }
            int price = p.getIntValue("coin") * days;
            if (u.getIntValue("coin") < price) {
                return Json.fail(-1, "学习币余额不足（需要" + price + "，余额" + u.getIntValue("coin") + "），请先充值");
            }
            u.put("coin", u.getIntValue("coin") - price);
            JSONObject b = bought(s, u.getInteger("id"), p.getInteger("id"));
            if (b == null) {
                b = new JSONObject(true);
                b.put("userId", u.getInteger("id"));
                b.put("testPaperId", p.getInteger("id"));
                b.put("expireDate", System.currentTimeMillis());
                s.insert("userBuyTestPaper", b);
            }
            b.put("expireDate", b.getLongValue("expireDate") + days * DAY);
            b.put("coin", b.getIntValue("coin") + price);
            return Json.ok("购买成功", (float) u.getIntValue("coin"));
        });

        server.on("zktk/ubt/buyPageList", r -> {
            Integer userId = r.i("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.table("testPaper")) {
                if (bought(s, userId, p.getInteger("id")) != null) {
                    out.add(Json.paper(p));
                }
            }
            return Json.raw(Json.page(out, r));
        });
    }
}
