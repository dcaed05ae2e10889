// The start command (README "Start"): runs KlondikeActivity under Robolectric with the host's
// stand-ins, plays frames until the dealt board is on screen and prints what it reached.
package com.prileren.klondike.host;

import androidx.startup.InitializationProvider;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.doodlemobile.doodle_bi.util.CountryResolver;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeActivity;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.PileType;
import com.prileren.klondike.RootScreen;
import com.prileren.klondike.ScreenManager;
import com.prileren.klondike.board.BoardStage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static AnalyticsServer analytics;

    /** The analytics server stand-in, which the activity's analytics and the country lookup are pointed at. */
    public static AnalyticsServer analytics() {
        try {
            if (analytics == null)
                analytics = new AnalyticsServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        KlondikeActivity.analyticsRecordUrl = analytics.url("/record");
        KlondikeActivity.analyticsEventUrl = analytics.url("/event");
        CountryResolver.lookupUrl = analytics.url("/country");
        return analytics;
    }

    /** Starts the activity as the launcher does and plays frames until the deal has landed. */
    public static GdxHost start(KlondikeActivity activity, boolean print) {
        GdxHost host = new GdxHost(activity).surface();
        GameScreen game = (GameScreen) Gdx.app.getApplicationListener();
        Screen screen = null;
        int frame = 0;
        for (; frame < 60 * 30 && !isDealt(game); frame++) {
            host.frame();
            if (print && game.getScreen() != screen) {
                screen = game.getScreen();
                String name = screen instanceof RootScreen ? "the loading screen" : screen instanceof ScreenManager ? "the board" : "";
                System.out.printf("frame %4d (%5.2f s): %s (%s)%n", frame, frame / 60f, name, screen.getClass().getSimpleName());
            }
        }
        if (!isDealt(game))
            throw new AssertionError("the dealt board was not reached");
        if (print)
            System.out.printf("frame %4d (%5.2f s): the dealt board is on screen%n", frame, frame / 60f);
        return host;
    }

    /** The board screen is up and no card is moving any more. */
    public static boolean isDealt(GameScreen game) {
        if (!(game.getScreen() instanceof ScreenManager))
            return false;
        BoardStage hud = game.getBoardStage();
        for (int card = 0; card < 52; card++)
            if (hud.getCard(card).hasActions() || !hud.getCard(card).isWaitDone())
                return false;
        return true;
    }

    @Test
    public void start() {
        analytics();
        Robolectric.setupContentProvider(InitializationProvider.class); // as a device creates the manifest's providers before the first activity
        KlondikeActivity activity = Robolectric.buildActivity(KlondikeActivity.class).setup().get();
        start(activity, true);
        GameScreen game = (GameScreen) Gdx.app.getApplicationListener();
        KlondikeGame board = game.getBoard();
        String deal = game.currentDeal == null ? "a seeded deal" : "deal " + game.currentDeal.getDealId();
        System.out.println("dealt " + deal + ("deal B10414".equals(deal) ? " (the fixed first deal)" : "") + ":");
        for (int pile = 0; pile <= 12; pile++)
            System.out.printf("  pile %2d %-10s %2d cards, %d face down%n", pile, PileType.fromIndex(pile),
                    board.getPile(pile).getSize(), board.getPile(pile).getPendingCount());
    }
}
