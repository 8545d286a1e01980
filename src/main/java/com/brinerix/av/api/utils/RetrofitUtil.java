package com.brinerix.av.api.utils;

import com.brinerix.av.api.RequestData;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client for the TVA back end. Its base URL is the system property
 * "tva.base.url" when set, else RequestData.OMG_BASE_URL; the client is built again whenever that
 * value changes. Requests and answers are logged with their bodies, so a request body is written
 * once into the log and once onto the network.
 */
public class RetrofitUtil {

    public static final String TAG = "com.brinerix.av.api.utils.RetrofitUtil";
    public static final String BASE_URL_PROPERTY = "tva.base.url";

    private static Retrofit tvaRetrofit;
    private static String tvaBaseUrl;

    public static synchronized Retrofit getTVARetrofitInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, RequestData.OMG_BASE_URL);
        if (tvaRetrofit == null || !baseUrl.equals(tvaBaseUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            tvaRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            tvaBaseUrl = baseUrl;
        }
        return tvaRetrofit;
    }
}
