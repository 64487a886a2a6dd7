package xyz.jallaria.tuzi.bean;

/**
 * One followed account of the guanzhu_list row at the top of the follow feed. Filled by hand
 * from the reply.
 */
public class GuanZhuBean {

    /**
     * Every field stays null until its setter runs; nothing in this class reads the reply.
     */
    private String img;
    private String u_id;
    private String u_name;
    private String is_renzheng;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getIs_renzheng() {
        return is_renzheng;
    }

    /**
     * is_renzheng is kept as the text the reply gives.
     */
    public void setIs_renzheng(String is_renzheng) {
        this.is_renzheng = is_renzheng;
    }
}
