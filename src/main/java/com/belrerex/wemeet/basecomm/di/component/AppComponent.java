/*
 * Declares the application-wide Dagger graph built from AppModule and NetworkModule, with every
 * binding in singleton scope. Callers and dependent components such as PerStaticComponent fetch
 * the context, the Retrofit and OkHttp clients for each host, and the contract objects through
 * these methods.
 */
package com.belrerex.wemeet.basecomm.di.component;

import android.content.Context;

import com.belrerex.wemeet.basecomm.di.module.AppModule;
import com.belrerex.wemeet.basecomm.di.module.NetworkModule;
import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.basecomm.mvp.contract.AnalyticsUploader;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * <p>
 * Application Component
 */
@Singleton @Component(modules = { AppModule.class, NetworkModule.class }) public interface
AppComponent {

  @ContextLife("Application") Context applicationContext();   // 提供App的Context

  // The base_host and ws_host qualifiers tell apart two Retrofit instances for different hosts. In
  // AppComponentImpl the base one also backs every contract below except AnalyticsUploader.
  @Named("base_host") Retrofit baseRetrofit();

  @Named("ws_host") Retrofit wsRetrofit();

  // Shares the ws_host qualifier with wsRetrofit, and both come from the same ws client setup in
  // the implementation.
  @Named("ws_host") OkHttpClient wsHttpClient();

  ReportSender reportSender();

  UserRelationContract userRelationContract();

  ContentReportContract contentReportContract();

  StatusCheckContract statusCheckContract();

  FileUploadContract fileUploadContract();

  AnalyticsUploader analyticsUploader();
}
