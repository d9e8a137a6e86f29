/*
 * Holds per-screen frame counters and per-frame durations, which callers fill in directly through
 * the public fields. summarize turns them into a PerfReport, and snapshot adds the full list of
 * frame durations. reset starts a new measurement window by clearing the counters and the timings.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.FloatArray;
import com.prirevik.titanempires.messages.PerfReport;
import com.prirevik.titanempires.messages.TestPerfReport;
import com.prirevik.titanempires.util.DisplayDefinition;

import java.util.concurrent.TimeUnit;

public class FrameStats {
    /**
     * 120 seconds expressed in milliseconds, which is 120000.
     */
    public static final long SAMPLE_WINDOW_MS = TimeUnit.SECONDS.toMillis(120L);
    public int mode;
    public long startTime;
    public int frameCount;
    public float elapsedSeconds;
    public int totalLatency;
    public int drawCalls;
    public int totalSwitches;
    public int totalTriangles;
    public String screenName;
    public int totalNetwork;
    public int totalCpu;
    public int totalGc;
    public int peakValue;
    public int lastCount;
    /**
     * Initial capacity only; the libgdx FloatArray grows as more frame times are added.
     */
    public FloatArray frameTimes = new FloatArray(3600);

    public FrameStats(String screenName) {
        super();
        // A new instance starts at the current time with mode -1.
        this.reset(System.currentTimeMillis(), -1);
        // With a null name the message is printed and screenName stays null, which summarize then
        // copies into measurementName.
        if(screenName == null) {
            System.out.println("Screen name is null");
        }
        else {
            this.screenName = screenName;
        }
    }

    public void reset(long startTime, int mode) {
        this.startTime = startTime;
        this.mode = mode;
        this.frameCount = 0;
        this.elapsedSeconds = 0f;
        this.totalLatency = 0;
        this.drawCalls = 0;
        this.totalSwitches = 0;
        this.totalTriangles = 0;
        this.lastCount = 0;
        this.frameTimes.clear();
        this.peakValue = 0;
    }

    public TestPerfReport snapshot(DisplayDefinition displayDefinition,int reportNumber){
        TestPerfReport testPerfReport = new TestPerfReport();
        // The base summary comes first; every recorded frame time is then copied into frameLengths
        // in the order it was recorded.
        testPerfReport.base = summarize(displayDefinition, reportNumber);

       for (int i=0;i<frameTimes.size;i++){
           testPerfReport.frameLengths.add(frameTimes.get(i));
       }
        return testPerfReport;
    }

    public PerfReport summarize(DisplayDefinition displayDefinition, int reportNumber) {
        PerfReport report = new PerfReport();
        // With no frames or no elapsed time the report is returned with only its default values,
        // which also avoids dividing by zero below.
        if(this.frameCount == 0 || this.elapsedSeconds == 0f) {
            return report;
        }

        // For example, 600 frames over 10 seconds gives an average of 60 FPS.
        report.avgFPS = Math.round(((float)this.frameCount) / this.elapsedSeconds);
        report.reportNumber = reportNumber;
        report.measurementName = this.screenName;
        // These averages use integer division and truncate: 1250 draw calls over 600 frames gives
        // 2.
        report.avgISODrawCalls = this.drawCalls / this.frameCount;
        report.avgPathFindings = ((float)this.totalSwitches) / ((float)this.frameCount);
        report.lowPerfMode = "none";
        report.avgDecalsAdded = this.totalTriangles / this.frameCount;
        // Only the last three digits of the row count are kept, so 12345 becomes 345.
        report.shortClientVersion = displayDefinition.getRowCount() % 1000;
        report.phoneModel = displayDefinition.getFormat() != null ? displayDefinition.getFormat() : "none";
        report.avgUIDrawCalls = this.totalLatency / this.frameCount;

        // A frame counts as slow when it takes more than twice the average frame time: at 60 FPS
        // the cutoff is 2/60, about 0.033, in the same unit as frameTimes.
        float slowFrameCutoff = 1f/report.avgFPS.intValue()*2f;
        int slowFrames = 0;
        for(int frameIndex = 0; frameIndex < this.frameTimes.size; ++frameIndex) {
            if(this.frameTimes.get(frameIndex) > slowFrameCutoff) {
                ++slowFrames;
            }
        }
        // Math.max(1, size) keeps an empty frameTimes list from dividing by zero and gives a ratio
        // of 0.
        report.slowFrameRatio = ((float)slowFrames) / (((float)Math.max(1, this.frameTimes.size)))
                ;


        return report;
    }

}
