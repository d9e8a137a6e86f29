/*
 * Builds one leader slot and three support slots for a formation group, registers them with the
 * screen's slot list and drag-and-drop, and fills them from saved assignments. It shows a support
 * stat whose label depends on the leader's unit kind. A bar shows the support heroes' combined
 * power against three times the maximum, and each support slot shows a bonus percentage. HeroSlot
 * calls refresh after each change through its slotPanel link.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

class TitanSupportPanel extends Table {
    /**
     * Holds only the three support slots. The leader is reached through screen.slots.
     */
    private List<HeroSlot> slots = new ArrayList<>();
    final ChooseTitansScreen screen;
    /**
     * Position of the leader slot in screen.slots. The support slots follow at offsets 1 to 3.
     */
    private int firstSlotIndex;
    private ProgressBarWidget progressBar;
    private StyledLabel attackSpeedLabel;
    private StyledLabel valueLabel;

    public TitanSupportPanel(ChooseTitansScreen screen, int firstSlotIndex, HeroUnit leaderHero) {
        super();
        this.screen = screen;
        this.firstSlotIndex = firstSlotIndex;
        Image treeImage = new Image(screen.skin.getDrawable("ChooseTitansScreen/heroes/tree"), Scaling.fit);
        Table treeTable = new Table();
        treeTable.add(treeImage).expand().fill().pad(UIHelper.scaleForDensity(5.0F));
        Stack barStack = new Stack();
        this.progressBar = new ProgressBarWidget(screen.skin.getDrawable("BaseScreen/region_base_new/progress_bg"), screen.skin.getDrawable("BaseScreen/region_base_new/progress_green"));
        // This fraction and the label texts below are placeholders. The refresh at the end of the
        // constructor overwrites all of them in both of its branches.
        this.progressBar.setFractionImmediate(0.5F);
        this.progressBar.setSymmetricInsets(UIHelper.scaleForDensity(4.0F), UIHelper.scaleForDensity(4.0F));
        TextStyle titleStyle = new TextStyle(screen.app.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("black"), TextEffect.NORMAL);
        this.attackSpeedLabel = new StyledLabel("Attack Speed", titleStyle);
        TextStyle valueStyle = new TextStyle(screen.app.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("white"), TextEffect.SHADOW);
        this.valueLabel = new StyledLabel("220 / second", valueStyle);
        Table valueTable = new Table();
        valueTable.add(this.valueLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F));
        barStack.add(this.progressBar);
        barStack.add(valueTable);
        Table statTable = new Table();
        statTable.add(this.attackSpeedLabel).expandX().left();
        statTable.row();
        statTable.add(barStack).expandX().fillX();
        Table slotTable = new Table();
        // The leader slot is 1.2 times the normal slot size and spans the three support columns.
        HeroSlot leaderSlot = new HeroSlot(screen, firstSlotIndex, ChooseTitansScreen.SLOT_SIZE * 1.2F);
        // Slots are appended here but later looked up by firstSlotIndex + i. So screen.slots must
        // already hold exactly firstSlotIndex entries, with panels built in order 0, 4, 8.
        screen.slots.add(leaderSlot);
        slotTable.add(leaderSlot).colspan(3).size(ChooseTitansScreen.SLOT_SIZE * 1.2F).padBottom(UIHelper.scaleForDensity(5.0F));
        slotTable.row();
        screen.dragAndDrop.addTarget(new SlotDropTarget(screen, leaderSlot));
        // The leader comes from the caller. Support heroes are looked up from saved counters
        // below.
        if (leaderHero != null) {
            leaderSlot.setHero(leaderHero);
        }

        // The stat block is 20% of the screen width.
        slotTable.add(statTable).width(Gdx.graphics.getWidth() * 0.2F).colspan(3).expandX().padBottom(UIHelper.scaleForDensity(30.0F));
        slotTable.row();

        for (int i = 0; i < 3; ++i) {
            int slotIndex = firstSlotIndex + i + 1;
            HeroSlot supportSlot = new HeroSlot(screen, slotIndex, ChooseTitansScreen.SLOT_SIZE);
            screen.slots.add(supportSlot);
            this.slots.add(supportSlot);
            Table supportTable = new Table();
            supportTable.add(supportSlot).size(ChooseTitansScreen.SLOT_SIZE);
            supportTable.row();
            TextStyle bonusStyle = new TextStyle(screen.app.getFonts().getFont("BD_Hero_Combined", 12), screen.skin.getColor("black"), TextEffect.NORMAL);
            StyledLabel bonusLabel = new StyledLabel("+10%", bonusStyle);
            // Each bonus label starts hidden. HeroSlot shows it when a hero is set and hides it on
            // removal.
            bonusLabel.setVisible(false);
            supportSlot.setBonusLabel(bonusLabel);
            supportTable.add(bonusLabel);
            slotTable.add(supportTable).padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(3.0F));
            screen.dragAndDrop.addTarget(new SlotDropTarget(screen, supportSlot));
            FormationPosition slotType = ChooseTitansScreen.slotTypeFor(slotIndex);
            // The saved ID for this position is resolved through findCity, and only a found hero
            // is placed.
            long heroId = screen.app.getPlayer().getNotifierView().getCounter(slotType);
            HeroUnit assigned = screen.app.getPlayer().findCity(heroId);
            if (assigned != null) {
                supportSlot.setHero(assigned);
            }
        }

        // slotPanel is linked only after all slots are filled, so the setHero calls above skip
        // refresh. Without this, refresh would look up support slots not yet created. A single
        // refresh follows instead.
        for (int i = 0; i < 4; ++i) {
            screen.slots.get(firstSlotIndex + i).slotPanel = this;
        }

        this.refresh();
        Stack rootStack = new Stack();
        rootStack.add(treeTable);
        rootStack.add(slotTable);
        this.add(rootStack).expand().fill();
    }

    public void refresh() {
        HeroSlot leader = this.screen.slots.get(this.firstSlotIndex);
        // With no leader, the bar empties and both labels go blank.
        if (leader.hero == null) {
            this.progressBar.setFractionImmediate(0.0F);
            this.attackSpeedLabel.setText(" ");
            this.valueLabel.setText("");
        } else {
            // Example: with maxPower 100 and support powers 100, 50 and 0, the fraction is 150 /
            // 300 = 0.5, so the value shows 0.3 × 0.5 × 100 = 15.
            int totalPower = 0;

            for (int i = 0; i < 3; ++i) {
                HeroSlot supportSlot = this.screen.slots.get(this.firstSlotIndex + i + 1);
                totalPower += HeroPowerCalculator.heroPower(supportSlot.hero);
            }

            // The float cast on totalPower keeps the division fractional whatever type maxPower
            // returns.
            float fraction = (float) totalPower / (HeroPowerCalculator.maxPower() * 3);
            this.progressBar.setFractionImmediate(fraction);
            this.attackSpeedLabel.setText(this.supportLabel(leader.hero.getUnitType()));
            this.valueLabel.setText(this.formatSupportValue(leader.hero.getUnitType(), fraction));

            // Each support hero's bonus is its own power against the same maximum, scaled to 30.
            // Power 100 with maxPower 100 gives 100 / 300 × 30 = 10, shown as +10%, so the bonuses
            // add up to the value text. Labels of empty slots are left as they were.
            for (HeroSlot supportSlot : this.slots) {
                if (!supportSlot.isLeaderSlot() && supportSlot.hero != null) {
                    float bonus = (float) HeroPowerCalculator.heroPower(supportSlot.hero) / (HeroPowerCalculator.maxPower() * 3) * 0.3F * 100.0F;
                    if (supportSlot.getBonusLabel() != null) {
                        supportSlot.getBonusLabel().setText("+" + UIHelper.formatNumber(bonus) + "%");
                    }
                }
            }
        }

    }

    /**
     * Passes the support value as a percentage, which reaches 30 at a fraction of 1, into the
     * TITAN_SUPPORT_VALUE text.
     */
    private String formatSupportValue(UnitKind faction, float fraction) {
        return Localizer.formatText("TITAN_SUPPORT_VALUE", new Object[]{Float.valueOf(0.3F * fraction * 100.0F)});
    }

    /**
     * Maps the leader's unit kind to a localized support-stat title. Kinds not listed give an
     * empty string.
     */
    private String supportLabel(UnitKind faction) {
        String label;
        switch (faction) {
            case CAPTAIN:
            case STITCHES:
                label = Localizer.formatText("TITAN_SUPPORT_ATTACK_SPEED", new Object[0]);
                break;
            case DRUID:
                label = Localizer.formatText("TITAN_SUPPORT_HEALING", new Object[0]);
                break;
            case OGRE:
            case ROOK:
                label = Localizer.formatText("TITAN_SUPPORT_HEALTH", new Object[0]);
                break;
            case SCARLET:
                label = Localizer.formatText("TITAN_SUPPORT_CRIT_CHANCE", new Object[0]);
                break;
            case AURORA:
            case ENGINEER:
                label = Localizer.formatText("TITAN_SUPPORT_DISABLE_DURATION", new Object[0]);
                break;
            case ORC:
                label = Localizer.formatText("TITAN_SUPPORT_DAMAGE", new Object[0]);
                break;
            case GOBLIN:
                label = Localizer.formatText("TITAN_SUPPORT_CRIT_DAMAGE", new Object[0]);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }
}
