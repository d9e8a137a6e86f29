/*
 * Builds a one-column panel for an arena door: the opponent's name, the door's titan names, the
 * points that can be won and lost, its locked state, and an Enter button. The constructor only
 * stores the owner and the door; the content appears only when build is called.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

class RoomInfoTable extends Table {
    final ItemSlotPanel owner;
    ArenaDoor room;
    
    public RoomInfoTable( ItemSlotPanel owner, ArenaDoor room ) {
        this.owner = owner;
        this.room = room;
    }
    
    /**
     * Does nothing when room is null, so the table stays empty. Otherwise each widget is added
     * followed by row(), which puts one widget on each line.
     */
    final void build() {
        if ( room != null ) {
            TextStyle nameStyle = new TextStyle( owner.app.getFonts().getFont( "SoupOfJustice", 26 ), owner.skin.getColor( "white" ), TextEffect.SHADOW );
            TextStyle heroNameStyle = new TextStyle( owner.app.getFonts().getFont( "BD_Hero_Combined", 18 ), owner.skin.getColor( "dark_brown" ), TextEffect.NORMAL );
            String name = room.opponentInfo.name;
            // An empty opponent name is shown as the fixed placeholder text instead.
            if ( name.isEmpty() ) {
                name = "Unknown...";
            }
            StyledLabel nameLabel = new StyledLabel( name, nameStyle );
            String titanNames = "";
            boolean first = true;
            // Joins the localized unit names with ", " and uses the first flag to skip the
            // separator before the first name: three heroes give "A, B, C", and none gives an
            // empty string.
            for ( ArenaHero hero : room.arenaHeroes ) {
                if ( !first ) {
                    titanNames += ", ";
                }
                titanNames += Localizer.getUnitName( hero.hero.type );
                first = false;
            }
            StyledLabel heroNameLabel = new StyledLabel( titanNames, heroNameStyle );
            // With availableArenaPoints 25 and loseableArenaPoints 10 this shows "Points:
            // +25/-10".
            StyledLabel pointsLabel = new StyledLabel( String.format( "Points: +%d/-%d", room.availableArenaPoints, room.loseableArenaPoints ), heroNameStyle );
            StyledLabel isLockedLabel = new StyledLabel( room.isLocked ? "Door is Locked!" : "Door is Open", heroNameStyle );
            TextStyle buttonStyle = new TextStyle( owner.app.getFonts().getFont( "SoupOfJustice", 18 ), owner.skin.getColor( "white" ), TextEffect.SHADOW );
            TextLabelButton roomEnter = new TextLabelButton( owner.skin.getDrawable( "BaseScreen/buttons/button_tan" ), "Enter", buttonStyle );
            // A locked door gets a disabled Enter button; the click listener is still attached.
            if ( room.isLocked ) {
                roomEnter.setDisabled( true );
            }
            roomEnter.addListener( new HeroInfoClickListener( this ) );
            this.add( nameLabel );
            this.row();
            this.add( heroNameLabel );
            this.row();
            this.add( pointsLabel );
            this.row();
            this.add( isLockedLabel );
            this.row();
            this.add( roomEnter );
        }
    }
}
