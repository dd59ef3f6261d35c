/*
 * Implements AppComponent. A builder carries the two modules, the constructor wires one cached
 * provider per binding, and each accessor calls get on its provider. Three network chains are
 * built the same way, each going from a host URL and an interceptor to a client setup and then to
 * a Retrofit. The ws chain also yields the OkHttpClient, the base chain feeds CommApi and the
 * contract objects, and the analytics chain feeds AnalyticsUploader. Because every provider is
 * wrapped in DoubleCheck, each binding is created on first request and the same instance is
 * returned afterwards.
 */
package com.belrerex.wemeet.basecomm.di.component;

import android.content.Context;

import com.belrerex.wemeet.basecomm.di.module.AnalyticsApiFactory;
import com.belrerex.wemeet.basecomm.di.module.AnalyticsClientFactory;
import com.belrerex.wemeet.basecomm.di.module.AnalyticsHostUrlFactory;
import com.belrerex.wemeet.basecomm.di.module.AnalyticsInterceptorFactory;
import com.belrerex.wemeet.basecomm.di.module.AnalyticsRepositoryFactory;
import com.belrerex.wemeet.basecomm.di.module.AnalyticsRetrofitFactory;
import com.belrerex.wemeet.basecomm.di.module.AppModule;
import com.belrerex.wemeet.basecomm.di.module.BaseClientFactory;
import com.belrerex.wemeet.basecomm.di.module.BaseHostUrlFactory;
import com.belrerex.wemeet.basecomm.di.module.BaseInterceptorFactory;
import com.belrerex.wemeet.basecomm.di.module.BaseRetrofitFactory;
import com.belrerex.wemeet.basecomm.di.module.CommApiFactory;
import com.belrerex.wemeet.basecomm.di.module.CommDataSourceFactory;
import com.belrerex.wemeet.basecomm.di.module.CommModelFactory;
import com.belrerex.wemeet.basecomm.di.module.CommPresenterFactory;
import com.belrerex.wemeet.basecomm.di.module.CommSessionFactory;
import com.belrerex.wemeet.basecomm.di.module.CommStoreFactory;
import com.belrerex.wemeet.basecomm.di.module.ContextFactory;
import com.belrerex.wemeet.basecomm.di.module.HttpUrlFactory;
import com.belrerex.wemeet.basecomm.di.module.InterceptorFactory;
import com.belrerex.wemeet.basecomm.di.module.NetworkClientFactory;
import com.belrerex.wemeet.basecomm.di.module.NetworkModule;
import com.belrerex.wemeet.basecomm.di.module.OkHttpClientFactory;
import com.belrerex.wemeet.basecomm.mvp.contract.AnalyticsUploader;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.network.RetrofitFactory;
import com.belrerex.wemeet.basecomm.repository.AnalyticsApi;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Set to true in the static block, so the builder null check in the constructor is always
   * skipped.
   */
  private static final boolean assertionsOff;

  private Provider<Context> contextProvider;

  private Provider<HttpUrl> wsHttpUrlProvider;

  private Provider<Interceptor> wsInterceptorProvider;

  private Provider<RetrofitFactory> apiClientProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<HttpUrl> baseHttpUrlProvider;

  private Provider<Interceptor> baseInterceptorProvider;

  private Provider<RetrofitFactory> baseApiClientProvider;

  private Provider<Retrofit> baseRetrofitProvider;

  private Provider<Retrofit> wsRetrofitProvider;

  private Provider<CommApi> commApiProvider;

  private Provider<UserRelationContract> userRelationProvider;

  private Provider<ContentReportContract> contentReportProvider;

  private Provider<FileUploadContract> fileUploadProvider;

  private Provider<StatusCheckContract> statusCheckProvider;

  private Provider<ReportSender> reportSenderProvider;

  private Provider<HttpUrl> analyticsHttpUrlProvider;

  private Provider<Interceptor> analyticsInterceptorProvider;

  private Provider<RetrofitFactory> analyticsApiClientProvider;

  private Provider<Retrofit> analyticsRetrofitProvider;

  private Provider<AnalyticsApi> analyticsApiProvider;

  private Provider<AnalyticsUploader> analyticsUploaderProvider;

  static {
    assertionsOff = true;
  }

  /**
   * Private, so instances come only through the public two-argument constructor below.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    if (!assertionsOff) {
      if (builder == null) {
        throw new AssertionError();
      }
    }
    initialize(builder);
  }

  /**
   * The byte argument is ignored. It only gives this public constructor a signature distinct from
   * the private one, since the builder has no build method of its own.
   */
  public AppComponentImpl(AppComponentBuilder builder, byte unused) {
    this(builder);
  }

  /**
   * Returns an empty builder. The caller must fill networkModule and appModule before passing it
   * to the constructor, because initialize reads both fields straight away.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters here. Each factory receives the provider fields it depends on as arguments at
   * create time, so a provider must be assigned before any line that passes it. Moving a line
   * earlier would hand its factory a still-null field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // DoubleCheck.provider caches the first result, making every binding a single instance for
    // this component object.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.wsHttpUrlProvider = DoubleCheck.provider(HttpUrlFactory.create(builder.networkModule));
    this.wsInterceptorProvider =
        DoubleCheck.provider(InterceptorFactory.create(builder.networkModule));
    // This ws client setup is shared by the OkHttpClient and the ws Retrofit below, so both use
    // the same ws URL and interceptor.
    this.apiClientProvider =
        DoubleCheck.provider(NetworkClientFactory.create(builder.networkModule, wsHttpUrlProvider,
            wsInterceptorProvider));
    this.httpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, apiClientProvider));
    this.baseHttpUrlProvider =
        DoubleCheck.provider(BaseHostUrlFactory.create(builder.networkModule));
    this.baseInterceptorProvider =
        DoubleCheck.provider(BaseInterceptorFactory.create(builder.networkModule));
    this.baseApiClientProvider =
        DoubleCheck.provider(BaseClientFactory.create(builder.networkModule, baseHttpUrlProvider,
            baseInterceptorProvider));
    this.baseRetrofitProvider =
        DoubleCheck.provider(BaseRetrofitFactory.create(builder.networkModule,
            baseApiClientProvider));
    // Fully qualified because the simple name RetrofitFactory is already imported from the network
    // package for the provider field types.
    this.wsRetrofitProvider =
        DoubleCheck.provider(com.belrerex.wemeet.basecomm.di.module.RetrofitFactory.create(builder.networkModule, apiClientProvider));
    // CommApi is created from the base Retrofit, and four of the contract providers below take it
    // directly.
    this.commApiProvider =
        DoubleCheck.provider(CommApiFactory.create(builder.networkModule, baseRetrofitProvider));
    this.userRelationProvider =
        DoubleCheck.provider(CommStoreFactory.create(builder.networkModule, commApiProvider));
    this.contentReportProvider =
        DoubleCheck.provider(CommSessionFactory.create(builder.networkModule, commApiProvider));
    // The file upload contract is built from the user relation provider rather than from CommApi,
    // so it must come after userRelationProvider is assigned.
    this.fileUploadProvider =
        DoubleCheck.provider(CommPresenterFactory.create(builder.networkModule,
            userRelationProvider));
    this.statusCheckProvider =
        DoubleCheck.provider(CommModelFactory.create(builder.networkModule, commApiProvider));
    this.reportSenderProvider =
        DoubleCheck.provider(CommDataSourceFactory.create(builder.networkModule, commApiProvider));
    // The analytics chain repeats the same pattern with its own host and interceptor. Only its
    // final AnalyticsUploader is exposed by an accessor.
    this.analyticsHttpUrlProvider =
        DoubleCheck.provider(AnalyticsHostUrlFactory.create(builder.networkModule));
    this.analyticsInterceptorProvider =
        DoubleCheck.provider(AnalyticsInterceptorFactory.create(builder.networkModule));
    this.analyticsApiClientProvider =
        DoubleCheck.provider(AnalyticsClientFactory.create(builder.networkModule,
            analyticsHttpUrlProvider, analyticsInterceptorProvider));
    this.analyticsRetrofitProvider =
        DoubleCheck.provider(AnalyticsRetrofitFactory.create(builder.networkModule,
            analyticsApiClientProvider));
    this.analyticsApiProvider =
        DoubleCheck.provider(AnalyticsApiFactory.create(builder.networkModule,
            analyticsRetrofitProvider));
    this.analyticsUploaderProvider =
        DoubleCheck.provider(AnalyticsRepositoryFactory.create(builder.networkModule,
            analyticsApiProvider));
  }

  /**
   * Each accessor only calls get on its cached provider. The first call builds the whole
   * dependency chain behind it, and later calls return the same object.
   */
  @Override
  public Context applicationContext() {
    return contextProvider.get();
  }

  @Override
  public OkHttpClient wsHttpClient() {
    return httpClientProvider.get();
  }

  @Override
  public Retrofit baseRetrofit() {
    return baseRetrofitProvider.get();
  }

  @Override
  public Retrofit wsRetrofit() {
    return wsRetrofitProvider.get();
  }

  @Override
  public UserRelationContract userRelationContract() {
    return userRelationProvider.get();
  }

  @Override
  public ContentReportContract contentReportContract() {
    return contentReportProvider.get();
  }

  @Override
  public FileUploadContract fileUploadContract() {
    return fileUploadProvider.get();
  }

  @Override
  public StatusCheckContract statusCheckContract() {
    return statusCheckProvider.get();
  }

  @Override
  public ReportSender reportSender() {
    return reportSenderProvider.get();
  }

  @Override
  public AnalyticsUploader analyticsUploader() {
    return analyticsUploaderProvider.get();
  }

  /**
   * Holds public module fields with no setters and no build method. Its private constructor means
   * instances come only from builder().
   */
  public static final class AppComponentBuilder {
    public NetworkModule networkModule;

    public AppModule appModule;

    private AppComponentBuilder() {}
  }
}
