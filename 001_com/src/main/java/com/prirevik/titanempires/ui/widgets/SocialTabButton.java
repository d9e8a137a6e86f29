/*
 * Tab button for a social tab that carries a small count badge. buildTab adds the badge, a
 * 25-square label on the chat notification background, attached to the button with a vertical
 * offset of -5 scaled units. Callers reach the badge through getBadge.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class SocialTabButton extends TabButton
{
  private BadgeCounter badge;

  private SocialTab tab;

  public SocialTabButton(DependencySkin skin, ButtonStyle style, SocialTab type)
  {
    super(skin, style, type);
    this.tab = type;
  }

  @Override
  public Object getItem() {
    return getAction();
  }

  @Override
  protected void buildTab(ButtonStyle buttonStyle, int type) {
    super.buildTab(buttonStyle, type);
    TextStyle style = new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("white"), TextEffect.NORMAL);
    style.background = this.skin.getDrawable("BaseScreen/chat/Chat_Notification");
    this.badge = new BadgeLabel(this, style);
    this.badge.setOffset(0.0F, UIHelper.scaleForDensity(-5.0F));
    this.badge.attachTo(this);
  }

  public SocialTab getAction() {
    return this.tab;
  }

  public BadgeCounter getBadge() {
    return this.badge;
  }
}
