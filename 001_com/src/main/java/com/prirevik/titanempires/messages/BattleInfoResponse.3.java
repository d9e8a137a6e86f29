package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BattleInfoResponse extends Message {
    /**
     * Both parts start as fresh instances, so writeBody and toString see non-null objects unless a
     * caller assigns null.
     */
    public BattleEntry battleInfo = new BattleEntry();
    public ViewBattleResponse extraInfo = new ViewBattleResponse();

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Every field is preceded by the byte 16, and so is every section opener. A section writes
        // its marker, then reserveLength, then the marker of its own first field.
        out.write(16);
        // Opens the battle entry section. It stays open until the patch after bonusLoot, so every
        // field up to there counts toward its length.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.id);
        out.write(16);
        // Player block, closed by the patch after townHallLevel. The same nine fields in the same
        // order are repeated for the defender and the owner, and twice more in the view-battle
        // part.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.userId);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.attacker.name);
        out.write(16);
        // Enums go out as ordinal(), so reordering or inserting constants in any of these enum
        // types changes the numbers written. A null enum throws NullPointerException partway
        // through, with earlier bytes already in the stream.
        DataStreams.writeInt(out, this.battleInfo.attacker.portrait.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.level);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.allianceId);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.league.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.role.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.townHallLevel);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attackerAlliance.id);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.attackerAlliance.name);
        out.write(16);
        // The banner has its own length nested inside the alliance's. The two patches after
        // iconColor close the banner first, then the alliance.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.pattern);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.primaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.shape.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.icon.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.secondaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerAlliance.banner.iconColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.userId);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.defender.name);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.portrait.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.level);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.allianceId);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.league.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.role.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.townHallLevel);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defenderAlliance.id);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.defenderAlliance.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.pattern);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.primaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.shape.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.icon.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.secondaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderAlliance.banner.iconColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.stars);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.victory);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.randomSeed);
        out.write(16);
        // Dates go out as getTime(), milliseconds since the epoch. A null Date throws
        // NullPointerException here, and the same holds for every getTime() call below.
        DataStreams.writeLong(out, this.battleInfo.time.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.battleType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.battleMode.ordinal());
        out.write(16);
        // Lists use a column layout. First comes the reserved length, then the count with no
        // marker between them. After that, each field gets one marker followed by that field for
        // every element in list order. Two units, for example, give count 2, then two type
        // ordinals, two levels, two counts, two deployed values and two lost values. An empty list
        // still writes count 0 and all five markers.
        out.reserveLength();
        DataStreams.writeInt(out, this.battleInfo.units.size());
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.type.ordinal());
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.level);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.count);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.deployed);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.lost);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.battleInfo.heroes.size());
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.type.ordinal());
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.grade.ordinal());
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.level);
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeBoolean(out, hero.deployed);
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.power);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.revenged);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.destructionPercent);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerTrophies);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderTrophies);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerTrophyChange);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderTrophyChange);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerRank);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderRank);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerXp);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderXp);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.durationMillis);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.replayKey);
        // A byte 32 with no value after it holds its own place in the sequence, as do the three in
        // a row before the status field. These bytes are part of the layout, and removing one
        // shifts every field after it.
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.clientVersion);
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.status.ordinal());
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.owner.userId);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.owner.name);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.owner.portrait.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.owner.level);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.owner.allianceId);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.owner.league.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.owner.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.owner.role.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.owner.townHallLevel);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.armySize);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.shared);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.replayAvailable);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.revengeAvailable);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.heroXp);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.unitsLost);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.buildingsDestroyed);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.trapsTriggered);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.damageDealt);
        out.write(16);
        // The loot map has no reserved length of its own: marker, entry count, all keys, then all
        // values.
        DataStreams.writeInt(out, this.battleInfo.loot.size());
        // Map entries are written as all keys first, then the values in the same key order.
        final HashMap lootKeys = new HashMap();
        // The key list is stored under the map itself, so the value loop walks the keys exactly as
        // they were written above.
        lootKeys.put(this.battleInfo.loot, new ArrayList());
        for (final ResourceType resourceType : this.battleInfo.loot.keySet()) {
            DataStreams.writeInt(out, resourceType.ordinal());
            ((List) lootKeys.get(this.battleInfo.loot)).add(resourceType);
        }
        for (final ResourceType resourceType : (List<ResourceType>) lootKeys.get(this.battleInfo.loot)) {
            DataStreams.writeInt(out, this.battleInfo.loot.get(resourceType));
        }
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.bonusLoot);
        // Closes the battle entry; everything after this belongs to the view-battle part.
        out.patchLength();
        out.write(16);
        // The view-battle part is written inline, field by field, from extraInfo. Its length
        // section stays open until the last patch of the method.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.battleId);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attacker.userId);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.attacker.name);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attacker.portrait.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attacker.level);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attacker.allianceId);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attacker.league.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attacker.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attacker.role.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attacker.townHallLevel);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attackerAlliance.id);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.attackerAlliance.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.pattern);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.primaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.shape.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.icon.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.secondaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerAlliance.banner.iconColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defender.userId);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.defender.name);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defender.portrait.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defender.level);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defender.allianceId);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defender.league.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defender.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defender.role.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defender.townHallLevel);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defenderAlliance.id);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.defenderAlliance.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.pattern);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.primaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.shape.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.icon.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.secondaryColor);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderAlliance.banner.iconColor);
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Replay section, with the base layout section inside it. Both stay open across the
        // building, obstacle and reserved-building lists below.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.ownerId);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.version);
        out.write(16);
        // Buildings list. The count is written once here, and every column below has exactly one
        // entry per building, in list order.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.baseLayout.buildings.size());
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.id);
        }
        out.write(16);
        // Positions form a section nested inside the buildings list: all x values, then all y
        // values. Three buildings give three floats of x followed by three of y.
        out.reserveLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeFloat(out, building.position.x);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeFloat(out, building.position.y);
        }
        out.patchLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.type.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.level);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.constructionStart.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.constructionEnd.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.lastCollection.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.storedAmount);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.workers);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.productionEnd.getTime());
        }
        out.write(16);
        // Garrisons are a list nested inside each building. First comes one size per building,
        // then each field for all garrison units, building after building. Buildings with 2 and 0
        // units write sizes 2 and 0, then two type ordinals, two levels and so on. An empty
        // garrison contributes only its size.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.garrison.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitSummary unit : building.garrison) {
                DataStreams.writeInt(out, unit.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitSummary unit : building.garrison) {
                DataStreams.writeInt(out, unit.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitSummary unit : building.garrison) {
                DataStreams.writeInt(out, unit.count);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitSummary unit : building.garrison) {
                DataStreams.writeInt(out, unit.deployed);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitSummary unit : building.garrison) {
                DataStreams.writeInt(out, unit.lost);
            }
        }
        out.patchLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.capacity);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.trainingStart.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.trainingEnd.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeBoolean(out, building.boosted);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.boostEnd.getTime());
        }
        out.write(16);
        // Each building carries exactly one hero, so this section has no count and relies on the
        // building count above. Every building's hero must be non-null.
        out.reserveLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.hero.id);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.type.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.grade.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.level);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.hero.xp);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.stars);
        }
        out.write(16);
        // Skills nest one level deeper, inside the hero section. Per-building skill counts come
        // first, then the flattened fields. The patch after the skill xp closes only this list.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.skills.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.charges);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Skill skill : building.hero.skills) {
                DataStreams.writeLong(out, skill.xp);
            }
        }
        out.patchLength();
        out.write(16);
        // Items follow the skills pattern: per-building sizes, then five flattened columns, closed
        // by their own patch.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.items.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Item item : building.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Item item : building.hero.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Item item : building.hero.items) {
                DataStreams.writeLong(out, item.id);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Item item : building.hero.items) {
                DataStreams.writeInt(out, item.slot);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final Item item : building.hero.items) {
                DataStreams.writeInt(out, item.rarity.ordinal());
            }
        }
        out.patchLength();
        // Unit bonus maps come as one size per building, then every building's keys in building
        // order, then every building's values in the same order. No reserved length surrounds this
        // map data.
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeInt(out, building.hero.unitBonuses.size());
        }
        final HashMap buildingBonusKeys = new HashMap();
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            // Key order is recorded per map so the value pass repeats the key sequence written
            // here.
            buildingBonusKeys.put(building.hero.unitBonuses, new ArrayList());
            for (final UnitType unitType : building.hero.unitBonuses.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) buildingBonusKeys.get(building.hero.unitBonuses)).add(unitType);
            }
        }
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            for (final UnitType unitType : (List<UnitType>) buildingBonusKeys.get(building.hero.unitBonuses)) {
                DataStreams.writeInt(out, building.hero.unitBonuses.get(unitType));
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.baseLayout.buildings) {
            DataStreams.writeLong(out, building.hero.restUntil.getTime());
        }
        // The first patch closes the hero section, the second the buildings list.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Obstacles use the same column layout, with positions again in their own nested section.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.baseLayout.obstacles.size());
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeLong(out, obstacle.id);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.x);
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.y);
        }
        out.patchLength();
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeInt(out, obstacle.type.ordinal());
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeLong(out, obstacle.removalEnd.getTime());
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.baseLayout.obstacles) {
            DataStreams.writeLong(out, obstacle.reward);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.lastModified.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.baseLayout.theme.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, this.extraInfo.replay.baseLayout.gridScale);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.storedGold);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.storedStone);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.baseLayout.townHallLevel);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.baseLayout.reservedBuildings.size());
        out.write(16);
        for (final ReservedBuilding reserved : this.extraInfo.replay.baseLayout.reservedBuildings) {
            DataStreams.writeInt(out, reserved.type.ordinal());
        }
        out.write(16);
        for (final ReservedBuilding reserved : this.extraInfo.replay.baseLayout.reservedBuildings) {
            DataStreams.writeInt(out, reserved.count);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.baseLayout.revision);
        // Closes the base layout; the replay section stays open.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.randomSeed);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.durationTicks);
        out.write(16);
        // Deploy actions use the same column layout as the buildings, with positions in their own
        // nested section.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.deployActions.size());
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.tick);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.unitType.ordinal());
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.level);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeFloat(out, action.position.x);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeFloat(out, action.position.y);
        }
        out.patchLength();
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeString(out, action.tag);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.count);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.sequence);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.heroDeployActions.size());
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.tick);
        }
        out.write(16);
        // Each hero deploy action holds one hero. It is written with the same columns, nested
        // skill and item lists and bonus map layout as a building's hero, again with no count of
        // its own.
        out.reserveLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeLong(out, heroAction.hero.id);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.type.ordinal());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.grade.ordinal());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.level);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeLong(out, heroAction.hero.xp);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.stars);
        }
        out.write(16);
        out.reserveLength();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.skills.size());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Skill skill : heroAction.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Skill skill : heroAction.hero.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Skill skill : heroAction.hero.skills) {
                DataStreams.writeInt(out, skill.charges);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Skill skill : heroAction.hero.skills) {
                DataStreams.writeLong(out, skill.xp);
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.items.size());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Item item : heroAction.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Item item : heroAction.hero.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Item item : heroAction.hero.items) {
                DataStreams.writeLong(out, item.id);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Item item : heroAction.hero.items) {
                DataStreams.writeInt(out, item.slot);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final Item item : heroAction.hero.items) {
                DataStreams.writeInt(out, item.rarity.ordinal());
            }
        }
        out.patchLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.hero.unitBonuses.size());
        }
        final HashMap heroActionBonusKeys = new HashMap();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            heroActionBonusKeys.put(heroAction.hero.unitBonuses, new ArrayList());
            for (final UnitType unitType : heroAction.hero.unitBonuses.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) heroActionBonusKeys.get(heroAction.hero.unitBonuses)).add(unitType);
            }
        }
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            for (final UnitType unitType : (List<UnitType>) heroActionBonusKeys.get(heroAction.hero.unitBonuses)) {
                DataStreams.writeInt(out, heroAction.hero.unitBonuses.get(unitType));
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeLong(out, heroAction.hero.restUntil.getTime());
        }
        // Closes the hero section; the action's position, tag and stat columns follow inside the
        // same list.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeFloat(out, heroAction.position.x);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeFloat(out, heroAction.position.y);
        }
        out.patchLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeString(out, heroAction.tag);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.sequence);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.health);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.damage);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.heroDeployActions) {
            DataStreams.writeInt(out, heroAction.speed);
        }
        out.patchLength();
        out.write(16);
        // Skill actions: count, tick and skill columns, targets in a nested section, then hero
        // index and sequence.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.skillActions.size());
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeInt(out, skillAction.tick);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeInt(out, skillAction.skill.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeFloat(out, skillAction.target.x);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeFloat(out, skillAction.target.y);
        }
        out.patchLength();
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeInt(out, skillAction.heroIndex);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.skillActions) {
            DataStreams.writeInt(out, skillAction.sequence);
        }
        out.patchLength();
        out.write(16);
        // Arena heroes: the count, then a nested hero section with no count of its own. After that
        // section closes, one slot is written per arena hero.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.arenaHeroes.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.id);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.type.ordinal());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.grade.ordinal());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.level);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.xp);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.stars);
        }
        out.write(16);
        out.reserveLength();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.skills.size());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.charges);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeLong(out, skill.xp);
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.items.size());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeLong(out, item.id);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.slot);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.rarity.ordinal());
            }
        }
        out.patchLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.unitBonuses.size());
        }
        final HashMap arenaHeroBonusKeys = new HashMap();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            arenaHeroBonusKeys.put(arenaHero.hero.unitBonuses, new ArrayList());
            for (final UnitType unitType : arenaHero.hero.unitBonuses.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) arenaHeroBonusKeys.get(arenaHero.hero.unitBonuses)).add(unitType);
            }
        }
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final UnitType unitType : (List<UnitType>) arenaHeroBonusKeys.get(arenaHero.hero.unitBonuses)) {
                DataStreams.writeInt(out, arenaHero.hero.unitBonuses.get(unitType));
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.restUntil.getTime());
        }
        out.patchLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.slot);
        }
        // The first patch closes the arena hero list, the second the replay section.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Result section: the victory flag, the members list, the unit deaths list, then the
        // complete flag and end time.
        out.reserveLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.extraInfo.result.victory);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.result.members.size());
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeLong(out, member.userId);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeFloat(out, member.contribution);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.level);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.rank);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.donations);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.received);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.attacks);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.defenses);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.wins);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.losses);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.resources.size());
        }
        // Member resources use the same map layout as the hero bonuses: one size per member, then
        // all keys, then values in the recorded key order.
        final HashMap memberResourceKeys = new HashMap();
        for (final AllianceMember member : this.extraInfo.result.members) {
            memberResourceKeys.put(member.resources, new ArrayList());
            for (final ResourceType resourceType : member.resources.keySet()) {
                DataStreams.writeInt(out, resourceType.ordinal());
                ((List) memberResourceKeys.get(member.resources)).add(resourceType);
            }
        }
        for (final AllianceMember member : this.extraInfo.result.members) {
            for (final ResourceType resourceType : (List<ResourceType>) memberResourceKeys.get(member.resources)) {
                DataStreams.writeInt(out, member.resources.get(resourceType));
            }
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.trophies);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.stars);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.xp);
        }
        out.write(16);
        for (final AllianceMember member : this.extraInfo.result.members) {
            DataStreams.writeInt(out, member.role);
        }
        out.patchLength();
        out.write(16);
        // Unit deaths: the count, then the five unit fields in their own section, then positions
        // in another. The trap flag and time columns follow, all inside the list.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.result.unitDeaths.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeInt(out, death.unit.type.ordinal());
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeInt(out, death.unit.level);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeInt(out, death.unit.count);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeInt(out, death.unit.deployed);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeInt(out, death.unit.lost);
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeFloat(out, death.position.x);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeFloat(out, death.position.y);
        }
        out.patchLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeBoolean(out, death.byTrap);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.result.unitDeaths) {
            DataStreams.writeLong(out, death.timeMillis);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.extraInfo.result.complete);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.result.endTime.getTime());
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.totalUnits);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.unitsDeployed);
        out.write(16);
        DataStreams.writeFloat(out, this.extraInfo.stats.destruction);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.stars);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.goldLooted);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.stoneLooted);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.stats.trophies);
        out.patchLength();
        // The first patch closes the stats section, the second the view-battle section opened
        // after the battle entry.
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream out) throws IOException {
        // The int 42 comes before each part, so the legacy layout is marker, battle entry, marker,
        // view-battle data, in that fixed order.
        DataStreams.writeInt(out, 42);
        this.battleInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        this.extraInfo.writeLegacyBody(out);
    }

    @Override
    public String toString() {
        // Produces "BattleInfoResponse [battle=..., viewBattle=...]" using each part's own
        // toString.
        final StringBuilder sb = new StringBuilder();
        sb.append("battle=").append(this.battleInfo);
        sb.append(", viewBattle=").append(this.extraInfo);
        return "BattleInfoResponse [" + sb + "]";
    }
}
