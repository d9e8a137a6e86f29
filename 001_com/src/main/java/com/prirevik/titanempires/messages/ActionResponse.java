/*
 * Holds the outcome of an action, an integer id and a success flag, and turns it into and out of
 * bytes in two layouts. The stream constructor reads a version byte and then takes one of two
 * paths. The legacy layout, where each field follows an int 42 marker, is read by readPayload. The
 * tagged layout, where each field follows byte 16, is read by readFields. writeLegacyBody and
 * writeBody write those same layouts in the same field order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ActionResponse extends Message {

  public ActionResponse() {
    super("ActionResponse1");
  }

  public ActionResponse(MarkableInputStream is) throws IOException {
    super("ActionResponse1", is);
    // An empty stream gives a V1 message that keeps the defaults 0 and false.
    if (is.available() == 0) {
      this.setProtocolVersion(ProtocolVersion.V1);
    } else {
      // 42 followed by three zero bytes marks the legacy layout, 43 the tagged-field layout
      int version = is.read();
      if (version == 42) {
        // If any of the three bytes after 42 is non-zero the constructor throws.
        if (is.read() != 0 || is.read() != 0 || is.read() != 0) {
          throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
        }

        this.setProtocolVersion(ProtocolVersion.V1);
        // The version check has already consumed the leading bytes, so force makes readPayload
        // read actionId without first reading a marker.
        this.readPayload(is, true);
      } else {
        if (version != 43) {
          throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
        }

        this.readFields(is);
      }

    }
  }

  /**
   * A RETURN action ends parsing with false and leaves later fields unchanged, and any action
   * other than READ moves on without reading a value.
   */
  protected boolean readFields(MarkableInputStream is) throws IOException {
    label50: {
      if (is.available() != 0) {
        FieldAction field_actionId_R1 = this.resolveFieldAction(16, is);
        switch (field_actionId_R1) {
          case READ:
            this.actionId = Integer.valueOf(DataStreams.readInt(is));
            break;
          case RETURN:
            break label50;
        }
      }

      if (is.available() != 0) {
        FieldAction field_success_R1 = this.resolveFieldAction(16, is);
        switch (field_success_R1) {
          case READ:
            this.success = Boolean.valueOf(DataStreams.readBoolean(is));
            break;
          case RETURN:
            break label50;
        }
      }

      return true;
    }

    return false;
  }

  protected void readPayload(MarkableInputStream is, boolean force) throws IOException {
    if (force || is.available() != 0 && DataStreams.readInt(is) == 42) {
      this.actionId = Integer.valueOf(DataStreams.readInt(is));
      // A marker int other than 42 is still consumed and stops reading, so success keeps its
      // default.
      if (is.available() != 0 && DataStreams.readInt(is) == 42) {
        this.success = Boolean.valueOf(DataStreams.readBoolean(is));
      }
    }
  }

  @Override
  public void writeBody(BackpatchOutputStream os) throws IOException {
    os.write(16);
    // Unboxing throws here if actionId or success has been set to null.
    DataStreams.writeInt(os, this.actionId.intValue());
    os.write(16);
    DataStreams.writeBoolean(os, this.success.booleanValue());
  }

  @Override
  public void writeLegacyBody(BackpatchOutputStream os) throws IOException {
    DataStreams.writeInt(os, 42);
    DataStreams.writeInt(os, this.actionId.intValue());
    DataStreams.writeInt(os, 42);
    DataStreams.writeBoolean(os, this.success.booleanValue());
  }

  @Override
  public String toString() {
    String s_actionId_R1 = "iD=" + this.actionId;
    String s_success_R1 = ", success=" + this.success;
    return "ActionResponse [" + s_actionId_R1 + s_success_R1 + "]";
  }

  public Integer actionId = Integer.valueOf(0);
  public Boolean success = Boolean.valueOf(false);
}
