package quarivex.token.generate.retrofit;

/**
 * Holds a base URL in a public static, non-final field, so any code can read or reassign it.
 */
public class MyURL {

    public static String Base_URL = "http://goole.com/";
}
