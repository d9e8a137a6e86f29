/*
 * Builds a RecyclingScrollPane over an adapter of 50 rows, each 20 high with 2 of spacing, and
 * checks the laid-out content height and how many row widgets the adapter creates. Gdx.app is
 * replaced by a proxy answering every call with null so the pane can run without a libGDX backend.
 * The adapter reuses any widget it is given and counts the ones it builds.
 */
package com.prirevik.common.ui.recycle;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/** Job M8: the list sizes itself from its rows while reusing one row widget per bin. */
public class RecyclingScrollPaneTest {

    static class Row extends WidgetGroup {
        int position;

        @Override
        public float getPrefHeight() {
            return 20;
        }
    }

    static class Rows extends RecyclingAdapter {
        int created;

        @Override
        public WidgetGroup prepare(int position, WidgetGroup existing) {
            // Reuses any widget the pane passes back, so only new widgets raise the count.
            if (existing != null) {
                return existing;
            }
            created++;
            return new Row();
        }

        @Override
        public void bind(int position, WidgetGroup item) {
            ((Row) item).position = position;
        }

        @Override
        public int getCount() {
            return 50;
        }

        @Override
        public int getSpacing(int position) {
            return 2;
        }
    }

    @Test
    public void layoutMeasuresEveryRowWithOneReusedWidget() {
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) -> null);
        Rows rows = new Rows();
        RecyclingScrollPane pane = new RecyclingScrollPane(rows);
        pane.setSize(200, 100);
        // Resets the count after construction so only widgets built during updateLayout are
        // counted.
        rows.created = 0;
        pane.updateLayout();
        // Each row is 20 high plus 2 spacing, so 50 rows give 1100.
        assertEquals(50 * 22, pane.content.getHeight(), 0.001f);
        assertEquals(1, rows.created);

        Row released = new Row();
        // A released widget becomes the one get hands back for another position, here 3.
        rows.release(released, 0);
        assertEquals(released, rows.get(3));
    }
}
