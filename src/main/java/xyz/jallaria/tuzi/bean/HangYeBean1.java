package xyz.jallaria.tuzi.bean;

/**
 * One row of the flattened industry list: a header or a sub-industry. Filled by hand from
 * HangYeBean.
 */
public class HangYeBean1 {

    private String id;
    private String name;
    /**
     * 1 for an industry header, 2 for a sub-industry that can be picked; also the view type.
     */
    private int type;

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

    /**
     * This is returned as the view type. An unset bean keeps 0, which is neither of the two known
     * types.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
