package result;

/**
 * Outcome of a bridge or network call: either success with its data, or failure with a code and a
 * message. The fields are read directly by callers.
 */
public class ApiResponse2<T> {
    public final boolean success;
    public final String code;
    public final String message;
    public final T data;

    private ApiResponse2(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ApiResponse2<T> success(T data) {
        return new ApiResponse2<>(true, "", "", data);
    }

    public static <T> ApiResponse2<T> failure(String code, String message) {
        return new ApiResponse2<>(false, code, message, null);
    }

    @Override
    public String toString() {
        return success ? "ApiResponse2{success, data=" + data + "}" : "ApiResponse2{failure, code=" + code + ", message=" + message + "}";
    }
}
