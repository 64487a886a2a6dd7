/*
 * Holds one comment thread read from a server reply: HuiFuBean wraps InfoBean, the top comment
 * with its author, text and time, whose huilist holds HuilistBean replies, each of which may carry
 * shangji_ping entries of the ShangjiPingBean type. No class declares a constructor, and the
 * private fields have no setters apart from two, so they are filled by key through reflection; a
 * key missing from the reply leaves a String or List null and an int 0. Only a reply's zanshu and
 * is_zan can be changed after parsing, which lets a shown list update one reply in place.
 */
package xyz.jallaria.tuzi.bean;

import java.util.List;

/**
 * A comment and its replies as parsed from the query_comments reply; field names match the
 * response keys.
 */
public class HuiFuBean {

    /**
     * Null when the reply has no info key, so getInfo() must be checked before the comment is
     * read.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String img;
        private String name;
        private String content;
        private String time;
        private String is_zan;
        private String is_renzheng;
        private String zuzhi;
        private String zhiwei;
        /**
         * An int while the flags beside it are Strings; a missing key reads as 0, the same as a
         * sent 0.
         */
        private int zanshu;
        /**
         * Null rather than empty when the key is absent; the getter hands out the parsed list
         * itself, so changes made through it change this bean.
         */
        private List<HuilistBean> huilist;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getIs_zan() {
            return is_zan;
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

        public int getZanshu() {
            return zanshu;
        }

        public List<HuilistBean> getHuilist() {
            return huilist;
        }

        public static class HuilistBean {

            private String id;
            private String img;
            private String name;
            private String content;
            private String time;
            private String is_renzheng;
            private String zuzhi;
            private String zhiwei;
            /**
             * The list moves it by one when the reply is liked or unliked.
             */
            private int zanshu;
            private String is_zan;
            /**
             * "0" when the reply is not written by the current user.
             */
            private String is_xie;
            private List<ShangjiPingBean> shangji_ping;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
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

            public int getZanshu() {
                return zanshu;
            }

            public void setZanshu(int zanshu) {
                this.zanshu = zanshu;
            }

            public String getIs_zan() {
                return is_zan;
            }

            /**
             * The bean does not tie this flag to zanshu, so a caller that sets one without the
             * other leaves them out of step.
             */
            public void setIs_zan(String is_zan) {
                this.is_zan = is_zan;
            }

            public String getIs_xie() {
                return is_xie;
            }

            public List<ShangjiPingBean> getShangji_ping() {
                return shangji_ping;
            }

            /**
             * The reply this reply answers.
             */
            public static class ShangjiPingBean {

                private String uid;
                private String name;
                private String pingjia;

                public String getUid() {
                    return uid;
                }

                public String getName() {
                    return name;
                }

                public String getPingjia() {
                    return pingjia;
                }
            }
        }
    }
}
