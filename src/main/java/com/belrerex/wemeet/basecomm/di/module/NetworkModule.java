/*
 * Wires the HTTP stack for dependency injection across three hosts, kept apart by the name
 * qualifiers base_host, ws_host and analytics_host. For each host, an interceptor and a parsed URL
 * feed a RetrofitFactory, which yields a Retrofit. The base_host Retrofit becomes CommApi and the
 * analytics_host one becomes AnalyticsApi, and those APIs are wrapped in the contract
 * implementations. The ws_host chain ends at its Retrofit and at the OkHttpClient held by its
 * RetrofitFactory. These methods build new objects on every call, so instance reuse rests on the
 * component's @Singleton scoping.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.common.ServerUrls;
import com.belrerex.wemeet.basecomm.mvp.contract.AnalyticsUploader;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.impl.AnalyticsUploaderImpl;
import com.belrerex.wemeet.basecomm.mvp.impl.ContentReporterImpl;
import com.belrerex.wemeet.basecomm.mvp.impl.FileUploaderImpl;
import com.belrerex.wemeet.basecomm.mvp.impl.ReportSenderImpl;
import com.belrerex.wemeet.basecomm.mvp.impl.StatusCheckerImpl;
import com.belrerex.wemeet.basecomm.mvp.impl.UserRelationImpl;
import com.belrerex.wemeet.basecomm.network.RetrofitFactory;
import com.belrerex.wemeet.basecomm.network.interceptor.HeaderInterceptor;
import com.belrerex.wemeet.basecomm.repository.AnalyticsApi;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public final class NetworkModule {

    /**
     * Each host gets a separate HeaderInterceptor from its own method, so the three clients never
     * share one interceptor object through this module.
     */
    @Provides
    @Named("base_host")
    @Singleton
    final Interceptor provideBaseInterceptor() {
        return new HeaderInterceptor();
    }


    @Provides
    @Named("ws_host")
    @Singleton
    final Interceptor provideWsInterceptor() {
        return new HeaderInterceptor();
    }

    @Provides
    @Named("analytics_host")
    @Singleton
    final Interceptor provideAnalyticsInterceptor() {
        return new HeaderInterceptor();
    }

    // Host ids passed to ServerUrls: 1 base, 2 websocket, 3 analytics
    @Provides
    @Named("base_host")
    @Singleton
    final HttpUrl provideBaseHostUrl() {
        // HttpUrl.parse returns null for a string it cannot parse, and the factories that call
        // this method then throw a NullPointerException.
        return HttpUrl.parse(ServerUrls.getUrl(1));
    }

    @Provides
    @Named("ws_host")
    @Singleton
    final HttpUrl provideWsHostUrl() {
        return HttpUrl.parse(ServerUrls.getUrl(2));
    }

    @Provides
    @Named("analytics_host")
    @Singleton
    final HttpUrl provideAnalyticsHostUrl() {
        return HttpUrl.parse(ServerUrls.getUrl(3));
    }

    @Provides
    @Named("base_host")
    @Singleton
    final RetrofitFactory provideBaseClient(@Named("base_host") HttpUrl baseUrl,
                                            @Named("base_host")Interceptor baseInterceptor) {
        // The third argument is false here and for the analytics client, and true only for the
        // ws_host client.
        return new RetrofitFactory(baseUrl, baseInterceptor, false);
    }

    @Provides
    @Named("ws_host")
    @Singleton
    final RetrofitFactory provideWsClient(@Named("ws_host")HttpUrl baseUrl,
                                          @Named("ws_host")Interceptor baseInterceptor) {
        return new RetrofitFactory(baseUrl, baseInterceptor, true);
    }

    @Provides
    @Named("analytics_host")
    @Singleton
    final RetrofitFactory provideAnalyticsClient(@Named("analytics_host")HttpUrl baseUrl,
                                                 @Named("analytics_host")Interceptor baseInterceptor) {
        return new RetrofitFactory(baseUrl, baseInterceptor, false);
    }

    @Provides
    @Named("ws_host")
    @Singleton
    final OkHttpClient provideWsOkHttpClient(@Named("ws_host")RetrofitFactory factory) {
        // Returns the very client object stored in the ws_host RetrofitFactory instead of building
        // one, so its consumers share that instance with the factory.
        return factory.httpClient;
    }

    @Provides
    @Named("base_host")
    @Singleton
    public final Retrofit provideBaseRetrofit(@Named("base_host") RetrofitFactory client) {
        // The Retrofit made here is the one provideCommApi turns into CommApi.
        return client.createRetrofit();
    }

    @Provides
    @Named("ws_host")
    @Singleton
    public final Retrofit provideWsRetrofit(@Named("ws_host") RetrofitFactory client) {
        return client.createRetrofit();
    }

    @Provides
    @Named("analytics_host")
    @Singleton
    public final Retrofit provideAnalyticsRetrofit(@Named("analytics_host") RetrofitFactory client) {
        return client.createRetrofit();
    }

    @Provides
    @Singleton
    public final CommApi provideCommApi(@Named("base_host") Retrofit retrofit) {
        // Retrofit.create returns a proxy implementing CommApi, whose calls resolve against the
        // base_host URL.
        return retrofit.create(CommApi.class);
    }

    @Provides
    @Singleton
    public final AnalyticsApi provideAnalyticsApi(@Named("analytics_host") Retrofit retrofit) {
        // Uses the analytics_host Retrofit, so AnalyticsApi calls go to the analytics host rather
        // than the base one.
        return retrofit.create(AnalyticsApi.class);
    }

    /**
     * The four CommApi-based contracts below differ only in the implementation class they wrap
     * around the api.
     */
    @Provides
    @Singleton
    public final UserRelationContract provideCommStore(CommApi api) {
        return new UserRelationImpl(api);
    }

    @Provides
    @Singleton
    public final ReportSender provideCommDataSource(CommApi api) {
        return new ReportSenderImpl(api);
    }

    @Provides
    @Singleton
    public final ContentReportContract provideCommSession(CommApi api) {
        return new ContentReporterImpl(api);
    }

    @Provides
    @Singleton
    public final StatusCheckContract provideCommService(CommApi api) {
        return new StatusCheckerImpl(api);
    }

    @Provides
    @Singleton
    public final AnalyticsUploader provideAnalyticsRepository(AnalyticsApi api) {
        return new AnalyticsUploaderImpl(api);
    }

    @Provides
    @Singleton
    public final FileUploadContract provideCommController(UserRelationContract userRelationContract) {
        // FileUploaderImpl is built on the UserRelationContract rather than directly on CommApi,
        // so this binding first needs provideCommStore's.
        return new FileUploaderImpl(userRelationContract);
    }

}
