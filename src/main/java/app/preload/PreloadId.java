package app.preload;

/**
 * 预加载 ID 包装类
 */
public class PreloadId {
    /** Identifier to preload. */
    private String id;

    /**
     * Stores the id as given; a null id is not rejected.
     */
    public PreloadId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
