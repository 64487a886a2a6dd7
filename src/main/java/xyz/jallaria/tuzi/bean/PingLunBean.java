package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * One page of comments as parsed from the pinglun_list and huida_pinglun_list replies; field
 * names match the response keys. info is an object, not a list.
 */
public class PingLunBean {

    /**
     * The three counts and this page's list all sit inside this one object.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * The counts are ints, so a missing key reads as 0 rather than null.
         */
        private int pingshu;
        private int zong_pingshu;
        private int zong_zanshu;
        /**
         * Null, not empty, when the key is missing.
         */
        private List<PinglistBean> pinglist;

        public int getPingshu() {
            return pingshu;
        }

        public int getZong_pingshu() {
            return zong_pingshu;
        }

        public int getZong_zanshu() {
            return zong_zanshu;
        }

        public List<PinglistBean> getPinglist() {
            return pinglist;
        }

        /**
         * One comment. Only zan_shu, is_zan and huishu have setters, so likes and posted replies
         * can be shown in place without reloading the page.
         */
        public static class PinglistBean {

            private String id;
            private String img;
            private String name;
            private String content;
            private String time;
            private String is_renzheng;
            private String zuzhi;
            private String zhiwei;
            /**
             * The list moves it by one when the comment is liked or unliked.
             */
            private int zan_shu;
            /**
             * Change this together with zan_shu when a like is toggled, or the flag and the count
             * disagree.
             */
            private String is_zan;
            /**
             * Reply count; the list adds one after a reply is posted.
             */
            private int huishu;
            /**
             * "0" when the comment is not written by the current user.
             */
            private String is_fa;

            public String getId() {
                return id;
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

            public String getIs_renzheng() {
                return is_renzheng;
            }

            public String getZuzhi() {
                return zuzhi;
            }

            public String getZhiwei() {
                return zhiwei;
            }

            public int getZan_shu() {
                return zan_shu;
            }

            public void setZan_shu(int zan_shu) {
                this.zan_shu = zan_shu;
            }

            public String getIs_zan() {
                return is_zan;
            }

            public void setIs_zan(String is_zan) {
                this.is_zan = is_zan;
            }

            public int getHuishu() {
                return huishu;
            }

            public void setHuishu(int huishu) {
                this.huishu = huishu;
            }

            public String getIs_fa() {
                return is_fa;
            }
        }
    }
}
