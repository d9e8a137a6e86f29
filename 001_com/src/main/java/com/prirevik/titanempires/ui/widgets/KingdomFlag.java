/*
 * Renders a kingdom's flag as five images layered in a Stack and drawn in add order: background,
 * tinted base, trim, tinted emblem and rod. setKingdom applies a KingdomFlags record by passing
 * each field through its setter. Every setter writes its value back into that same record before
 * updating the matching image, which keeps the record and the display in step. A color comes from
 * a nonzero packed RGBA8888 value or, when that value is 0, from a Tier through applyColorEnum;
 * the getters follow the same precedence.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.Tier;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.flags.FlagIconPaths;
import com.prirevik.titanempires.util.MathHelper;

/**
 * A KingdomDetails flag display
 */
public class KingdomFlag extends Stack {

    /**
     * The record passed in is held by reference, and the setters change it in place, so the caller
     * sees every change.
     */
    private KingdomFlags kingdom;
    
    private DependencySkin assets;
    
    private Image flagBase;
    private Image flagIcon;
    private Image flagTrim;
    private Image flagRod;

    public KingdomFlag(DependencySkin assets, KingdomFlags kd) {
        super();
        
        this.assets = assets;
        
        Image flagBG    = new Image( assets.getDrawable(  "BaseScreen/kingdomflags/Flag_BG_Black"), Scaling.fit );
        this.flagBase = new Image( assets.getDrawable("BaseScreen/kingdomflags/Flag_Base_White" ), Scaling.fit );
        this.flagIcon = new Image( assets.getDrawable("BaseScreen/kingdomflags/Flag_Icon1"),        Scaling.fit);
        // The trim starts without a drawable; setTrimStyle assigns one when the constructor calls
        // setKingdom.
        this.flagTrim = new Image( null,            Scaling.fit);
        this.flagRod = new Image( assets.getDrawable("BaseScreen/kingdomflags/Flag_Rod_Silver"), Scaling.fit);
        this.add( flagBG );
        this.add( flagBase );
        this.add( flagTrim );
        this.add( flagIcon );
        this.add( flagRod );
        
        // Must run before any setter is used, because every setter dereferences kingdom.
        setKingdom(kd);
    }
    
    public KingdomFlags getKingdom()
    {
        return kingdom;
    }
    
    public void setKingdom(KingdomFlags kd)
    {
        kingdom = kd;
        
        // A packed value of 0 means none is set, so the Tier field decides the color.
        if (kd.baseColorValue == 0) {
            setBaseColor(kd.baseColor);
        } else {
            setBaseColorValue(kd.baseColorValue);
        }
        
        if (kd.iconColorValue == 0) {
            setIconColor(kd.iconColor);
        } else {
            setIconColorValue(kd.iconColorValue);
        }
        
        setTrimStyle(kd.trimStyle);
        setEmblem(kd.emblem);
    }
    
    @Override
    public float getPrefWidth() {
        // Falls back to the stack's own width when the images have no size
        float smallest = MathHelper.min(new Float[] {
                flagBase.getImageWidth(),
                flagTrim.getImageWidth(),
                flagIcon.getImageWidth(),
                flagRod.getImageWidth()});
        if (smallest <= 0) {
            return super.getPrefWidth();
        }
        else {
            return smallest;
        }
    }

    public void setBaseColor(Tier color)
    {
        // A nonzero baseColorValue is left as it is, and getBaseColor keeps reporting it over this
        // tier.
        kingdom.baseColor = color;
        flagBase.setVisible( color != Tier.DEFAULT ); // Conveniently making color == Tier.DEFAULT is like having no image
        // getColor returns the actor's own Color, so writing into it tints the image.
        applyColorEnum( kingdom.baseColor, flagBase.getColor() );
    }
    
    public void setBaseColorValue(int color)
    {
        kingdom.baseColorValue = color;
        // A packed value always shows the base, even where a DEFAULT tier would hide it.
        flagBase.setVisible( true );
        Color.rgba8888ToColor( flagBase.getColor(), color );
    }
    
    public Color getBaseColor()
    {
        // Returns a new Color on each call, so callers can change it without affecting the image.
        Color ret = new Color();
        if( kingdom.baseColorValue != 0 )
        {
            Color.rgba8888ToColor( ret, kingdom.baseColorValue );
        }
        else
        {
            applyColorEnum( kingdom.baseColor, ret );
        }
        
        return ret;
    }
    
    public void setIconColor( Tier color )
    {
        kingdom.iconColor = color;
        // A DEFAULT tier hides the emblem entirely.
        flagIcon.setVisible( color != Tier.DEFAULT );
        applyColorEnum( kingdom.iconColor, flagIcon.getColor() );
    }
    
    public void setIconColorValue(int color)
    {
        kingdom.iconColorValue = color;
        flagIcon.setVisible( true );
        Color.rgba8888ToColor( flagIcon.getColor(), color );
    }

    public Color getIconColor()
    {
        Color ret = new Color();
        if( kingdom.iconColorValue != 0 )
        {
            Color.rgba8888ToColor( ret, kingdom.iconColorValue );
        }
        else
        {
            applyColorEnum( kingdom.iconColor, ret );
        }
        
        return ret;
    }
    
    public void setTrimStyle( int style )
    {
        kingdom.trimStyle = style;
        // Style == 0 implies no trim
        flagTrim.setVisible( style > 0 );
        // The drawable is assigned even when the trim is hidden; style 0 gets the default branch's
        // path.
        flagTrim.setDrawable( assets.getDrawable( getTrimImagePath( style ) ) );
    }
    
    public void setEmblem( int emblem )
    {
        kingdom.emblem = emblem;
        // The emblem is clamped into 1 to 15 before the path lookup, so 0 shows emblem 1 and 20
        // shows emblem 15.
        flagIcon.setDrawable( assets.getDrawable( getEmblemImagePath( emblem ) ) );
    }
    
    /**
     * Styles 1 to 9 select three variants each of black, gold and white trim. Any other value
     * returns the same path as style 1.
     */
    public static String getTrimImagePath( int style )
    {
        switch( style )
        {
        case 1:
            return "BaseScreen/kingdomflags/Flag_Trim_Black1";
        case 2:
            return "BaseScreen/kingdomflags/Flag_Trim_Black2";
        case 3:
            return "BaseScreen/kingdomflags/Flag_Trim_Black3";
        case 4:
            return "BaseScreen/kingdomflags/Flag_Trim_Gold1";
        case 5:
            return "BaseScreen/kingdomflags/Flag_Trim_Gold2";
        case 6:
            return "BaseScreen/kingdomflags/Flag_Trim_Gold3";
        case 7:
            return "BaseScreen/kingdomflags/Flag_Trim_White1";
        case 8:
            return "BaseScreen/kingdomflags/Flag_Trim_White2";
        case 9:
            return "BaseScreen/kingdomflags/Flag_Trim_White3";
        default:
            return "BaseScreen/kingdomflags/Flag_Trim_Black1";
        }
    }
    
    public static String getEmblemImagePath( int emblem )
    {
        // Emblems are 1 indexed
        return FlagIconPaths.getFlagIconPath( MathUtils.clamp( emblem, 1, 15 ) );
    }
    
    /**
     * Writes into out rather than returning a value. The default branch covers DEFAULT and any
     * tier not listed here.
     */
    public static void applyColorEnum( Tier color, Color out )
    {
        switch( color )
        {
        case BLACK:
            out.set( 0x110000FF );
            break;
        case BLUE:
            out.set( 0x36C4FFFF );
            break;
        case PURPLE:
            out.set( 0x8E36C6FF );
            break;
        case GREEN:
            out.set( 0x8AE12FFF );
            break;
        case YELLOW:
            out.set( 0xF9D51DFF );
            break;
        case ORANGE:
            out.set( 0xFFA92FFF );
            break;
        case RED:
            out.set( 0xD02020FF );
            break;
        case PINK:
            out.set( 0xFB7DE9FF );
            break;
        case BROWN:
            out.set( 0x574227FF );
            break;
        default:
            out.set( 0xFFFFFFFF );
            break;
        }
    }
}
