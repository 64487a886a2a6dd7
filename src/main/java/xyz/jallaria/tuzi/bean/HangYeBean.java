/*
 * Holds the industry reply as two nested levels, each industry with its own list of
 * sub-industries, read only through getters.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * The industries and their sub-industries as parsed from the industry_list reply; field
 * names match the response keys.
 */
public class HangYeBean {

    /**
     * No setters or initializers exist, so info and each zi_list stay null unless the parser fills
     * them; check before iterating.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String name;
        private List<ZiListBean> zi_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ZiListBean> getZi_list() {
            return zi_list;
        }

        public static class ZiListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
