package app.abtest;

import org.json.JSONObject;

/**
 * A/B 测试配置实体类
 * 封装 status、groupKey 和自定义数据
 */
public class AbConfig {
    /** 命中状态 */
    private int status = 0;
    /** 命中的分组标识，未命中时为 "none" */
    private String groupKey = "none";

    /** 自定义参数集合 */
    private JSONObject data;


    /**
     * 构造函数
     *
     * @param status   命中标志
     * @param groupKey 分组标识
     * @param data     自定义 JSON 数据，可为 null
     */
    public AbConfig(int status, String groupKey, JSONObject data) {
        JSONObject empty = new JSONObject();
        this.status = status;
        this.data = data;
        this.groupKey = groupKey;
    }

    /**
     * 获取自定义数据（保证非 null，若未设置则返回空对象）
     */
    public JSONObject getData() {
        // Replaces a null data with an empty object once and keeps it, so repeated calls return
        // the same mutable instance.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }


    /**
     * 获取分组标识
     */
    public String getGroupKey() {
        return groupKey;
    }


    @Override
    public String toString() {
        // Prints the raw field, so data shows as null until getData has been called.
        return "ABConfig{" +
                "status=" + status +
                ", groupKey='" + groupKey + '\'' +
                ", data=" + data +
                '}';
    }
}
