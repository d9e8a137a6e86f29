/*
 * Lays out six loadout slots, two per row, from the stat types the user's notifier reports. Each
 * type fills one slot with a badged icon showing the user's object count for that kind. A
 * right-aligned "times" label with the notifier's stat sits on top of the icon. Slots beyond the
 * known types show an empty-loadout drawable. rebuild clears all children first, so it can be
 * called again to refresh; the constructor calls it once.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HeroLoadoutTable extends Table {
   final ArmyPanel screen;
   private DependencySkin skin;

   public HeroLoadoutTable(ArmyPanel screen, DependencySkin skin) {
      this.screen = screen;
      this.skin = skin;
      this.rebuild();
   }

   public void rebuild() {
      this.clearChildren();
      Table row = new Table();
      List factions = new ArrayList();
      // The notifier's types are copied into a list so slots can be indexed. The finally block
      // marks the iterator finished even if a cast to UnitKind fails midway.
      Iterator iterator = this.screen.game.getUser().getNotifier().getStatTypes().iterator();

      try {
         while (iterator.hasNext()) {
            factions.add((UnitKind)iterator.next());
         }
      } finally {
         IteratorHelper.markFinished(iterator);
      }

      int columnCount = 0;

      int slot;
      // The loop always runs six times. A row is flushed when columnCount reaches 2, which happens
      // at slots 2 and 4. For example, with three stat types the first row holds two icons, the
      // second holds one icon and one empty slot, and the third holds two empties. Types past the
      // sixth are never shown.
      for (slot = 0; slot < 6; ++slot) {
         // two slots per row
         if(columnCount > 1) {
            this.add(row).expandX();
            this.row();
            row = new Table();
            columnCount = 0;
         }

         if(slot < factions.size()) {
            // Two different counts are shown: the notifier stat goes in the overlaid label, and
            // getObjectCount goes on the icon badge.
            int count = this.screen.game.getUser().getNotifier().getStat((UnitKind)factions.get(slot));
            Stack stack = new Stack();
            stack.add(new BadgedIcon(this.skin, (UnitKind)factions.get(slot), this.screen.game.getUser().getObjectCount((UnitKind)factions.get(slot)), 0.0F));
            TextStyle countStyle = new TextStyle(this.screen.game.getFonts().getFont("BD_Hero_Combined", 12), this.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel countLabel = new StyledLabel(Localizer.formatText("TIMES_FORMAT", new Object[]{Integer.valueOf(count)}), countStyle);
            Table countTable = new Table();
            countTable.add(countLabel).expand().top().right().pad(UIHelper.scaleForDensity(0.0F));
            stack.add(countTable);
            row.add(stack).size(ArmyPanel.tabHeight).pad(ArmyPanel.padding).padTop(UIHelper.scaleForDensity(2.0F)).padBottom(0.0F);
            ++columnCount;
         } else {
            Drawable emptyDrawable = this.skin.getDrawable("BaseScreen/army/loadout_empty");
            row.add(new DrawableWidget(emptyDrawable)).size(ArmyPanel.tabHeight).pad(ArmyPanel.padding).padTop(UIHelper.scaleForDensity(2.0F)).padBottom(0.0F);
            ++columnCount;
         }
      }

      // The last row (slots 4 and 5) is never flushed inside the loop, so it is added here.
      this.add(row).expandX();
      this.row();
   }
}
