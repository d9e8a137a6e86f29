/*
 * Keeps up to three quest entries in fixed positions, so a quest stays in the same row across
 * QuestsDialog refreshes. An entry stays in its slot until markClaimed removes its id.
 */
package com.prirevik.titanempires.ui.dialog;

class QuestSlots {
    final QuestsDialog owner;
    private QuestEntry[] slots;

    QuestSlots(QuestsDialog questsDialog) {
        this.owner = questsDialog;
        this.slots = new QuestEntry[3];
    }

    /**
     * An updated entry for a quest already shown replaces it in place. A new quest takes the first
     * empty slot; for example, with slots [A, null, C], putting B fills index 1. When all three
     * slots hold other quests, the entry is dropped.
     */
    public void put(QuestEntry questEntry) {
        for (int i = 0; i < 3; i++) {
            if (this.slots[i] != null && this.slots[i].questId == questEntry.questId) {
                this.slots[i] = questEntry;
                return;
            }
        }
        for (int i2 = 0; i2 < 3; i2++) {
            if (this.slots[i2] == null) {
                this.slots[i2] = questEntry;
                return;
            }
        }
    }

    /**
     * Returns null for an empty slot. Indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
     */
    public QuestEntry get(int i) {
        return this.slots[i];
    }

    /**
     * A claimed quest: clears every slot holding that quest id, so the rebuild fills it from the quests tracked then.
     */
    public void markClaimed(QuestEntry questEntry) {
        for (int i = 0; i < 3; i++) {
            if (this.slots[i] != null && this.slots[i].questId == questEntry.questId) {
                this.slots[i] = null;
            }
        }
    }
}
