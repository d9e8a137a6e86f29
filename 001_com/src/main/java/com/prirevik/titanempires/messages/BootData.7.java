package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Boot message holding the server time, the profile, a list of city records, a count and a war
 * state. Every field starts non-null, so a stream that ends early still leaves usable defaults.
 */
public class BootData extends Message {
	
	public Long serverTime = 0L;
	public UserInfo profile = new UserInfo();
	/**
	 * Starts with zero capacity and stays empty unless filled elsewhere.
	 */
	public List<CityData> records = new ArrayList<CityData>(0);
	public Integer count = 0;
	public WarState achievements = new WarState();
    

	
	// Reads the achievements field (a nested war state) when it is present in the stream.
	protected boolean readFrom2(MarkableInputStream in) throws IOException  {
		// One scratch int serves every enum ordinal read below. Before each field, available() is
		// checked, and a stream that runs out leaves the remaining fields at their constructor
		// defaults while the method still returns true. Any RETURN action ends the whole read with
		// false, leaving achievements partly filled. The fields are read in a fixed order, so
		// inserting or reordering a read shifts every field after it.
		int temp;
		if (in.available() != 0)
		switch (resolveFieldAction(16, in))
		{
		    case READ:
		        // Paired with resetToMark at the end of this READ branch. Each nested object below
		        // (info, attacker, defender, flag) opens its own mark and closes it in the same
		        // order, so the pairs must stay balanced when editing.
		        in.mark();
		        // Replaces the default instance from the field initializer, so nothing from the
		        // earlier object survives once this branch runs.
		        this.achievements = new WarState();
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    // An ordinal outside 0..length-1, such as -1 or a value at or above
		                    // length, becomes NOT_QUEUED instead of throwing.
		                    temp = DataStreams.readInt(in); this.achievements.queueState = temp < 0 || temp >= QueueState.getConstants().length ? QueueState.NOT_QUEUED : QueueState.getConstants()[temp];
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    this.achievements.autoQueue = DataStreams.readBoolean(in);
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
		            switch (resolveFieldAction(16, in))
		            {
		                case READ:
		                    this.achievements.joinedAfterWar = DataStreams.readBoolean(in);
		                    break;
		                case RETURN:
		                    return false;
		                default:
		                    break;
		            }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
							// Layout is a single count, then count keys, then count values. The
							// key block comes entirely before the value block, so the reads must
							// not be interleaved.
							List<Integer> unclaimedSize = new ArrayList<Integer>();
							this.achievements.unclaimedRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
							unclaimedSize.add(DataStreams.readInt(in));
							List<List<ResourceType>> unclaimedKeyLists = new ArrayList<List<ResourceType>>();
							unclaimedKeyLists.add(new ArrayList<ResourceType>());
							// A zero or negative count runs no iterations and leaves an empty map.
							for (int i = 0; i < unclaimedSize.get(0); i++) {
								int rawKey = DataStreams.readInt(in);
								// Unknown ordinals fall back to GOLD.
								ResourceType key = rawKey < 0 || rawKey >= ResourceType.getCachedValues().length ? ResourceType.GOLD : ResourceType.getCachedValues()[rawKey];
								unclaimedKeyLists.get(0).add(key);
							}
							List<List<Integer>> unclaimedValueLists = new ArrayList<List<Integer>>();
							unclaimedValueLists.add(new ArrayList<Integer>());
							for (int i = 0; i < unclaimedSize.get(0); i++) {
								Integer value = DataStreams.readInt(in);
								unclaimedValueLists.get(0).add(value);
							}
							List<ResourceType> unclaimedKeys = unclaimedKeyLists.get(0);
							List<Integer> unclaimedValues = unclaimedValueLists.get(0);
							// Keys and values are paired by index. A repeated key, or several
							// out-of-range keys that all became GOLD, keeps only the last value.
							// For example, count 2, keys [0, -5] and values [4, 9] give
							// {getCachedValues()[0]=4, GOLD=9}, while keys [-1, -5] give {GOLD=9}.
							for (int i = 0; i < unclaimedSize.get(0); i++)
								this.achievements.unclaimedRewards.put(unclaimedKeys.get(i), unclaimedValues.get(i));
				        	break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
							List<Integer> personalSize = new ArrayList<Integer>();
							// Same layout and fallback rules as unclaimedRewards. A fresh map is
							// created here, so no earlier entries carry over.
							this.achievements.personalRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
							personalSize.add(DataStreams.readInt(in));
							List<List<ResourceType>> personalKeyLists = new ArrayList<List<ResourceType>>();
							personalKeyLists.add(new ArrayList<ResourceType>());
							for (int i = 0; i < personalSize.get(0); i++) {
								int rawKey = DataStreams.readInt(in);
								ResourceType key = rawKey < 0 || rawKey >= ResourceType.getCachedValues().length ? ResourceType.GOLD : ResourceType.getCachedValues()[rawKey];
								personalKeyLists.get(0).add(key);
							}
							List<List<Integer>> personalValueLists = new ArrayList<List<Integer>>();
							personalValueLists.add(new ArrayList<Integer>());
							for (int i = 0; i < personalSize.get(0); i++) {
								Integer value = DataStreams.readInt(in);
								personalValueLists.get(0).add(value);
							}
							List<ResourceType> personalKeys = personalKeyLists.get(0);
							List<Integer> personalValues = personalValueLists.get(0);
							for (int i = 0; i < personalSize.get(0); i++)
								this.achievements.personalRewards.put(personalKeys.get(i), personalValues.get(i));
				        	break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
				    switch(resolveFieldAction(16, in))
				    {
				        case READ:
				            this.achievements.unviewedResults = DataStreams.readBoolean(in);
				            break;
				        case RETURN:
				            return false;
				        default:
				            break;
				    }
		        if (in.available() != 0)
					switch (resolveFieldAction(16, in))
					{
						case READ:
							// The info object gets its own mark, paired with the resetToMark after
							// lastEventTime.
							in.mark();
							this.achievements.info = new WarInfo();
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.startTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.endTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.lastUpdate = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.created = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.expires = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.active = DataStreams.readBoolean(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.finished = DataStreams.readBoolean(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									// The attacker mark pairs with the resetToMark after the flag
									// branch. The defender block below repeats this layout field
									// for field, so a change to one should be mirrored in the
									// other.
									in.mark();
									this.achievements.info.attacker = new BasicKingdomInfo();
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.attacker.kingdomID = DataStreams.readLong(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.attacker.name = DataStreams.readString(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											// The flag mark is closed just before leaving this
											// READ case. When flag is skipped, no mark is opened
											// or reset.
											in.mark();
											this.achievements.info.attacker.flag = new KingdomDetails();
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.rank = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.population = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													// Out-of-range tier ordinals become
													// KingdomTier.DEFAULT. minTier and maxTier are read
													// independently, so nothing here keeps minTier at or
													// below maxTier.
													temp = DataStreams.readInt(in); this.achievements.info.attacker.flag.minTier = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													temp = DataStreams.readInt(in); this.achievements.info.attacker.flag.maxTier = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.troops = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.attacker.flag.cities = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											// Closes the flag mark opened when flag was created.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									// Closes the attacker mark. This runs even when the flag was
									// skipped.
									in.resetToMark();
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									// Mirrors the attacker block, using the same field order and
									// tier fallbacks.
									in.mark();
									this.achievements.info.defender = new BasicKingdomInfo();
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.defender.kingdomID = DataStreams.readLong(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											this.achievements.info.defender.name = DataStreams.readString(in);
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									if (in.available() != 0)
									switch (resolveFieldAction(16, in))
									{
										case READ:
											in.mark();
											this.achievements.info.defender.flag = new KingdomDetails();
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.rank = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.population = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													// Out-of-range tier ordinals become
													// KingdomTier.DEFAULT, as on the attacker side.
													temp = DataStreams.readInt(in); this.achievements.info.defender.flag.minTier = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													temp = DataStreams.readInt(in); this.achievements.info.defender.flag.maxTier = temp < 0 || temp >= Tier.getCachedValues().length ? Tier.DEFAULT : Tier.getCachedValues()[temp];
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.troops = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											if (in.available() != 0)
											switch (resolveFieldAction(16, in))
											{
												case READ:
													this.achievements.info.defender.flag.cities = DataStreams.readInt(in);
													break;
												case RETURN:
													return false;
												default:
													break;
											}
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
									in.resetToMark();
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							// phase, score and lastEventTime come after both kingdom blocks in the
							// stream, so they are only read once attacker and defender have been
							// handled or skipped.
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.phase = DataStreams.readInt(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.score = DataStreams.readInt(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							if (in.available() != 0)
							switch (resolveFieldAction(16, in))
							{
								case READ:
									this.achievements.info.lastEventTime = DataStreams.readLong(in);
									break;
								case RETURN:
									return false;
								default:
									break;
							}
							// Closes the info mark.
							in.resetToMark();
							break;
						case RETURN:
							return false;
						default:
							break;
					}
					// Closes the outermost achievements mark opened before the war state was
					// created.
					in.resetToMark();
		            break;
		        case RETURN:
		            return false;
		        default:
		            break;
		    }

        // True only means no RETURN action was seen. Skipped or truncated fields keep their
        // defaults.
        return true;
    }
}
