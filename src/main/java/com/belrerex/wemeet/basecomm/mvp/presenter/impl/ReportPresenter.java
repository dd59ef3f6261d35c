/*
 * loadReportEntries builds the report choices from the report_reasons string array and hands them
 * to a ReportView with the type and uid. submitReport sends the chosen entry id and message
 * through the reporter and, on success, hides the view's loading state. The two report overloads
 * only forward to these.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.mvp.view.ReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the report reasons for a user (type 3), a comment (2) or a feed (1) to a ReportView,
 * then sends the chosen one through the ContentReportContract.
 */
public class ReportPresenter extends BasePresenter<BaseView> {

    /**
     * Public so PresenterInjectorFactory can set it; null until members injection runs.
     */
    public ContentReportContract reporter;

    public void loadReportEntries(int type, String uid) {
        // getResources depends on the injected application context.
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        List<ReportEntry> entries = new ArrayList<>();
        for (int i = 0; i < reasons.length; i++) {
            // Ids are 1-based positions in the array: with three reasons the entries get ids 1, 2
            // and 3, each with false as its second argument.
            entries.add(new ReportEntry(i + 1, false, reasons[i]));
        }
        // The list is built even when no ReportView is attached and is then thrown away.
        if (mView instanceof ReportView) {
            ((ReportView) mView).showReports(type, uid, entries);
        }
    }

    public void report(int type, String uid) {
        loadReportEntries(type, uid);
    }

    public void submitReport(int entryId, int type, String uid, String message) {
        // The reporter call's disposable is kept, so onDestory cancels a report still in flight.
        addSubscription(reporter.reportContent(entryId, type, uid, message, new BaseCallback<Void>(this) {
            @Override
            public void onResponse(Void result) {
                // Only a successful response hides the loading state here.
                if (mView instanceof ReportView) {
                    ((ReportView) mView).hideLoading();
                }
            }
        }));
    }

    public void report(int entryId, int type, String uid, String message) {
        submitReport(entryId, type, uid, message);
    }

    @Override
    public void onCreate() {
    }
}
