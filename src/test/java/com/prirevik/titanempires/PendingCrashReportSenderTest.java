/*
 * Plain JUnit with no Robolectric: a crash report sent before any sink exists is kept, and giving
 * a connection as sink sends it as an ErrorReport. That report carries the user id set earlier as
 * its deviceID and the STACK_TRACE field under its name as a string key.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.ErrorReport;
import com.prirevik.titanempires.network.GameConnection;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PendingCrashReportSenderTest {

    @Test
    public void reportsKeptBeforeTheConnectionAreSentOnceItExists() throws Exception {
        PendingCrashReportSender sender = new PendingCrashReportSender();
        sender.setUserId("device-1");
        CrashReportData crash = new CrashReportData();
        crash.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        sender.send(crash);

        final List<Message> sent = new ArrayList<Message>();
        GameConnection connection = new GameConnection(null, null) {
            @Override
            public void send(Message m) {
                sent.add(m);
            }
        };
        sender.setReportSink(connection);
        // Setting the same sink a second time must not send the kept report again, so exactly one
        // message is expected.
        sender.setReportSink(connection);

        assertEquals(1, sent.size());
        ErrorReport report = (ErrorReport) sent.get(0);
        assertEquals("device-1", report.deviceID);
        assertEquals("java.lang.IllegalStateException: boom", report.reportData.get("STACK_TRACE"));
    }
}
