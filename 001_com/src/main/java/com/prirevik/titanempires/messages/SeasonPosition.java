/*
 * Carries a season ranking made of a rank class, a rank and a season number, read from a tagged or
 * legacy stream and written in both forms. The stream constructor chooses the format from the
 * first byte: 42 plus three zero bytes means legacy, 43 means tagged, and anything else throws.
 * The order rankClass, rank, season is the same in every reader and writer.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class SeasonPosition extends Message {
    public RankTier rankClass = RankTier.RANK;
    public Integer rank = 0;
    public Integer season = 0;

    public SeasonPosition() {
        super("SeasonPosition1");
    }

    public SeasonPosition(MarkableInputStream in) throws IOException {
        super("SeasonPosition1", in);

		if (in.available() == 0) {
			setProtocolVersion(ProtocolVersion.V1);
		} else {
			int protocol = in.read();
			if (protocol == 42) {
				// Legacy format: marker 42 followed by three zero bytes
				if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsNested(in, true);
				} else {
					throw new RuntimeException("Incompatable grunt version '" + protocol + "'");
				}
			} else {
				if (protocol != 43) {
					throw new RuntimeException("Incompatable grunt version '" + protocol + "'");
				}
				readFields(in);
			}
        }
    }

    /**
     * Three tagged fields in a fixed order; a field that is missing because input ran out keeps
     * its default, so a stream holding only the rank class leaves rank and season at 0.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			if (action == FieldAction.RETURN) {
				return false;
			} else if (action == FieldAction.READ) {
				int ordValue = DataStreams.readInt(in);
				// Ordinals outside RankTier.getCachedValues() fall back to RankTier.RANK, the
				// field's starting value.
				rankClass = ((ordValue >= 0) && (ordValue < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordValue] : RankTier.RANK;
			}
		}

		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			if (action == FieldAction.RETURN) {
				return false;
			} else if (action == FieldAction.READ) {
				this.rank = DataStreams.readInt(in);
			}
		}

		if (in.available() != 0) {
			FieldAction action = resolveFieldAction(16, in);
			if (action == FieldAction.RETURN) {
				return false;
			} else if (action == FieldAction.READ) {
				this.season = DataStreams.readInt(in);
			}
		}
        
        return true;
    }

    /**
     * The rank class is read with no marker of its own when required is true, while rank and
     * season each need a preceding int 42. Season is only tried after rank was read, and a non-42
     * int is consumed and ends reading.
     */
    protected void readFieldsNested(MarkableInputStream in, boolean required) throws IOException {
		if (required || ((in.available() != 0) && (DataStreams.readInt(in) == 42))) {
			int ordValue = DataStreams.readInt(in);
			rankClass = ((ordValue >= 0) && (ordValue < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordValue] : RankTier.RANK;

			if ((in.available() != 0) && (DataStreams.readInt(in) == 42)) {
				// Reading rank
				rank = DataStreams.readInt(in);
				
				if ((in.available() != 0) && (DataStreams.readInt(in) == 42)) {
					// Reading season
					season = DataStreams.readInt(in);
				}
			}
		}
    }

    /**
     * Flat tagged layout with no nested group, so there are no length calls; a null rank or season
     * throws NullPointerException on unboxing.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, rankClass.ordinal());

        out.write(16);
        DataStreams.writeInt(out, rank);

        out.write(16);
        DataStreams.writeInt(out, season);
    }

    /**
     * Writes an int 42 before each value, the marker pattern readFieldsNested checks before rank
     * and season.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, rankClass.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, season);
    }

    @Override
    public String toString() {
        return "SeasonPosition [rankClass=" + rankClass + ", rank=" + rank + ", season=" + season + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public RankTier kind = RankTier.values()[0];
    /**
     * Neither kind nor score is touched by this class's readers, writers or toString; score starts
     * at 0 and kind at the first RankTier constant.
     */
    public Integer score = 0;
    // (end of inline fields)
}
