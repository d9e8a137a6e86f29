/*
 * Keeps a static table from a class's fully qualified name to the set of UI atlas files it needs,
 * plus one extra set under the key "all" that gathers every atlas named anywhere in the table
 * together with ui/events_external.atlas. The table is filled once in the static initializer and
 * only read afterwards through getAtlases and getSharedAtlases. Callers look a screen up with
 * Class.getName(), so a simple or differently spelled name finds nothing and gets null back rather
 * than an empty set.
 */
package com.prirevik.titanempires.flags;

import com.prirevik.titanempires.arena.ArenaScreen;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.arena.AttackHubScreen;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.AutoSkillCaster;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.arena.BaseCityScreen;
import com.prirevik.titanempires.arena.BaseEditorScreen;
import com.prirevik.titanempires.arena.BaseScreenWidget;
import com.prirevik.titanempires.arena.BattleScreen;
import com.prirevik.titanempires.arena.ChooseTitansScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.CreateKingdomScreen;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.arena.FlagChooserScreen;
import com.prirevik.titanempires.arena.FlagPickerDialog;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.arena.ItemListPanel;
import com.prirevik.titanempires.arena.ItemSlotPanel;
import com.prirevik.titanempires.arena.KingdomDivisionScreen;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.arena.MessagingScreen;
import com.prirevik.titanempires.arena.ProfileScreen;
import com.prirevik.titanempires.arena.RaidAttackScreen;
import com.prirevik.titanempires.arena.ReplayConsistencyTest;
import com.prirevik.titanempires.arena.ReplayScreen;
import com.prirevik.titanempires.arena.SinglePlayerAttackScreen;
import com.prirevik.titanempires.arena.SupportTitansScreen;
import com.prirevik.titanempires.arena.TavernScreen;
import com.prirevik.titanempires.arena.TreasureScreen;
import com.prirevik.titanempires.arena.ViewEmpireScreen;
import com.prirevik.titanempires.arena.VisitCityScreen;
import com.prirevik.titanempires.arena.WarBattleLogScreen;
import com.prirevik.titanempires.arena.WarHistoryScreen;
import com.prirevik.titanempires.arena.WarMapScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so the table is one process-wide registry shared by all callers.
 */
public class ScreenAtlasRegistry {

    /**
     * Keys are Class.getName() strings, such as com.prirevik.titanempires.arena.TavernScreen, or
     * the literal "all"; values are mutable HashSets, so atlas order is not kept and an atlas
     * added twice to one set is stored once.
     */
    private static final Map<String, Set<String>> atlasesByScreen = new HashMap<>();
    
    static {
        // Each entry follows one pattern: put a fresh empty set, then add to it through get. The
        // put must come first, since get on a missing key returns null and add would then throw
        // during static initialization, leaving the class unusable for the rest of the run.
        atlasesByScreen.put(TavernScreen.class.getName(), new HashSet<String>());
        // Every set in this table, the "all" set included, contains ui/BaseScreen.atlas.
        atlasesByScreen.get(TavernScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(TavernScreen.class.getName()).add("ui/TitanTavernScreen.atlas");
        atlasesByScreen.put(BaseScreenWidget.class.getName(), new HashSet<String>());
        atlasesByScreen.get(BaseScreenWidget.class.getName()).add("ui/BaseScreen.atlas");
        // The same four atlases, BaseScreen, BaseCityScreen, BaseAttackScreen and
        // BaseCombatScreen, recur for several keys, but each key gets its own HashSet instance, so
        // changing one set leaves the others as they are.
        atlasesByScreen.put(RaidAttackScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(RaidAttackScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(RaidAttackScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(RaidAttackScreen.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(RaidAttackScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(KingdomTabScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(KingdomTabScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(KingdomTabScreen.class.getName()).add("ui/KingdomTabScreen.atlas");
        // A key may map to a single atlas; no key here is left with an empty set.
        atlasesByScreen.put(WarHistoryScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(WarHistoryScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(BaseCityScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(BaseCityScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(BaseCityScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.put(ViewEmpireScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ViewEmpireScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(SinglePlayerAttackScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(SinglePlayerAttackScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(SinglePlayerAttackScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(SinglePlayerAttackScreen.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(SinglePlayerAttackScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(ChooseTitansScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ChooseTitansScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(ChooseTitansScreen.class.getName()).add("ui/ChooseTitansScreen.atlas");
        atlasesByScreen.put(TreasureScreen.class.getName(), new HashSet<String>());
        // Insertion order here, TreasureScreen before BaseScreen, has no effect: a HashSet
        // iterates by hash, so callers must not depend on the order atlases were added.
        atlasesByScreen.get(TreasureScreen.class.getName()).add("ui/TreasureScreen.atlas");
        atlasesByScreen.get(TreasureScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(MessagingScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(MessagingScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(MessagingScreen.class.getName()).add("ui/MessagingScreen.atlas");
        atlasesByScreen.put(BaseEditorScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(BaseEditorScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(BaseEditorScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        // This key is a string literal, not a class literal, so the compiler does not check it: if
        // the class it names is renamed or moved, this entry simply stops matching, whereas the
        // imported class-literal keys would fail to compile.
        atlasesByScreen.put("com.prirevik.titanempires.ui.screens.CityEditorScreen", new HashSet<String>());
        atlasesByScreen.get("com.prirevik.titanempires.ui.screens.CityEditorScreen").add("ui/BaseScreen.atlas");
        atlasesByScreen.get("com.prirevik.titanempires.ui.screens.CityEditorScreen").add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get("com.prirevik.titanempires.ui.screens.CityEditorScreen").add("ui/CityEditorScreen.atlas");
        atlasesByScreen.put(FriendsScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(FriendsScreen.class.getName()).add("ui/BaseScreen.atlas");
        // FriendsScreen is the only per-class key given ui/GiftScreen.atlas.
        atlasesByScreen.get(FriendsScreen.class.getName()).add("ui/GiftScreen.atlas");
        atlasesByScreen.put(VisitCityScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(VisitCityScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(VisitCityScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.put(AutoSkillCaster.class.getName(), new HashSet<String>());
        atlasesByScreen.get(AutoSkillCaster.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(AutoSkillCaster.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(AutoSkillCaster.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(AutoSkillCaster.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(AttackHubScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(AttackHubScreen.class.getName()).add("ui/BaseScreen.atlas");
        // AttackHubScreen is the only per-class key given ui/MultiplayerArenaScreen.atlas.
        atlasesByScreen.get(AttackHubScreen.class.getName()).add("ui/MultiplayerArenaScreen.atlas");
        // The "all" key is read by getSharedAtlases. Its 22 entries are a superset of every
        // per-class set in this table, and ui/events_external.atlas appears only here; adding an
        // atlas to one class's set without adding it here as well breaks that superset.
        atlasesByScreen.put("all", new HashSet<String>());
        atlasesByScreen.get("all").add("ui/KingdomDivisionScreen.atlas");
        atlasesByScreen.get("all").add("ui/events_external.atlas");
        atlasesByScreen.get("all").add("ui/CrossroadsScreen.atlas");
        atlasesByScreen.get("all").add("ui/MessagingScreen.atlas");
        atlasesByScreen.get("all").add("ui/ChooseTitansScreen.atlas");
        atlasesByScreen.get("all").add("ui/WarBattleLogScreen.atlas");
        atlasesByScreen.get("all").add("ui/LoadingScreen.atlas");
        atlasesByScreen.get("all").add("ui/CityScreen.atlas");
        atlasesByScreen.get("all").add("ui/KingdomTabScreen.atlas");
        atlasesByScreen.get("all").add("ui/TreasureScreen.atlas");
        atlasesByScreen.get("all").add("ui/BaseScreen.atlas");
        atlasesByScreen.get("all").add("ui/ReplayScreen.atlas");
        atlasesByScreen.get("all").add("ui/ModeSelectionScreen.atlas");
        atlasesByScreen.get("all").add("ui/CreateAndEditKingdomScreen.atlas");
        atlasesByScreen.get("all").add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get("all").add("ui/WarScreen.atlas");
        atlasesByScreen.get("all").add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get("all").add("ui/CityEditorScreen.atlas");
        atlasesByScreen.get("all").add("ui/TitanTavernScreen.atlas");
        atlasesByScreen.get("all").add("ui/GiftScreen.atlas");
        atlasesByScreen.get("all").add("ui/MultiplayerArenaScreen.atlas");
        atlasesByScreen.get("all").add("ui/BaseCombatScreen.atlas");
        // Entries after "all" are ordinary per-class keys; the map does not depend on position, so
        // "all" could sit anywhere in this block.
        atlasesByScreen.put(ArenaReplayScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ArenaReplayScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(ArenaReplayScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(ArenaReplayScreen.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(ArenaReplayScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(FlagPickerDialog.class.getName(), new HashSet<String>());
        atlasesByScreen.get(FlagPickerDialog.class.getName()).add("ui/BaseScreen.atlas");
        // Any class name can be a key, not only screens; this one, like ItemSlotPanel and
        // AutoSkillCaster, is looked up the same way.
        atlasesByScreen.put(ReplayConsistencyTest.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ReplayConsistencyTest.class.getName()).add("ui/BaseScreen.atlas");
        // This set holds the same four atlases as the ReplayScreen entry further down, but in a
        // separate HashSet.
        atlasesByScreen.get(ReplayConsistencyTest.class.getName()).add("ui/ReplayScreen.atlas");
        atlasesByScreen.get(ReplayConsistencyTest.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(ReplayConsistencyTest.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(ArenaScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ArenaScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(ArenaScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(ArenaScreen.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(ArenaScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(WarBattleLogScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(WarBattleLogScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(WarBattleLogScreen.class.getName()).add("ui/WarBattleLogScreen.atlas");
        atlasesByScreen.put(CrossroadsScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(CrossroadsScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(CrossroadsScreen.class.getName()).add("ui/CrossroadsScreen.atlas");
        atlasesByScreen.put(SupportTitansScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(SupportTitansScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(ItemSlotPanel.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ItemSlotPanel.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(BattleScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(BattleScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(BattleScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.put(BaseAttackScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(BaseAttackScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(BaseAttackScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(BaseAttackScreen.class.getName()).add("ui/BaseAttackScreen.atlas");
        atlasesByScreen.get(BaseAttackScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        atlasesByScreen.put(FlagChooserScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(FlagChooserScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(CreateKingdomScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(CreateKingdomScreen.class.getName()).add("ui/BaseScreen.atlas");
        // CreateKingdomScreen is the only per-class key given ui/CreateAndEditKingdomScreen.atlas.
        atlasesByScreen.get(CreateKingdomScreen.class.getName()).add("ui/CreateAndEditKingdomScreen.atlas");
        atlasesByScreen.put(WarMapScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(WarMapScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(WarMapScreen.class.getName()).add("ui/WarScreen.atlas");
        atlasesByScreen.put(ItemListPanel.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ItemListPanel.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(LoadingScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(LoadingScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(LoadingScreen.class.getName()).add("ui/LoadingScreen.atlas");
        // Each put uses a key not put earlier in this block; a second put for the same key would
        // replace its set and drop every atlas added to it before.
        atlasesByScreen.put(KingdomDivisionScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(KingdomDivisionScreen.class.getName()).add("ui/KingdomDivisionScreen.atlas");
        atlasesByScreen.get(KingdomDivisionScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.put(CityScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(CityScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(CityScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(CityScreen.class.getName()).add("ui/CityScreen.atlas");
        atlasesByScreen.put(AttackScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(AttackScreen.class.getName()).add("ui/BaseScreen.atlas");
        // AttackScreen is the only per-class key given ui/ModeSelectionScreen.atlas, and it gets
        // none of the BaseCityScreen, BaseAttackScreen or BaseCombatScreen atlases.
        atlasesByScreen.get(AttackScreen.class.getName()).add("ui/ModeSelectionScreen.atlas");
        atlasesByScreen.put(ReplayScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ReplayScreen.class.getName()).add("ui/BaseScreen.atlas");
        atlasesByScreen.get(ReplayScreen.class.getName()).add("ui/ReplayScreen.atlas");
        atlasesByScreen.get(ReplayScreen.class.getName()).add("ui/BaseCityScreen.atlas");
        atlasesByScreen.get(ReplayScreen.class.getName()).add("ui/BaseCombatScreen.atlas");
        // A new class needs its own put-then-add group anywhere in this block, and its atlases
        // added to "all" too so that set stays complete.
        atlasesByScreen.put(ProfileScreen.class.getName(), new HashSet<String>());
        atlasesByScreen.get(ProfileScreen.class.getName()).add("ui/BaseScreen.atlas");
    }
    
    /**
     * Returns the registry's own set for a fully qualified class name, not a copy, so an add or
     * remove by a caller changes what every later caller sees. Example: CityScreen.class.getName()
     * yields the BaseScreen, BaseCityScreen and CityScreen atlases in hash order, while
     * "CityScreen" alone yields null.
     */
    public static Set<String> getAtlases(String screenName) {
        // HashMap.get returns null for an absent key and also for a null screenName, so callers
        // must check before iterating.
        return atlasesByScreen.get(screenName);
    }
    
    /**
     * Gives the "all" set, the same object getAtlases("all") returns, holding every atlas that any
     * registered class lists.
     */
    public static Set<String> getSharedAtlases() {
        // Not null once the static initializer has finished, because "all" is put there
        // unconditionally and the map itself is never exposed for removal.
        return atlasesByScreen.get("all");
    }
    
}
