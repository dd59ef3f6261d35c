/*
 * Starts an upgrade check through the WKUpgrade SDK, either requested from settings or run
 * automatically. checkUpgrade wraps the flag in an Observable and drops automatic checks made
 * within a day of the stored last-check time. On the main thread it then starts the SDK check and
 * registers an UpgradeListener, and onDestory unregisters that listener.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.elbebex.sdk.upgrade.openapi.WKUpgrade;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;

import javax.inject.Inject;

public final class UpgradePresenter
  extends BasePresenter<BaseView>
{
  @Inject
  public UpgradePresenter() {}
  
  public final void checkUpgrade(boolean fromSetting)
  {
    // The filter reads SharedPrefs on the io scheduler; when it rejects the value, the stream
    // completes without calling the SDK.
    addSubscription(io.reactivex.Observable.just(Boolean.valueOf(fromSetting)).filter(new io.reactivex.functions.Predicate<Boolean>()
    {
      @Override
      public final boolean test(Boolean value)
        throws Exception
      {
        // a requested check always runs, the automatic one at most once a day
        return (((Boolean)value).booleanValue()) || (Math.abs(System.currentTimeMillis() - SharedPrefs.getLong("setting", "app_upgrade_lasttime", 0L)) > 86400000L);
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>()
    {
      @Override
      public final void accept(Boolean value)
        throws Exception
      {
        boolean fromSetting = ((Boolean)value).booleanValue();
        WKUpgrade.checkUpgrade(fromSetting);
        WKUpgrade.registUpgradeStateListener(new UpgradeListener(UpgradePresenter.this, fromSetting));
      }
    }, new io.reactivex.functions.Consumer<Throwable>()
    {
      @Override
      public final void accept(Throwable error)
        throws Exception
      {
        // Errors reach the view only while one is attached, tagged with the presenter id.
        if (UpgradePresenter.this.mView != null) {
          UpgradePresenter.this.mView.onRequestError(UpgradePresenter.this.getPresenterId(), "检查版本更新异常");
        }
      }
    }));
  }
  
  @Override
  public final void onCreate() {}
  
  @Override
  public final void onDestory()
  {
    super.onDestory();
    WKUpgrade.unRegistUpgradeStateListener();
  }
}
