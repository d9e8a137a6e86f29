/*
 * Builds the titan-selection screen: a header, three columns of formation slots, and a dock bar of
 * heroes along the bottom. Columns at or above a limit from HeroRestrictionStats are dimmed and
 * covered by a LockedSlot. Tap selection and drag-and-drop share state on this screen:
 * selectedSlot and selectedTitan hold a pending tap, setHighlighted switches every registered
 * slot's empty border, and one DragAndDrop object collects targets from build and sources from
 * createTitanCell. When hasChanges is set, hide sends the notifier view's source to the server.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseTitansScreen extends BaseScreen {
    
    /**
     * Computed once, when the class loads, as a tenth of the screen width, so Gdx.graphics must be
     * ready by then; a 1280-pixel-wide screen gives 128.
     */
    static final float SLOT_SIZE = Gdx.graphics.getWidth() * 0.1f;
    
    /**
     * The card edge is the slot edge minus a density-scaled 6 units, which leaves a margin inside
     * each slot.
     */
    static final float cardSize = SLOT_SIZE - UIHelper.scaleForDensity( 6.0f );
    
    private HeroPicker dockBar;
    
    /**
     * Pending tap selection, null while nothing is pending; ChooseTitansDropListener sets both
     * fields, and both it and SlotDropTarget clear them.
     */
    SlotListener selectedSlot;
    HeroUnit selectedTitan;
    private ToggleButtonGroup grid;
    
    /**
     * When true, hide sends the formation to the server and resets this flag.
     */
    boolean hasChanges;
    
    /**
     * One shared instance: build adds the dock target, and createTitanCell adds one source for
     * each cell.
     */
    DragAndDrop dragAndDrop = new DragAndDrop();
    List<HeroSlot> slots = new ArrayList<HeroSlot>( 12 );
    
    /**
     * A single handler that every TitanSlot is given, so taps on different slots work on the same
     * pending selection.
     */
    private HeroChoiceHandler dragCallback = new ChooseTitansDropListener( this );
    
    /**
     * Holds the state last applied to the slots, so setHighlighted can skip a call that changes
     * nothing.
     */
    private boolean highlighted = false;
    
    public ChooseTitansScreen() {
        super( TutorialTarget.CHOOSE_TITANS.name() );
    }
    
    @Override
    public void build() {
        Table headerBar = ScreenHeaders.createHeaderBar( this.skin, Localizer.getGenericText( "CHOOSE_TITANS" ) );
        
        Table dockRoot = new Table();
        dockRoot.setBackground( this.skin.getDrawable( "BaseScreen/multiplayer_attack/right_side_bg" ) );
        
        this.grid = new ToggleButtonGroup();
        // The group is set to allow zero or one checked slot.
        this.grid.setMinChecked( 0 );
        this.grid.setMaxChecked( 1 );
        
        this.dockBar = new HeroPicker( this );
        this.dragAndDrop.addTarget( new HeroDropTarget( this, dockBar ) );
        
        Table content = new Table();
        
        List<HeroUnit> team = new ArrayList<HeroUnit>();

        // Heroes are added in the order of the notifier's unit ids, and each id is resolved
        // through findCity.
        for ( Long heroId : app.getPlayer().getNotifier().getUnitIds() ) {
            team.add( app.getPlayer().findCity( heroId ) );
        }
        
        // A column is locked when its index is at or above this value; with 2, columns 0 and 1 are
        // open and column 2 is locked.
        int maxLevel = HeroRestrictionStats.getTavernMaxLevel( this.app.getPlayer() );
        
        // When the team has fewer than three heroes, the remaining columns get a null hero.
        for ( int i = 0; i < 3; i++ ) {
            
            HeroUnit hero = null;
            if ( i < team.size() ) {
                hero = team.get( i );
            }
            
            // The column index times 4 gives the base slot number, 0, 4 or 8, which lines up with
            // the gaps in slotTypeFor.
            TitanSupportPanel col = new TitanSupportPanel( this, i * 4, hero );
            
            boolean locked = i >= maxLevel;
            
            if ( locked ) {
                // A locked column drops to 20% opacity and ignores touches. The Stack draws the
                // LockedSlot table on top of it, because later Stack children are drawn over
                // earlier ones.
                col.getColor().a = 0.2f;
                col.setTouchable( Touchable.disabled );
                int lockedLevel = HeroRestrictionStats.getLevelForThreshold( i );
                LockedSlot locks = new LockedSlot( this, lockedLevel );
                Table locksTable = new Table();
                locksTable.add( locks ).expand().size( UIHelper.scaleForDensity( 75.0f ) );
                Stack stack = new Stack();
                stack.add( col );
                stack.add( locksTable );
                content.add( stack ).expand().fill();
            } else {
                content.add( col ).expand().fill();
            }
            
            // Separators are added only between columns, so three columns get two.
            if ( i < 2 ) {
                Image separator = new Image( this.skin.getDrawable( "BaseScreen/gifting/whitesquare" ), Scaling.stretch );
                separator.setColor( Colors.get( "titan_stats_bg" ) );
                content.add( separator ).width( UIHelper.scaleForDensity( 2.0f ) ).expandY().fillY();
            }
        }
        
        // The content height is whatever remains after the header and the dock bar, so the dock
        // bar keeps its full SLOT_SIZE height.
        dockRoot.add( content ).expand().fill().height( Gdx.graphics.getHeight() - headerBar.getPrefHeight() - SLOT_SIZE );
        dockRoot.row();
        // The dock bar fills the second row at exactly SLOT_SIZE high, spans the full width and is
        // pinned to the bottom.
        dockRoot.add( this.dockBar ).height( SLOT_SIZE ).expand().bottom().fillX();
        
        Table root = new Table();
        // The root fills its parent group: the header spans the width on top, and dockRoot takes
        // all the remaining space.
        root.setFillParent( true );
        root.add( headerBar ).expandX().fillX();
        root.row();
        root.add( dockRoot ).expand().fill();
        
        this.getRootGroup().addActor( root );
    }
    
    /**
     * Sets the drop area of every slot in slots to TAP when highlighting and to NONE otherwise. A
     * call that repeats the current state returns straight away.
     */
    public void setHighlighted( boolean highlighted ) {
        if ( highlighted == this.highlighted ) {
            return;
        }
        for ( HeroSlot slot : this.slots ) {
            if ( highlighted ) {
                slot.getDropArea().setState( DragState.TAP );
            } else {
                slot.getDropArea().setState( DragState.NONE );
            }
        }
        this.highlighted = highlighted;
    }
    
    @Override
    public void hide() {
        // The base hide runs first. Clearing hasChanges after sending keeps a later hide from
        // sending the same data again.
        super.hide();
        if ( this.hasChanges ) {
            app.getServer().send( app.getPlayer().getNotifierView().getSource() );
            hasChanges = false;
        }
    }
    
    /**
     * Builds a toggleable TitanSlot, attaches the touch listener that turns highlighting on, adds
     * the slot to the single-check group, and wraps it in a TitanCell that also becomes a drag
     * source. A highlighted cell is 10% larger: a cardSize of 100 gives 110.
     */
    TitanCell createTitanCell( HeroUnit titan, SlotListener listener, boolean highlighted ) {
        float size = highlighted ? cardSize * 1.1f : cardSize;
        TitanSlot slot = new TitanSlot( this, this.skin, titan, listener, this.dragCallback );
        slot.setWidth( size );
        slot.setHeight( size );
        slot.addListener( new ChooseTitansTouchListener( this ) );
        
        this.grid.addButton( slot );
        
        TitanCell tempSlot = new TitanCell( this, titan );
        tempSlot.add( slot ).size( size );
        
        // The cell is passed both as the actor to drag and as the cell to dim while the drag
        // lasts.
        this.dragAndDrop.addSource( new TitanDragSource( this, tempSlot, tempSlot, titan, listener ) );
        
        return tempSlot;
    }
    
    /**
     * Maps a slot number to a formation position: 1 to 3 give the FIRST positions, 5 to 7 the
     * SECOND and 9 to 11 the THIRD, left to right, so 6 gives SECOND_MIDDLE. Any other number
     * gives null, and callers must handle that.
     */
    static FormationPosition slotTypeFor( int slot ) {
        switch ( slot ) {
            case 1:
                return FormationPosition.FIRST_LEFT;
            case 2:
                return FormationPosition.FIRST_MIDDLE;
            case 3:
                return FormationPosition.FIRST_RIGHT;
            case 5:
                return FormationPosition.SECOND_LEFT;
            case 6:
                return FormationPosition.SECOND_MIDDLE;
            case 7:
                return FormationPosition.SECOND_RIGHT;
            case 9:
                return FormationPosition.THIRD_LEFT;
            case 10:
                return FormationPosition.THIRD_MIDDLE;
            case 11:
                return FormationPosition.THIRD_RIGHT;
            default:
                return null;
        }
    }
}
