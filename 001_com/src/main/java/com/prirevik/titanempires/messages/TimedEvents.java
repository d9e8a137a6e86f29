/*
 * Carries three lists: bonus types, start times and end times. Each list is sent with its own int
 * count, so their sizes travel independently. The stream constructor chooses readFields for the
 * tagged layout, with byte 16 before each list, or readFieldsAfterHeader for the legacy layout,
 * with int 42 before each list; writeBody and writeLegacyBody produce those layouts. Bonus types
 * go out as ordinals and dates as getTime() longs. Both readers map them back in the fixed order
 * types, startTimes, endTimes.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimedEvents extends Message {
/**
 * Empty by default; a reader replaces a list outright rather than appending to it.
 */
public List<BonusType> types = new ArrayList<BonusType>(0);
public List<Date> startTimes = new ArrayList<Date>(0);
public List<Date> endTimes = new ArrayList<Date>(0);

public TimedEvents() {
	super("TimedEvents1");
}

public TimedEvents(MarkableInputStream input) throws IOException {
	super("TimedEvents1", input);
	if (input.available() == 0) {
		this.setProtocolVersion(ProtocolVersion.V1);
	} else {
		// 42 followed by three zero bytes marks the legacy layout, 43 the tagged-field layout
		int versionId = input.read();
		if (versionId == 42) {
			if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
				this.setProtocolVersion(ProtocolVersion.V1);
				this.readFieldsAfterHeader(input, true);
			} else {
				throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
			}
		} else if (versionId == 43) this.readFields(input); else throw new RuntimeException("Incompatable grunt version \'" + versionId + "\'");
	}

}

/**
 * Clamps a count read from the stream before it sizes a list, so a negative or huge count cannot
 * force a large allocation. For example, a count of 1,000,000 with 40 bytes available gives
 * capacity 40, and -5 gives 0. The loop that follows runs count times, which is zero for -5.
 */
private static int initialCapacity(int length, MarkableInputStream input) throws IOException {
	return Math.max(0, Math.min(length, input.available()));
}

/**
 * Applies the same per-field rule as the other tagged readers. A list is read only while bytes
 * remain, RETURN ends with false, and any other answer keeps the empty default.
 */
protected boolean readFields(MarkableInputStream input) throws IOException {
	BonusType aBonusType;
	Date aDate;
	
	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			int tempLength4 = DataStreams.readInt(input);
			this.types = new ArrayList<BonusType>(initialCapacity(tempLength4, input));

			for (int tempI4 = 0; tempI4 < tempLength4; ++tempI4) {
				int bonusTypeId = DataStreams.readInt(input);
				// Ordinals outside BonusType's range decode as NONE. With 13 constants, id 3 gives
				// CHEAPER_WALL_UPGRADE, while 13 or -1 gives NONE.
				aBonusType = bonusTypeId >= 0 && bonusTypeId < BonusType.getCachedValues().length ? BonusType.getCachedValues()[bonusTypeId] : BonusType.NONE;
				this.types.add(aBonusType);
			}
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			int tempLength7 = DataStreams.readInt(input);
			this.startTimes = new ArrayList<Date>(initialCapacity(tempLength7, input));

			for (int tempI7 = 0; tempI7 < tempLength7; ++tempI7) {
				// Each element is a long passed to Date(long), which reads it as milliseconds
				// since the epoch, matching getTime() on the writing side.
				aDate = new Date(DataStreams.readLong(input));
				this.startTimes.add(aDate);
			}
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	if (input.available() != 0) {
		switch (this.resolveFieldAction(16, input)) {
		case READ: {
			int tempLength9 = DataStreams.readInt(input);
			this.endTimes = new ArrayList<Date>(initialCapacity(tempLength9, input));

			for (int tempI9 = 0; tempI9 < tempLength9; ++tempI9) {
				aDate = new Date(DataStreams.readLong(input));
				this.endTimes.add(aDate);
			}
			break;
		}
		case RETURN: {
			return false;
		}
		}
	}

	return true;
}

protected void readFieldsAfterHeader(MarkableInputStream input, boolean skipFirstTypeCheck) throws IOException {
	// Once this check passes, the types count is read without testing available(), so that int
	// must be in the stream.
	if (skipFirstTypeCheck || input.available() != 0 && DataStreams.readInt(input) == 42) {
		int i;
		BonusType aBonusType;
		Date aDate;
		
		int tempLength4 = DataStreams.readInt(input);
		this.types = new ArrayList<BonusType>(initialCapacity(tempLength4, input));

		for (int tempI4 = 0; tempI4 < tempLength4; ++tempI4) {
			i = DataStreams.readInt(input);
			aBonusType = i >= 0 && i < BonusType.getCachedValues().length ? BonusType.getCachedValues()[i] : BonusType.NONE;
			this.types.add(aBonusType);
		}

		// A marker other than 42 is consumed and stops decoding, leaving startTimes and endTimes
		// empty.
		if (input.available() != 0 && DataStreams.readInt(input) == 42) {
			int tempLength7 = DataStreams.readInt(input);
			this.startTimes = new ArrayList<Date>(initialCapacity(tempLength7, input));

			for (int tempI7 = 0; tempI7 < tempLength7; ++tempI7) {
				aDate = new Date(DataStreams.readLong(input));
				this.startTimes.add(aDate);
			}

			if (input.available() != 0 && DataStreams.readInt(input) == 42) {
				int tempLength9 = DataStreams.readInt(input);
				this.endTimes = new ArrayList<Date>(initialCapacity(tempLength9, input));

				for (int tempI9 = 0; tempI9 < tempLength9; ++tempI9) {
					aDate = new Date(DataStreams.readLong(input));
					this.endTimes.add(aDate);
				}

			}
		}
	}
}

@Override
public void writeBody(BackpatchOutputStream output) throws IOException {
	// Every list element must be non-null, since ordinal() or getTime() is called on each one.
	output.write(16);
	DataStreams.writeInt(output, this.types.size());

	for (BonusType aBonusType : this.types) {
		DataStreams.writeInt(output, aBonusType.ordinal());
	}

	output.write(16);
	DataStreams.writeInt(output, this.startTimes.size());

	for (Date aDate : this.startTimes) {
		DataStreams.writeLong(output, aDate.getTime());
	}

	output.write(16);
	DataStreams.writeInt(output, this.endTimes.size());

	for (Date aDate : this.endTimes) {
		DataStreams.writeLong(output, aDate.getTime());
	}

}

@Override
public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.types.size());

	for (BonusType aBonusType : this.types) {
		DataStreams.writeInt(output, aBonusType.ordinal());
	}

	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.startTimes.size());

	for (Date aDate : this.startTimes) {
		DataStreams.writeLong(output, aDate.getTime());
	}

	DataStreams.writeInt(output, 42);
	DataStreams.writeInt(output, this.endTimes.size());

	for (Date aDate : this.endTimes) {
		DataStreams.writeLong(output, aDate.getTime());
	}

}

@Override
public String toString() {
	String result = "TimedEvents [";
	result = result + ("types=" + this.types);
	result = result + (", startTimes=" + this.startTimes);
	result = result + (", endTimes=" + this.endTimes);
	result = result + "]";
	return result;
}
}
