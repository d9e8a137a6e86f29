package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.GetSavingAttack;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.UnitType2;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.widgets.SaveChatBubble;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Saving a kingdom-mate's lost defense (C8): the mate's "save me" message in the kingdom chat and its save
 * button, which opens the arena replay of that battle. The stand-in keeps Rook's Stonewatch, the player as
 * a member with an awake titan in the squad.
 */
public class ArenaSaveScreenTest {

    private static RunningGame running;
    private static PlayerStore.Player rook;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(GetSavingAttack.class);
        rook = running.store.login("rook-device", System.currentTimeMillis());
        rook.profile.basicInfo.name = "Rook";
        PlayerStore.Kingdom kingdom = new PlayerStore.Kingdom();
        kingdom.info.basicInfo.kingdomID = kingdom.info.basicInfo.id = kingdom.info.basicInfo.kingdomId = running.store.nextKey();
        kingdom.info.basicInfo.name = kingdom.info.basicInfo.kingdomName = "Stonewatch";
        kingdom.info.info = kingdom.info.basicInfo;
        kingdom.members.put(rook.profile.basicInfo.userID, MemberRole.RULER);
        rook.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
        rook.kingdom = kingdom.info;
        running.store.kingdoms.put(kingdom.info.basicInfo.kingdomID, kingdom);
        running.resync(p -> {
            kingdom.members.put(p.profile.basicInfo.userID, MemberRole.MEMBER);
            kingdom.info.memberCount = kingdom.info.size = 2;
            p.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
            p.profile.basicInfo.kingdomRole = MemberRole.MEMBER;
            p.kingdom = kingdom.info;
            HeroData captain = new HeroData();
            captain.heroId = 7L;
            captain.type = UnitType2.CAPTAIN;
            captain.tier = Rarity.COMMON;
            captain.level = 1;
            p.inventory.buildings2.add(captain);
            p.inventory.settings.heroes.add(7L);
        });
        // Rook's "save me" after a lost defense, as the stand-in sends kingdom chat (KingdomHandlers.chat/post).
        ChatMessage save = new ChatMessage();
        save.chatId = running.store.nextKey();
        save.room = ChatRoom.KINGDOM;
        save.type = MessageType.SAVE_MEMBER;
        save.message = "";
        save.time = new Date();
        save.senderInfo = rook.profile.basicInfo;
        save.kingdomInfo = kingdom.info.basicInfo;
        save.extra.put(ChatExtraKey.BATTLE_ID, "4242");
        save.extra.put(ChatExtraKey.SAVE_AVAILABLE_UNTIL, String.valueOf(System.currentTimeMillis() + 3600000));
        save.extra.put(ChatExtraKey.SAVED_BY_NAME, "");
        kingdom.chat.add(save);
        running.store.all().get(0).session.push(save);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static <T> T await(String what, Callable<T> work) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            T found = running.onGameThread(work);
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    @Test
    public void theMatesSaveButtonOpensTheReplayOfTheLostBattle() throws Exception {
        // The chat drawer opened by its handle, its kingdom page's save requests tab.
        running.onGameThread(() -> {
            RunningGame.press(running.currentScreen().getRootGroup(), "SlidingPanelToggleListener");
            RunningGame.press(running.currentScreen().getRootGroup(), "ShowTabTwoListener");
            return null;
        });
        SaveChatBubble bubble = await("the kingdom chat shows no save request",
                () -> RunningGame.find(running.currentScreen().getRootGroup(), SaveChatBubble.class));
        running.onGameThread(() -> RunningGame.press(bubble, "SaveClickListener"));
        GetSavingAttack asked = running.nextOf(GetSavingAttack.class);
        assertNotNull("the replay asked for no battle", asked);
        assertEquals(4242L, (long) asked.battleId);
        running.assertFramesRun();
    }
}
