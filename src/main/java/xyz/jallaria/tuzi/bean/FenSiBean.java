package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * The people the user follows, as parsed from the my_follow reply with leixing "1"; field
 * names match the response keys.
 */
public class FenSiBean {

    /**
     * The key is the same as in FenSiBean2. Which class to parse with depends on the leixing sent.
     */
    private List<GuanshuBean> guanshu;

    public List<GuanshuBean> getGuanshu() {
        return guanshu;
    }

    public static class GuanshuBean {

        private String u_id;
        private String u_name;
        private String img;
        private String is_renzheng;
        private String zuzhi;
        private String zhiwei;
        /**
         * This is kept as the reply's text and is not parsed as a number.
         */
        private String feisi_num;
        /**
         * "1" while followed; the list flips it after a follow or unfollow.
         */
        private String guanzhu;
        /**
         * 1 when both follow each other.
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

        public String getIs_renzheng() {
            return is_renzheng;
        }

        public String getZuzhi() {
            return zuzhi;
        }

        public String getZhiwei() {
            return zhiwei;
        }

        public String getFeisi_num() {
            return feisi_num;
        }

        /**
         * Compared as text; an absent key leaves null, which is not "1".
         */
        public String getGuanzhu() {
            return guanzhu;
        }

        /**
         * This is the only setter besides none; all other fields come only from the reply.
         */
        public void setGuanzhu(String guanzhu) {
            this.guanzhu = guanzhu;
        }

        /**
         * An absent key parses as 0, which reads as not mutual.
         */
        public int getIs_huzhu() {
            return is_huzhu;
        }
    }
}
