package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * The user's followers, as parsed from the my_follow reply with leixing "2"; same top-level
 * key as FenSiBean, different item fields.
 */
public class FenSiBean2 {

    /**
     * The top-level key is the same as in FenSiBean, but the items have a different class. Parse
     * with the one that matches the leixing.
     */
    private List<GuanshuBean> guanshu;

    public List<GuanshuBean> getGuanshu() {
        return guanshu;
    }

    public static class GuanshuBean {

        private String u_id;
        private String u_name;
        private String img;
        /**
         * Empty when the follower has nothing to show.
         */
        private String renzheng_xingqu;
        private String feisi_num;
        /**
         * 1 when both follow each other; the list flips it after a follow or unfollow.
         */
        private int is_huzhu;

        public String getU_id() {
            return u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public String getImg() {
            return img;
        }

        /**
         * An absent key gives null, not the empty string.
         */
        public String getRenzheng_xingqu() {
            return renzheng_xingqu;
        }

        public String getFeisi_num() {
            return feisi_num;
        }

        public int getIs_huzhu() {
            return is_huzhu;
        }

        /**
         * This is the only setter. The class has no guanzhu field, so the follow state is kept
         * here.
         */
        public void setIs_huzhu(int is_huzhu) {
            this.is_huzhu = is_huzhu;
        }
    }
}
