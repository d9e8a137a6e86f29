/*
 * Holds one card's state: whether it was picked and by which user, plus its unit, research, item,
 * item level and special type. The stream constructor reads a version byte and fills the fields
 * through readCompactFields or readFields. writeLegacyBody and writeBody emit the same seven
 * fields in the same order, writing each enum as its ordinal. CardPool creates instances directly
 * and calls readCompactFields and writeLegacyBody on them, so those two methods also define the
 * per-card format inside a pool.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CardData extends Message {
	
	/**
	 * Every field starts at a default, so a stream that ends early leaves the remaining fields
	 * usable and writable.
	 */
	public Boolean picked = Boolean.valueOf(false);
	
	public Long pickedByUserID = Long.valueOf(0L);
	
	public UnitKind unitType = UnitKind.DEFAULT;
	
	public UnitType researchType = UnitType.NONE;
	
	public ItemType itemType = ItemType.DEFAULT;
	
	public Integer itemLevel = Integer.valueOf(0);
	
	public HeartType specialCardType = HeartType.NONE;
	
	public CardData() {
		super("CardData1");
	}
	
	public CardData(MarkableInputStream stream) throws IOException {
		super("CardData1", stream);
		if(stream.available() != 0) {
			int version = stream.read();
			// 0x2A: compact layout, preceded by three zero bytes; 0x2B: tagged layout
			if(version == 0x2A) {
				if(stream.read() != 0 || stream.read() != 0 || stream.read() != 0)
					throw new RuntimeException("Incompatable grunt version '" + version + "'");
				setProtocolVersion(ProtocolVersion.V1);
				readCompactFields(stream, true);
			} else if(version == 0x2B) {
				readFields(stream);
			} else
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
		} else
			setProtocolVersion(ProtocolVersion.V1);
	}
	
	/**
	 * Reads the seven fields in write order, each behind a tag resolved against 16. READ stores
	 * the value, RETURN stops with false, and any other result keeps the current value. Running
	 * out of bytes between fields returns true and leaves the remaining fields unchanged.
	 */
	protected boolean readFields(MarkableInputStream stream) throws IOException {
		boolean complete = true;
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			picked = Boolean.valueOf(DataStreams.readBoolean(stream));
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			pickedByUserID = Long.valueOf(DataStreams.readLong(stream));
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			// An ordinal outside the cached UnitKind values, such as -1 or one equal to the array
			// length, falls back to DEFAULT instead of throwing.
			int i = DataStreams.readInt(stream);
			unitType = i >= 0 && i < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[i] : UnitKind.DEFAULT;
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			int i = DataStreams.readInt(stream);
			researchType = i >= 0 && i < UnitType.getCachedValues().length ? UnitType.getCachedValues()[i] : UnitType.NONE;
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			int i = DataStreams.readInt(stream);
			itemType = i >= 0 && i < ItemType.getCachedValues().length ? ItemType.getCachedValues()[i] : ItemType.DEFAULT;
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			itemLevel = Integer.valueOf(DataStreams.readInt(stream));
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			int i = DataStreams.readInt(stream);
			// This lookup goes through HeartType.getValues, and an ordinal outside that array maps
			// to NONE.
			specialCardType = i >= 0 && i < HeartType.getValues().length ? HeartType.getValues()[i] : HeartType.NONE;
			break;
		case RETURN:
			return false;
		}
		return complete;
	}
	
	/**
	 * Each field is preceded by an int marker 0x2A. Because the checks are nested, reading stops
	 * at the first missing or mismatched marker; that marker is already consumed, and later fields
	 * keep their defaults. force skips only the first marker check. CardPool passes false, so each
	 * nested card reads its own leading marker, matching the one writeLegacyBody writes before
	 * picked.
	 */
	protected void readCompactFields(MarkableInputStream stream, boolean force) throws IOException {
		if(force || stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
			picked = Boolean.valueOf(DataStreams.readBoolean(stream));
			if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
				pickedByUserID = Long.valueOf(DataStreams.readLong(stream));
				if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
					// This uses the same guard as readFields: an index such as -1 becomes DEFAULT
					// rather than failing the read.
					int unitIndex = DataStreams.readInt(stream);
					unitType = unitIndex >= 0 && unitIndex < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unitIndex] : UnitKind.DEFAULT;
					if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
						int researchIndex = DataStreams.readInt(stream);
						researchType = researchIndex >= 0 && researchIndex < UnitType.getCachedValues().length ? UnitType.getCachedValues()[researchIndex] : UnitType.NONE;
						if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
							int itemIndex = DataStreams.readInt(stream);
							itemType = itemIndex >= 0 && itemIndex < ItemType.getCachedValues().length ? ItemType.getCachedValues()[itemIndex] : ItemType.DEFAULT;
							if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
								itemLevel = Integer.valueOf(DataStreams.readInt(stream));
								if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
									int specialIndex = DataStreams.readInt(stream);
									specialCardType = specialIndex >= 0 && specialIndex < HeartType.getValues().length ? HeartType.getValues()[specialIndex] : HeartType.NONE;
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException {
		// Tagged layout: each field is the tag byte 16 followed by its value, in the order
		// readFields expects. Enums are written as ordinals, so reordering an enum's constants
		// changes what previously written data decodes to.
		stream.write(16);
		DataStreams.writeBoolean(stream, picked.booleanValue());
		stream.write(16);
		DataStreams.writeLong(stream, pickedByUserID.longValue());
		stream.write(16);
		DataStreams.writeInt(stream, unitType.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, researchType.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, itemType.ordinal());
		stream.write(16);
		DataStreams.writeInt(stream, itemLevel.intValue());
		stream.write(16);
		DataStreams.writeInt(stream, specialCardType.ordinal());
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
		// Compact layout: each field follows an int 0x2A marker, the same marker readCompactFields
		// checks before every field, including the first when force is false.
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeBoolean(stream, picked.booleanValue());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeLong(stream, pickedByUserID.longValue());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, unitType.ordinal());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, researchType.ordinal());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, itemType.ordinal());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, itemLevel.intValue());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, specialCardType.ordinal());
	}
	
	@Override
	public String toString() {
		String pickedText = "picked=" + picked;
		String pickedByText = ", pickedByUserID=" + pickedByUserID;
		String unitText = ", unitType=" + unitType;
		String researchText = ", researchType=" + researchType;
		String itemText = ", itemType=" + itemType;
		String itemLevelText = ", itemLevel=" + itemLevel;
		String specialText = ", specialCardType=" + specialCardType;
		return "CardData [" + pickedText + pickedByText + unitText + researchText + itemText + itemLevelText + specialText + "]";
	}
}
