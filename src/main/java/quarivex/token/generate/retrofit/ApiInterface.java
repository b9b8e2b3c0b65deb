package quarivex.token.generate.retrofit;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Declares one Retrofit multipart POST whose full target URL is supplied per call. It carries a
 * single file part and returns the raw response body.
 */
public interface ApiInterface {

    @Multipart
    @POST
    Call<ResponseBody> print(@Url String url,@Part MultipartBody.Part imgPart);

}
