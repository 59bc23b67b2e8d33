package com.nordanor.mobile.fitrusT.common.Retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.nordanor.mobile.fitrusT.MainApplication;
import com.nordanor.mobile.fitrusT.common.URL;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one RetrofitAPI of the app on URL.BASE with the Gson converter. Every request carries
 * the token that JS stored with Activity.setAuth as its "Authorization" header, read anew per
 * request, and none while no token is stored. Callbacks run on the main thread, as Retrofit runs
 * them on Android.
 */
public class RetrofitClient {

    private static RetrofitAPI apiService;

    public static synchronized RetrofitAPI getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(URL.BASE)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(RetrofitAPI.class);
        }
        return apiService;
    }

    /** The stored token, or null while the app is not created yet or no token is stored. */
    public static String currentAuth() {
        MainApplication app = MainApplication.getInstance();
        return app == null ? null : app.getAuth();
    }

    private static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String auth = currentAuth();
            if (auth != null) {
                request = request.newBuilder().header("Authorization", auth).build();
            }
            return chain.proceed(request);
        }
    }
}
