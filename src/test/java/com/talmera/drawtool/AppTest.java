/*
 * Robolectric tests, drawn with native graphics so that pixels can be read back. One test checks
 * how RoundedFrameLayout paints its border, its fill and its clipped children. The other checks
 * how SyncServiceProvider assembles a SyncService from its seven providers.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Executor;

import app.ui.binding.SyncServiceProvider;
import cache.CacheManager;
import logging.Logger;
import settings.SettingsStore;
import sync.SyncService;
import sync.TokenStore;
import time.Clock;
import ui.rounded.RoundedFrameLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Measures and lays out the view at exactly 100 by 100 pixels, then draws it into a bitmap of
     * the same size, so pixel coordinates in the tests match view coordinates. Pixels that nothing
     * draws stay transparent.
     */
    private static Bitmap render(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void roundedFrameDrawsItsBorderOrFillsAndClipsToTheRoundedRect() {
        RoundedFrameLayout bordered = new RoundedFrameLayout(app());
        bordered.setCornerRadius(30f);
        bordered.setBorderWidth(8f);
        View child = new View(app());
        child.setBackgroundColor(Color.RED);
        bordered.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap border = render(bordered);
        // With a 30 pixel radius, the corner point (1,1) lies outside the rounded rect, so
        // clipping leaves it transparent.
        assertEquals(Color.TRANSPARENT, border.getPixel(1, 1));
        // (50,1) falls in the 8 pixel border band along the top edge, which is drawn in the
        // default black border colour.
        assertEquals(Color.BLACK, border.getPixel(50, 1));
        // The centre lies well inside the border, so it shows the red child.
        assertEquals(Color.RED, border.getPixel(50, 50));

        RoundedFrameLayout filled = new RoundedFrameLayout(app());
        filled.setCornerRadius(30f);
        filled.setBackgroundColor(Color.BLUE);
        Bitmap fill = render(filled);
        assertEquals(Color.TRANSPARENT, fill.getPixel(1, 1));
        // With no border set, the blue fill reaches the top edge, so row 2 is already blue.
        assertEquals(Color.BLUE, fill.getPixel(50, 2));
    }

    @Test
    public void syncServiceProviderBuildsANewServiceFromWhatTheProvidersGive() {
        SettingsStore settings = new SettingsStore();
        Logger logger = new Logger();
        TokenStore tokens = new TokenStore();
        // An executor that runs each task on the calling thread.
        Executor executor = Runnable::run;
        CacheManager cache = new CacheManager();
        Clock clock = new Clock();
        SyncServiceProvider provider = new SyncServiceProvider(Host::app, () -> settings, () -> logger,
                () -> tokens, () -> executor, () -> cache, () -> clock);
        SyncService first = (SyncService) provider.get();
        SyncService second = (SyncService) provider.get();
        // Each get builds a new service, yet every field holds the very instance that its provider
        // lambda returned.
        assertNotSame(first, second);
        assertSame(app(), first.context);
        assertSame(settings, first.settingsStore);
        assertSame(logger, first.logger);
        assertSame(tokens, first.tokenStore);
        assertSame(executor, first.executor);
        assertSame(cache, first.cacheManager);
        assertSame(clock, first.clock);
    }
}
