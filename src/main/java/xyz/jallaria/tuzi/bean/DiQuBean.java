package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * One level of the region picker as parsed from the get_region reply; field names match the
 * response keys. The list sits under "list", not "info".
 */
public class DiQuBean {

    private List<ListBean> list;

    /**
     * Gson leaves this null when the reply has no "list" key.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String name;
        /**
         * 1 when the region has sub-regions, 0 when it is the last level.
         */
        private int is_xia;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * When the key is absent the value stays 0, so such a region reads as the last level.
         */
        public int getIs_xia() {
            return is_xia;
        }
    }
}
