package quarivex.token.generate.modelResponse;

/**
 * The success flag and message that every server reply carries beside its "usertype".
 */
public class ServiceResponse {

    private boolean isSuccess;
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
