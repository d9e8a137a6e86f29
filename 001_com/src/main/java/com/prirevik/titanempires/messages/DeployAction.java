/*
 * Encodes a unit deployment: tick, unit kind, level, a nested Position, an extra string, team and
 * sameTickIndex. writeBody emits each field after byte 16 and wraps posX and posY in
 * reserveLength/patchLength. readFrom reads the fields in the same order and hands the Position to
 * readPosition. writeLegacyBody emits int 42 before each field and lets Position write its own
 * legacy body. readFrom(stream, boolean) keeps reading fields only while every marker so far
 * equals 42.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class DeployAction extends Message {
   public Integer tick;
   public UnitKind unitType;
   public Integer unitLevel;
   public Position position;
   public String extra;
   public Integer team;
   public Integer sameTickIndex;

   /**
    * Defaults are zeros, UnitKind.DEFAULT, a fresh Position and an empty string. The stream
    * constructor sets the same values first, so fields the stream omits keep these values.
    */
   public DeployAction() {
      super("DeployAction1");
      this.tick = Integer.valueOf(0);
      this.unitType = UnitKind.DEFAULT;
      this.unitLevel = Integer.valueOf(0);
      this.position = new Position();
      this.extra = "";
      this.team = Integer.valueOf(0);
      this.sameTickIndex = Integer.valueOf(0);
   }

   public DeployAction(MarkableInputStream msgData) throws IOException {
      super("DeployAction1", msgData);
      this.tick = Integer.valueOf(0);
      this.unitType = UnitKind.DEFAULT;
      this.unitLevel = Integer.valueOf(0);
      this.position = new Position();
      this.extra = "";
      this.team = Integer.valueOf(0);
      this.sameTickIndex = Integer.valueOf(0);
      // An empty body is taken as V1 with all defaults.
      if(msgData.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // The first byte selects the layout: 42 followed by three zero bytes is legacy, and 43 is
         // tagged. Any other value throws. If 42 is followed by nonzero bytes, it throws
         // too.
         int readMax = msgData.read();
         if(readMax == 42) {
            if(msgData.read() == 0 && msgData.read() == 0 && msgData.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // noHeader is true because the four bytes just read were the marker that precedes
               // tick.
               this.readFrom(msgData, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + readMax + "\'");
            }
         } else {
            if(readMax != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + readMax + "\'");
            }

            this.readFrom(msgData);
         }
      }

   }

   /**
    * Reads seven fields in write order, each only if bytes remain and only on resolveFieldAction's
    * answer for tag 16. A RETURN returns false and leaves that field and all later ones at their
    * defaults. Returning true means the last field was handled.
    */
   protected boolean readFrom(MarkableInputStream msgData) throws IOException {
      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            this.tick = Integer.valueOf(DataStreams.readInt(msgData));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            int ordinal = DataStreams.readInt(msgData);
            // Out-of-range ordinals, such as -1 or getCachedValues().length, fall back to
            // UnitKind.DEFAULT instead of throwing.
            this.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            this.unitLevel = Integer.valueOf(DataStreams.readInt(msgData));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      // Position sits between unitLevel and extra. If readPosition returns false, extra, team and
      // sameTickIndex are not read.
      if(!this.readPosition(msgData)) {
         return false;
      } else {
         if(msgData.available() != 0) {
            switch(this.resolveFieldAction(16, msgData)) {
            case READ:
               this.extra = DataStreams.readString(msgData);
               break;
            case RETURN:
               return false;
            default:
               break;
            }
         }

         if(msgData.available() != 0) {
            switch(this.resolveFieldAction(16, msgData)) {
            case READ:
               this.team = Integer.valueOf(DataStreams.readInt(msgData));
               break;
            case RETURN:
               return false;
            default:
               break;
            }
         }

         if(msgData.available() != 0) {
            switch(this.resolveFieldAction(16, msgData)) {
            case READ:
               this.sameTickIndex = Integer.valueOf(DataStreams.readInt(msgData));
               break;
            case RETURN:
               return false;
            default:
               break;
            }
         }

         return true;
      }
   }

   /**
    * When the outer tag resolves to READ, a fresh Position replaces the default, and posX and posY
    * are each read behind their own tag 16. The stream is marked before the nested fields and
    * reset to that mark after them. A RETURN inside the nested fields returns false before
    * reaching resetToMark.
    */
   protected boolean readPosition(MarkableInputStream msgData) throws IOException {
      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            msgData.mark();
            // The Position is replaced only on READ; on any other non-RETURN action, the one set
            // by the constructor remains.
            this.position = new Position();
            if(msgData.available() != 0) {
               switch(this.resolveFieldAction(16, msgData)) {
               case READ:
                  this.position.posX = Float.valueOf(DataStreams.readFloat(msgData));
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            if(msgData.available() != 0) {
               switch(this.resolveFieldAction(16, msgData)) {
               case READ:
                  this.position.posY = Float.valueOf(DataStreams.readFloat(msgData));
                  break;
               case RETURN:
                  return false;
               default:
                  break;
               }
            }

            msgData.resetToMark();
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * tick follows the header marker, and each later field is read only if the int before it is 42.
    * Because the checks nest, one wrong or missing marker stops all reading from there. For
    * example, a bad marker before extra keeps extra, team and sameTickIndex as the constructor set
    * them.
    */
   protected void readFrom(MarkableInputStream msgData, boolean noHeader) throws IOException {
      if(noHeader || msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
         this.tick = Integer.valueOf(DataStreams.readInt(msgData));
         if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
            int ordinal = DataStreams.readInt(msgData);
            this.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
               this.unitLevel = Integer.valueOf(DataStreams.readInt(msgData));
               if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
                  this.position = new Position();
                  // Paired with position.writeLegacyBody in writeLegacyBody, so both halves of
                  // Position's legacy form must change together.
                  this.position.readLegacyFields(msgData, false);
                  if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
                     this.extra = DataStreams.readString(msgData);
                     if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
                        this.team = Integer.valueOf(DataStreams.readInt(msgData));
                        if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
                           this.sameTickIndex = Integer.valueOf(DataStreams.readInt(msgData));
                        }
                     }
                  }
               }
            }
         }

      }
   }

   @Override
   public void writeBody(BackpatchOutputStream msgData) throws IOException {
      // Each byte 16 is the tag the tagged reader passes to resolveFieldAction, so the field order
      // here must match readFrom exactly.
      msgData.write(16);
      DataStreams.writeInt(msgData, this.tick.intValue());
      msgData.write(16);
      DataStreams.writeInt(msgData, this.unitType.ordinal());
      msgData.write(16);
      DataStreams.writeInt(msgData, this.unitLevel.intValue());
      msgData.write(16);
      // The tag before reserveLength belongs to the whole Position. posX and posY each get their
      // own tag inside the reserved span, which matches the outer and inner checks in
      // readPosition.
      msgData.reserveLength();
      msgData.write(16);
      DataStreams.writeFloat(msgData, this.position.posX.floatValue());
      msgData.write(16);
      DataStreams.writeFloat(msgData, this.position.posY.floatValue());
      msgData.patchLength();
      msgData.write(16);
      DataStreams.writeString(msgData, this.extra);
      msgData.write(16);
      DataStreams.writeInt(msgData, this.team.intValue());
      msgData.write(16);
      DataStreams.writeInt(msgData, this.sameTickIndex.intValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream msgData) throws IOException {
      // This first 42 is what the stream constructor checks byte by byte before it calls the
      // legacy reader with noHeader true.
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeInt(msgData, this.tick.intValue());
      DataStreams.writeInt(msgData, 42);
      // Decoding looks up this ordinal in UnitKind.getCachedValues(), so both ends must keep the
      // same enum order.
      DataStreams.writeInt(msgData, this.unitType.ordinal());
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeInt(msgData, this.unitLevel.intValue());
      DataStreams.writeInt(msgData, 42);
      this.position.writeLegacyBody(msgData);
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeString(msgData, this.extra);
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeInt(msgData, this.team.intValue());
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeInt(msgData, this.sameTickIndex.intValue());
   }

   @Override
   public String toString() {
      StringBuilder result = new StringBuilder();
      result.append("tick=").append(this.tick);
      result.append(", unitType=").append(this.unitType);
      result.append(", unitLevel=").append(this.unitLevel);
      result.append(", position=").append(this.position);
      result.append(", extra=").append(this.extra);
      result.append(", team=").append(this.team);
      result.append(", sameTickIndex=").append(this.sameTickIndex);
      return "DeployAction [" + result + "]";
   }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer count = 0;
    public Integer level = 0;
    public Object record = null;
    public Integer sequence = 0;
    public String tag = "";
    // (end of inline fields)
}
