package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * One page of the withdrawal records as parsed from the tixian_list reply; field names match
 * the response keys.
 */
public class JiLuBean {

    /**
     * Only this page's records. zongchang counts all pages, so it has to be parsed before
     * comparing it with info.size().
     */
    private List<InfoBean> info;
    /**
     * The total number of records, sent as a string.
     */
    private String zongchang;

    public List<InfoBean> getInfo() {
        return info;
    }

    public String getZongchang() {
        return zongchang;
    }

    public static class InfoBean {

        /**
         * The amount arrives as a string and must be parsed before any arithmetic.
         */
        private String jine;
        private String time;

        public String getJine() {
            return jine;
        }

        public String getTime() {
            return time;
        }
    }
}
