package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.App;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /** One client, with its connection pool and threads, for every upload. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The server's address is the "server_url" setting, by default R.string.server_url.
     */
    public static <T> T createApi(Class<T> service) {
        String baseUrl = App.me().getSharedPreferences().getString("server_url",
                DriverApp.getInstance().getString(R.string.server_url));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
