/*
 * Vertical list of thread entries, kept in request order: sticky threads first, then the newest
 * latest message first. addEntry inserts each new row at its sorted position and then refreshes
 * every refreshable child. sortEntries re-sorts rows after their summaries change, and rows can be
 * removed by thread id or by user. Every scan walks the children between SnapshotArray begin and
 * end, and removals happen only after end.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.Refreshable;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List of thread entries
 */
public class CardList extends FilteredVerticalGroup {
    
    /**
     * Package-visible so EntryComparator sorts with the same order that addEntry uses for
     * insertion.
     */
    static final Comparator<MessageThreadSummary> requestOrder = new RequestComparator();
    private static final Comparator<FriendEntry> entryOrder = new EntryComparator();
    
    public CardList() {
        align(8);
        space(UIHelper.scaleForDensity(5));
        setFillWidth(true);
        setPadding(UIHelper.scaleForDensity(5), UIHelper.scaleForDensity(5));
        padTop(UIHelper.scaleForDensity(3));
    }
    
    /**
     * The index counts every slot scanned, including non-entry children, until the first entry
     * that the new one does not sort after. Example: for rows with timestamps 300, 200, 100 and a
     * new one at 250, the compare against 300 gives 1 and the compare against 200 gives -1, so the
     * new row goes in at index 1. Because the test is <= 0, a tie places the new row before
     * existing equal rows.
     */
    public void addEntry(FriendEntry entry) {
        int index = 0;
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] children = theChildren.begin();
        for (Actor c : children) {
            if (c instanceof FriendEntry) {
                FriendEntry newEntry = (FriendEntry)c;
                if (requestOrder.compare(entry.refreshVisuals(), newEntry.refreshVisuals()) <= 0) {
                    break;
                }
            }
            index++;
        }
        theChildren.end();
        
        // When no entry stopped the scan, the index is at or past the child count, and addActorAt
        // appends the row at the end.
        addActorAt(index, entry);
        // Runs after the insert so every Refreshable child, including the new one, updates its
        // shown text.
        refreshAll();
    }
    
    /**
     * Sets the unread count to zero on each entry's summary object in place, then redraws the
     * badge. Rows are not reordered.
     */
    public void resetEntries() {
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] children = theChildren.begin();

        for (Actor c : children) {
            if (!(c instanceof FriendEntry)) {
                continue;
            }
            FriendEntry fe = (FriendEntry)c;
            fe.refreshVisuals().numberUnread = 0;
            fe.refreshCount();
        }
        theChildren.end();
    }
    
    private void refreshAll() {
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] children = theChildren.begin();
        
        for (Actor c : children) {
            if (!(c instanceof Refreshable)) {
                continue;
            }
            Refreshable entry = (Refreshable)c;
            entry.refresh();
        }
        theChildren.end();
    }
    
    /**
     * Refreshes each entry's count while collecting it, sorts the collected rows, then swaps each
     * one into position i. Earlier slots are already final, so each swap fixes exactly one row.
     * Any non-entry children end up after the sorted entries.
     */
    public void sortEntries() {
        List<FriendEntry> children = new ArrayList<FriendEntry>();
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] actorArray = theChildren.begin();
        for (Actor c : actorArray) {
            if (c instanceof FriendEntry) {
                FriendEntry fe = (FriendEntry)c;
                fe.refreshCount();
                children.add(fe);
            }
        }
        theChildren.end();

        Collections.sort(children, entryOrder);
        int i = 0;
        for (FriendEntry entry : children) {
            swapActor(i, getChildren().indexOf(entry, false));
            i++;
        }
        // Child order changed without adding or removing actors, so layout is requested
        // explicitly.
        invalidate();
    }
    
    /**
     * Matches on the summary's thread id. With duplicate ids the last match found is the one
     * removed, and with no match nothing happens.
     */
    public void removeEntry(long id) {
        FriendEntry toRemove = null;
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] children = theChildren.begin();
        for (Actor c : children) {
            if (!(c instanceof FriendEntry)) {
                continue;
            }
            FriendEntry request = (FriendEntry)c;
            if (request.refreshVisuals().threadId == id) {
                toRemove = request;
            }
        }
        theChildren.end();
        
        if (toRemove != null) {
            // Removed only after end(), so the snapshot being iterated is never changed mid-scan.
            toRemove.remove();
        }
    }
    
    /**
     * Compares the kingdomId argument against each summary's userInfo.userID and removes every
     * match. It then calls sortEntries, which also refreshes the counts of the rows that remain.
     */
    public void removeEntriesFor(long kingdomId) {
        List<FriendEntry> toRemove = new ArrayList<FriendEntry>();
        final SnapshotArray<Actor> theChildren = getChildren();
        Actor[] children = theChildren.begin();
        for (Actor c : children) {
            if (!(c instanceof FriendEntry)) {
                continue;
            }
            FriendEntry fe = (FriendEntry)c;
            MessageThreadSummary request = fe.refreshVisuals();
            if (request.userInfo.userID == kingdomId) {
                toRemove.add(fe);
            }
        }
        theChildren.end();
        
        for (FriendEntry entry : toRemove) {
            entry.remove();
        }

        sortEntries();
    }

}
