/*
 * A Stack of four layers drawn back to front: a tan rounded background, a bonus bar filled to
 * (current+bonus)/max, a current bar filled to current/max, and the labels. The current bar sits
 * on top of the bonus bar, so only the band between the two fractions shows in the bonus colour.
 * For example, current 40, bonus 10 and max 100 fill the current bar to 0.4 and the bonus bar to
 * 0.5, leaving a bonus band from 0.4 to 0.5.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class ResearchProgressBar extends Stack {
	final HeroItemButton owner;
	
	public ResearchProgressBar(HeroItemButton owner, float currentValue, float maxValue, float bonus, String description) {
		this.owner = owner;
		ProgressBarWidget currentBar = new ProgressBarWidget(null, owner.skin.getDrawable("BaseScreen/research/hp_progress"));
		currentBar.setSymmetricInsets(0.0F, 0.0F);
		currentBar.setFractionImmediate(currentValue / maxValue);
		ProgressBarWidget bonusBar = new ProgressBarWidget(owner.skin.getDrawable("BaseScreen/research/hp_progress_bg"), owner.skin.getDrawable("BaseScreen/research/hp_progress_bonus"));
		bonusBar.setSymmetricInsets(0.0F, 0.0F);
		bonusBar.setFractionImmediate((currentValue + bonus) / maxValue);
		TextStyle whiteStyle = new TextStyle(owner.app.getAssets().getFont("BD_Hero_Combined", 12), Colors.get("white"), TextEffect.SHADOW);
		StyledLabel valueLabel = new StyledLabel(UIHelper.formatNumber(currentValue), whiteStyle);
		TextStyle bonusStyle = new TextStyle(owner.app.getAssets().getFont("BD_Hero_Combined", 12), Colors.get("yellow"), TextEffect.SHADOW);
		StyledLabel bonusLabel = new StyledLabel(UIHelper.formatSignedNumber(bonus), bonusStyle);
		StyledLabel descriptionLabel = new StyledLabel(description, whiteStyle);
		Table labelTable = new Table();
		labelTable.add(valueLabel).padLeft(UIHelper.scaleForDensity(3.0F));
		// The yellow signed bonus is added to the label row only when it is non-zero.
		if(bonus != 0.0F) {
			labelTable.add(bonusLabel).padLeft(UIHelper.scaleForDensity(3.0F));
		}
		
		labelTable.add(descriptionLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
		Image background = new Image(owner.skin.getDrawable("BaseScreen/gifting/whiterounded"));
		background.setColor(Colors.get("stone_tan"));
		this.add(background);
		this.add(bonusBar);
		this.add(currentBar);
		this.add(labelTable);
		// With no bonus, the bonus bar is emptied so that only the current fill shows.
		if(bonus == 0.0F) {
			bonusLabel.setVisible(false);
			bonusBar.setFractionImmediate(0.0F);
		}
		
	}
}
