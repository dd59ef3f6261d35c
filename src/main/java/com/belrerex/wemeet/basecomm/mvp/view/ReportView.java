/*
 * View contract that shows the report entries for a type and user id and hides the loading
 * indicator.
 */
package com.belrerex.wemeet.basecomm.mvp.view;

import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

import java.util.List;

public abstract interface ReportView
  extends BaseView
{
  public abstract void hideLoading();
  
  public abstract void showReports(int type, String uid, List<ReportEntry> entries);
}
