/*
 * Backend replacement (stand-in for the app's server): main-screen endpoints. The user's
 * city ("school"), the user's study subjects (uc), the subject pages of the choice tabs and the
 * bare user record. The push socket itself lives in ZktkServer.
 */
package zktk.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MainRoutes {
    private MainRoutes() {
    }

    /** Subjects as trees: type, classType, classSubType and a name part filter them. */
    static List<JSONObject> subjects(Store s, ZktkServer.Req r) {
        Integer type = r.i("type");
        Integer classType = r.i("classType");
        Integer subType = r.i("classSubType");
        String name = r.s("name") == null ? "" : r.s("name").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.find("classify", x -> x.getIntValue("type") == (type == null ? 1 : type)
                && (classType == null || classType.equals(x.getInteger("classType")))
                && (subType == null || subType.equals(x.getInteger("classSubType")))
                && x.getString("name").contains(name))) {
            rows.add(Json.tree(s, c, null));
        }
        return rows;
    }

    static void register(ZktkServer server) {
        Store s = server.store();

        server.on("sys/school/findObjByUserId", r -> {
            JSONObject u = s.user(r.i("userId"));
            if (u == null) {
                return Json.fail(-1, "未找到您的数据，请重新登录");
            }
            JSONObject school = s.first("userSchool", x -> u.getInteger("id").equals(x.getInteger("userId")));
            JSONObject data = new JSONObject(true);
            if (school != null) {
                data.put("id", school.getInteger("id"));
                data.put("schoolId", school.getInteger("schoolId"));
            }
            data.put("userId", u.getInteger("id"));
            data.put("user", Json.user(u));
            return school == null ? Json.fail(-1, "请先选择您的城市", data) : Json.ok("查询成功", data);
        });

        server.on("sys/school/saveOrUpdate", r -> {
            Integer userId = r.i("userId");
            Integer schoolId = r.i("schoolId");
            if (s.user(userId) == null || schoolId == null) {
                return Json.fail(-1, "请选择城市");
            }
            JSONObject school = s.first("userSchool", x -> userId.equals(x.getInteger("userId")));
            if (school == null) {
                school = new JSONObject(true);
                school.put("userId", userId);
                s.insert("userSchool", school);
            }
            school.put("schoolId", schoolId);
            return Json.ok("保存成功", school);
        });

        server.on("zktk/uc/list", r -> {
            Integer userId = r.i("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject uc : s.find("userClassify", x -> x.getInteger("userId").equals(userId))) {
                JSONObject o = new JSONObject(true);
                o.putAll(uc);
                o.put("classify", Json.brief(s.byId("classify", uc.getInteger("classifyId"))));
                out.add(o);
            }
            return Json.raw(out);
        });

        server.on("zktk/uc/save", r -> {
            Integer userId = r.i("userId");
            List<Integer> ids = r.ints("classifyIds");
            if (s.user(userId) == null) {
                return Json.fail(-1, "请重新登录");
            }
            s.table("userClassify").removeIf(x -> userId.equals(x.getInteger("userId")));
            for (Integer id : ids) {
                if (s.byId("classify", id) != null) {
                    JSONObject uc = new JSONObject(true);
                    uc.put("userId", userId);
                    uc.put("classifyId", id);
                    s.insert("userClassify", uc);
                }
            }
            return Json.ok("保存成功", null);
        });

        // subjects: page answers {"rows":[...],"total":n}; pageNone, what the choice tabs call
        // (HttpRequest.findSubjectPageNone), answers the same page of rows without the count
        server.on("zktk/classify/page", r -> Json.rows(subjects(s, r), r));
        server.on("zktk/classify/pageNone", r -> Json.raw(new JSONObject().fluentPut("rows", Json.page(subjects(s, r), r))));

        server.on("sys/user/findById", r -> {
            JSONObject u = s.user(r.i("id"));
            return Json.raw(u == null ? new JSONObject() : Json.user(u));
        });
    }
}
