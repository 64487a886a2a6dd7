package xyz.jallaria.tuzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answers to a question as parsed from the pinglun_list reply with leixing "2"; field
 * names match the response keys. info is an object here, not a list.
 */
public class HuiDaBean {

    private InfoBean info;

    /**
     * Gson leaves this null when the reply has no "info" key.
     */
    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<HuidaListBean> huida_list;
        /**
         * This count is kept apart from huida_list; nothing here ties it to the list's size.
         */
        private int huida_shu;

        public List<HuidaListBean> getHuida_list() {
            return huida_list;
        }

        public int getHuida_shu() {
            return huida_shu;
        }

        /**
         * Serializable because an answer is handed to its comment screen in an Intent extra.
         */
        public static class HuidaListBean implements Serializable {

            private String id;
            private String uid;
            /**
             * The answerer's avatar.
             */
            private String img;
            private String name;
            private String content;
            private String time;
            /**
             * The counts are ints here, unlike the String counts of the feed beans, so a missing
             * key reads as 0.
             */
            private int zan_shu;
            /**
             * is_zan stays a String while zan_shu is an int, so the two are compared and updated
             * in different ways.
             */
            private String is_zan;
            private int pingshu;
            private String is_renzheng;
            private String zuzhi;
            private String zhiwei;
            /**
             * The pictures of the answer, not an avatar.
             */
            private List<String> hui_img;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getZan_shu() {
                return zan_shu;
            }

            public String getIs_zan() {
                return is_zan;
            }

            public int getPingshu() {
                return pingshu;
            }

            public String getIs_renzheng() {
                return is_renzheng;
            }

            public String getZuzhi() {
                return zuzhi;
            }

            public String getZhiwei() {
                return zhiwei;
            }

            /**
             * This is null when the reply has no hui_img key, so it is not always an empty list.
             */
            public List<String> getHui_img() {
                return hui_img;
            }
        }
    }
}
