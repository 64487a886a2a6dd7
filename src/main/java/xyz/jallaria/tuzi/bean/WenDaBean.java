package xyz.jallaria.tuzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the question tab as parsed from the classification_contents reply; field names
 * match the response keys. Only the keys read are declared: guanggao and guanzhu_list are
 * not always strings in this reply.
 */
public class WenDaBean {

    /**
     * An int, so a missing key reads as 0.
     */
    private int changdu;
    /**
     * Null, not empty, when the key is missing.
     */
    private List<InfoBean> info;

    public int getChangdu() {
        return changdu;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable because a question is handed to its answers screen in an Intent extra; the
     * feeds also fill one by hand for the same purpose.
     */
    public static class InfoBean implements Serializable {

        /**
         * Every field is a String or a List of String so the object can be serialized. A new field
         * must be serializable too, or writing the Intent extra throws NotSerializableException.
         */
        private String id;
        private String hui_id;
        private String hui_name;
        private String hui_img;
        private String time;
        private String title;
        /**
         * The answer count arrives as a string.
         */
        private String huida_shu;
        private String is_guanzhu;
        private String is_renzheng;
        private String zuzhi;
        private String zhiwei;
        /**
         * The List put here must itself be serializable, for example an ArrayList, or the Intent
         * extra fails.
         */
        private List<String> img;

        public String getId() {
            return id;
        }

        /**
         * Each field has a setter so a question built by hand carries the same data as one read
         * from the reply.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getHui_id() {
            return hui_id;
        }

        public void setHui_id(String hui_id) {
            this.hui_id = hui_id;
        }

        public String getHui_name() {
            return hui_name;
        }

        public void setHui_name(String hui_name) {
            this.hui_name = hui_name;
        }

        public String getHui_img() {
            return hui_img;
        }

        public void setHui_img(String hui_img) {
            this.hui_img = hui_img;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHuida_shu() {
            return huida_shu;
        }

        public void setHuida_shu(String huida_shu) {
            this.huida_shu = huida_shu;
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

        public void setIs_renzheng(String is_renzheng) {
            this.is_renzheng = is_renzheng;
        }

        public String getZuzhi() {
            return zuzhi;
        }

        public void setZuzhi(String zuzhi) {
            this.zuzhi = zuzhi;
        }

        public String getZhiwei() {
            return zhiwei;
        }

        public void setZhiwei(String zhiwei) {
            this.zhiwei = zhiwei;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
