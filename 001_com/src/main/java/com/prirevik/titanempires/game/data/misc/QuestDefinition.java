/*
 * Mutable holder for the parsed fields of one quest row, with defaults for anything a row leaves
 * unset.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.messages.ResourceType;

import java.util.ArrayList;
import java.util.List;

class QuestDefinition {
    public List<String> completeRequirements;
    public String extraText;
    public String keyName;
    public int previousQuest;
    public int priority;
    public QuestKind questType;
    public ResourceType rewardType;
    public int rewardQty;
    public List<String> unlockRequirements;
    public int weight;
    public String typeName;

    QuestDefinition() {
        // The defaults are a regular quest, key DEFAULT, empty extra text and a gold reward;
        // priority, weight and rewardQty start at 0.
        this.questType = QuestKind.QUEST;
        this.keyName = "DEFAULT";
        this.extraText = "";
        this.rewardType = ResourceType.GOLD;
        // previousQuest starts at -1, and both requirement lists start empty rather than null.
        this.previousQuest = -1;
        this.unlockRequirements = new ArrayList();
        this.completeRequirements = new ArrayList();
    }
}
