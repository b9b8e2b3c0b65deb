/*
 * Callback the socket client uses to pass on each opened connection and each non-empty text
 * message.
 */
package quarivex.token.generate.Interface;

public interface SocketServerResponse {

    void onMessage(String message);

    void onConnect();
}
