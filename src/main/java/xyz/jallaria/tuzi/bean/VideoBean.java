package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * One page of the video tab as parsed from the classification_contents reply; field names
 * match the response keys. Only the keys read are declared: guanggao and guanzhu_list are
 * not always strings in this reply.
 */
public class VideoBean {

    /**
     * An int, so a missing key reads as 0.
     */
    private int changdu;
    /**
     * Null, not empty, when the key is missing, so guard before iterating.
     */
    private List<InfoBean> info;

    public int getChangdu() {
        return changdu;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * One video row. Only is_guanzhu has a setter, so a follow can change the row in place.
     */
    public static class InfoBean {

        private String id;
        private String hui_id;
        private String hui_name;
        private String hui_img;
        private String leixing;
        /**
         * A count sent as a string, unlike pingshu in the detail beans; parse it before any
         * arithmetic.
         */
        private String ping_shu;
        /**
         * "1" while followed; the list flips it after a follow or unfollow.
         */
        private String is_guanzhu;
        private String is_renzheng;
        /**
         * Lists of URLs that are null when the key is missing and may also be empty, so check the
         * size before taking an element.
         */
        private List<String> img;
        private List<String> video;

        public String getId() {
            return id;
        }

        public String getHui_id() {
            return hui_id;
        }

        public String getHui_name() {
            return hui_name;
        }

        public String getHui_img() {
            return hui_img;
        }

        public String getLeixing() {
            return leixing;
        }

        public String getPing_shu() {
            return ping_shu;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public void setIs_guanzhu(String is_guanzhu) {
            this.is_guanzhu = is_guanzhu;
        }

        public String getIs_renzheng() {
            return is_renzheng;
        }

        public List<String> getImg() {
            return img;
        }

        public List<String> getVideo() {
            return video;
        }
    }
}
