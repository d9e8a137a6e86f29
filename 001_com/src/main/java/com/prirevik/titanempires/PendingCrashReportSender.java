/*
 * ACRA report sender that turns each crash report into an ErrorReport message for the game server.
 * Until setReportSink supplies a connection, reports are held in a list, and setting the sink
 * flushes them through send. setUserId fills the deviceID of reports sent afterwards.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.messages.ErrorReport;
import com.prirevik.titanempires.messages.Platform;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PendingCrashReportSender implements ReportSender {
	
	private static final Log LOG = LogFactory.getLog(PendingCrashReportSender.class);
	
	private GameConnection reportSink;
	private List<CrashReportData> pendingReports = new LinkedList<CrashReportData>();
	private String userId = "";
	
	@Override
	public void send(CrashReportData crashData) throws ReportSenderException {
		if (reportSink != null) {
			ErrorReport report = new ErrorReport();
			report.deviceID = userId;
			report.platform = Platform.ANDROID;
			// errorTime is the moment of sending, so a queued report carries its flush time, not
			// its crash time.
			report.errorTime.setTime(System.currentTimeMillis());
			for (Map.Entry<ReportField, String> reportField : crashData.entrySet()) {
				// Every field is copied under its enum constant name.
				report.reportData.put(reportField.getKey().name(), reportField.getValue());
			}
			reportSink.send(report);
		} else {
			pendingReports.add(crashData);
		}
	}
	
	public void setReportSink(GameConnection sink) {
		this.reportSink = sink;
		// Flush any reports outstanding; with no sink they queue again.
		List<CrashReportData> outstanding = new LinkedList<CrashReportData>(pendingReports);
		// The copy is taken and the list cleared before resending, because send may add a report
		// back to pendingReports and must not do so while that list is being iterated.
		pendingReports.clear();
		for (CrashReportData pendingReport : outstanding) {
			try {
				send(pendingReport);
			} catch (ReportSenderException e) {
				LOG.error("Failed to send pre-network crash reports", e);
			}
		}
	}
	
	public void setUserId(String userId) {
		// Reports already sent keep the earlier id, which is "" by default.
		this.userId = userId;
	}

}
