/*
 * Holds one performance report of eleven public fields and moves it to and from a byte stream in
 * two layouts. The stream constructor reads a version byte and sends decoding to readFields
 * (current layout) or readTaggedFields (legacy layout). writeBody and writeLegacyBody emit the
 * same fields in the same order, each led by its layout's marker. Every reader and writer must
 * keep this field order, since readers rely on position alone.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class PerfReport extends Message {
  /**
   * Every field starts non-null, so a reader that stops early leaves the fields it never reached
   * at 0, "" or 0.0f, and the writers and toString still see usable values.
   */
  public Integer reportNumber = 0;
  public String measurementName = "";
  public Integer avgFPS = 0;
  public Integer avgISODrawCalls = 0;
  public Integer avgUIDrawCalls = 0;
  public Float avgPathFindings = 0.0f;
  public String lowPerfMode = "";
  public Integer avgDecalsAdded = 0;
  public Integer shortClientVersion = 0;
  public String phoneModel = "";
  public Float slowFrameRatio = 0.0f;
  
  /**
   * Builds a report holding only the defaults, to be filled in by the caller before writing.
   */
  public PerfReport() {
    super("PerfReport1");
  }
  
  /**
   * The version byte checked below is the first byte left after the superclass constructor has
   * taken the stream.
   */
  public PerfReport(MarkableInputStream in) throws IOException {
    super("PerfReport1", in);
    // A stream with nothing left after the superclass constructor gives a V1 report with every
    // field at its default.
    if (in.available() == 0) {
      setProtocolVersion(ProtocolVersion.V1);
    } else {
      // 42 marks the legacy tagged format, 43 the current field format
      int version = in.read();
      if (version == 42) {
        // Only a version byte of 42 followed by three zero bytes is read as the tagged format; any
        // other run of bytes throws.
        if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
          setProtocolVersion(ProtocolVersion.V1);
          readTaggedFields(in, true);
        } else {
          throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
        }
      } else if (version == 43) {
        readFields(in);
      } else {
        throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
      }
    }
  }
  
  /**
   * Walks the fields in wire order. Before each one it stops with true if no bytes remain, then
   * asks resolveFieldAction, given marker 16, what to do: READ decodes the field, RETURN ends the
   * walk with false, and any other action moves on without reading. For example, a body holding
   * only reportNumber and measurementName decodes those two, then returns true at the third
   * availability check.
   */
  protected boolean readFields(MarkableInputStream in) throws IOException {
    boolean result = false;
    if (in.available() == 0) {
      return true;
    }
    // 16 is the single marker byte that writeBody puts before each field.
    switch(resolveFieldAction(16, in)) {
    case READ:
      reportNumber = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      measurementName = DataStreams.readString(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      avgFPS = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      avgISODrawCalls = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      avgUIDrawCalls = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      avgPathFindings = DataStreams.readFloat(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      lowPerfMode = DataStreams.readString(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      avgDecalsAdded = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      shortClientVersion = DataStreams.readInt(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      phoneModel = DataStreams.readString(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    if (in.available() == 0) {
      return true;
    }
    switch(resolveFieldAction(16, in)) {
    case READ:
      slowFrameRatio = DataStreams.readFloat(in);
      break;
    case RETURN:
      return result;
    default:
      break;
    }
    // Reached only after all eleven steps; any bytes after the last field stay unread.
    return true;
  }
  
  /**
   * Reads the legacy layout, where a readInt marker of 42 comes before each field. The constructor
   * passes skipTag true because it has already taken four bytes, 42 and three zeros, where the
   * first marker sits.
   */
  protected void readTaggedFields(MarkableInputStream in, boolean skipTag) throws IOException {
    // A missing or different marker ends decoding quietly. The four marker bytes are already
    // consumed, and the remaining fields keep their defaults.
    if (!skipTag && (in.available() == 0 || DataStreams.readInt(in) != 42)) {
      return;
    }
    reportNumber = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    measurementName = DataStreams.readString(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    avgFPS = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    avgISODrawCalls = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    avgUIDrawCalls = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    avgPathFindings = DataStreams.readFloat(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    lowPerfMode = DataStreams.readString(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    avgDecalsAdded = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    shortClientVersion = DataStreams.readInt(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    phoneModel = DataStreams.readString(in);
    if (in.available() == 0 || DataStreams.readInt(in) != 42) {
      return;
    }
    // The last field has no check after it, so anything that follows is left unread.
    slowFrameRatio = DataStreams.readFloat(in);
  }
  
  @Override
  public void writeBody(BackpatchOutputStream out) throws IOException {
    out.write(16);
    DataStreams.writeInt(out, reportNumber);
    out.write(16);
    DataStreams.writeString(out, measurementName);
    out.write(16);
    DataStreams.writeInt(out, avgFPS);
    out.write(16);
    DataStreams.writeInt(out, avgISODrawCalls);
    out.write(16);
    DataStreams.writeInt(out, avgUIDrawCalls);
    out.write(16);
    DataStreams.writeFloat(out, avgPathFindings);
    out.write(16);
    DataStreams.writeString(out, lowPerfMode);
    out.write(16);
    DataStreams.writeInt(out, avgDecalsAdded);
    out.write(16);
    DataStreams.writeInt(out, shortClientVersion);
    out.write(16);
    DataStreams.writeString(out, phoneModel);
    out.write(16);
    DataStreams.writeFloat(out, slowFrameRatio);
  }
  
  @Override
  public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, reportNumber);
    DataStreams.writeInt(out, 42);
    DataStreams.writeString(out, measurementName);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, avgFPS);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, avgISODrawCalls);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, avgUIDrawCalls);
    DataStreams.writeInt(out, 42);
    DataStreams.writeFloat(out, avgPathFindings);
    DataStreams.writeInt(out, 42);
    DataStreams.writeString(out, lowPerfMode);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, avgDecalsAdded);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, shortClientVersion);
    DataStreams.writeInt(out, 42);
    DataStreams.writeString(out, phoneModel);
    DataStreams.writeInt(out, 42);
    DataStreams.writeFloat(out, slowFrameRatio);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("PerfReport [");
    sb.append("reportNumber=");
    sb.append(reportNumber);
    sb.append(", ");
    sb.append("measurementName=");
    sb.append(measurementName);
    sb.append(", ");
    sb.append("avgFPS=");
    sb.append(avgFPS);
    sb.append(", ");
    sb.append("avgISODrawCalls=");
    sb.append(avgISODrawCalls);
    sb.append(", ");
    sb.append("avgUIDrawCalls=");
    sb.append(avgUIDrawCalls);
    sb.append(", ");
    sb.append("avgPathFindings=");
    sb.append(avgPathFindings);
    sb.append(", ");
    sb.append("lowPerfMode=");
    sb.append(lowPerfMode);
    sb.append(", ");
    sb.append("avgDecalsAdded=");
    sb.append(avgDecalsAdded);
    sb.append(", ");
    sb.append("shortClientVersion=");
    sb.append(shortClientVersion);
    sb.append(", ");
    sb.append("phoneModel=");
    sb.append(phoneModel);
    sb.append(", ");
    sb.append("slowFrameRatio=");
    sb.append(slowFrameRatio);
    sb.append("]");
    return sb.toString();
  }
}
