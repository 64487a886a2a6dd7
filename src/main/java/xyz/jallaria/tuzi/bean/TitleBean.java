package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * The home tabs as parsed from the article_classification reply; field names match the
 * response keys.
 */
public class TitleBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Has setters, unlike the reply-only beans, so a tab can also be built by hand.
     */
    public static class InfoBean {

        /**
         * The tab's id, kept as a string.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
