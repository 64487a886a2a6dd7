/*
 * Holds an article's detail page read from a server reply: WzDeatilsBean pairs InfoBean, which
 * holds the publisher fields, title, HTML content, pingshu and several flag Strings, with
 * GuanggaoBean, an img, name and url triple at the top level beside info. InfoBean's xiangguan
 * lists XiangguanBean items of id, title and img. With only getters, the fields are set by key
 * through reflection and stay as parsed; the layout matches VideoDetailsBean except for title and
 * content, which take the place of neirong.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * An article's details as parsed from the details_of_headlines reply; field names match the
 * response keys. guanggao is an object here.
 */
public class WzDeatilsBean {

    /**
     * Null when the reply has no info key; getInfo() then returns null, so every nested read needs
     * a check first.
     */
    private InfoBean info;
    private GuanggaoBean guanggao;

    public InfoBean getInfo() {
        return info;
    }

    public GuanggaoBean getGuanggao() {
        return guanggao;
    }

    public static class GuanggaoBean {

        private String img;
        private String name;
        private String url;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class InfoBean {

        private String hui_id;
        private String hui_name;
        private String hui_img;
        private String time;
        private String title;
        /**
         * The article as HTML.
         */
        private String content;
        /**
         * An int among Strings; a missing key reads as 0, the same as a sent 0.
         */
        private int pingshu;
        private String is_renzheng;
        private String zuzhi;
        private String zhiwei;
        private String is_zan;
        private String is_shoucang;
        private String is_guanzhu;
        /**
         * Null rather than empty when the key is absent.
         */
        private List<XiangguanBean> xiangguan;

        public String getHui_id() {
            return hui_id;
        }

        public String getHui_name() {
            return hui_name;
        }

        public String getHui_img() {
            return hui_img;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getPingshu() {
            return pingshu;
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

        public String getIs_zan() {
            return is_zan;
        }

        public String getIs_shoucang() {
            return is_shoucang;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public List<XiangguanBean> getXiangguan() {
            return xiangguan;
        }

        public static class XiangguanBean {

            private String id;
            private String title;
            /**
             * Each XiangguanBean keeps its own img list, which may be empty or null.
             */
            private List<String> img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getImg() {
                return img;
            }
        }
    }
}
