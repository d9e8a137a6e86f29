/*
 * Plays a sound chosen by the buff type of a TimedBuildingEvent and by its flag, using the owning
 * screen's audio settings. A deep freeze sounds only when it comes from an ice dragon, and a rook
 * teleport plays start or end sounds. Other buff types are silent.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;
import com.prirevik.titanempires.messages.UnitKind;

class TeleportSoundListener implements GameEventListener<TimedBuildingEvent> {
    final BattleScreen owner;

    TeleportSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(TimedBuildingEvent timedbuildingevent) {
        Buff buff = timedbuildingevent.getBuilding();
        switch(buff.getType()) {
        case AURORA_DEEP_FREEZE:
            // Sounds only when the flag is false and the buff's source is a Unit of type
            // ICE_DRAGON; a freeze from any other source stays silent.
            if(!timedbuildingevent.isFlag() && buff.getSource() instanceof Unit && ((Unit)buff.getSource()).getUnitType() == UnitKind.ICE_DRAGON)
                owner.audioSettings.playSound(SoundEffect.ICE_DRAGON_FREEZE);
            break;

        case ROOK_CASTLE_TELEPORT:
            // A true flag plays the teleport start sound, and a false one plays the end sound.
            if(timedbuildingevent.isFlag())
                owner.audioSettings.playSound(SoundEffect.ROOK_TELEPORT_START);
            else
                owner.audioSettings.playSound(SoundEffect.ROOK_TELEPORT_END);
            break;
        }
    }
}
