/*
 * Holds extra kingdom data (flag, request and invite limit maps, war record, current war and
 * auto-queue setting) and reads and writes it in two layouts. The stream constructor picks the
 * layout from its first byte. A 43 leads to readBody, which reads tagged fields through
 * resolveFieldAction, starting with the length-wrapped flag group in readFlag. A 42 followed by
 * three zero bytes leads to readFields, where each field follows an int marker of 42. writeBody
 * and writeLegacyBody produce those same layouts, so each reader's field order must stay in step
 * with its writer; several slots are read and discarded, and written empty.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KingdomExtra extends Message
{
	/**
	 * Replaced with a fresh KingdomFlags whenever a stream carries flag data; writeBody unboxes or
	 * takes the ordinal of all six subfields, so none of them may be null when writing.
	 */
	public KingdomFlags flag = new KingdomFlags();
	/**
	 * Both limit maps are replaced, not merged, when a stream carries them; a null key or value
	 * makes either writer throw on unboxing.
	 */
	public Map<Long, Long> requestLimits = new HashMap<>(0);
	public Map<Long, Long> inviteLimits = new HashMap<>(0);
	/**
	 * War counters default to zero and travel as ints in both layouts, while currentWar travels as
	 * a long.
	 */
	public Integer warVictories = 0;
	public Integer warLoses = 0;
	public Long currentWar = 0L;
	public Boolean autoQueueWar = false;

	public KingdomExtra()
	{
		super("KingdomExtra1");
	}

	public KingdomExtra(MarkableInputStream in) throws IOException
	{
		super("KingdomExtra1", in);
		// An empty stream is accepted and leaves every field at its default.
		if(in.available() == 0)
		{
			this.setProtocolVersion(ProtocolVersion.V1);
		}
		else
		{
			// A single version byte selects the layout; any value other than 42 or 43 is rejected.
			int version = in.read();
			switch(version)
			{
				case 42:
					// Version 42 must be followed by three zero bytes; otherwise construction
					// throws.
					if(in.read() != 0 || in.read() != 0 || in.read() != 0)
					{
						throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
					}
					this.setProtocolVersion(ProtocolVersion.V1);
					// The leading 42 has already been consumed as the first legacy marker, so
					// readFields is told not to read one.
					this.readFields(in, true);
					return;
				case 43:
					this.readBody(in);
					return;
				default:
					throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		}
	}

	/**
	 * Reads the tagged layout in the order writeBody writes it. Each field is read only while
	 * bytes remain, so a short stream leaves later fields at their defaults. resolveFieldAction
	 * decides per field whether to read it, stop with false (RETURN) or pass over it. Returns true
	 * once the end of the field list is reached.
	 */
	protected boolean readBody(MarkableInputStream in) throws IOException
	{
		if(!this.readFlag(in))
		{
			return false;
		}

		if(in.available() != 0)
		{
			// A map arrives as a count, then that many keys, then that many values, paired by
			// position: count 2, keys 5 and 9, values 1 and 3 give {5=1, 9=3}. A repeated key
			// keeps the later value.
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
				{
					List<Integer> counts = new ArrayList<>();
					this.requestLimits = new HashMap<>(0);
					counts.add(Integer.valueOf(DataStreams.readInt(in)));
					List<List<Long>> keyLists = new ArrayList<>();
					keyLists.add(new ArrayList<Long>());
					int keyCount = counts.get(0);

					for(int i = 0; i < keyCount; ++i)
					{
						Long key = DataStreams.readLong(in);
						keyLists.get(0).add(key);
					}

					List<List<Long>> valueLists = new ArrayList<>();
					valueLists.add(new ArrayList<Long>());
					int valueCount = counts.get(0);

					for(int i = 0; i < valueCount; ++i)
					{
						Long value = DataStreams.readLong(in);
						valueLists.get(0).add(value);
					}

					List<Long> keys = keyLists.get(0);
					List<Long> values = valueLists.get(0);
					int entryCount = counts.get(0);

					for(int i = 0; i < entryCount; ++i)
					{
						this.requestLimits.put(keys.get(i), values.get(i));
					}
					break;
				}
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
				{
					List<Integer> counts = new ArrayList<>();
					// Same layout as requestLimits; the existing map is replaced only when this
					// field is actually read.
					this.inviteLimits = new HashMap<>(0);
					counts.add(Integer.valueOf(DataStreams.readInt(in)));
					List<List<Long>> keyLists = new ArrayList<>();
					keyLists.add(new ArrayList<Long>());
					int keyCount = counts.get(0);

					for(int i = 0; i < keyCount; ++i)
					{
						Long key = DataStreams.readLong(in);
						keyLists.get(0).add(key);
					}

					List<List<Long>> valueLists = new ArrayList<>();
					valueLists.add(new ArrayList<Long>());
					int valueCount = counts.get(0);

					for(int i = 0; i < valueCount; ++i)
					{
						Long value = DataStreams.readLong(in);
						valueLists.get(0).add(value);
					}

					List<Long> keys = keyLists.get(0);
					List<Long> values = valueLists.get(0);
					int entryCount = counts.get(0);

					for(int i = 0; i < entryCount; ++i)
					{
						this.inviteLimits.put(keys.get(i), values.get(i));
					}
					break;
				}
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			// Fields tagged 32 are read into nothing so that the stream lands on the next field.
			switch(this.resolveFieldAction(32, in))
			{
				case READ:
					// Unused field, read only to advance the stream
					Integer.valueOf(DataStreams.readInt(in));
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
					this.warVictories = DataStreams.readInt(in);
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
					this.warLoses = DataStreams.readInt(in);
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
					this.currentWar = DataStreams.readLong(in);
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		// The count and every id are still consumed even though the list is dropped afterwards.
		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(32, in))
			{
				case READ:
				{
					// Unused list, read only to advance the stream
					int count = DataStreams.readInt(in);
					List<Long> skippedIds = new ArrayList<>();

					for(int i = 0; i < count; ++i)
					{
						skippedIds.add(Long.valueOf(DataStreams.readLong(in)));
					}
					break;
				}
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(32, in))
			{
				case READ:
					// Unused field, read only to advance the stream
					Integer.valueOf(DataStreams.readInt(in));
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(32, in))
			{
				case READ:
				{
					// Unused map, read only to advance the stream
					List<Integer> counts = new ArrayList<>();
					Map<Long, Anchor> skippedAnchors = new HashMap<>(0);
					counts.add(Integer.valueOf(DataStreams.readInt(in)));
					List<List<Long>> keyLists = new ArrayList<>();
					keyLists.add(new ArrayList<Long>());
					int keyCount = counts.get(0);

					for(int i = 0; i < keyCount; ++i)
					{
						Long key = DataStreams.readLong(in);
						keyLists.get(0).add(key);
					}

					List<List<Anchor>> valueLists = new ArrayList<>();
					valueLists.add(new ArrayList<Anchor>());
					int valueCount = counts.get(0);

					for(int i = 0; i < valueCount; ++i)
					{
						int index = DataStreams.readInt(in);
						// An ordinal outside Anchor's range falls back to UNASSIGNED instead of
						// throwing.
						Anchor anchor = index >= 0 && index < Anchor.getValues().length ? Anchor.getValues()[index] : Anchor.UNASSIGNED;
						valueLists.get(0).add(anchor);
					}

					List<Long> keys = keyLists.get(0);
					List<Anchor> values = valueLists.get(0);
					int entryCount = counts.get(0);

					for(int i = 0; i < entryCount; ++i)
					{
						skippedAnchors.put(keys.get(i), values.get(i));
					}
					break;
				}
				case RETURN:
					return false;
				default:
					break;
			}
		}

		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
					this.autoQueueWar = DataStreams.readBoolean(in);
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
	 * Reads the flag group that writeBody wraps with a backpatched length. The stream is marked
	 * before the six subfields and reset to that mark after them. A RETURN from any subfield ends
	 * with false before the reset, and readBody then stops as well.
	 */
	protected boolean readFlag(MarkableInputStream in) throws IOException
	{
		if(in.available() != 0)
		{
			switch(this.resolveFieldAction(16, in))
			{
				case READ:
					in.mark();
					this.flag = new KingdomFlags();
					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
								this.flag.trimStyle = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
								this.flag.emblem = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
							{
								int index = DataStreams.readInt(in);
								// Out-of-range ordinals map to Tier.DEFAULT, so a bad colour index
								// never fails the read.
								this.flag.baseColor = index >= 0 && index < Tier.getCachedValues().length ? Tier.getCachedValues()[index] : Tier.DEFAULT;
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
							{
								int index = DataStreams.readInt(in);
								this.flag.iconColor = index >= 0 && index < Tier.getCachedValues().length ? Tier.getCachedValues()[index] : Tier.DEFAULT;
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
								this.flag.baseColorValue = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if(in.available() != 0)
					{
						switch(this.resolveFieldAction(16, in))
						{
							case READ:
								this.flag.iconColorValue = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					in.resetToMark();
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
	 * Reads the legacy layout, where each field is preceded by an int marker of 42. Fields are
	 * nested so that reading stops at the first point where the stream ends or a marker has
	 * another value, leaving the rest at defaults; that mismatched int is consumed. Unlike the
	 * tagged layout, each map here holds interleaved key and value longs.
	 */
	protected void readFields(MarkableInputStream in, boolean skipMarker) throws IOException
	{
		if(skipMarker || in.available() != 0 && DataStreams.readInt(in) == 42)
		{
			this.flag = new KingdomFlags();
			// No marker check comes before the flag here, because the marker ahead of it was
			// either checked above or skipped by the caller.
			this.flag.readLegacyFields(in, false);
			if(in.available() != 0 && DataStreams.readInt(in) == 42)
			{
				int requestCount = DataStreams.readInt(in);
				this.requestLimits = new HashMap<>();

				for(int i = 0; i < requestCount; ++i)
				{
					Long key = DataStreams.readLong(in);
					Long value = DataStreams.readLong(in);
					this.requestLimits.put(key, value);
				}

				if(in.available() != 0 && DataStreams.readInt(in) == 42)
				{
					int inviteCount = DataStreams.readInt(in);
					this.inviteLimits = new HashMap<>();

					for(int i = 0; i < inviteCount; ++i)
					{
						Long key = DataStreams.readLong(in);
						Long value = DataStreams.readLong(in);
						this.inviteLimits.put(key, value);
					}

					if(in.available() != 0 && DataStreams.readInt(in) == 42)
					{
						// Unused field, read only to advance the stream
						Integer.valueOf(DataStreams.readInt(in));
						if(in.available() != 0 && DataStreams.readInt(in) == 42)
						{
							this.warVictories = DataStreams.readInt(in);
							if(in.available() != 0 && DataStreams.readInt(in) == 42)
							{
								this.warLoses = DataStreams.readInt(in);
								if(in.available() != 0 && DataStreams.readInt(in) == 42)
								{
									this.currentWar = DataStreams.readLong(in);
									if(in.available() != 0 && DataStreams.readInt(in) == 42)
									{
										// Unused list, read only to advance the stream
										int idCount = DataStreams.readInt(in);
										List<Long> skippedIds = new ArrayList<>();

										for(int i = 0; i < idCount; ++i)
										{
											skippedIds.add(Long.valueOf(DataStreams.readLong(in)));
										}

										if(in.available() != 0 && DataStreams.readInt(in) == 42)
										{
											// Unused field, read only to advance the stream
											Integer.valueOf(DataStreams.readInt(in));
											if(in.available() != 0 && DataStreams.readInt(in) == 42)
											{
												// Unused map, read only to advance the stream
												int anchorCount = DataStreams.readInt(in);
												// Each key is read together with its anchor ordinal,
												// and out-of-range ordinals again fall back to
												// UNASSIGNED.
												Map<Long, Anchor> skippedAnchors = new HashMap<>();

												for(int i = 0; i < anchorCount; ++i)
												{
													Long key = DataStreams.readLong(in);
													int index = DataStreams.readInt(in);
													skippedAnchors.put(key,
															index >= 0 && index < Anchor.getValues().length ? Anchor.getValues()[index] : Anchor.UNASSIGNED);
												}

												if(in.available() != 0 && DataStreams.readInt(in) == 42)
												{
													this.autoQueueWar = DataStreams.readBoolean(in);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the tagged layout that readBody reads. A tag byte comes before each field: 16 for
	 * kept fields, and 32 alone for the four discarded slots.
	 */
	@Override
	public void writeBody(BackpatchOutputStream out) throws IOException
	{
		out.write(16);
		// The six flag subfields are written between reserveLength and patchLength, so their byte
		// length can be filled in once they are written.
		out.reserveLength();
		out.write(16);
		DataStreams.writeInt(out, this.flag.trimStyle.intValue());
		out.write(16);
		DataStreams.writeInt(out, this.flag.emblem.intValue());
		out.write(16);
		DataStreams.writeInt(out, this.flag.baseColor.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.flag.iconColor.ordinal());
		out.write(16);
		DataStreams.writeInt(out, this.flag.baseColorValue.intValue());
		out.write(16);
		DataStreams.writeInt(out, this.flag.iconColorValue.intValue());
		out.patchLength();

		// Keys are written first, then the values in the same order
		out.write(16);
		DataStreams.writeInt(out, this.requestLimits.size());
		// Values are looked up through the key list recorded while writing keys, which keeps value
		// i matched to key i, as readBody pairs them by position.
		Map<Map<Long, Long>, List<Long>> requestKeyOrder = new HashMap<>();
		requestKeyOrder.put(this.requestLimits, new ArrayList<Long>());

		for(Long key : this.requestLimits.keySet())
		{
			DataStreams.writeLong(out, key.longValue());
			requestKeyOrder.get(this.requestLimits).add(key);
		}

		for(Long key : requestKeyOrder.get(this.requestLimits))
		{
			DataStreams.writeLong(out, this.requestLimits.get(key).longValue());
		}

		out.write(16);
		DataStreams.writeInt(out, this.inviteLimits.size());
		Map<Map<Long, Long>, List<Long>> inviteKeyOrder = new HashMap<>();
		inviteKeyOrder.put(this.inviteLimits, new ArrayList<Long>());

		for(Long key : this.inviteLimits.keySet())
		{
			DataStreams.writeLong(out, key.longValue());
			inviteKeyOrder.get(this.inviteLimits).add(key);
		}

		for(Long key : inviteKeyOrder.get(this.inviteLimits))
		{
			DataStreams.writeLong(out, this.inviteLimits.get(key).longValue());
		}

		// Each tag 32 is written with no payload, in the positions of the slots readBody reads and
		// discards.
		out.write(32);
		out.write(16);
		DataStreams.writeInt(out, this.warVictories.intValue());
		out.write(16);
		DataStreams.writeInt(out, this.warLoses.intValue());
		out.write(16);
		DataStreams.writeLong(out, this.currentWar.longValue());
		out.write(32);
		out.write(32);
		out.write(32);
		out.write(16);
		DataStreams.writeBoolean(out, this.autoQueueWar.booleanValue());
	}

	/**
	 * Writes the legacy layout that readFields reads. Marker 42 comes before every field, and maps
	 * are written as a count followed by key-value pairs in entrySet order. The unused slots are
	 * written as a zero int, an empty id list, another zero int and an empty anchor map, each list
	 * or map with a count of 0.
	 */
	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws IOException
	{
		DataStreams.writeInt(out, 42);
		this.flag.writeLegacyBody(out);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.requestLimits.size());

		for(Map.Entry<Long, Long> entry : this.requestLimits.entrySet())
		{
			DataStreams.writeLong(out, entry.getKey().longValue());
			DataStreams.writeLong(out, entry.getValue().longValue());
		}

		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.inviteLimits.size());

		for(Map.Entry<Long, Long> entry : this.inviteLimits.entrySet())
		{
			DataStreams.writeLong(out, entry.getKey().longValue());
			DataStreams.writeLong(out, entry.getValue().longValue());
		}

		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, Integer.valueOf(0).intValue());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.warVictories.intValue());
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.warLoses.intValue());
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.currentWar.longValue());
		DataStreams.writeInt(out, 42);
		// The list is always empty, so only its count of 0 reaches the stream; readFields then
		// reads no ids.
		List<Long> skippedIds = new ArrayList<>(0);
		DataStreams.writeInt(out, skippedIds.size());

		for(Long id : skippedIds)
		{
			DataStreams.writeLong(out, id.longValue());
		}

		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, Integer.valueOf(0).intValue());
		DataStreams.writeInt(out, 42);
		Map<Long, Anchor> skippedAnchors = new HashMap<>(0);
		DataStreams.writeInt(out, skippedAnchors.size());

		for(Map.Entry<Long, Anchor> entry : skippedAnchors.entrySet())
		{
			DataStreams.writeLong(out, entry.getKey().longValue());
			DataStreams.writeInt(out, entry.getValue().ordinal());
		}

		DataStreams.writeInt(out, 42);
		DataStreams.writeBoolean(out, this.autoQueueWar.booleanValue());
	}

	/**
	 * Lists only the kept fields, since the discarded slots leave no state behind.
	 */
	@Override
	public String toString()
	{
		String flagPart = "flag=" + this.flag;
		String requestPart = ", requestLimits=" + this.requestLimits;
		String invitePart = ", inviteLimits=" + this.inviteLimits;
		String victoriesPart = ", warVictories=" + this.warVictories;
		String losesPart = ", warLoses=" + this.warLoses;
		String currentWarPart = ", currentWar=" + this.currentWar;
		String autoQueuePart = ", autoQueueWar=" + this.autoQueueWar;
		return "KingdomExtra [" + flagPart + requestPart + invitePart + victoriesPart + losesPart + currentWarPart + autoQueuePart + "]";
	}
}
