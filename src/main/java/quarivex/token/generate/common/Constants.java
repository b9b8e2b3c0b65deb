/*
 * Holds the WebSocket server address, chosen by build type, and string constants naming the kinds
 * of server response.
 */
package quarivex.token.generate.common;

import quarivex.token.generate.BuildConfig;

public class Constants {

  private static final String LIVE_SERVER_URL = "http://ws.example:1707";

    public static final String GENERATE_TOKEN_RESPONSE = "token";
    public static final String LANGUAGE_RESPONSE = "get_languages";
    public static final String SERVICE_RESPONSE = "get_services";
    public static final String DYNAMIC_FORM_RESPONSE = "dynamic_form";
    public static final String LOGIN_RESPONSE = "company";

    public static String getServerUrl() {
        // Debug builds get TEST_SERVER_URL and release builds get LIVE_SERVER_URL; both hold the
        // same address.
        if (BuildConfig.DEBUG) {
            return TEST_SERVER_URL;
        } else {
            return LIVE_SERVER_URL;
        }
    }

  private static final String TEST_SERVER_URL = "http://ws.example:1707";


}
