package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class VisitCityResponse extends Message
{
    /**
     * Only character is filled by readPayload, so header, cityData and battleLogs keep these
     * initial instances.
     */
    public UserInfo header = new UserInfo();
    public City cityData = new City();
    public BasicKingdomInfo character = new BasicKingdomInfo();
    public BattleLogs battleLogs = new BattleLogs();

    // Reads the nested kingdom info and its flags; returns false when the field action asks to stop.
    protected boolean readPayload(MarkableInputStream stream) throws IOException
    {
        // An empty stream skips every field and still returns true, leaving all defaults in place.
        if(stream.available() != 0)
            switch(resolveFieldAction(16, stream))
            {
            case READ:
                stream.mark();
                // A fresh object replaces the previous one, so any field not read below keeps the
                // BasicKingdomInfo default rather than an earlier value.
                character = new BasicKingdomInfo();
                if(stream.available() != 0)
                    switch(resolveFieldAction(16, stream))
                    {
                    case READ:
                        // Fields are read in a fixed order (kingdomID, name, flag), and each read
                        // depends on the stream position the previous one left.
                        character.kingdomID = DataStreams.readLong(stream);
                        break;

                    case RETURN:
                        return false;

                    // Any action other than READ or RETURN leaves kingdomID at its default and
                    // goes on to the next field.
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
                        stream.mark();
                        // KingdomFlags is only created when the flag field is read; otherwise
                        // character keeps the flag the BasicKingdomInfo constructor gave it.
                        character.flag = new KingdomFlags();
                        if(stream.available() != 0)
                            switch(resolveFieldAction(16, stream))
                            {
                            case READ:
                                character.flag.firstValue = DataStreams.readInt(stream);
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
                                character.flag.secondValue = DataStreams.readInt(stream);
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
                                // An ordinal outside the table falls back to Tier.DEFAULT; with 4
                                // tiers, the values -1 and 4 both map to DEFAULT.
                                character.flag.tier = enumOrdinal >= 0 && enumOrdinal < Tier.allValues().length ? Tier.allValues()[enumOrdinal] : Tier.DEFAULT;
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
                                character.flag.maxTier = enumOrdinal >= 0 && enumOrdinal < Tier.allValues().length ? Tier.allValues()[enumOrdinal] : Tier.DEFAULT;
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
                                character.flag.thirdValue = DataStreams.readInt(stream);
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
                                character.flag.fourthValue = DataStreams.readInt(stream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                            }
                        // Returns to the mark set just before the flag fields were read.
                        stream.resetToMark();
                        break;

                    case RETURN:
                        return false;

                    default:
                        break;
                    }
                // Returns to the mark set just before the kingdom info fields were read.
                stream.resetToMark();
                break;

            case RETURN:
                return false;

            default:
                break;
            }
        return true;
    }
}
