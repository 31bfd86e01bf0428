package cn.lornelor.sweet.bean;

/**
 * Reply to a phone login: status "0" means a wrong phone or password, else data is the user.
 */
public class PersonBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nickname;
        private String icon;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
