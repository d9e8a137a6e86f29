/*
 * Holds a pool type and a list of CardData entries. Tagged output writes the pool type, then the
 * card count and one tagged column per card field (all picked flags, then all user IDs, and so
 * on), bracketed by reserveLength and patchLength. readFields builds empty cards from the count
 * and fills them column by column. Compact output instead writes each card whole through
 * CardData.writeLegacyBody, and readCompactFields reads each card back through
 * CardData.readCompactFields. readCardCount checks the count in both read paths.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CardPool extends Message {
	
	public CardPoolType poolType = CardPoolType.NONE;
	
	/**
	 * The list starts empty. Readers replace it rather than append to it, so a decoded pool holds
	 * only the cards from the stream.
	 */
	public List<CardData> cardData = new ArrayList<CardData>(0);
	
	public CardPool() {
		super("CardPool1");
	}
	
	public CardPool(MarkableInputStream stream) throws IOException {
		super("CardPool1", stream);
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
	 * Returns false only when a tag resolves to RETURN. A stream that ends between fields or
	 * between columns returns true with whatever has been filled so far.
	 */
	protected boolean readFields(MarkableInputStream stream) throws IOException {
		boolean complete = true;
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			int i = DataStreams.readInt(stream);
			poolType = i >= 0 && i < CardPoolType.getCachedValues().length ? CardPoolType.getCachedValues()[i] : CardPoolType.NONE;
			break;
		case RETURN:
			return false;
		}
		if(stream.available() == 0)
			return complete;
		switch(resolveFieldAction(16, stream)) {
		case READ:
			stream.mark();
			// All cards are created with default fields before any column is read. If a column is
			// missing at the end, that field keeps its default in every card.
			int count = readCardCount(stream);
			cardData = new ArrayList(count);
			for(int index = 0; index < count; index++) {
				CardData card = new CardData();
				cardData.add(card);
			}
			// the card fields are stored column by column, one tagged column per field
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					// One column holds the value for every card in list order; for three cards,
					// this reads three booleans back to back.
					for(CardData card : cardData)
						card.picked = Boolean.valueOf(DataStreams.readBoolean(stream));
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData)
						card.pickedByUserID = Long.valueOf(DataStreams.readLong(stream));
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData) {
						int unitIndex = DataStreams.readInt(stream);
						card.unitType = unitIndex >= 0 && unitIndex < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unitIndex] : UnitKind.DEFAULT;
					}
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData) {
						int researchIndex = DataStreams.readInt(stream);
						card.researchType = researchIndex >= 0 && researchIndex < UnitType.getCachedValues().length ? UnitType.getCachedValues()[researchIndex] : UnitType.NONE;
					}
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData) {
						int itemIndex = DataStreams.readInt(stream);
						card.itemType = itemIndex >= 0 && itemIndex < ItemType.getCachedValues().length ? ItemType.getCachedValues()[itemIndex] : ItemType.DEFAULT;
					}
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData)
						card.itemLevel = Integer.valueOf(DataStreams.readInt(stream));
					break;
				case RETURN:
					return false;
				}
			}
			if(stream.available() != 0) {
				switch(resolveFieldAction(16, stream)) {
				case READ:
					for(CardData card : cardData) {
						int specialIndex = DataStreams.readInt(stream);
						card.specialCardType = specialIndex >= 0 && specialIndex < HeartType.getValues().length ? HeartType.getValues()[specialIndex] : HeartType.NONE;
					}
					break;
				case RETURN:
					return false;
				}
			}
			stream.resetToMark();
			break;
		case RETURN:
			return false;
		}
		return complete;
	}
	
	protected void readCompactFields(MarkableInputStream stream, boolean force) throws IOException {
		if(force || stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
			// A pool ordinal outside CardPoolType's cached values falls back to NONE.
			int i = DataStreams.readInt(stream);
			poolType = i >= 0 && i < CardPoolType.getCachedValues().length ? CardPoolType.getCachedValues()[i] : CardPoolType.NONE;
			if(stream.available() != 0 && DataStreams.readInt(stream) == 0x2A) {
				int count = readCardCount(stream);
				cardData = new ArrayList(count);
				for(int index = 0; index < count; index++) {
					CardData card = new CardData();
					// force is false, so each card must start with its own 0x2A marker. A card
					// whose marker does not match keeps all its defaults but is still added to the
					// list.
					card.readCompactFields(stream, false);
					cardData.add(card);
				}
			}
		}
	}
	
	/**
	 * Rejects a negative count or one larger than the bytes still available, so a corrupt count
	 * cannot size a huge list. For example, a count of 10 with 6 bytes available throws
	 * IOException before any list is allocated.
	 */
	private static int readCardCount(MarkableInputStream stream) throws IOException {
		int count = DataStreams.readInt(stream);
		if(count < 0 || count > stream.available())
			throw new IOException("Invalid card count " + count);
		return count;
	}
	
	@Override
	public void writeBody(BackpatchOutputStream stream) throws IOException {
		// The column order here must match readFields exactly. Each column's tag byte 16 is
		// written once, followed by one value per card.
		stream.write(16);
		DataStreams.writeInt(stream, poolType.ordinal());
		stream.write(16);
		// The count and every column are written between this reserveLength and the patchLength at
		// the end.
		stream.reserveLength();
		DataStreams.writeInt(stream, cardData.size());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeBoolean(stream, card.picked.booleanValue());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeLong(stream, card.pickedByUserID.longValue());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeInt(stream, card.unitType.ordinal());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeInt(stream, card.researchType.ordinal());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeInt(stream, card.itemType.ordinal());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeInt(stream, card.itemLevel.intValue());
		stream.write(16);
		for(CardData card : cardData)
			DataStreams.writeInt(stream, card.specialCardType.ordinal());
		stream.patchLength();
	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
		// The compact form writes the count followed by each card's full legacy body, including
		// that card's leading markers, which matches readCompactFields.
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, poolType.ordinal());
		DataStreams.writeInt(stream, 0x2A);
		DataStreams.writeInt(stream, cardData.size());
		for(CardData card : cardData)
			card.writeLegacyBody(stream);
	}
	
	@Override
	public String toString() {
		String poolTypeText = "poolType=" + poolType;
		// Cards print through CardData.toString, so each card shows its seven fields.
		String cardDataText = ", cardData=" + cardData;
		return "CardPool [" + poolTypeText + cardDataText + "]";
	}
}
