/*
 * Wraps a report as a Runnable: the constructor stores the manager, context and type, and run
 * picks the manager call from the type.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;

class ReportTask implements Runnable {
    
    Context context;
    int     reportType;
    final MessageManager manager;
    
    public ReportTask(MessageManager notifyMgr, Context context, int reportType) {
        manager = notifyMgr;
        this.context = context;
        this.reportType = reportType;
    }
    
    @Override
    public void run() {
        // Type 1 passes null and type 2 passes -1L as the second argument; any other type reports
        // nothing and only logs an error.
        switch (reportType) {
        case 1:
            manager.doReportClicked(context, null);
            break;
        case 2:
            manager.doReportDeleted(context, -1L);
            break;
        default:
            com.tencent.android.tpush.log.Logger.error("MessageManager", "unknown report type");
        }
    }
    
}
