/*
 * Badge counter for a social tab button whose preferred size is fixed at a square of 25 by 25,
 * scaled for screen density.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class BadgeLabel extends BadgeCounter
{
  final SocialTabButton owner;

  BadgeLabel(SocialTabButton argOwner, TextStyle style) {
    super(style);
    this.owner = argOwner;
  }

  @Override
  public float getPrefWidth() {
    return UIHelper.scaleForDensity(25.0F);
  }

  @Override
  public float getPrefHeight() {
    return UIHelper.scaleForDensity(25.0F);
  }
}
