/*
 * Backend replacement (stand-in for the app's server): profile endpoints. Avatar upload
 * (served back at headImagePath), daily sign-in (points, pushed 99999), agreement pages, the
 * sign-up form page (its button calls the app's JS bridge handler "testObjcCallback") and its save,
 * and the billing stand-in: orders are created but never paid, so coins never rise from it.
 */
package zktk.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Base64;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static final int SIGN_POINTS = 5;

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static void register(ZktkServer server) {
        Store s = server.store();

        server.on("sys/user/headImage", r -> {
            JSONObject u = s.user(r.i("userId"));
            String b64 = r.s("headImageBase64");
            if (u == null) {
                return Json.fail(-1, "请重新登录");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(b64 == null ? "" : b64);
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return Json.fail(-1, "头像数据无效");
            }
            String path = "attach/head/" + u.getInteger("id") + "_" + System.currentTimeMillis() + ".jpg";
            s.uploads.put(path, image);
            u.put("headImagePath", path);
            return Json.ok("保存头像成功", path);
        });

        server.on("sys/us/sign", r -> {
            JSONObject u = s.user(r.i("userId"));
            if (u == null) {
                return Json.fail(-1, "请重新登录");
            }
            String today = LocalDate.now().toString();
            if (today.equals(u.getString("lastSignDay"))) {
                return Json.fail(Json.ALREADY, "今天已经签到", u.getIntValue("points"));
            }
            u.put("lastSignDay", today);
            u.put("points", u.getIntValue("points") + SIGN_POINTS);
            JSONObject msg = new JSONObject(true);
            msg.put("alertMsg", "签到成功，积分+" + SIGN_POINTS);
            msg.put("msgTitle", "签到有礼");
            msg.put("msgContent", "您已连续学习，当前积分" + u.getIntValue("points"));
            JSONObject push = new JSONObject(true);
            push.put("code", 99999);
            push.put("data", msg);
            server.push(u.getIntValue("id"), push.toJSONString());
            return Json.ok("签到成功", u.getIntValue("points"));
        });

        server.on("zktk/assortment/ConsulList", r -> {
            Integer type = r.i("type");
            return Json.data(s.find("consul", c -> c.getInteger("type").equals(type)));
        });

        server.on("pages/admin/userInfo.html", r -> {
            JSONObject u = s.user(r.i("id"));
            if (u == null) {
                return Json.html("报名", "<p>未找到您的数据，请重新登录</p>");
            }
            StringBuilder majors = new StringBuilder();
            for (JSONObject m : s.find("classify", c -> c.getIntValue("type") == 3)) {
                majors.append("<option value=\"").append(m.getInteger("id")).append('"')
                        .append(m.getString("id").equals(u.getString("sbkzy")) ? " selected" : "")
                        .append('>').append(esc(m.getString("name"))).append("</option>");
            }
            String sex = u.getString("sSex");
            return Json.html("报名", "<h3>自考报名</h3><form id=\"f\"><input type=\"hidden\" name=\"id\" value=\"" + u.getInteger("id") + "\">"
                    + "<p>手机号：" + esc(u.getString("name")) + "</p>"
                    + "<p>姓名：<input name=\"signName\" value=\"" + esc(u.getString("signName")) + "\"></p>"
                    + "<p>性别：<label><input type=\"radio\" name=\"sSex\" value=\"1\"" + ("0".equals(sex) ? "" : " checked") + ">男</label>"
                    + "<label><input type=\"radio\" name=\"sSex\" value=\"0\"" + ("0".equals(sex) ? " checked" : "") + ">女</label></p>"
                    + "<p>身份证号：<input name=\"sIdCard\" value=\"" + esc(u.getString("sIdCard")) + "\"></p>"
                    + "<p>报考专业：<select name=\"sbkzy\">" + majors + "</select></p>"
                    + "<p>报考院校：<input name=\"bkSchoolName\" value=\"" + esc(u.getString("bkSchoolName")) + "\"></p>"
                    + "<button type=\"button\" onclick=\"submitForm()\">提交报名</button><p id=\"msg\"></p></form>"
                    + "<script>function submitForm(){var x=new XMLHttpRequest();x.open('POST','../../sys/user/saveBaoKao');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.onload=function(){var r=JSON.parse(x.responseText);document.getElementById('msg').innerText=r.value;"
                    + "if(r.code==0){callApp(r.data);}};"
                    + "x.send(new URLSearchParams(new FormData(document.getElementById('f'))).toString());}"
                    + "function callApp(d){if(window.WebViewJavascriptBridge){"
                    + "window.WebViewJavascriptBridge.callHandler('testObjcCallback',JSON.stringify(d));}}</script>");
        });

        // the sign-up form's save: the user is then signed up (VIP 1) until audited (VIP 2)
        server.on("sys/user/saveBaoKao", r -> {
            JSONObject u = s.user(r.i("id"));
            JSONObject major = s.byId("classify", r.i("sbkzy"));
            if (u == null) {
                return Json.fail(-1, "请重新登录");
            }
            if (r.s("signName") == null || r.s("signName").trim().isEmpty() || major == null || major.getIntValue("type") != 3) {
                return Json.fail(-1, "请填写姓名并选择报考专业");
            }
            for (String k : new String[]{"signName", "sSex", "sIdCard", "bkSchoolName"}) {
                u.put(k, r.s(k) == null ? "" : r.s(k).trim());
            }
            u.put("sbkzy", major.getString("id"));
            u.put("bkZyName", major.getString("name"));
            u.putIfAbsent("stuCode", String.format("ZK%d%04d", LocalDate.now().getYear(), u.getIntValue("id")));
            u.put("vip", Math.max(1, u.getIntValue("vip")));
            return Json.ok("报名成功，等待审核", Json.user(u));
        });

        server.on("sys/userrl/create", r -> {
            JSONObject u = s.user(r.i("userId"));
            String cost = r.s("cost");
            if (u == null) {
                return Json.fail(-1, "请重新登录");
            }
            if (cost == null || !cost.matches("\\d+(\\.\\d+)?") || Float.parseFloat(cost) <= 0) {
                return Json.fail(-1, "充值金额不正确");
            }
            JSONObject order = new JSONObject(true);
            order.put("userId", u.getInteger("id"));
            order.put("cost", Float.parseFloat(cost));
            order.put("status", 0);
            s.insert("userRechargeLog", order);
            return Json.ok("订单已创建", r.base() + "pages/pay.html?orderId=" + order.getInteger("id"));
        });

        server.on("pages/pay.html", r -> {
            JSONObject order = s.byId("userRechargeLog", r.i("orderId"));
            return Json.html("支付", order == null ? "<p>订单不存在</p>"
                    : "<h3>订单 " + order.getInteger("id") + "：充值 " + order.get("cost") + " 元</h3>"
                    + "<p>本环境没有接入支付通道，无法付款。订单状态：未支付，学习币余额不变。</p>");
        });

        server.on("PayApi.do", r -> Json.fail(-1, "支付服务不可用，订单未支付"));
    }
}
