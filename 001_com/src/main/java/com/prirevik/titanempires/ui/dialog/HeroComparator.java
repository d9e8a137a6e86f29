/*
 * Orders heroes for the garrison slot strip. compare casts both arguments to HeroUnit and
 * delegates to compareHeroes, which decides by HeroPowerCalculator power, then rarity ordinal,
 * then id.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;

import java.util.Comparator;

class HeroComparator implements Comparator {

   final GarrisonTowerDialog dialog;


   HeroComparator(GarrisonTowerDialog dialog) {
     this.dialog = dialog;
   }

   @Override
   public int compare(Object first, Object second) {
      // Raw Comparator: an argument that is not a HeroUnit throws ClassCastException here.
      return this.compareHeroes((com.prirevik.titanempires.game.entity.HeroUnit)first, (com.prirevik.titanempires.game.entity.HeroUnit)second);
   }

   // Stronger heroes first, then higher tier, then lower id.
   public int compareHeroes(com.prirevik.titanempires.game.entity.HeroUnit first, com.prirevik.titanempires.game.entity.HeroUnit second) {
      int result;
      // For example, powers 120 and 90 give -1, placing the first hero earlier; equal powers fall
      // through to rarity.
      int firstPower = HeroPowerCalculator.heroPower(first);
      int secondPower = HeroPowerCalculator.heroPower(second);
      if(firstPower != secondPower) {
         if(firstPower > secondPower) {
            result = -1;
         } else {
            result = 1;
         }
      } else {
         if(first.getRarity() != second.getRarity()) {
            // A larger rarity ordinal sorts first.
            if(first.getRarity().ordinal() > second.getRarity().ordinal()) {
               result = -1;
            } else {
               result = 1;
            }
         } else if(first.getId() != second.getId()) {
            if(first.getId() < second.getId()) {
               result = -1;
            } else {
               result = 1;
            }
         } else {
            // Zero only when power, rarity and id all match, so two heroes with different ids
            // never tie.
            result = 0;
         }
      }

      return result;
   }
}
