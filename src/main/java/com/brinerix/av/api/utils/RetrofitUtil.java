package com.brinerix.av.api.utils;

import com.brinerix.av.api.RequestData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for the TVA back end. Its base URL is the system property
 * "tva.base.url" when set, else RequestData.OMG_BASE_URL; the client is built again whenever that
 * value changes.
 */
public class RetrofitUtil {

    public static final String TAG = "com.brinerix.av.api.utils.RetrofitUtil";
    public static final String BASE_URL_PROPERTY = "tva.base.url";

    private static Retrofit tvaRetrofit;
    private static String tvaBaseUrl;

    public static synchronized Retrofit getTVARetrofitInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, "");
        if (baseUrl.isEmpty()) {
            baseUrl = RequestData.OMG_BASE_URL;
        }
        // Retrofit resolves relative paths against the base URL, which must end with "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (tvaRetrofit == null || !baseUrl.equals(tvaBaseUrl)) {
            tvaRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            tvaBaseUrl = baseUrl;
        }
        return tvaRetrofit;
    }
}
