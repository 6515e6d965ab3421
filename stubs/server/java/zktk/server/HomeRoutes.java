/*
 * Backend replacement (stand-in for the app's server): home-tab endpoints. Link and image
 * addresses by type (plain text; "" when there is none), banners, pinned posts, the VIP level by
 * login name, and the WeChat group pages.
 */
package zktk.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(ZktkServer server) {
        Store s = server.store();

        // a stored url starting with "/" is a page of this server: it is sent absolute
        server.on("zktk/thirdpartyurl/findUrl", r -> {
            Integer type = r.i("type");
            JSONObject link = s.first("thirdpartyUrl", x -> x.getInteger("type").equals(type));
            if (link == null) {
                return Json.text("");
            }
            String url = link.getString("url");
            return Json.text(url.startsWith("/") ? r.base() + url.substring(1) : url);
        });

        server.on("zktk/banner/list", r -> Json.raw(s.table("banner")));

        server.on("zktk/post/toped", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.find("post", x -> x.getBooleanValue("toped"))) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"id", "title", "content", "type"}) {
                    o.put(k, p.get(k));
                }
                out.add(o);
            }
            return Json.data(out);
        });

        server.on("sys/user/findVIPByloginName", r -> {
            JSONObject u = s.userByName(r.s("name"));
            return u == null ? Json.fail(-1, "未找到您的数据，请重新登录") : Json.ok("查询成功", u.getIntValue("vip"));
        });

        server.on("zktk/weiXinGroup/pageNone", r -> {
            Integer type = r.i("type");
            return Json.raw(Json.page(s.find("weiXinGroup", x -> type == null || type.equals(x.getInteger("type"))), r));
        });
    }
}
