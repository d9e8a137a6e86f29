/*
 * Square avatar for a friend row: a white square tinted dark brown lies under the row's loaded
 * avatar, and the avatar is inset by one density unit so a thin frame stays visible.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.util.UIHelper;

class AvatarStack extends Stack {
    final FriendRow row;

    /**
     * The picture drawn is row.avatar, read from the row when the stack is built, so the row must
     * already hold its avatar.
     */
    public AvatarStack(final FriendRow row, Drawable drawable) {
        this.row = row;
        Image background = new Image(this.row.screen.getDrawable("BaseScreen/gifting/whitesquare"));
        background.setColor(this.row.screen.getColor("dark_brown"));
        DrawableWidget avatarWidget = new DrawableWidget(row.avatar);
        avatarWidget.setGlow(true);
        Table avatarTable = new Table();
        avatarTable.setFillParent(true);
        // The avatar table fills the stack, and its one-unit padding on all sides lets the tinted
        // background show as a border.
        avatarTable.add(avatarWidget).expand().fill().pad(UIHelper.scaleForDensity(1.0F));
        this.add(background);
        this.add(avatarTable);
    }
}
