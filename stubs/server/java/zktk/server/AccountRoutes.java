/*
 * Backend replacement (stand-in for the app's server): account endpoints. Log in against
 * the stored password, SMS codes (printed on the console: the stand-in for the SMS gateway),
 * register, reset and change the password.
 */
package zktk.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;

final class AccountRoutes {
    private AccountRoutes() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ZktkServer server) {
        Store s = server.store();

        server.on("sys/user/login", r -> {
            JSONObject u = s.userByName(r.s("name"));
            if (u == null) {
                return Json.fail(-1, "该账号不存在");
            }
            if (!u.getString("pwd").equals(r.s("pwd"))) {
                return Json.fail(-1, "密码错误");
            }
            u.put("lastLoginTime", System.currentTimeMillis());
            return Json.ok("登录成功", Json.user(u));
        });

        // temp=1: register (phone must be new), temp=2: password (phone must exist)
        server.on("sys/sms/send", r -> {
            String phone = r.s("phoneNumbers");
            if (phone == null || !phone.trim().matches("1\\d{10}")) {
                return Json.fail(-1, "手机号码不正确");
            }
            phone = phone.trim();
            boolean exists = s.userByName(phone) != null;
            if (r.i("temp", 1) == 1 && exists) {
                return Json.fail(-1, "该手机号已注册");
            }
            if (r.i("temp", 1) == 2 && !exists) {
                return Json.fail(-1, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return Json.ok("验证码已发送", new HashMap<String, Object>());
        });

        server.on("sys/user/register", r -> {
            String name = r.s("name") == null ? "" : r.s("name").trim();
            String pwd = r.s("pwd");
            if (name.isEmpty() || pwd == null || pwd.isEmpty()) {
                return Json.fail(-1, "手机号和密码不能为空");
            }
            if (s.userByName(name) != null) {
                return Json.fail(-1, "该手机号已注册");
            }
            if (!useCode(s, name, r.s("smsCode"))) {
                return Json.fail(-1, "验证码错误");
            }
            JSONObject u = s.addUser(name, pwd);
            return Json.ok("注册成功", Json.user(u));
        });

        server.on("sys/user/findPwd", r -> {
            JSONObject u = s.userByName(r.s("phone"));
            if (u == null) {
                return Json.fail(-1, "该手机号未注册");
            }
            if (r.s("newPwd") == null || r.s("newPwd").isEmpty()) {
                return Json.fail(-1, "新密码不能为空");
            }
            if (!useCode(s, u.getString("name"), r.s("smsCode"))) {
                return Json.fail(-1, "验证码错误");
            }
            u.put("pwd", r.s("newPwd"));
            return Json.ok("密码已重置，请用新密码登录", null);
        });

        server.on("sys/user/repwd", r -> {
            JSONObject u = s.user(r.i("userId"));
            if (u == null) {
                return Json.fail(-1, "请重新登录");
            }
            if (!u.getString("pwd").equals(r.s("pwd"))) {
                return Json.fail(-1, "原密码错误");
            }
            if (r.s("newPwd") == null || r.s("newPwd").isEmpty()) {
                return Json.fail(-1, "新密码不能为空");
            }
            if (!useCode(s, u.getString("name"), r.s("smsCode"))) {
                return Json.fail(-1, "验证码错误");
            }
            u.put("pwd", r.s("newPwd"));
            return Json.ok("密码修改成功，请重新登录", null);
        });
    }

    /** True when the code is the one last sent to the phone; a code works once. */
    static boolean useCode(Store s, String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            return false;
        }
        s.smsCodes.remove(phone);
        return true;
    }
}
