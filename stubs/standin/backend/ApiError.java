/* Part of the backend stand-in (see Backend): an answer with errcode != 0 and its message. */
package standin.backend;

public class ApiError extends Exception {
    /** A general refusal (wrong input, wrong state). */
    public static final int FAIL = 1;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError(String message) {
        this(FAIL, message);
    }
}
