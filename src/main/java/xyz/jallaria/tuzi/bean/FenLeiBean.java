package xyz.jallaria.tuzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The list of categories as parsed from the all_categories reply; field names match the
 * response keys.
 */
public class FenLeiBean {

    private List<InfoBean> info;

    /**
     * Gson leaves this null when the reply has no "info" key.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable because the chosen categories travel back as a list in an Intent extra.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String name;
        /**
         * 1 when the category is chosen; the screens also flip it as the user picks.
         */
        private int is_xuanze;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * When the key is absent the value stays 0, which reads as not chosen.
         */
        public int getIs_xuanze() {
            return is_xuanze;
        }

        /**
         * This is the only setter; the id and name come from the reply and never change.
         */
        public void setIs_xuanze(int is_xuanze) {
            this.is_xuanze = is_xuanze;
        }
    }
}
