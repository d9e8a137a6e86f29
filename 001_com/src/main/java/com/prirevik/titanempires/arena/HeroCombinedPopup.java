/*
 * Popup that describes one treasure item, built hidden from a WidgetHolder. The holder's icon
 * container sits on the left. The right side shows the holder's label as a gold title, a "you
 * have" line with a count, a wrapped description and an OK button. A 30% black dim layer fills the
 * stack behind an opaque black panel that spans the full width. The OK button and any unhandled
 * click on the popup both call the treasure screen's hideRewards.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.WidgetHolder;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class HeroCombinedPopup extends Stack {
	final TreasureScreen context;

	public HeroCombinedPopup(TreasureScreen context, WidgetHolder widgetHolder) {
		this.context = context;
		// While hidden it is neither drawn nor hit by input.
		this.setVisible(false);
		Image dimImage = new Image(context.skin.getDrawable("BaseScreen/gifting/whitesquare"));
		// The same white square as the panel, tinted black at 30% alpha, so whatever lies under
		// the popup shows through darkened.
		dimImage.setColor(0.0F, 0.0F, 0.0F, 0.3F);
		Image panelBackground = new Image(context.skin.getDrawable("BaseScreen/gifting/whitesquare"));
		panelBackground.setColor(0.0F, 0.0F, 0.0F, 1.0F);
		Table contentTable = new Table();
		TextStyle titleStyle = new TextStyle(context.app.getAssets().getFont("BD_Hero_Combined", 16), context.skin.getColor("gold"), TextEffect.SHADOW);
		StyledLabel titleLabel = new StyledLabel(widgetHolder.label, titleStyle);
		TextStyle textStyle = new TextStyle(context.app.getAssets().getFont("BD_Hero_Combined", 12), context.skin.getColor("white"), TextEffect.SHADOW);
		StyledLabel descLabel = new StyledLabel(widgetHolder.tooltip, textStyle);
		descLabel.setWrap(true);
		StyledLabel youHaveLabel = new StyledLabel(Localizer.getGenericText("YOU_HAVE"), textStyle);
		TextStyle countStyle = new TextStyle(context.app.getAssets().getFont("BD_Hero_Combined", 12), context.skin.getColor("gold"), TextEffect.SHADOW);
		// The holder's height field supplies the number shown after "you have", formatted through
		// UIHelper.formatNumber.
		StyledLabel countLabel = new StyledLabel(UIHelper.formatNumber(widgetHolder.height), countStyle);
		TextStyle buttonStyle = new TextStyle(context.app.getAssets().getFont("SoupOfJustice", 18), context.skin.getColor("white"), TextEffect.SHADOW);
		StyledLabel okLabel = new StyledLabel(Localizer.getGenericText("OK"), buttonStyle);
		TextLabelButton okButton = new TextLabelButton(context.skin.getDrawable("BaseScreen/buttons/button_orange"), okLabel);
		okButton.addListener(new PopupOkListener(this, context));
		Table textTable = new Table();
		textTable.defaults().padTop(UIHelper.scaleForDensity(5.0F));
		// The title spans both columns. The next row pairs the "you have" label, padded 3 units on
		// its right, with the left-aligned count.
		textTable.add(titleLabel).colspan(2).expandX().left();
		textTable.row();
		textTable.add(youHaveLabel).padRight(UIHelper.scaleForDensity(3.0F));
		textTable.add(countLabel).expandX().left();
		textTable.row();
		// A wrapped label needs a set width to break lines. The description gets 200
		// density-scaled units across both columns.
		textTable.add(descLabel).colspan(2).width(UIHelper.scaleForDensity(200.0F)).fillX();
		textTable.row();
		// The negative bottom pad lets the button reach 10 scaled units below the text table. The
		// 25-unit right pad shifts it off the centre of its two-column cell.
		textTable.add(okButton).width(UIHelper.scaleForDensity(100.0F)).colspan(2).padTop(UIHelper.scaleForDensity(15.0F)).padBottom(UIHelper.scaleForDensity(-10.0F)).padRight(UIHelper.scaleForDensity(25.0F));
		// The icon container is a fixed 50-unit square pinned to the top, so it lines up with the
		// title rather than the middle of the text.
		contentTable.add(widgetHolder.container).size(UIHelper.scaleForDensity(50.0F)).top().padTop(UIHelper.scaleForDensity(15.0F));
		contentTable.add(textTable).padTop(UIHelper.scaleForDensity(15.0F));
		Stack panelStack = new Stack();
		panelStack.add(panelBackground);
		panelStack.add(contentTable);
		Table rootTable = new Table();
		rootTable.add(panelStack).expandX().fillX();
		// The dim layer goes in first so it is drawn beneath the panel. Both children are sized to
		// the whole stack.
		this.add(dimImage);
		this.add(rootTable);
		// Making the stack touchable lets it receive clicks, including those on the dim layer
		// around the panel.
		this.setTouchable(Touchable.enabled);
		this.addListener(new PopupClickListener(this, context));
	}
}
