/*
 * Badge counter forced to a 20 scaled dp square preferred size, holding a reference to the army
 * panel it was created for.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class SquareIconLabel extends BadgeCounter {
        /**
         * Assigned once in the constructor.
         */
        final ArmyPanel owner;

        SquareIconLabel(ArmyPanel owner, TextStyle style) {
            super(style);
            this.owner = owner;
        }

        @Override
        public float getPrefWidth() {
            return UIHelper.scaleForDensity(20);
        }

        @Override
        public float getPrefHeight() {
            return UIHelper.scaleForDensity(20);
        }
    }
