package com.prirevik.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/** Job M10: a mouse wheel turn, or a touchpad's fraction of one, reaches the war map's scroll listener. */
public class ScrollGestureDetectorTest {

    @Test
    public void wheelScrollReachesTheListener() {
        List<Float> scrolls = new ArrayList<>();
        ScrollListener listener = (ScrollListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ScrollListener.class}, (proxy, method, args) -> {
                if (method.getName().equals("scrolled")) {
                    scrolls.add(((Number) args[0]).floatValue());
                    return true;
                }
                return method.getReturnType() == boolean.class ? false : null;
            });
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) -> null);
        ScrollGestureDetector detector = new ScrollGestureDetector(20, 0.4f, 1.1f, 0.15f, listener);
        assertTrue(detector.scrolled(0f, -1f));
        assertEquals(-1f, scrolls.get(0), 0f);
        // A touchpad's fraction of a step arrives as it is.
        assertTrue(detector.scrolled(0f, 0.25f));
        assertEquals(0.25f, scrolls.get(1), 0f);
    }
}
