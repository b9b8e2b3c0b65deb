/*
 * Runs a WebClient reconnect on a background thread, logging and swallowing any exception so a
 * failed attempt only ends this task, and logs when the task finishes.
 */
package quarivex.token.generate.webSocket;

import android.os.AsyncTask;

import quarivex.app.utils.Messages;

/**
 * Async task that asks the given WebClient to reconnect to the server
 * off the UI thread.
 */
class Reconnect extends AsyncTask<Void, Void, Void>
{
    private WebClient webClient;

    Reconnect(WebClient webClient) {
        this.webClient = webClient;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Messages.log("Reconnect Try start");
            // With a null client the task does nothing and still completes normally.
            if(webClient!=null) {
                webClient.reconnect();
            }
        } catch (Exception e) {
            Messages.log("Reconnect Error :"+e.toString());
            e.printStackTrace();
        }
        // Void tasks have no result, so null is the only value to return.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Messages.log("Reconnect Try close : "+isCancelled());
    }
}
