/*
 * Holds a list of diamond sales and converts it to and from two wire layouts. The stream
 * constructor picks the layout from the first body byte: 43 leads to readBody, which reads a count
 * and then each field as a column across all sales, while a 42 lead-in leads to readDelimited,
 * which reads each sale whole through DiamondSale's own legacy reader. writeBody and
 * writeLegacyBody produce the matching layouts, so their field order must stay in step with the
 * readers. checkCount guards both readers against counts larger than the remaining input.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiamondSales
extends Message {
    /**
     * Starts empty, so a message built without input writes a count of 0 and no sale data; both
     * readers replace the list rather than appending to it.
     */
    public List<DiamondSale> sales = new ArrayList<DiamondSale>(0);

    public DiamondSales() {
        super("DiamondSales1");
    }

    public DiamondSales(MarkableInputStream markableInputStream) throws IOException {
        super("DiamondSales1", markableInputStream);
        // An empty body is not an error: the message is marked V1 and keeps its empty list.
        if (markableInputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int n3 = markableInputStream.read();
        if (n3 == 42) {
            // The legacy layout needs the three bytes after 42 to be zero; otherwise the
            // constructor throws.
            if (markableInputStream.read() == 0 && markableInputStream.read() == 0 && markableInputStream.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readDelimited(markableInputStream, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + n3 + "'");
            }
            return;
        }
        // Any first byte other than 42 or 43 is rejected with an unchecked RuntimeException, not
        // an IOException.
        if (n3 != 43) {
            throw new RuntimeException("Incompatable grunt version '" + n3 + "'");
        }
        this.readBody(markableInputStream);
    }

    protected boolean readBody(MarkableInputStream markableInputStream) throws IOException {
        Iterator<DiamondSale> iterator;
        if (markableInputStream.available() != 0) {
            // The group and each column are preceded by the 16 that writeBody emits; RETURN stops
            // the whole read with false, READ reads the group, and any other action skips it,
            // leaves the list as it was and returns true.
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    // mark() here and resetToMark() after the last column bracket the same group
                    // that writeBody wraps between reserveLength and patchLength.
                    markableInputStream.mark();
                    int n2 = DiamondSales.checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
                    // The sales are created empty first because each following column fills one
                    // field across every sale; e.g. with a count of 2 the stream holds two IDs,
                    // then two bonus percentages, then two end times.
                    this.sales = new ArrayList<DiamondSale>(n2);
                    int n3 = 0;
                    while (n3 < n2) {
                        DiamondSale diamondSale = new DiamondSale();
                        this.sales.add(diamondSale);
                        ++n3;
                    }
                    // If the stream ends, or an action other than READ comes back, before a
                    // column, that field stays at DiamondSale's default in every sale.
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                iterator = this.sales.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().partialProductID = DataStreams.readString(markableInputStream);
                                }
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                iterator = this.sales.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().bonusPercent = DataStreams.readInt(markableInputStream);
                                }
                                break;
                            }
                        }
                    }
                    if (markableInputStream.available() != 0) {
                        switch (this.resolveFieldAction(16, markableInputStream)) {
                            case RETURN: {
                                return false;
                            }
                            case READ: {
                                iterator = this.sales.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().endTime = DataStreams.readLong(markableInputStream);
                                }
                                break;
                            }
                        }
                    }
                    markableInputStream.resetToMark();
                }
            }
        }
        return true;
    }

    protected void readDelimited(MarkableInputStream markableInputStream, boolean bl2) throws IOException {
        // the marker is only read here when the caller has not consumed it already
        if (bl2 || markableInputStream.available() != 0 && DataStreams.readInt(markableInputStream) == 42) {
            int n2 = DiamondSales.checkCount(DataStreams.readInt(markableInputStream), markableInputStream);
            this.sales = new ArrayList<DiamondSale>(n2);
            // Unlike readBody, each sale is read whole, all its legacy fields in sequence, before
            // the next one starts.
            for (int i2 = 0; i2 < n2; ++i2) {
                DiamondSale diamondSale = new DiamondSale();
                diamondSale.readLegacyFields(markableInputStream, false);
                this.sales.add(diamondSale);
            }
        }
    }

    /**
     * Rejects a negative count or one above the bytes still available, so a corrupt count cannot
     * size the list far beyond the input; e.g. a count of 500 with 40 bytes left throws an
     * IOException before any list is allocated.
     */
    private static int checkCount(int n2, MarkableInputStream markableInputStream) throws IOException {
        if (n2 < 0 || n2 > markableInputStream.available()) {
            throw new IOException("Invalid sales count " + n2);
        }
        return n2;
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        // The 16 before reserveLength is the group tag readBody checks before mark(); the count is
        // written inside the group with no tag of its own.
        backpatchOutputStream.write(16);
        backpatchOutputStream.reserveLength();
        DataStreams.writeInt(backpatchOutputStream, this.sales.size());
        // Columns must be written in this order, IDs, bonus percentages, end times, because
        // readBody assigns them in that order.
        backpatchOutputStream.write(16);
        for (DiamondSale diamondSale : this.sales) {
            DataStreams.writeString(backpatchOutputStream, diamondSale.partialProductID);
        }
        backpatchOutputStream.write(16);
        for (DiamondSale diamondSale : this.sales) {
            DataStreams.writeInt(backpatchOutputStream, diamondSale.bonusPercent);
        }
        backpatchOutputStream.write(16);
        for (DiamondSale diamondSale : this.sales) {
            DataStreams.writeLong(backpatchOutputStream, diamondSale.endTime);
        }
        backpatchOutputStream.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        // The leading 42 is the marker the constructor or readDelimited consumes before the count;
        // each sale then writes its own legacy body.
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeInt(backpatchOutputStream, this.sales.size());
        Iterator<DiamondSale> iterator = this.sales.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeLegacyBody(backpatchOutputStream);
        }
    }

    @Override
    public String toString() {
        String string = "sales=" + this.sales;
        return "DiamondSales [" + string + "]";
    }
}
