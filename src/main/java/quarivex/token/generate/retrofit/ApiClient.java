package quarivex.token.generate.retrofit;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Calls pass a full @Url, so the base URL is only a placeholder that Retrofit requires.
     */
    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyURL.Base_URL)
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
