/*
 * Backend replacement (stand-in for the app's server): question-bank endpoints. Subjects
 * of a major, chapters and past papers of a subject, their questions, the day's practice set, the
 * chapter tree, past papers by subject and name, wrong answers (qe) and favourites (qf).
 * Classify types: 3 major, 1 subject, 2 chapter (tree by parentId), 4 past paper of a subject.
 */
package zktk.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class PracticeRoutes {
    private PracticeRoutes() {
    }

    /** The node and every chapter below it. */
    static Set<Integer> subtree(Store s, Integer id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        for (JSONObject c : s.find("classify", x -> id.equals(x.getInteger("parentId")) && x.getIntValue("type") == 2)) {
            ids.addAll(subtree(s, c.getInteger("id")));
        }
        return ids;
    }

    /** The questions of a subject, a chapter (with its sub-chapters) or a past paper. */
    static List<JSONObject> questionsIn(Store s, Integer classifyId) {
        JSONObject c = s.byId("classify", classifyId);
        if (c == null) {
            return new ArrayList<>();
        }
        switch (c.getIntValue("type")) {
            case 1:
                return s.find("question", q -> classifyId.equals(q.getInteger("subjectId")));
            case 4:
                return s.find("question", q -> c.getInteger("parentId").equals(q.getInteger("subjectId"))
                        && c.getString("name").equals(q.getString("realName")));
            default:
                Set<Integer> ids = subtree(s, classifyId);
                return s.find("question", q -> ids.contains(q.getInteger("chapterId")));
        }
    }

    static JSONObject idName(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getInteger("id"));
        o.put("name", c.getString("name"));
        return o;
    }

    private static void chapters(Store s, Integer parentId, List<JSONObject> out) {
        for (JSONObject c : s.find("classify", x -> parentId.equals(x.getInteger("parentId")) && x.getIntValue("type") == 2)) {
            if (!questionsIn(s, c.getInteger("id")).isEmpty()) {
                out.add(idName(c));
            }
            chapters(s, c.getInteger("id"), out);
        }
    }

    /** One question per distinct key (the subject, or the past-paper name). */
    private static List<JSONObject> distinct(Store s, List<JSONObject> qs, String key) {
        Map<Object, JSONObject> first = new LinkedHashMap<>();
        for (JSONObject q : qs) {
            first.putIfAbsent(q.get(key), q);
        }
        return Json.questions(s, new ArrayList<>(first.values()));
    }

    static void register(ZktkServer server) {
        Store s = server.store();

        server.on("zktk/assortment/yearTrueQuestion", r -> {
            JSONObject major = s.byId("classify", r.i("major"));
            if (major == null) {
                return Json.data(null);
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.find("classify", x -> x.getIntValue("type") == 1 && major.getInteger("id").equals(x.getInteger("majorId")))) {
                out.add(idName(c));
            }
            return Json.data(out);
        });

        server.on("zktk/assortment/chapterQuestion", r -> {
            List<JSONObject> out = new ArrayList<>();
            chapters(s, r.i("subjectId", -1), out);
            return Json.data(out);
        });

        server.on("zktk/assortment/trueQuestion", r -> {
            Integer subjectId = r.i("subjectId", -1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.find("classify", x -> x.getIntValue("type") == 4 && subjectId.equals(x.getInteger("parentId")))) {
                out.add(idName(c));
            }
            return Json.data(out);
        });

        server.on("zktk/assortment/findChapterByQuestion", r ->
                Json.data(Json.questions(s, questionsIn(s, r.i("chapterId", -1)))));

        // the day's set: up to 5 questions of the subject, the same all day, by type (as the result grid numbers them)
        server.on("zktk/assortment/dailyPractice", r -> {
            Integer subjectId = r.i("subjectId", -1);
            List<JSONObject> qs = s.find("question", q -> subjectId.equals(q.getInteger("subjectId")));
            Collections.shuffle(qs, new Random(LocalDate.now().toEpochDay() * 31 + subjectId));
            qs = qs.subList(0, Math.min(5, qs.size()));
            qs.sort(Comparator.comparingInt(q -> q.getIntValue("type")));
            return Json.data(Json.questions(s, qs));
        });

        server.on("zktk/classify/chapter", r -> {
            Integer subjectId = r.i("subjectId", -1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.find("classify", x -> subjectId.equals(x.getInteger("parentId")) && x.getIntValue("type") == 2)) {
                out.add(Json.tree(s, c, null));
            }
            return Json.raw(out);
        });

        server.on("zktk/question/page", r -> Json.rows(Json.questions(s, questionsIn(s, r.i("classifyId", -1))), r));

        server.on("zktk/question/random", r -> {
            List<JSONObject> qs = new ArrayList<>(s.table("question"));
            Collections.shuffle(qs);
            List<JSONObject> rows = Json.questions(s, qs.subList(0, Math.min(r.i("limit", 20), qs.size())));
            JSONObject o = new JSONObject(true);
            o.put("rows", rows);
            o.put("total", qs.size());
            return Json.raw(o);
        });

        server.on("zktk/question/findDistinctClassify", r ->
                Json.raw(Json.page(distinct(s, s.find("question", q -> q.getString("realName") != null), "subjectId"), r)));

        server.on("zktk/question/findDistinctRealName", r -> {
            Integer subjectId = r.i("classifyId", -1);
            return Json.raw(Json.page(distinct(s, s.find("question", q -> q.getString("realName") != null
                    && subjectId.equals(q.getInteger("subjectId"))), "realName"), r));
        });

        server.on("zktk/question/findRealNameByClassify", r -> {
            Integer subjectId = r.i("classifyId", -1);
            String realName = r.s("realName");
            return Json.raw(Json.questions(s, s.find("question", q -> subjectId.equals(q.getInteger("subjectId"))
                    && q.getString("realName") != null && q.getString("realName").equals(realName))));
        });

        saved(server, "qe", "questionError", "已在错题本中");
        saved(server, "qf", "questionFavorite", "您已收藏过该题");
    }

    /**
     * The wrong-answer book (qe) and the favourites (qf) work alike: save once per user and
     * question (-4 when already saved), list the subjects that have entries, page one subject's
     * entries by question type, as the result grid numbers them (qe rows hold {question}, qf rows
     * are the questions).
     */
    private static void saved(ZktkServer server, String prefix, String table, String already) {
        Store s = server.store();
        server.on("zktk/" + prefix + "/save", r -> {
            Integer userId = r.i("userId");
            JSONObject q = s.byId("question", r.i("questionId"));
            if (s.user(userId) == null || q == null) {
                return Json.fail(-1, "请重新登录后再试");
            }
            if (s.first(table, x -> userId.equals(x.getInteger("userId")) && q.getInteger("id").equals(x.getInteger("questionId"))) != null) {
                return Json.fail(Json.ALREADY, already);
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", userId);
            row.put("questionId", q.getInteger("id"));
            row.put("classifyId", r.i("classifyId"));
            row.put("subjectId", q.getInteger("subjectId"));
            s.insert(table, row);
            return Json.ok("保存成功", null);
        });

        server.on("zktk/" + prefix + "/subject", r -> {
            Integer userId = r.i("userId");
            Set<Integer> seen = new HashSet<>();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : s.find(table, x -> x.getInteger("userId").equals(userId))) {
                if (seen.add(row.getInteger("subjectId"))) {
                    out.add(Json.brief(s.byId("classify", row.getInteger("subjectId"))));
                }
            }
            return Json.raw(Json.page(out, r));
        });

        server.on("zktk/" + prefix + "/page", r -> {
            Integer userId = r.i("userId");
            Integer subject = r.i(prefix.equals("qe") ? "classifyId" : "subjectId");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> saved = s.find(table, x -> x.getInteger("userId").equals(userId)
                    && (subject == null || subject.equals(x.getInteger("subjectId")) || subject.equals(x.getInteger("classifyId"))));
            saved.sort(Comparator.comparingInt(x -> s.byId("question", x.getInteger("questionId")).getIntValue("type")));
            for (JSONObject row : saved) {
                JSONObject q = Json.question(s, s.byId("question", row.getInteger("questionId")));
                if (prefix.equals("qe")) {
                    JSONObject e = new JSONObject(true);
                    e.put("id", row.getInteger("id"));
                    e.put("question", q);
                    rows.add(e);
                } else {
                    rows.add(q);
                }
            }
            return Json.rows(rows, r);
        });
    }
}
