/*
 * Parses and writes one message made of five parts: a user header, a city with buildings,
 * obstacles and stocks, a kingdom record, attack and defense battle logs, and a list of unit
 * summaries. The stream constructor picks the layout from the first byte and hands the rest to
 * readFrom or to readBody, which runs readCity, readCityData, readPayload and readSection in that
 * order and then reads logEntries. In that layout each field is gated by resolveFieldAction and by
 * bytes remaining, and lists travel as columns. writeBody emits the same field order with 0x10
 * markers and reserved lengths; writeLegacyBody emits the five parts behind spacer ints.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import com.prirevik.titanempires.network.messages.BattleLog;

/**
 * All five parts are public fields with no accessors. The readers below replace them with new
 * objects, and the writers dereference them directly. A caller that filled a part before parsing
 * loses that object as soon as the parse reaches that part, and keeps it only when the stream ends
 * or a RETURN stops reading earlier.
 */
public class VisitCityResponse extends Message {

    /**
     * Starts as a fresh UserInfo. readCity and readFrom each assign a new one before reading, so
     * values set here are discarded once parsing reaches the header. They survive only when the
     * stream holds no header bytes.
     */
    public UserInfo header = new UserInfo();
    /**
     * Replaced by readCityData or readFrom. For writeBody, its buildings, obstacles and stocks
     * lists have to be non-null. So does every Date, enum, position and hero inside them, because
     * writeBody dereferences each one while writing.
     */
    public City cityData = new City();
    /**
     * The kingdom part. readPayload and readFrom replace it. writeBody also dereferences its flag
     * and the flag's two color enums, so a caller building a message to send has to set them
     * before writing.
     */
    public BasicKingdomInfo character = new BasicKingdomInfo();
    /**
     * Holds attackLog, defenseLog and two single values. readSection replaces both logs and all
     * their entries. writeBody iterates each log's battles list, so neither log nor its list may
     * be null when writing.
     */
    public BattleLogs battleLogs = new BattleLogs();
    /**
     * Starts empty with capacity 0. readBody and readFrom each assign a new list sized from the
     * stream rather than appending to this one, so parsed elements never mix with elements added
     * beforehand.
     */
    public List<UnitSummary> logEntries = new ArrayList<>(0);


    /**
     * Builds an empty outgoing message under the same name the stream constructor passes. The five
     * parts hold only what their field initializers create, and callers fill the nested objects
     * before calling the writers.
     */
    public VisitCityResponse() {

        super("VisitCityResponse1");

    }


    /**
     * Reads a received message. The first byte after the superclass constructor chooses between
     * the spacer layout read by readFrom and the marker layout read by readBody. An unknown first
     * byte ends construction with a RuntimeException rather than an IOException, so callers
     * catching only IOException do not see it.
     */
    public VisitCityResponse( MarkableInputStream in ) throws IOException {

        super( "VisitCityResponse1", in );

        // No bytes left after the superclass constructor means a V1 message with no body. Every
        // part keeps its initializer object and nothing else is read, so an empty body still
        // yields a usable object with empty lists.
        if ( in.available() == 0 ) {
            this.setProtocolVersion( ProtocolVersion.V1 );
            return;

        }

        // Only one byte is consumed here. Its value alone decides which branch runs, and any value
        // other than 42 and 43 falls through to the final else and throws with that value in the
        // message.
        int magicByte = in.read();

        // 42 followed by three zero bytes marks the V1 layout, 43 the current one
        if ( magicByte == 42 ) {
            // The && chain stops at the first nonzero byte, so a bad second byte throws before the
            // third and fourth are read. The message then reports 42, the first byte, not the byte
            // that failed the check.
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {

                this.setProtocolVersion( ProtocolVersion.V1 );
                // Passing true makes readFrom skip its first spacer check, because the four bytes
                // just read have already been taken from the stream. readFrom starts straight with
                // the header part.
                this.readFrom( in, true );

            } else {
                throw new RuntimeException( "Incompatable grunt version '" + magicByte + "'" );
            }

        } else if ( magicByte == 43 ) {

            // readBody's boolean result is ignored here. A RETURN from any field action still lets
            // construction finish normally, and the parts not yet reached keep the objects they
            // held at that moment.
            this.readBody( in );

        } else {

            // Reached for every first byte except 42 and 43. Nothing has been assigned from the
            // body yet, and the throw means the constructor never returns an object.
            throw new RuntimeException( "Incompatable grunt version '" + magicByte + "'" );

        }

    }


    
    /**
     * Reads the marker layout in writeBody's order. Each part reader returns false on the first
     * RETURN it meets, and that false is passed straight up without trying the later parts. true
     * means every field was read, skipped by its action, or absent because the stream ran out.
     */
    protected boolean readBody( MarkableInputStream in ) throws IOException {

        // Order matters. Each part reader continues from where the previous one stopped in the
        // stream, so calling them in another order would parse header bytes as city data. A change
        // to the order has to be made in writeBody too.
        if ( !this.readCity( in ) ) {
            return false;

        }

        if ( !this.readCityData( in ) ) {
            return false;

        }

        if ( !this.readPayload( in ) ) {
            return false;

        }

        if ( !this.readSection( in ) ) {
            return false;

        }

        // logEntries is the last field and is only attempted when bytes remain after the battle
        // logs. If none remain, the current list, the initializer's empty one or whatever a caller
        // set, stays unchanged.
        if ( in.available() != 0 ) {

            // 16 is passed for every ordinary field in this class. 32 appears only at the
            // positions whose values the readers consume and drop: one boolean in readCity and
            // four columns per battle log in readSection.
            switch ( this.resolveFieldAction( 16, in ) ) {

                case READ:
                    // Opens the logEntries group. The count and all five columns are read before
                    // the resetToMark at the end of this case, which pairs with this mark.
                    in.mark();

                    int logEntriesLength_ = com.prirevik.stream.DataStreams.readInt( in );

                    // The count is bounded by the number of remaining bytes, not by how many bytes
                    // the elements will need. With 30 bytes left, 31 or -1 throws IOException.
                    // With 0, the list is empty and the five column loops read nothing, though
                    // each column's action is still resolved.
                    if ( logEntriesLength_ < 0 || logEntriesLength_ > in.available() ) {

                        throw new IOException( "Invalid list length '" + logEntriesLength_ + "'" );

                    }

                    // The new list replaces the old one before any element is parsed. A RETURN in
                    // a later column therefore still leaves logEntries holding the new
                    // placeholders, only partly filled.
                    this.logEntries = new ArrayList<>( logEntriesLength_ );

                    // Placeholders are created first because each column that follows walks the
                    // whole list: all types, then all counts, then levels, killed and team. Each
                    // loop fills positions 0 to n-1 in list order, so an element's values are
                    // spread across five runs in the stream.
                    for( int n = 0; n < logEntriesLength_; ++n ) {

                        UnitSummary element_ = new UnitSummary();

                        this.logEntries.add( element_ );

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( UnitSummary element_ : this.logEntries ) {
                                    int factionOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                    // An ordinal outside UnitKind's cached values becomes
                                    // UnitKind.DEFAULT instead of throwing. With six cached
                                    // values, 6 and -1 both decode to DEFAULT, while 0 to 5 index
                                    // directly. Every enum column in this class uses the same
                                    // bounds test with its own fallback constant.
                                    element_.type = factionOrdinal_ >= 0 && factionOrdinal_ < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ factionOrdinal_ ] : UnitKind.DEFAULT;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( UnitSummary element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    // Plain ints are stored as read. A column skipped by its field
                                    // action leaves every element with what a new UnitSummary
                                    // holds in that field, because a column covers all elements at
                                    // once.
                                    element_.count = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( UnitSummary element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.level = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( UnitSummary element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.killed = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( UnitSummary element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    // team is the fifth and last column, matching the last loop in
                                    // writeBody's logEntries block. A new column would have to be
                                    // appended after it on both sides.
                                    element_.team = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    // Pairs with the mark at the top of this case. A RETURN from one of the
                    // columns above returns before reaching it.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;

                default:

            }

        }

        // Reached after logEntries was read, skipped by its action, or absent because no bytes
        // remained.
        return true;

    }


    /**
     * Rebuilds the header part from one group. It holds a nested basicInfo group of nine fields,
     * then diamonds, referralCode, vipEndDate, a boolean gated with 32, influence, creationTime
     * and lastLoginTime. Returns false at the first RETURN, leaving header partly filled, and true
     * otherwise, including when no bytes remain at all.
     */
    protected boolean readCity( MarkableInputStream in ) throws IOException {

        if ( in.available() != 0 ) {

            switch ( this.resolveFieldAction( 16, in ) ) {

                case READ:
                    // Opens the header group. This mark pairs with the resetToMark after
                    // lastLoginTime, while the inner mark for basicInfo pairs with the reset just
                    // before diamonds.
                    in.mark();

                    // The new UserInfo replaces the old one before any sub-field is read. Skipped
                    // or missing sub-fields therefore take the new object's values rather than the
                    // previous header's.
                    this.header = new UserInfo();

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                in.mark();

                                // basicInfo is assigned inside the header just created, so none of
                                // its nine fields can carry over from an earlier parse.
                                this.header.basicInfo = new BasicUserInfo();

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            // The nine basicInfo fields come in writeBody's order:
                                            // userID, name, battleRankClass, battleRank,
                                            // kingdomID, kingdomRole, userLastActive,
                                            // arenaRankClass, arenaRank. Each is gated separately,
                                            // so a stream ending after name leaves the remaining
                                            // seven at a new BasicUserInfo's values.
                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.userID = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            String val_ = com.prirevik.stream.DataStreams.readString( in );

                                            this.header.basicInfo.name = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int battleRankClassOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            // An ordinal outside RankTier's cached values becomes
                                            // RankTier.RANK. arenaRankClass below and every rank
                                            // class of attacker, defender and reinforcer in the
                                            // battle logs use the same fallback.
                                            this.header.basicInfo.battleRankClass = battleRankClassOrdinal_ >= 0 && battleRankClassOrdinal_ < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ battleRankClassOrdinal_ ] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.battleRank = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.kingdomID = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int ordinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            // MemberRole.MEMBER is the fallback for an
                                            // out-of-range role ordinal. readSection uses the same
                                            // fallback for each attacker, defender and reinforcer
                                            // role.
                                            this.header.basicInfo.kingdomRole = ordinal_ >= 0 && ordinal_ < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[ ordinal_ ] : MemberRole.MEMBER;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.userLastActive = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int arenaRankClassOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.arenaRankClass = arenaRankClassOrdinal_ >= 0 && arenaRankClassOrdinal_ < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ arenaRankClassOrdinal_ ] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.arenaRank = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                // Closes basicInfo's mark. header's own single-value fields
                                // continue after it, still inside the header group.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                // diamonds, referralCode and vipEndDate are read as one value
                                // each. There are no columns here because header holds a single
                                // UserInfo.
                                this.header.diamonds = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                String val_ = com.prirevik.stream.DataStreams.readString( in );

                                this.header.referralCode = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.vipEndDate = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        // This is the only field in readCity passed 32 instead of 16. The dropped
                        // columns of each battle entry in readSection use 32 as well.
                        switch ( this.resolveFieldAction( 32, in ) ) {
                            case READ:

                                // the flag is read to advance the stream but not stored
                                com.prirevik.stream.DataStreams.readBoolean( in );
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                float val_ = com.prirevik.stream.DataStreams.readFloat( in );

                                // influence is read with DataStreams.readFloat, and writeBody
                                // writes it with writeFloat at the matching position.
                                this.header.influence = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.creationTime = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.lastLoginTime = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    // Pairs with the header mark. After it, readBody moves on to readCityData.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;

                default:

            }

        }

        // true also covers the case where no bytes remained, in which header was not touched at
        // all.
        return true;

    }


	/**
	 * Rebuilds the city part. Scalars arrive as one value each. Buildings, obstacles and stocks
	 * arrive as a count followed by one column per field. Positions, units, heroes and the heroes'
	 * skills, items and upgrade maps are nested groups whose columns run across every building.
	 * Returns false at the first RETURN, leaving cityData partly filled.
	 */
	protected boolean readCityData(MarkableInputStream in) throws IOException {

		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					in.mark();
					// Replaces the instance from the field initializer. Fields never read keep
					// whatever a fresh City holds, not earlier values.
					cityData = new City();

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// cityId and ownerId are the first two city fields, each a single
								// long in writeBody's order.
								cityData.cityId = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.ownerId = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ: {
								// This mark pairs with the last resetToMark of this case, which
								// follows the hero group's own reset. Every nested building column
								// lies between the two.
								in.mark();	//// BUILDINGS - mark
								// create array
								int buildingCount = readCount(in);
								// readCount has already rejected a negative count or one above the
								// bytes left. With 0 the list is empty and every building column
								// below reads nothing, although each column's field action is
								// still resolved in turn.
								cityData.buildings = new ArrayList<AddedBuilding>(buildingCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < buildingCount; i++) {
									AddedBuilding newObj = new AddedBuilding();
									cityData.buildings.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// One long per building, in list order. Three
											// buildings means three longs before the next marker,
											// and every later column relies on the same list order
											// to pair values with buildings.
											for (AddedBuilding key:cityData.buildings) {
												key.id = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Every building gets a new Position before either
											// coordinate column is read. Skipping the posY column
											// therefore leaves a new Position's posY in place
											// rather than a null position.
											in.mark();
											for (AddedBuilding key:cityData.buildings) {
												key.position = new Position();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															// posX for all buildings comes first, then posY for
															// all of them, both inside this nested group.
															key.position.posX = DataStreams.readFloat(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															key.position.posY = DataStreams.readFloat(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Pairs with the position mark. The plain building
											// columns resume after it.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												int value = DataStreams.readInt(in);
												// Out-of-range ordinals become BuildingType.DEFAULT.
												// The stocks below decode their building type with
												// the same table and fallback.
												key.buildingType = value >= 0 && value < BuildingType.cachedValues().length ? BuildingType.cachedValues()[value] : BuildingType.DEFAULT;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.level = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												// Each long becomes a new Date taken as milliseconds
												// since the epoch, the inverse of the getTime() call
												// writeBody makes for this column. time, health,
												// maxHealth, maxMana, maxEnergy and speed are
												// decoded the same way.
												key.mana = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.time = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.health = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												// energy is kept as a plain long, not wrapped in a
												// Date, even though it sits between Date columns.
												// writeBody writes it without getTime().
												key.energy = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												// formation is one int per building. The units group
												// that follows is the first nested list inside a
												// building.
												key.formation = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.maxHealth = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Opens the units group. All per-building counts come
											// first, then each column over every unit of every
											// building. With counts 2 and 1, the type column holds
											// three ints: building 0's two units, then building
											// 1's one.
											in.mark();
											for (AddedBuilding key:cityData.buildings) {
												// Each count is checked by readCount against the
												// bytes left at that point. A later building's count
												// is therefore judged against a smaller remainder
												// than the first one.
												int count = readCount(in);
												key.units = new ArrayList<UnitSummary>(count);
												for (int i = 0; i < count; i++) {
													UnitSummary newObj = new UnitSummary();
													key.units.add(newObj);
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															for (UnitSummary valueKey:key.units) {
																int value = DataStreams.readInt(in);
																// UnitKind.DEFAULT replaces an out-of-range type.
																// The count, level, killed and team columns that
																// follow use the same order as logEntries.
																valueKey.type = value >= 0 && value < UnitKind.cachedValues().length ? UnitKind.cachedValues()[value] : UnitKind.DEFAULT;
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															for (UnitSummary valueKey:key.units) {
																valueKey.count = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															for (UnitSummary valueKey:key.units) {
																valueKey.level = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															for (UnitSummary valueKey:key.units) {
																valueKey.killed = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															for (UnitSummary valueKey:key.units) {
																valueKey.team = DataStreams.readInt(in);
															}
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the units group. size, maxMana, maxEnergy,
											// active and speed follow as plain per-building
											// columns.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.size = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.maxMana = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.maxEnergy = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												// One boolean per building, at the same position
												// writeBody writes it with writeBoolean.
												key.active = DataStreams.readBoolean(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (AddedBuilding key:cityData.buildings) {
												key.speed = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											// Opens the hero group. Every building gets a new
											// HeroData before any hero column is read, so each
											// column below holds exactly one value per building,
											// and a skipped column leaves the new object's values.
											in.mark();
											for (AddedBuilding key:cityData.buildings) {
												key.hero = new HeroData();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															// heroId, type, tier, level, lastUseTime and exp
															// come in this order, one value per building each.
															key.hero.heroId = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															int value = DataStreams.readInt(in);
															// The hero's type uses UnitKind, the same table as
															// unit types, with DEFAULT as the fallback.
															key.hero.type = value >= 0 && value < UnitKind.cachedValues().length ? UnitKind.cachedValues()[value] : UnitKind.DEFAULT;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															int value = DataStreams.readInt(in);
															// tier decodes through Rarity with COMMON as the
															// fallback. Item tiers below use the same table.
															key.hero.tier = value >= 0 && value < Rarity.cachedValues().length ? Rarity.cachedValues()[value] : Rarity.COMMON;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															key.hero.level = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															// lastUseTime stays a long, while the hero's
															// levelingEndTime at the end of this group becomes a
															// Date.
															key.hero.lastUseTime = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															key.hero.exp = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the skills group, nested in the hero group.
														// One readCount per building gives its hero's skill
														// count, then type, level, exp and levelingEndTime
														// run across all skills of all heroes.
														in.mark();	//// SKILLS - mark
														// create array
														for (AddedBuilding key:cityData.buildings) {
															int count = readCount(in);
															key.hero.skills = new ArrayList<Skill>(count);
															for (int i = 0; i < count; i++) {
																Skill newObj = new Skill();
																key.hero.skills.add(newObj);
															}
														}

														// OK, elements are created in array, now read values into them as they show up

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Skill valueKey:key.hero.skills) {
																			int value = DataStreams.readInt(in);
																			// SkillType.DEFAULT covers ordinals outside the
																			// cached values.
																			valueKey.type = value >= 0 && value < SkillType.cachedValues().length ? SkillType.cachedValues()[value] : SkillType.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Skill valueKey:key.hero.skills) {
																			valueKey.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Skill valueKey:key.hero.skills) {
																			valueKey.exp = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Skill valueKey:key.hero.skills) {
																			// A skill's levelingEndTime is a plain long, unlike
																			// the hero's levelingEndTime, which is a Date.
																			valueKey.levelingEndTime = DataStreams.readLong(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the skills mark. The items group opens
														// next, inside the same hero group.
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the items group: one item count per
														// building, then type, level, equippedHeroID,
														// equippedSlot and tier across all items of all
														// heroes.
														in.mark();	//// ITEMS - mark
														// create array
														for (AddedBuilding key:cityData.buildings) {
															int count = readCount(in);
															key.hero.items = new ArrayList<Item>(count);
															for (int i = 0; i < count; i++) {
																Item newObj = new Item();
																key.hero.items.add(newObj);
															}
														}

														// OK, elements are created in array, now read values into them as they show up

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Item valueKey:key.hero.items) {
																			int value = DataStreams.readInt(in);
																			// ItemType.DEFAULT is the fallback for an
																			// out-of-range item type.
																			valueKey.type = value >= 0 && value < ItemType.cachedValues().length ? ItemType.cachedValues()[value] : ItemType.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Item valueKey:key.hero.items) {
																			valueKey.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Item valueKey:key.hero.items) {
																			// equippedHeroID is a long column, and equippedSlot
																			// after it is an int column.
																			valueKey.equippedHeroID = DataStreams.readLong(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Item valueKey:key.hero.items) {
																			valueKey.equippedSlot = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}

														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (AddedBuilding key:cityData.buildings) {
																		for (Item valueKey:key.hero.items) {
																			int value = DataStreams.readInt(in);
																			// Item tier uses Rarity with COMMON, like the hero's
																			// own tier.
																			valueKey.tier = value >= 0 && value < Rarity.cachedValues().length ? Rarity.cachedValues()[value] : Rarity.COMMON;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the items mark. The upgrade maps follow
														// without a mark of their own.
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													// This case calls neither mark nor resetToMark.
													// Sizes, keys and values are read in three passes
													// straight from the current stream position, still
													// inside the hero group.
													case READ: {
														// CONTAINERS

														// BEFORE Containers, must have KEYs created
														for (AddedBuilding key:cityData.buildings) {
															// The maps are created before any size is read, so a
															// building whose size is 0 ends up with an empty
															// EnumMap rather than null.
															key.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
														}

														// Must get list length variables FIRST, so that lists can all be created
														// by creating each sub-list the correct length
														List<Integer> containerLengths = new ArrayList<Integer>();
														for (AddedBuilding key:cityData.buildings) {
															// One size per building, each checked through
															// readCount. These sizes then drive both the key
															// pass and the value pass.
															containerLengths.add(readCount(in));
														}

														// NOW create container stacks, named appropriately so the values later can fill them
														List<List<UnitType>> listOfKeyLists = new ArrayList<List<UnitType>>();
														int keyInc = 0;
														for (AddedBuilding key:cityData.buildings) {
															List<UnitType> newKeyList = new ArrayList<UnitType>();
															listOfKeyLists.add(newKeyList);

															int listLength = containerLengths.get(keyInc);
															for (int i = 0; i < listLength; i++) {
																int value = DataStreams.readInt(in);
																// An ordinal outside UnitType's cached values
																// becomes UnitType.NONE. If two keys of one building
																// both become NONE, the second put in the fill loop
																// overwrites the first, so that map ends up one
																// entry short of its size.
																UnitType listItem = value >= 0 && value < UnitType.cachedValues().length ? UnitType.cachedValues()[value] : UnitType.NONE;
																listOfKeyLists.get(keyInc).add(listItem);
															}
															keyInc++;
														}

														List<List<Integer>> listOfValueLists = new ArrayList<List<Integer>>();
														keyInc = 0;
														for (AddedBuilding key:cityData.buildings) {
															List<Integer> newValueList = new ArrayList<Integer>();
															listOfValueLists.add(newValueList);

															int listLength = containerLengths.get(keyInc);
															for (int i = 0; i < listLength; i++) {
																// Values are read in the same per-building order as
																// the keys, so a building's i-th value pairs with
																// its i-th key.
																Integer listItem = DataStreams.readInt(in);
																listOfValueLists.get(keyInc).add(listItem);
															}
															keyInc++;
														}

														// fill each map from its key list and value list
														keyInc = 0;
														// Pairs keys and values by position. With sizes 1
														// and 2, keys [X] and [Y, Z], and values [4] and [8,
														// 9], building 0 gets {X=4} and building 1 gets
														// {Y=8, Z=9}.
														for (AddedBuilding key:cityData.buildings) {
															List<UnitType> keyList = listOfKeyLists.get(keyInc);
															List<Integer> valueList = listOfValueLists.get(keyInc);
															for (int mapInc = 0; mapInc < containerLengths.get(keyInc); mapInc++) {
																key.hero.heroUpgrades.put(keyList.get(mapInc), valueList.get(mapInc));
															}
															keyInc++;
														}
														break;
													}
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (AddedBuilding key:cityData.buildings) {
															// The hero's levelingEndTime is the last hero column
															// and becomes a Date for each building.
															key.hero.levelingEndTime = new Date(DataStreams.readLong(in));
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the hero mark. The reset after the enclosing
											// case closes the buildings mark, so the two close
											// innermost first.
											in.resetToMark();
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the buildings group opened before the count. The city
								// continues with its obstacles.
								in.resetToMark();
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ: {
								// Opens the obstacles group: a count, ids, a nested position
								// group, then type, clearEndTime and timerTotalTime.
								in.mark();	//// MAPOBJECTS - mark
								// create array
								int mapObjectCount = readCount(in);
								// The count from readCount sizes the list. With 0 the list is
								// empty and every column loop reads nothing.
								cityData.obstacles = new ArrayList<ObstacleData>(mapObjectCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < mapObjectCount; i++) {
									ObstacleData newObj = new ObstacleData();
									cityData.obstacles.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ObstacleData key:cityData.obstacles) {
												key.obstacleId = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											in.mark();
											for (ObstacleData key:cityData.obstacles) {
												// Obstacles get new Positions before their posX and
												// posY columns, just as buildings do.
												key.position = new Position();
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ObstacleData key:cityData.obstacles) {
															key.position.posX = DataStreams.readFloat(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}

											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (ObstacleData key:cityData.obstacles) {
															key.position.posY = DataStreams.readFloat(in);
														}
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

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ObstacleData key:cityData.obstacles) {
												int value = DataStreams.readInt(in);
												// ObstacleType.ROCK_1X1 is the fallback for an
												// out-of-range obstacle type.
												key.type = value >= 0 && value < ObstacleType.cachedValues().length ? ObstacleType.cachedValues()[value] : ObstacleType.ROCK_1X1;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ObstacleData key:cityData.obstacles) {
												// clearEndTime becomes a Date, while timerTotalTime
												// after it stays a long.
												key.clearEndTime = new Date(DataStreams.readLong(in));
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ObstacleData key:cityData.obstacles) {
												key.timerTotalTime = DataStreams.readLong(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes the obstacles mark. Single city values follow.
								in.resetToMark();
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// lastUpdate is a single Date built from one long.
								cityData.lastUpdate = new Date(DataStreams.readLong(in));
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ: {
								int value = DataStreams.readInt(in);
								// An out-of-range ordinal yields ZoneType.PLAINS. The battle
								// entries' terrain column uses the same fallback.
								cityData.rules = value >= 0 && value < ZoneType.cachedValues().length ? ZoneType.cachedValues()[value] : ZoneType.PLAINS;
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// rating is a float, gold and food are longs, and level is an int,
								// in writeBody's order.
								cityData.rating = DataStreams.readFloat(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.gold = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.food = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								cityData.level = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ: {
								// Opens the stocks group: a count, then a BuildingType column and
								// a level column.
								in.mark();	//// RESOURCES - mark
								// create array
								int stockCount = readCount(in);
								cityData.stocks = new ArrayList<ResourceStock>(stockCount);

								// FIRST: create placeholder elements in array
								for (int i = 0; i < stockCount; i++) {
									ResourceStock newObj = new ResourceStock();
									cityData.stocks.add(newObj);
								}

								// OK, elements are created in array, now read values into them as they show up

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ResourceStock key:cityData.stocks) {
												int value = DataStreams.readInt(in);
												// BuildingType.DEFAULT is the fallback, as for
												// building types.
												key.buildingType = value >= 0 && value < BuildingType.cachedValues().length ? BuildingType.cachedValues()[value] : BuildingType.DEFAULT;
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}

								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ:
											for (ResourceStock key:cityData.stocks) {
												key.level = DataStreams.readInt(in);
											}
											break;
										case RETURN:
											return false;
										default:
											break;
									}
								}
								in.resetToMark();
								break;
							}
							case RETURN:
								return false;
							default:
								break;
						}
					}

					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// protectionTime is the last city field.
								cityData.protectionTime = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the city mark opened at the start of this case.
					in.resetToMark();
					break;
				case RETURN:
					return false;
				default:
					break;
			}
		}
		// Also true when the city part was absent because no bytes remained.
		return true;
	}

	/**
	 * Reads one int as a count and returns it only if it lies between 0 and the bytes still
	 * available. With 40 bytes left, 40 passes and 41 or -1 throws IOException. readCityData uses
	 * it for every list size and map size.
	 */
	private static int readCount(MarkableInputStream in) throws IOException {
		int count = DataStreams.readInt(in);
		if (count < 0 || count > in.available()) {
			throw new IOException("Invalid element count: " + count);
		}
		return count;
	}

    // Reads the nested kingdom info and its flags; returns false when the field action asks to stop.
    protected boolean readPayload(MarkableInputStream stream) throws IOException
    {
        if(stream.available() != 0)
            switch(resolveFieldAction(16, stream))
            {
            case READ:
                // Opens the kingdom group, paired with the reset at the end of this case. The flag
                // group below has its own mark and reset nested inside.
                stream.mark();
                // A new BasicKingdomInfo replaces character before its fields are read, so skipped
                // fields take the new object's values.
                character = new BasicKingdomInfo();
                if(stream.available() != 0)
                    switch(resolveFieldAction(16, stream))
                    {
                    case READ:
                        // kingdomID, then name, one value each.
                        character.kingdomID = DataStreams.readLong(stream);
                        break;

                    case RETURN:
                        return false;

                    default:
                        break;
                    }
                if(stream.available() != 0)
                    switch(resolveFieldAction(16, stream))
                    {
                    case READ:
                        character.name = DataStreams.readString(stream);
                        break;

                    case RETURN:
                        return false;

                    default:
                        break;
                    }
                if(stream.available() != 0)
                    switch(resolveFieldAction(16, stream))
                    {
                    case READ:
                        // Opens the flag group. Its fields are read in the same order readSection
                        // uses for kingdom flags.
                        stream.mark();
                        // The flag is replaced inside the new kingdom record, so no flag field
                        // carries over from an earlier parse.
                        character.flag = new KingdomFlags();
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                character.flag.trimStyle = DataStreams.readInt(stream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                character.flag.emblem = DataStreams.readInt(stream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                int enumOrdinal = 0;
                                enumOrdinal = DataStreams.readInt(stream);
                                // This reader uses Tier.allValues() as its table, while
                                // readSection decodes the same flag colors with
                                // Tier.getCachedValues(). Both fall back to Tier.DEFAULT for an
                                // out-of-range ordinal.
                                character.flag.baseColor = enumOrdinal >= 0 && enumOrdinal < Tier.allValues().length ? Tier.allValues()[enumOrdinal] : Tier.DEFAULT;
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                int enumOrdinal = 0;
                                enumOrdinal = DataStreams.readInt(stream);
                                character.flag.iconColor = enumOrdinal >= 0 && enumOrdinal < Tier.allValues().length ? Tier.allValues()[enumOrdinal] : Tier.DEFAULT;
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                // baseColorValue and iconColorValue are stored as raw ints, with
                                // no enum lookup.
                                character.flag.baseColorValue = DataStreams.readInt(stream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                character.flag.iconColorValue = DataStreams.readInt(stream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        // Closes the flag mark. The kingdom mark closes right after.
                        stream.resetToMark();
                        break;

                    case RETURN:
                        return false;

                    default:
                        break;
                    }
                stream.resetToMark();
                break;

            case RETURN:
                return false;

            default:
                break;
            }
        // false comes only from a RETURN action. An empty stream returns true and leaves character
        // untouched.
        return true;
    }

	// Reads the battle logs; every entry field is stored as one column of values for all entries.
	protected boolean readSection(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			switch (resolveFieldAction(16, in)) {
				case READ:
					// Opens the battleLogs group, paired with the reset after unseenCount. The
					// attack and defense logs each open their own two nested marks inside it.
					in.mark();
					// battleLogs is replaced first. A log whose field is skipped therefore keeps
					// what a new BattleLogs holds for it, not the previous log.
					battleLogs = new BattleLogs();
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// Opens the attackLog group and replaces attackLog. It pairs with
								// the reset after the entries group closes.
								in.mark();
								battleLogs.attackLog = new BattleLog();
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ: {
											// Opens the entries group. readLength bounds the entry
											// count by the bytes left. The placeholders created
											// next are then filled column by column, each loop
											// walking the entries in list order.
											in.mark();
											int battles0Len = readLength(in);
											battleLogs.attackLog.battles = new ArrayList<BattleEntry>(battles0Len);
											for (int i = 0; i < battles0Len; ++i) {
												BattleEntry val = new BattleEntry();
												battleLogs.attackLog.battles.add(val);
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// One timestamp per entry. For three entries the
															// stream holds three longs here, then the attacker
															// group.
															obj2.timestamp = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the attacker group. Every entry gets a new
														// BasicUserInfo first, then the nine user columns
														// follow, each holding one value per entry.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attacker = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		// RankTier.RANK covers out-of-range ordinals, as in
																		// readCity.
																		obj2.attacker.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.attacker.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.attacker.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attacker.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the attacker mark. The attackerKingdom
														// group opens next.
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the attackerKingdom group: a new
														// BasicKingdomInfo per entry, then kingdomID and
														// name columns and a nested flag group.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	// Third mark level in this log: entries,
																	// attackerKingdom, and now the flag. Each closes
																	// with its own reset, the flag first.
																	in.mark();
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.attackerKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					// Flag sub-columns come in this order: trimStyle, emblem,
																					// baseColor, iconColor, baseColorValue, iconColorValue. The defenderKingdom
																					// flag uses the same order.
																					obj2.attackerKingdom.flag.trimStyle = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.attackerKingdom.flag.emblem = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					// Tier.DEFAULT is the fallback for both flag colors
																					// here, through getCachedValues().
																					obj2.attackerKingdom.flag.baseColor = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					// iconColor decodes with the same table and the same
																					// DEFAULT fallback as baseColor.
																					obj2.attackerKingdom.flag.iconColor = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					// baseColorValue and iconColorValue are raw int
																					// columns.
																					obj2.attackerKingdom.flag.baseColorValue = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.attackerKingdom.flag.iconColorValue = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the flag mark. The next reset closes
																	// attackerKingdom.
																	in.resetToMark();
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														in.mark();
														// Opens the defender group, with the same nine
														// columns and fallbacks as attacker.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defender = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		// Defender rank classes use the same RankTier.RANK
																		// fallback as the attacker's.
																		obj2.defender.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.defender.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defender.arenaRank = DataStreams.readInt(in);
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Opens defenderKingdom with the same layout as
															// attackerKingdom, including its nested flag group.
															obj2.defenderKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	in.mark();
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.defenderKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.trimStyle = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.emblem = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.baseColor = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.iconColor = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.baseColorValue = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																					obj2.defenderKingdom.flag.iconColorValue = DataStreams.readInt(in);
																				}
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
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Plain per-entry columns resume after the
															// defenderKingdom group: power, won, cityID, time,
															// battleType and terrain.
															obj2.power = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.won = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.cityID = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Each long becomes a new Date. writeBody writes
															// entry.time.getTime() at this position.
															obj2.time = new Date(DataStreams.readLong(in));
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int battle_type_enum = DataStreams.readInt(in);
															// Out-of-range battle type ordinals become
															// BattleType.DEFAULT.
															obj2.battleType = battle_type_enum >= 0 && battle_type_enum < BattleType.getCachedValues().length ? BattleType.getCachedValues()[battle_type_enum] : BattleType.DEFAULT;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int terrain_enum = DataStreams.readInt(in);
															// terrain falls back to ZoneType.PLAINS, as the
															// city's rules do.
															obj2.terrain = terrain_enum >= 0 && terrain_enum < ZoneType.getCachedValues().length ? ZoneType.getCachedValues()[terrain_enum] : ZoneType.PLAINS;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the units group for entries. Each entry's
														// unit count comes first, then type, level, count,
														// lost and power across every unit of every entry.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Each count comes from readLength, checked against
															// the bytes left at that moment, so a large first
															// count shrinks what later counts may claim.
															int units0Len = readLength(in);
															obj2.units = new ArrayList<UnitSummary>(units0Len);
															for (int i = 0; i < units0Len; ++i) {
																UnitSummary val = new UnitSummary();
																obj2.units.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			int unit_type_enum = DataStreams.readInt(in);
																			// Out-of-range unit type ordinals become
																			// UnitKind.DEFAULT.
																			unit.type = unit_type_enum >= 0 && unit_type_enum < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unit_type_enum] : UnitKind.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			// Unit columns here run type, level, count, which
																			// differs from the type, count, level order of
																			// building units and logEntries.
																			unit.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.count = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			// lost and power are unit columns found only in
																			// battle entries.
																			unit.lost = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.power = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the units mark. The heroes group follows
														// with the same counts-then-columns layout.
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// Opens the heroes group: per-entry hero counts,
															// then type, rarity, level, alive and stars across
															// all heroes.
															int heroes0Len = readLength(in);
															obj2.heroes = new ArrayList<HeroSummary>(heroes0Len);
															for (int i = 0; i < heroes0Len; ++i) {
																HeroSummary val = new HeroSummary();
																obj2.heroes.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int unit_type_enum = DataStreams.readInt(in);
																			hero.type = unit_type_enum >= 0 && unit_type_enum < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unit_type_enum] : UnitKind.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int rarity_enum = DataStreams.readInt(in);
																			// Rarity.COMMON is the fallback for out-of-range
																			// hero rarities.
																			hero.rarity = rarity_enum >= 0 && rarity_enum < Rarity.getCachedValues().length ? Rarity.getCachedValues()[rarity_enum] : Rarity.COMMON;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			// alive is one boolean per hero, across all entries.
																			hero.alive = DataStreams.readBoolean(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			// stars here is an int per hero. The entry-level
																			// stars column further down is an enum.
																			hero.stars = DataStreams.readInt(in);
																		}
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// From seen onwards, the columns are again one value
															// per entry.
															obj2.seen = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerScore = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderScore = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerTrophies = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderTrophies = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerLosses = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderLosses = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.wallDamage = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.buildingsDestroyed = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int stars_enum = DataStreams.readInt(in);
															// VictoryStatus uses getValues() as its table and
															// NONE as the fallback.
															obj2.stars = stars_enum >= 0 && stars_enum < VictoryStatus.getValues().length ? VictoryStatus.getValues()[stars_enum] : VictoryStatus.NONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.replayID = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// message is one string per entry.
															obj2.message = DataStreams.readString(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// The decoded Anchor is kept in a local that is
												// dropped on each iteration. The int is still
												// consumed, so the following columns stay aligned
												// with their markers.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int assignment_enum = DataStreams.readInt(in);
															Anchor assignment = assignment_enum >= 0 && assignment_enum < Anchor.getCachedValues().length ? Anchor.getCachedValues()[assignment_enum] : Anchor.UNASSIGNED;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// rankChange sits between dropped columns, and its
															// values are kept.
															obj2.rankChange = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// One boolean per entry is consumed and dropped.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// One int per entry is consumed and dropped.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// The Multiplier lookup falls back to
												// Multiplier.ONE, but its result is dropped, like
												// the Anchor above.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int multiplier_enum = DataStreams.readInt(in);
															Multiplier multiplier = multiplier_enum >= 0 && multiplier_enum < Multiplier.getCachedValues().length ? Multiplier.getCachedValues()[multiplier_enum] : Multiplier.ONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															int bonus_type_enum = DataStreams.readInt(in);
															// BonusType.NONE covers an out-of-range bonus type.
															obj2.bonusType = bonus_type_enum >= 0 && bonus_type_enum < BonusType.getCachedValues().length ? BonusType.getCachedValues()[bonus_type_enum] : BonusType.NONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Opens the reinforcer group, the third
														// BasicUserInfo per entry, with the same nine
														// columns as attacker and defender.
														in.mark();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.reinforcer = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.reinforcer.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.attackLog.battles) {
																		obj2.reinforcer.arenaRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														// Closes the reinforcer mark.
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// reinforcements through duration are plain
															// per-entry columns of ints and booleans.
															obj2.reinforcements = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.canRevenge = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.revenged = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.unread = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerLevel = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderLevel = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.attackerMight = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.defenderMight = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.duration = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													// Like heroUpgrades in readCityData, this map case
													// sets no mark. Each entry's EnumMap is created in
													// the same pass that reads its size, so an entry
													// with size 0 ends with an empty map rather than
													// null.
													case READ: {
														// Map sizes, then all keys, then all values
														List<Integer> lootSizes = new ArrayList<>();
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															obj2.resourcesLooted = new EnumMap<>(ResourceType.class);
															lootSizes.add(readLength(in));
														}
														List<List<ResourceType>> lootKeys = new ArrayList<>();
														int keyIndex = 0;
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															lootKeys.add(new ArrayList<ResourceType>());
															int size = lootSizes.get(keyIndex);
															for (int i = 0; i < size; i++) {
																int resource_type_enum = DataStreams.readInt(in);
																// Out-of-range ordinals become ResourceType.GOLD.
																// Two such keys in one entry collapse into one map
																// entry, and the later value wins.
																ResourceType key = resource_type_enum >= 0 && resource_type_enum < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[resource_type_enum] : ResourceType.GOLD;
																lootKeys.get(keyIndex).add(key);
															}
															keyIndex++;
														}
														List<List<Integer>> lootValues = new ArrayList<>();
														int valueIndex = 0;
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															lootValues.add(new ArrayList<Integer>());
															int size = lootSizes.get(valueIndex);
															for (int i = 0; i < size; i++) {
																// The values follow all keys of all entries, in the
																// same entry order.
																Integer value = DataStreams.readInt(in);
																lootValues.get(valueIndex).add(value);
															}
															valueIndex++;
														}
														int putIndex = 0;
														// Pairs keys and values by index for each entry.
														// Sizes 1 and 0, keys [GOLD] and values [10] give
														// the first entry {GOLD=10} and leave the second map
														// empty.
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															List<ResourceType> keys = lootKeys.get(putIndex);
															List<Integer> values = lootValues.get(putIndex);
															int size = lootSizes.get(putIndex);
															for (int i = 0; i < size; i++) {
																obj2.resourcesLooted.put(keys.get(i), values.get(i));
															}
															putIndex++;
														}
														break;
													}
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.attackLog.battles) {
															// experience is the last column of each entry.
															obj2.experience = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the entries mark. The reset after it closes
											// attackLog.
											in.resetToMark();
											break;
										}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes attackLog. The defense log follows inside the same
								// battleLogs group.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// The defense log repeats the attack log's layout field for field and fills
					// battleLogs.defenseLog instead.
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								in.mark();
								// defenseLog is replaced even when attackLog was skipped, since
								// the two are separate fields of battleLogs.
								battleLogs.defenseLog = new BattleLog();
								if (in.available() != 0) {
									switch (resolveFieldAction(16, in)) {
										case READ: {
											in.mark();
											// readLength again bounds the defense entry count by
											// the bytes left.
											int battles0Len = readLength(in);
											battleLogs.defenseLog.battles = new ArrayList<BattleEntry>(battles0Len);
											for (int i = 0; i < battles0Len; ++i) {
												BattleEntry val = new BattleEntry();
												battleLogs.defenseLog.battles.add(val);
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// One timestamp per defense entry, in list order.
															obj2.timestamp = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// Defense entries carry an attacker group too, with
														// the same nine columns.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attacker = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		// RankTier.RANK is the fallback here as well.
																		obj2.attacker.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.attacker.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.attacker.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attacker.arenaRank = DataStreams.readInt(in);
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The attackerKingdom group of defense entries, with
														// its own nested flag group.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	in.mark();
																	// Flag sub-columns follow the same trimStyle, emblem,
																	// baseColor, iconColor, baseColorValue, iconColorValue order as in attackLog.
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.attackerKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.trimStyle = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.emblem = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.attackerKingdom.flag.baseColor = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.attackerKingdom.flag.iconColor = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.baseColorValue = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.attackerKingdom.flag.iconColorValue = DataStreams.readInt(in);
																				}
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
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The defender group for defense entries.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defender = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.defender.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.defender.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defender.arenaRank = DataStreams.readInt(in);
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The defenderKingdom group for defense entries.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderKingdom = new BasicKingdomInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	in.mark();
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.defenderKingdom.flag = new KingdomFlags();
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.trimStyle = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.emblem = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.baseColor = tier_enum >= 0 && tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					int max_tier_enum = DataStreams.readInt(in);
																					obj2.defenderKingdom.flag.iconColor = max_tier_enum >= 0 && max_tier_enum < Tier.getCachedValues().length ? Tier.getCachedValues()[max_tier_enum] : Tier.DEFAULT;
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.baseColorValue = DataStreams.readInt(in);
																				}
																				break;
																			case RETURN:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (in.available() != 0) {
																		switch (resolveFieldAction(16, in)) {
																			case READ:
																				for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																					obj2.defenderKingdom.flag.iconColorValue = DataStreams.readInt(in);
																				}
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
														in.resetToMark();
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// Plain per-entry columns resume with power.
															obj2.power = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.won = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.cityID = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// time becomes a Date per defense entry.
															obj2.time = new Date(DataStreams.readLong(in));
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int battle_type_enum = DataStreams.readInt(in);
															// BattleType.DEFAULT covers out-of-range battle
															// types.
															obj2.battleType = battle_type_enum >= 0 && battle_type_enum < BattleType.getCachedValues().length ? BattleType.getCachedValues()[battle_type_enum] : BattleType.DEFAULT;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int terrain_enum = DataStreams.readInt(in);
															obj2.terrain = terrain_enum >= 0 && terrain_enum < ZoneType.getCachedValues().length ? ZoneType.getCachedValues()[terrain_enum] : ZoneType.PLAINS;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The units group for defense entries. Counts come
														// from readLength per entry.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int units0Len = readLength(in);
															obj2.units = new ArrayList<UnitSummary>(units0Len);
															for (int i = 0; i < units0Len; ++i) {
																UnitSummary val = new UnitSummary();
																obj2.units.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			int unit_type_enum = DataStreams.readInt(in);
																			unit.type = unit_type_enum >= 0 && unit_type_enum < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unit_type_enum] : UnitKind.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			// level comes before count for battle units here
																			// too.
																			unit.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.count = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.lost = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (UnitSummary unit : obj2.units) {
																			unit.power = DataStreams.readInt(in);
																		}
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The heroes group for defense entries.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int heroes0Len = readLength(in);
															obj2.heroes = new ArrayList<HeroSummary>(heroes0Len);
															for (int i = 0; i < heroes0Len; ++i) {
																HeroSummary val = new HeroSummary();
																obj2.heroes.add(val);
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int unit_type_enum = DataStreams.readInt(in);
																			hero.type = unit_type_enum >= 0 && unit_type_enum < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[unit_type_enum] : UnitKind.DEFAULT;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			int rarity_enum = DataStreams.readInt(in);
																			hero.rarity = rarity_enum >= 0 && rarity_enum < Rarity.getCachedValues().length ? Rarity.getCachedValues()[rarity_enum] : Rarity.COMMON;
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.level = DataStreams.readInt(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.alive = DataStreams.readBoolean(in);
																		}
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		for (HeroSummary hero : obj2.heroes) {
																			hero.stars = DataStreams.readInt(in);
																		}
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// seen starts the per-entry columns again.
															obj2.seen = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerScore = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderScore = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerTrophies = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderTrophies = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerLosses = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderLosses = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.wallDamage = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.buildingsDestroyed = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int stars_enum = DataStreams.readInt(in);
															// VictoryStatus.NONE is the fallback for entry
															// stars.
															obj2.stars = stars_enum >= 0 && stars_enum < VictoryStatus.getValues().length ? VictoryStatus.getValues()[stars_enum] : VictoryStatus.NONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.replayID = DataStreams.readLong(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.message = DataStreams.readString(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// The Anchor value is dropped, as in the attack log.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int assignment_enum = DataStreams.readInt(in);
															Anchor assignment = assignment_enum >= 0 && assignment_enum < Anchor.getCachedValues().length ? Anchor.getCachedValues()[assignment_enum] : Anchor.UNASSIGNED;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.rankChange = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// One boolean per entry is consumed and dropped.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// One int per entry is consumed and dropped.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												// The Multiplier value is dropped.
												switch (resolveFieldAction(32, in)) {
													case READ:
														// Read and discarded
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int multiplier_enum = DataStreams.readInt(in);
															Multiplier multiplier = multiplier_enum >= 0 && multiplier_enum < Multiplier.getCachedValues().length ? Multiplier.getCachedValues()[multiplier_enum] : Multiplier.ONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															int bonus_type_enum = DataStreams.readInt(in);
															// BonusType.NONE is the fallback.
															obj2.bonusType = bonus_type_enum >= 0 && bonus_type_enum < BonusType.getCachedValues().length ? BonusType.getCachedValues()[bonus_type_enum] : BonusType.NONE;
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														// The reinforcer group for defense entries.
														in.mark();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.reinforcer = new BasicUserInfo();
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.userID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.name = DataStreams.readString(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int battle_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.battleRankClass = battle_rank_class_enum >= 0 && battle_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[battle_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.battleRank = DataStreams.readInt(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.kingdomID = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int kingdom_role_enum = DataStreams.readInt(in);
																		obj2.reinforcer.kingdomRole = kingdom_role_enum >= 0 && kingdom_role_enum < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[kingdom_role_enum] : MemberRole.MEMBER;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.userLastActive = DataStreams.readLong(in);
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		int arena_rank_class_enum = DataStreams.readInt(in);
																		obj2.reinforcer.arenaRankClass = arena_rank_class_enum >= 0 && arena_rank_class_enum < RankTier.getCachedValues().length ? RankTier.getCachedValues()[arena_rank_class_enum] : RankTier.RANK;
																	}
																	break;
																case RETURN:
																	return false;
																default:
																	break;
															}
														}
														if (in.available() != 0) {
															switch (resolveFieldAction(16, in)) {
																case READ:
																	for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
																		obj2.reinforcer.arenaRank = DataStreams.readInt(in);
																	}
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
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// reinforcements through duration are plain columns.
															obj2.reinforcements = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.canRevenge = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.revenged = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.unread = DataStreams.readBoolean(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerLevel = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderLevel = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.attackerMight = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.defenderMight = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.duration = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													// The same sizes-keys-values layout with no mark,
													// filling each defense entry's resourcesLooted.
													case READ: {
														// Map sizes, then all keys, then all values
														List<Integer> lootSizes = new ArrayList<>();
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															obj2.resourcesLooted = new EnumMap<>(ResourceType.class);
															lootSizes.add(readLength(in));
														}
														List<List<ResourceType>> lootKeys = new ArrayList<>();
														int keyIndex = 0;
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															lootKeys.add(new ArrayList<ResourceType>());
															int size = lootSizes.get(keyIndex);
															for (int i = 0; i < size; i++) {
																int resource_type_enum = DataStreams.readInt(in);
																// ResourceType.GOLD is the fallback.
																ResourceType key = resource_type_enum >= 0 && resource_type_enum < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[resource_type_enum] : ResourceType.GOLD;
																lootKeys.get(keyIndex).add(key);
															}
															keyIndex++;
														}
														List<List<Integer>> lootValues = new ArrayList<>();
														int valueIndex = 0;
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															lootValues.add(new ArrayList<Integer>());
															int size = lootSizes.get(valueIndex);
															for (int i = 0; i < size; i++) {
																Integer value = DataStreams.readInt(in);
																lootValues.get(valueIndex).add(value);
															}
															valueIndex++;
														}
														int putIndex = 0;
														// Pairs keys and values by index for each entry.
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															List<ResourceType> keys = lootKeys.get(putIndex);
															List<Integer> values = lootValues.get(putIndex);
															int size = lootSizes.get(putIndex);
															for (int i = 0; i < size; i++) {
																obj2.resourcesLooted.put(keys.get(i), values.get(i));
															}
															putIndex++;
														}
														break;
													}
													case RETURN:
														return false;
													default:
														break;
												}
											}
											if (in.available() != 0) {
												switch (resolveFieldAction(16, in)) {
													case READ:
														for (BattleEntry obj2 : battleLogs.defenseLog.battles) {
															// experience is the last defense column.
															obj2.experience = DataStreams.readInt(in);
														}
														break;
													case RETURN:
														return false;
													default:
														break;
												}
											}
											// Closes the defense entries mark.
											in.resetToMark();
											break;
										}
										case RETURN:
											return false;
										default:
											break;
									}
								}
								// Closes defenseLog.
								in.resetToMark();
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								// lastSeenTime and unseenCount are single values of battleLogs,
								// read after both logs and inside the battleLogs mark.
								battleLogs.lastSeenTime = DataStreams.readLong(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (resolveFieldAction(16, in)) {
							case READ:
								battleLogs.unseenCount = DataStreams.readInt(in);
								break;
							case RETURN:
								return false;
							default:
								break;
						}
					}
					// Closes the battleLogs mark. readBody then reads logEntries.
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
	 * Same check as readCount, with a different message, used by readSection and readFrom. A
	 * length is accepted only between 0 and the bytes available: with 8 bytes left, 9 throws and 0
	 * gives an empty list.
	 */
	private static int readLength(MarkableInputStream in) throws IOException {
		int len = DataStreams.readInt(in);
		if (len < 0 || len > in.available()) {
			throw new IOException("Invalid length: " + len);
		}
		return len;
	}

	/**
	 * Reads the spacer layout in the order writeLegacyBody writes it: header, city, kingdom,
	 * battle logs, then logEntries. Each part is read only if every earlier part was, so the chain
	 * stops at the first missing or wrong spacer.
	 */
	protected void readFrom(MarkableInputStream in, boolean skipFirstSpacer) throws IOException {
		// Each following field is preceded by the spacer value 42
		if (skipFirstSpacer || in.available() != 0 && DataStreams.readInt(in) == 42) {
			// Each part gets a new object before its own reader fills it, so the reader starts
			// from a new object's values rather than from the previous part.
			header = new UserInfo();
			header.readFieldsFrom(in, false);
			// Each spacer check consumes the int it compares. A value other than 42 is lost from
			// the stream, and every later part keeps its current object.
			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
				cityData = new City();
				cityData.readLegacyFields(in, false);
				if (in.available() != 0 && DataStreams.readInt(in) == 42) {
					character = new BasicKingdomInfo();
					character.readFull(in, false);
					if (in.available() != 0 && DataStreams.readInt(in) == 42) {
						battleLogs = new BattleLogs();
						battleLogs.readLegacyFields(in, false);
						if (in.available() != 0 && DataStreams.readInt(in) == 42) {
							// logEntries' count goes through readLength, and then each element is
							// read in turn.
							int logEntries0Len = readLength(in);
							logEntries = new ArrayList<UnitSummary>(logEntries0Len);
							for (int i = 0; i < logEntries0Len; ++i) {
								UnitSummary val = new UnitSummary();
								// Each UnitSummary is read whole by its own mergeFrom, in row form,
								// unlike the column form readSection uses for units inside battle
								// entries.
								val.mergeFrom(in, false);
								logEntries.add(val);
							}
						}
					}
				}
			}
		}
	}

    /**
     * Writes the marker layout in the field order readBody reads. Each field is preceded by 0x10,
     * reserveLength opens a group and patchLength closes it, and each list is written as its count
     * followed by one run per field. Every nested object, list, enum and Date touched here must be
     * non-null, because each is dereferenced.
     */
    @Override
    public void writeBody(BackpatchOutputStream outputStream) throws IOException {
        // This marker opens the header field as a whole. The groups and markers inside follow
        // readCity's order.
        outputStream.write(0x10);
        // Opens the header group, and the next reserveLength opens basicInfo inside it. Every
        // reserveLength in this method is closed by exactly one later patchLength, innermost
        // first. One unbalanced call misplaces every group that follows.
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // The same nine fields, in this order, are written for the attacker, defender and
        // reinforcer of every battle entry. There they are columns across entries rather than
        // single values.
        DataStreams.writeLong(outputStream, header.basicInfo.userID);
        outputStream.write(0x10);
        // header.basicInfo.name goes through writeString, and readCity reads it back with
        // readString at the same position.
        DataStreams.writeString(outputStream, header.basicInfo.name);
        outputStream.write(0x10);
        // Enums are written by ordinal, so reordering an enum's constants changes what readers
        // decode. An ordinal the reader cannot index falls back to that field's default.
        DataStreams.writeInt(outputStream, header.basicInfo.battleRankClass.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, header.basicInfo.battleRank);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, header.basicInfo.kingdomID);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, header.basicInfo.kingdomRole.ordinal());
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, header.basicInfo.userLastActive);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, header.basicInfo.arenaRankClass.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, header.basicInfo.arenaRank);
        // Closes basicInfo. header's own fields follow inside the still-open header group.
        outputStream.patchLength();
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, header.diamonds);
        outputStream.write(0x10);
        DataStreams.writeString(outputStream, header.referralCode);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, header.vipEndDate);
        // As with the 0x20 bytes in the battle logs, nothing follows this byte. The next 0x10
        // opens influence.
        outputStream.write(0x20);
        outputStream.write(0x10);
        DataStreams.writeFloat(outputStream, header.influence);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, header.creationTime);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, header.lastLoginTime);
        // Closes the header group. The city group opens next.
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // cityId and ownerId are single longs written before the buildings group.
        DataStreams.writeLong(outputStream, cityData.cityId);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.ownerId);
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The building count is written right after the group opens, with no marker in between.
        // That is where readCityData calls readCount.
        DataStreams.writeInt(outputStream, cityData.buildings.size());
        outputStream.write(0x10);
        // One id per building in list order. Every later building column must iterate the same
        // list in the same order so that its values line up with these ids.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.id);
        outputStream.write(0x10);
        // posX and posY form a nested group of their own: all posX values, then all posY values. For two
        // buildings at (1, 2) and (3, 4), the group holds 1.0, 3.0, then 2.0, 4.0.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeFloat(outputStream, buildingMessage.position.posX);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeFloat(outputStream, buildingMessage.position.posY);
        // Closes the position group.
        outputStream.patchLength();
        outputStream.write(0x10);
        // The buildingType ordinal, then level, one int per building each.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.buildingType.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.level);
        outputStream.write(0x10);
        // constructionEndTime, upgradeEndTime, collectTime, productionEndTime, trainingEndTime,
        // lastTrainTime, boostEndTime and hero.levelingEndTime must be non-null for every
        // building, because getTime() is called on each one.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.mana.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.time.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.health.getTime());
        outputStream.write(0x10);
        // energy is written as a plain long, with no getTime().
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.energy);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.formation);
        outputStream.write(0x10);
        // maxHealth, like mana and time, is a Date dereferenced with getTime().
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.maxHealth.getTime());
        outputStream.write(0x10);
        outputStream.reserveLength();
        // Opens the units group with each building's unit count. A building with no units writes 0
        // and contributes nothing to the columns after.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.units.size());
        outputStream.write(0x10);
        // The columns are flattened. For buildings with 2 and 1 units, this writes three type
        // ordinals, then three counts, three levels, three killed and three team values.
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.units) DataStreams.writeInt(outputStream, buildingMessageSummary.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.units) DataStreams.writeInt(outputStream, buildingMessageSummary.count);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.units) DataStreams.writeInt(outputStream, buildingMessageSummary.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.units) DataStreams.writeInt(outputStream, buildingMessageSummary.killed);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final UnitSummary buildingMessageSummary : buildingMessage.units) DataStreams.writeInt(outputStream, buildingMessageSummary.team);
        // Closes units. size, maxMana, maxEnergy, active and speed follow, one value per building.
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.size);
        outputStream.write(0x10);
        // maxMana, maxEnergy and speed are also Dates written with getTime().
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.maxMana.getTime());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.maxEnergy.getTime());
        outputStream.write(0x10);
        // active is one boolean per building.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeBoolean(outputStream, buildingMessage.active);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.speed.getTime());
        outputStream.write(0x10);
        // Each building's hero becomes a nested group whose fields are again columns over all
        // buildings. It closes together with the buildings group at the two patchLength calls
        // after levelingEndTime.
        outputStream.reserveLength();
        outputStream.write(0x10);
        // Each building's hero must be non-null. heroId, type, tier, level, lastUseTime and exp
        // follow, one value per building.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.hero.heroId);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.tier.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.hero.lastUseTime);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.exp);
        outputStream.write(0x10);
        // skills use the same count-then-flattened layout as slots: one size per building, then
        // type, level, exp and levelingEndTime across every building's skills.
        outputStream.reserveLength();
        // Skill counts, one per building, open the skills group before the four skill columns.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.skills.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.hero.skills) DataStreams.writeInt(outputStream, buildingMessageSkill.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.hero.skills) DataStreams.writeInt(outputStream, buildingMessageSkill.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.hero.skills) DataStreams.writeInt(outputStream, buildingMessageSkill.exp);
        outputStream.write(0x10);
        // A skill's levelingEndTime is written as a raw long, unlike the hero's Date, which is
        // written after the upgrade maps.
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Skill buildingMessageSkill : buildingMessage.hero.skills) DataStreams.writeLong(outputStream, buildingMessageSkill.levelingEndTime);
        outputStream.patchLength();
        outputStream.write(0x10);
        // hero.items uses the count-then-flattened layout: one size per building, then five runs
        // across every building's items.
        outputStream.reserveLength();
        // Item counts per building, then type, level, equippedHeroID, equippedSlot and tier across
        // all items.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.items.size());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.hero.items) DataStreams.writeInt(outputStream, buildingMessageItem.type.ordinal());
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.hero.items) DataStreams.writeInt(outputStream, buildingMessageItem.level);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.hero.items) DataStreams.writeLong(outputStream, buildingMessageItem.equippedHeroID);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.hero.items) DataStreams.writeInt(outputStream, buildingMessageItem.equippedSlot);
        outputStream.write(0x10);
        for (final AddedBuilding buildingMessage : cityData.buildings) for (final Item buildingMessageItem : buildingMessage.hero.items) DataStreams.writeInt(outputStream, buildingMessageItem.tier.ordinal());
        // Closes items. The upgrade maps follow without a group of their own.
        outputStream.patchLength();
        outputStream.write(0x10);
        // Each building's heroUpgrades map becomes its size here, then every building's keys in one
        // run, then every building's values in one run. For two buildings holding {A:5, B:2}
        // (iterated as A, B) and {C:7}, this writes 2, 1, then ord(A), ord(B), ord(C), then 5, 2,
        // 7. A reader needs the sizes to split both runs back into maps.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeInt(outputStream, buildingMessage.hero.heroUpgrades.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<UnitType, Integer>, List<UnitType>> unitCountOrderMap =
                new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for (final AddedBuilding buildingMessage : cityData.buildings) {
            // The lookup table is keyed by the map itself, so by its contents. Buildings with
            // equal heroUpgrades maps share one entry, and each later put replaces the recorded
            // list. Equal maps hold the same key set, so each building still gets as many values
            // as it wrote keys.
            unitCountOrderMap.put(buildingMessage.hero.heroUpgrades, new ArrayList<UnitType>());
            // When heroUpgrades is an EnumMap, as readCityData builds it, keySet yields keys in
            // ordinal order, so the keys go out sorted by ordinal.
            for (UnitType unitType : buildingMessage.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(outputStream, unitType.ordinal());
                unitCountOrderMap.get(buildingMessage.hero.heroUpgrades).add(unitType);
            }
        }
        // The second pass writes values in the order recorded during the key pass, so the value
        // run lines up with the key run entry by entry.
        for (final AddedBuilding buildingMessage : cityData.buildings) {
            for (UnitType unitType : unitCountOrderMap.get(buildingMessage.hero.heroUpgrades)) {
                // get returns an Integer, which is unboxed for writeInt.
                DataStreams.writeInt(outputStream, buildingMessage.hero.heroUpgrades.get(unitType));
            }
        }
        outputStream.write(0x10);
        // hero.levelingEndTime must be non-null for every building.
        for (final AddedBuilding buildingMessage : cityData.buildings) DataStreams.writeLong(outputStream, buildingMessage.hero.levelingEndTime.getTime());
        // Closes the hero group, and the next call closes the buildings group. Swapping or
        // dropping either one leaves the city's later fields inside the wrong group.
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The obstacle count, then ids, a nested position group, type, clearEndTime and
        // timerTotalTime.
        DataStreams.writeInt(outputStream, cityData.obstacles.size());
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeLong(outputStream, mapObjectsData.obstacleId);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeFloat(outputStream, mapObjectsData.position.posX);
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeFloat(outputStream, mapObjectsData.position.posY);
        outputStream.patchLength();
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeInt(outputStream, mapObjectsData.type.ordinal());
        outputStream.write(0x10);
        // clearEndTime must be non-null for every obstacle. timerTotalTime after it is a raw long.
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeLong(outputStream, mapObjectsData.clearEndTime.getTime());
        outputStream.write(0x10);
        for (final ObstacleData mapObjectsData : cityData.obstacles) DataStreams.writeLong(outputStream, mapObjectsData.timerTotalTime);
        outputStream.patchLength();
        outputStream.write(0x10);
        // lastUpdateTime must be non-null, since getTime() is called on it.
        DataStreams.writeLong(outputStream, cityData.lastUpdate.getTime());
        outputStream.write(0x10);
        // rules by ordinal, then rating, gold, food and level as single values.
        DataStreams.writeInt(outputStream, cityData.rules.ordinal());
        outputStream.write(0x10);
        DataStreams.writeFloat(outputStream, cityData.rating);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.gold);
        outputStream.write(0x10);
        DataStreams.writeLong(outputStream, cityData.food);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, cityData.level);
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The stock count, then a building type column and a level column.
        DataStreams.writeInt(outputStream, cityData.stocks.size());
        outputStream.write(0x10);
        for (final ResourceStock msg : cityData.stocks) DataStreams.writeInt(outputStream, msg.buildingType.ordinal());
        outputStream.write(0x10);
        for (final ResourceStock msg : cityData.stocks) DataStreams.writeInt(outputStream, msg.level);
        outputStream.patchLength();
        outputStream.write(0x10);
        // protectionTime is the last city field.
        DataStreams.writeLong(outputStream, cityData.protectionTime);
        // Closes the city group, which opened before cityId. character starts a new top-level
        // group next.
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // kingdomID and name for the single kingdom record, then its flag group.
        DataStreams.writeLong(outputStream, character.kingdomID);
        outputStream.write(0x10);
        DataStreams.writeString(outputStream, character.name);
        outputStream.write(0x10);
        // The flag is a nested group inside the kingdom group. Both close back to back after
        // fourthValue.
        outputStream.reserveLength();
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, character.flag.trimStyle);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, character.flag.emblem);
        outputStream.write(0x10);
        // Flag colors are written by ordinal. readPayload decodes them through Tier.allValues().
        DataStreams.writeInt(outputStream, character.flag.baseColor.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, character.flag.iconColor.ordinal());
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, character.flag.baseColorValue);
        outputStream.write(0x10);
        DataStreams.writeInt(outputStream, character.flag.iconColorValue);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // Three groups open here: battleLogs, attackLog and the attack log's entries, whose count
        // follows at once. The entries group closes at the first of the two patchLength calls
        // after experience, and attackLog at the second.
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The attack entry count. Every column in this log has exactly this many values, except
        // the units, heroes and map runs, which use their own per-entry counts.
        DataStreams.writeInt(outputStream, battleLogs.attackLog.battles.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.timestamp);
        outputStream.write(0x10);
        // Each object inside an entry becomes a group whose fields are columns over all entries.
        // This covers attacker, attackerKingdom and its flag, defender, defenderKingdom and its
        // flag, and reinforcer. For three entries, this group holds three ids, then three names,
        // and so on.
        outputStream.reserveLength();
        outputStream.write(0x10);
        // attacker must be non-null for every entry.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.attacker.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.attacker.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attacker.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attacker.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.attacker.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attacker.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.attacker.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attacker.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attacker.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // attackerKingdom's kingdomID and name columns, then its flag group.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.attackerKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.attackerKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.trimStyle);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.emblem);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.baseColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.iconColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.baseColorValue);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.iconColorValue);
        // Closes the flag group. The next call closes attackerKingdom.
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // The defender group, with the same nine columns.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.defender.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.defender.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defender.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defender.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.defender.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defender.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.defender.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defender.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defender.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.defenderKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.defenderKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.trimStyle);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.emblem);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.baseColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.iconColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.baseColorValue);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.iconColorValue);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // Plain per-entry columns start again with power.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.power);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeBoolean(outputStream, entry.won);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.cityID);
        outputStream.write(0x10);
        // time must be non-null for every entry, since getTime() is called on it.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.time.getTime());
        outputStream.write(0x10);
        // battleType and terrain are written by ordinal. readSection falls back to
        // BattleType.DEFAULT and ZoneType.PLAINS for values it cannot index.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.battleType.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.terrain.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        // units and, below, heroes use the count-then-flattened layout: per-entry
        // sizes first, then each field across every entry's items in entry order.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.units.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.level);
        outputStream.write(0x10);
        // For battle units, count is written after level, the reverse of building units.
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.count);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.lost);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.power);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The heroes group: per-entry hero counts, then type, rarity, level, alive and stars.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.heroes.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.rarity.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeBoolean(outputStream, summary.alive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.stars);
        outputStream.patchLength();
        outputStream.write(0x10);
        // From seen on, the columns hold one value per entry again.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeBoolean(outputStream, entry.seen);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerScore);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderScore);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerTrophies);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderTrophies);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerLosses);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderLosses);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.wallDamage);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.buildingsDestroyed);
        outputStream.write(0x10);
        // Entry stars are written by ordinal and decoded with VictoryStatus.getValues().
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.stars.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.replayID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.message);
        // This 0x20 and the three after rankChange carry no value. Together they form a fixed
        // part of the byte sequence between message and bonusType, and the defense log block
        // repeats the same sequence.
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.rankChange);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x10);
        // bonusType is written by ordinal. The reader's fallback is BonusType.NONE.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.bonusType.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        // reinforcer must be non-null for every entry, since each of its fields is read here.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeString(outputStream, entry.reinforcer.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        // reinforcements through duration are plain int and boolean columns.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.reinforcements);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeBoolean(outputStream, entry.canRevenge);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeBoolean(outputStream, entry.revenged);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeBoolean(outputStream, entry.unread);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.attackerMight);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.defenderMight);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.duration);
        outputStream.write(0x10);
        // resourcesLooted uses the same layout as a building's heroUpgrades: one size per entry, then
        // all entries' keys, then all values in the recorded key order. An entry with an empty map
        // adds a size of 0 and nothing to either run.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.resourcesLooted.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<ResourceType, Integer>, List<ResourceType>> battleLogMap =
                new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (final BattleEntry entry : battleLogs.attackLog.battles) {
            // Entries with equal resourcesLooted maps share one recorded list, because the table is
            // keyed by map contents; their key sets are equal, so the value count per entry still
            // matches.
            battleLogMap.put(entry.resourcesLooted, new ArrayList<ResourceType>());
            // The keys of one entry are written together, in the map's own iteration order, and
            // recorded for the value pass.
            for (ResourceType resourceType : entry.resourcesLooted.keySet()) {
                DataStreams.writeInt(outputStream, resourceType.ordinal());
                battleLogMap.get(entry.resourcesLooted).add(resourceType);
            }
        }
        for (final BattleEntry entry : battleLogs.attackLog.battles) {
            // Looks up the recorded key list by map contents, then writes that entry's values in
            // the same order.
            for (ResourceType resourceType : battleLogMap.get(entry.resourcesLooted)) {
                DataStreams.writeInt(outputStream, entry.resourcesLooted.get(resourceType));
            }
        }
        outputStream.write(0x10);
        // experience is the last attack-log column.
        for (final BattleEntry entry : battleLogs.attackLog.battles) DataStreams.writeInt(outputStream, entry.experience);
        outputStream.patchLength();
        // After this call only the battleLogs group remains open.
        outputStream.patchLength();
        outputStream.write(0x10);
        // Opens the defenseLog group. The next reserveLength opens its entries group, which takes
        // the count.
        outputStream.reserveLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // The defense log is written with the same layout as the attack log, field for field,
        // including the lone 0x20 bytes, but taken from defenseLog.battles.
        DataStreams.writeInt(outputStream, battleLogs.defenseLog.battles.size());
        outputStream.write(0x10);
        // The timestamp column for defense entries.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.timestamp);
        outputStream.write(0x10);
        // The defense attacker group, with nine columns as in the attack log.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.attacker.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.attacker.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attacker.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attacker.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.attacker.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attacker.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.attacker.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attacker.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attacker.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        // The defense attackerKingdom group.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.attackerKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.attackerKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.trimStyle);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.emblem);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.baseColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.iconColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.baseColorValue);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerKingdom.flag.iconColorValue);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // The defense defender group.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.defender.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.defender.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defender.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defender.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.defender.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defender.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.defender.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defender.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defender.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        // The defense defenderKingdom group.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.defenderKingdom.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.defenderKingdom.name);
        outputStream.write(0x10);
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.trimStyle);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.emblem);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.baseColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.iconColor.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.baseColorValue);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderKingdom.flag.iconColorValue);
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(0x10);
        // Plain per-entry columns start again with power.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.power);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeBoolean(outputStream, entry.won);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.cityID);
        outputStream.write(0x10);
        // time must be non-null for every defense entry.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.time.getTime());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.battleType.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.terrain.ordinal());
        outputStream.write(0x10);
        outputStream.reserveLength();
        // Unit counts for the defense entries.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.units.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.count);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.lost);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final UnitSummary entryUnitSummary : entry.units) DataStreams.writeInt(outputStream, entryUnitSummary.power);
        outputStream.patchLength();
        outputStream.write(0x10);
        outputStream.reserveLength();
        // Hero counts for the defense entries.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.heroes.size());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.type.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.rarity.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.level);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeBoolean(outputStream, summary.alive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) for (final HeroSummary summary : entry.heroes) DataStreams.writeInt(outputStream, summary.stars);
        outputStream.patchLength();
        outputStream.write(0x10);
        // seen starts the per-entry columns again.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeBoolean(outputStream, entry.seen);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerScore);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderScore);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerTrophies);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderTrophies);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerLosses);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderLosses);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.wallDamage);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.buildingsDestroyed);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.stars.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.replayID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.message);
        // A lone 0x20 byte, as in the attack log.
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.rankChange);
        // Three lone 0x20 bytes, as after rankChange in the attack log.
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x20);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.bonusType.ordinal());
        outputStream.write(0x10);
        // The reinforcer group for defense entries.
        outputStream.reserveLength();
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.userID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeString(outputStream, entry.reinforcer.name);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.battleRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.battleRank);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.kingdomID);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.kingdomRole.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeLong(outputStream, entry.reinforcer.userLastActive);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.arenaRankClass.ordinal());
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcer.arenaRank);
        outputStream.patchLength();
        outputStream.write(0x10);
        // reinforcements through duration are plain columns.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.reinforcements);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeBoolean(outputStream, entry.canRevenge);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeBoolean(outputStream, entry.revenged);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeBoolean(outputStream, entry.unread);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderLevel);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.attackerMight);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.defenderMight);
        outputStream.write(0x10);
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.duration);
        outputStream.write(0x10);
        // Map sizes, then keys, then values, as for the attack log.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.resourcesLooted.size());
        // All keys are written first; the values then follow in the same key order.
        Map<Map<ResourceType, Integer>, List<ResourceType>> eventsMap =
                new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        // A separate table from battleLogMap, so defense entries never look up lists recorded for
        // attack entries.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) {
            eventsMap.put(entry.resourcesLooted, new ArrayList<ResourceType>());
            for (ResourceType resourceType : entry.resourcesLooted.keySet()) {
                DataStreams.writeInt(outputStream, resourceType.ordinal());
                eventsMap.get(entry.resourcesLooted).add(resourceType);
            }
        }
        // The values pass for the defense entries.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) {
            for (ResourceType resourceType : eventsMap.get(entry.resourcesLooted)) {
                DataStreams.writeInt(outputStream, entry.resourcesLooted.get(resourceType));
            }
        }
        outputStream.write(0x10);
        // experience is the last defense column.
        for (final BattleEntry entry : battleLogs.defenseLog.battles) DataStreams.writeInt(outputStream, entry.experience);
        outputStream.patchLength();
        // Closes defenseLog.
        outputStream.patchLength();
        outputStream.write(0x10);
        // lastSeenTime and unseenCount follow both logs and come before the battleLogs group closes.
        DataStreams.writeLong(outputStream, battleLogs.lastSeenTime);
        outputStream.write(0x10);
        // unseenCount is the last battleLogs value.
        DataStreams.writeInt(outputStream, battleLogs.unseenCount);
        // Closes battleLogs, the last nested part before logEntries.
        outputStream.patchLength();
        outputStream.write(0x10);
        // Opens the logEntries group. readBody marks at this point and reads the count with its
        // own inline check.
        outputStream.reserveLength();
        // logEntries: count, then five columns. An empty list writes 0 followed by five bare 0x10
        // markers.
        DataStreams.writeInt(outputStream, logEntries.size());
        outputStream.write(0x10);
        // Five columns in type, count, level, killed, team order, matching readBody.
        for (final UnitSummary unitSummary : logEntries) DataStreams.writeInt(outputStream, unitSummary.type.ordinal());
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : logEntries) DataStreams.writeInt(outputStream, unitSummary.count);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : logEntries) DataStreams.writeInt(outputStream, unitSummary.level);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : logEntries) DataStreams.writeInt(outputStream, unitSummary.killed);
        outputStream.write(0x10);
        for (final UnitSummary unitSummary : logEntries) DataStreams.writeInt(outputStream, unitSummary.team);
        // Closes the logEntries group. This is the last write.
        outputStream.patchLength();
    }

    /**
     * This layout has no 0x10 markers and no reserved groups. Each of the five parts is preceded
     * by the same int, 42. The four objects write themselves through their own writeLegacyBody.
     * logEntries is written inline here as its count, followed by each element's own legacy body.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
        // readFrom's spacer checks compare against each 42. Dropping one makes readFrom stop at
        // that part.
        DataStreams.writeInt(outputStream, 42);
        header.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        cityData.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        character.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        battleLogs.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        // The logEntries count, read back by readFrom through readLength.
        DataStreams.writeInt(outputStream, logEntries.size());
        // Each element writes its own legacy body, with no spacer between elements.
        for (UnitSummary msg : logEntries) msg.writeLegacyBody(outputStream);
    }

    /**
     * Formats the five parts in field order. Before any parse, it prints the initializer objects.
     */
    @Override
    public String toString() {
        // Each part is formatted by its own toString, and logEntries by the List's. A null part prints
        // as "null" instead of throwing.
        StringBuilder builder = new StringBuilder();
        builder.append("VisitCityResponse [");
        builder.append("header=");
        builder.append(header);
        builder.append(", cityData=");
        builder.append(cityData);
        builder.append(", character=");
        builder.append(character);
        builder.append(", battleLogs=");
        builder.append(battleLogs);
        builder.append(", logEntries=");
        builder.append(logEntries);
        builder.append("]");
        return builder.toString();
    }
}
