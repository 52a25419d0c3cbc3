/*
 * Builds and caches the single AppService used for requests. One OkHttpClient with 15-second
 * connect, read and write timeouts and one Gson with an exclusion strategy are created at class
 * load. Every Retrofit instance shares them, and getService rebuilds the service over them when
 * the gate address moves.
 */
package com.jd.jr.u235lib.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jd.jr.u235lib.core.RunningContext;
import com.jdpay.a.a.a;
import com.jdpay.json.gson.b;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static OkHttpClient sMainClient;

    static {
        // This block must stay above the service field: static initialisers run in text order, and
        // newInstance reads sMainClient.
        sMainClient = createOkHttpClient().build();
    }

    // 只序列化带有注解 a 的字段
    private static Gson sGson = new GsonBuilder().addSerializationExclusionStrategy(new b(a.class)).create();

    private static String sBaseUrl = AppService.BASE_URL;

    private static AppService service = newInstance(AppService.class, sBaseUrl, sGson);

    public static AppService getService() {
        // 地址设置 RunningContext.URL_MGATE 改过（如换了服务器）就按新地址重建
        if (!sBaseUrl.equals(RunningContext.URL_MGATE)) {
            sBaseUrl = RunningContext.URL_MGATE;
            service = newInstance(AppService.class, sBaseUrl, sGson);
        }
        return service;
    }

    private static <T> T newInstance(Class<T> serviceCls, String baseUrl, Gson gson) {
        // Retrofit needs the base URL to end in a slash for relative paths such as redPack/index
        // to resolve beneath it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(sMainClient)
                .build()
                .create(serviceCls);
    }

    private static OkHttpClient.Builder createOkHttpClient(Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        // The only call passes no interceptors, so this loop adds none.
        for (Interceptor it : interceptors)
            builder.addInterceptor(it);

        return builder;
    }
}
