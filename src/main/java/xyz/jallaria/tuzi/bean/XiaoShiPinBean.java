/*
 * Holds one parsed response as plain fields with getter/setter pairs: a few top-level values plus
 * a list of InfoBean items, each of which may carry a nested YuanwenBean. The two nested classes
 * implement Serializable and the outer class does not, so single items can go through Java
 * serialization but a whole XiaoShiPinBean cannot. The setters store the references they are
 * given, so a list passed to a setter is the same object later returned by its getter.
 */
package xyz.jallaria.tuzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because only the nested types are Serializable, anything that must be serialized has to be an
 * InfoBean or YuanwenBean, not this outer object.
 */
public class XiaoShiPinBean {

    /**
     * A primitive int, so it reads 0 when never set, while the String fields here stay null.
     */
    private int changdu;
    private String guanggao;
    private String guanzhu_list;
    private String msg;
    /**
     * Null until setInfo is called; callers that loop over it need a null check.
     */
    private List<InfoBean> info;
    private String slay;

    public String getSlay() {
        return slay;
    }

    public void setSlay(String slay) {
        this.slay = slay;
    }

    public int getChangdu() {
        return changdu;
    }

    public void setChangdu(int changdu) {
        this.changdu = changdu;
    }

    public String getGuanggao() {
        return guanggao;
    }

    public void setGuanggao(String guanggao) {
        this.guanggao = guanggao;
    }

    public String getGuanzhu_list() {
        return guanzhu_list;
    }

    public void setGuanzhu_list(String guanzhu_list) {
        this.guanzhu_list = guanzhu_list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Serialization of an InfoBean succeeds only if every field value is serializable too:
     * YuanwenBean is, and each list depends on its runtime implementation and its elements.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String hui_id;
        private String hui_name;
        private String leixing;
        private String hui_img;
        private String time;
        private String c_time;
        private String title;
        private String liulan_shu;
        /**
         * zan_shu is an int while liulan_shu, ping_shu and zhuan_shu are Strings, so the latter
         * must be parsed before any arithmetic.
         */
        private int zan_shu;
        private String ping_shu;
        private String zhuan_shu;
        /**
         * An int, so it is 0 when absent rather than null.
         */
        private int is_zhuanfa;
        /**
         * Null when the item has no nested YuanwenBean; check before reading its fields.
         */
        private YuanwenBean yuanwen;
        private String type;
        private List<String> img;
        private List<String> video;
        /**
         * The element type is unknown (List<?>), so readers get Object and must cast; for
         * serialization each element must itself be serializable.
         */
        private List<?> zhuanfa;

        public String getId() {
            return id;
        }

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

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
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

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLiulan_shu() {
            return liulan_shu;
        }

        public void setLiulan_shu(String liulan_shu) {
            this.liulan_shu = liulan_shu;
        }

        public int getZan_shu() {
            return zan_shu;
        }

        public void setZan_shu(int zan_shu) {
            this.zan_shu = zan_shu;
        }

        public String getPing_shu() {
            return ping_shu;
        }

        public void setPing_shu(String ping_shu) {
            this.ping_shu = ping_shu;
        }

        public String getZhuan_shu() {
            return zhuan_shu;
        }

        public void setZhuan_shu(String zhuan_shu) {
            this.zhuan_shu = zhuan_shu;
        }

        public int getIs_zhuanfa() {
            return is_zhuanfa;
        }

        public void setIs_zhuanfa(int is_zhuanfa) {
            this.is_zhuanfa = is_zhuanfa;
        }

        public YuanwenBean getYuanwen() {
            return yuanwen;
        }

        public void setYuanwen(YuanwenBean yuanwen) {
            this.yuanwen = yuanwen;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getImg() {
            return img;
        }

        /**
         * The list is stored by reference, so later changes by the caller show through getImg; the
         * same holds for the other list setters.
         */
        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getVideo() {
            return video;
        }

        public void setVideo(List<String> video) {
            this.video = video;
        }

        public List<?> getZhuanfa() {
            return zhuanfa;
        }

        public void setZhuanfa(List<?> zhuanfa) {
            this.zhuanfa = zhuanfa;
        }

        /**
         * Static nested, so it can be created without an enclosing InfoBean, which
         * reflection-based builders and Java serialization both need.
         */
        public static class YuanwenBean implements Serializable{

            private String id;
            private String uid;
            private String u_name;
            private String yuanwen_content;
            private String type;
            /**
             * Typed List<?> here although InfoBean.img is List<String>, so the two cannot be
             * assigned to each other without a cast.
             */
            private List<?> img;
            private List<String> video;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getU_name() {
                return u_name;
            }

            public void setU_name(String u_name) {
                this.u_name = u_name;
            }

            public String getYuanwen_content() {
                return yuanwen_content;
            }

            public void setYuanwen_content(String yuanwen_content) {
                this.yuanwen_content = yuanwen_content;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<?> getImg() {
                return img;
            }

            public void setImg(List<?> img) {
                this.img = img;
            }

            public List<String> getVideo() {
                return video;
            }

            public void setVideo(List<String> video) {
                this.video = video;
            }
        }
    }
}
