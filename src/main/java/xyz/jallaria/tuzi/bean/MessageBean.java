package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * One page of notifications as parsed from the message_notification reply; field names
 * match the response keys.
 */
public class MessageBean {

    /**
     * Only this page's notifications. count covers all pages and is a string, so parse it before
     * comparing it with info.size().
     */
    private List<InfoBean> info;
    /**
     * The total number of notifications, sent as a string.
     */
    private String count;

    public List<InfoBean> getInfo() {
        return info;
    }

    public String getCount() {
        return count;
    }

    public static class InfoBean {

        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
