/*
 * Nested holder for the profile response: data wraps user, which carries signName and name. Either
 * level is null when its key is absent, so reading getData().getUser().getName() needs a null
 * check at each step.
 */
package com.cq.zktk.bean;

/**
 * 我的资料（Gson 按字段名解析）：{"data":{"user":{"signName":"...","name":"..."}}}
 */
public class MineDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }
    }

    public static class UserBean {
        private String signName;
        private String name;

        public String getSignName() {
            return signName;
        }

        public String getName() {
            return name;
        }
    }
}
