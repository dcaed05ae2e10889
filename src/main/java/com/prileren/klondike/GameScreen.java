/*
 * Runs the Klondike app's libGDX lifecycle. create builds the sprite batch, assets and the loading
 * root screen. loadResources then loads the screen manager, seed table and deal packs, and
 * onGameScreenChange swaps in the board screen and either restores the saved game or starts a new
 * one. Each way of starting a game (random, winnable, daily, fixed first deal) takes cards either
 * from the prebuilt deal packs or from a seed, and sets the shared flags currentDeal, winningGame
 * and dailyGame. Analytics reports and the saved progress later read those flags. pause writes
 * progress through the platform save stream and writes recent deal ids and daily assignments to
 * Prefs and a local file, which create and loadResources read back.
 */
package com.prileren.klondike;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ArrayMap;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.board.GameVersion;
import com.prileren.klondike.board.Prefs;
import com.prileren.klondike.board.BoardStage;
import com.prileren.klondike.dialog.DialogStage;
import com.prileren.klondike.util.Pair;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameScreen extends Game
{
    /**
     * Only read to log the play_view property as "horizontal" or "vertical" when a game starts.
     */
    public static boolean horizontal;
    public static boolean layoutFlag;
    public static boolean debugLogging;
    /**
     * Static, so it is shared by every instance. While set, render, resize, pause and dispose do
     * nothing.
     */
    public static boolean stopped;
    /**
     * Holds the pack deal in play, or null when the board was dealt from a seed. Its id is
     * reported as dealID and saved under now_seed_id. After a restore, or for the fixed first
     * deal, it carries only the id and no cards.
     */
    public GameSaveProto.Deal currentDeal;
    /**
     * Mirrors the has_degrade preference. create loads it and the deal paths set it on the first
     * drop in level.
     */
    private boolean degraded;
    public Runnable callback;
    /**
     * Source of seeds whenever the deal packs are not used, for example in draw three, in Vegas
     * random games, or when no file handler is available.
     */
    private SeedTable seedTable;
    private KlondikeGame board;
    /**
     * True for games started by startNewGame or startWinningDeal. Reports send it as gameType
     * "winning", which takes precedence over "daily".
     */
    private boolean winningGame;
    /**
     * Set only by startGame. It also switches off level changes in startNewDeal and startGame.
     */
    private boolean dailyGame;
    /**
     * dailyYear, dailyMonth and dailyDay are the date passed to startGame. They key the daily
     * score store and are saved with progress.
     */
    private int dailyYear;
    private int dailyMonth;
    private int dailyDay;
    private SpriteBatch spriteBatch;
    private Assets assets;
    private SoundController soundController;
    private RootScreen rootScreen;
    private ScreenManager screenManager;
    /**
     * Set by loadResources and cleared only by showAdIfReady once it shows the ad. While set,
     * isAdsActive is true.
     */
    private boolean adPending;
    private AdsHelper adsHelper;
    private SessionTracker sessionTracker;
    /**
     * One pack per difficulty level, at index level - 1. It stays null when the file handler is
     * unavailable or parsing fails, and every deal path then falls back to seeds.
     */
    private List<GameSaveProto.DealPack> dealPacks;
    /**
     * Daily date keys paired with deal ids. It holds the contents of nowDaily.dat plus the daily
     * deals assigned this session.
     */
    private List<GameSaveProto.SavedDeal> savedDeals;
    /**
     * Read by hasPending and getDisplayProgress; it is only ever written from outside this class.
     */
    public int pendingCount=0;
    public int ticks=0;
    private int selectedIndex=-1;
    /**
     * Recently used deal ids, oldest first, used to avoid repeats. The deal paths trim it to 30
     * entries by dropping from the front, and saveSession and create persist it.
     */
    private final ArrayDeque<String> recentDeals;
    /**
     * Collects daily assignments made since the last saveSession. That method appends them to
     * nowDaily.dat and then clears them.
     */
    private final GameSaveProto.SavedDeals.Builder historyBuilder;
    private boolean autoAdjust=false;
    /**
     * Maps difficulty level 1..10 to the exclusive bound given to Random.nextInt when picking from
     * that level's pack.
     */
    private final ArrayMap<Integer, Integer> levelCounts;
    private boolean animating;
    private boolean autoPlay;
    private final Platform platform;

    public GameScreen(Platform platform)
    {
        recentDeals = new ArrayDeque();
        historyBuilder = GameSaveProto.SavedDeals.newBuilder();
        levelCounts = new ArrayMap();
        animating = false;
        autoPlay = false;

        // Each value limits random picks to deals 0..value-1 of the pack at index key - 1. A value
        // larger than a pack's size would make getDeal go out of range.
        levelCounts.put(1, 1999);
        levelCounts.put(2, 2000);
        levelCounts.put(3, 2000);
        levelCounts.put(4, 1466);
        levelCounts.put(5, 2000);
        levelCounts.put(6, 2000);
        levelCounts.put(7, 2000);
        levelCounts.put(8, 1849);
        levelCounts.put(9, 1484);
        levelCounts.put(10, 1111);
        this.platform = platform;
    }

    // Difficulty level (1..10) from the first two characters of a deal code such as "B10001".
    private int parseDealLevel(String code)
    {
        // A code shorter than two characters falls back to the lowest level.
        if(code.length() < 2)
        {
            return 1;
        }
        char level = code.charAt(0);
        // The base is 'E'=2, 'M'=5, 'H'=8 and any other letter 1, and the second digit adds (digit
        // - 1). The sum is clamped to 1..10. For example "E3..." gives 2 + 2 = 4, "H5..." gives 8
        // + 4 = 12 which clamps to 10, and "B0..." gives 1 - 1 = 0 which clamps to 1.
        return Math.min(10, Math.max((level == 'E' ? 2 : level == 'M' ? 5 : level != 'H' ? 1 : 8) + (code.charAt(1) - 49), 1));
    }

    private GameSaveProto.Deal loadDealFromCode(String code)
    {
        // Codes too short to hold a level and a number fall back to the first level-1 deal.
        if(code.length() < 6)
        {
            code = "B10001";
        }
        int packIndex = parseDealLevel(code);
        // The remaining characters are a one-based deal number. "E30012" gives level 4 and number
        // 12, so getDeal(11) is read from pack index 3. Number 0 is clamped to index 0, and
        // non-digit text makes parseInt throw NumberFormatException.
        int dealNumber = Integer.parseInt(code.substring(2));
        return dealPacks.get(packIndex - 1).getDeal(Math.max(0, dealNumber - 1));
    }

    private boolean loadGameState()
    {
        InputStream fis = null;
        try {
            // A null stream means there is no saved game, and the method returns false without
            // touching the board.
            fis = platform.openSaveForRead();
            if(fis != null) {
                // Only the deal id is restored, so later reports still send dealID. The cards
                // themselves come back through the saved board state.
                if(platform.getFileHandler().isAvailable()) {
                    GameSaveProto.Deal.Builder dealBuilder = GameSaveProto.Deal.newBuilder();
                    dealBuilder.setDealId(Prefs.INSTANCE.getString("now_seed_id", ""));
                    currentDeal = dealBuilder.build();
                }
                ProgressProto.Progress progress = ProgressProto.Progress.parseFrom(fis);
                board.restoreState(progress.getKlondike());
                winningGame = progress.getWinningGame();
                dailyGame = progress.getDailyChallenge();
                dailyYear = progress.getYear();
                dailyMonth = progress.getMonth();
                dailyDay = progress.getDay();
                // The carried Vegas score is taken from the current statistics, not from the save.
                board.setCarriedScore(getGameStatistics().getVegasCumulativeScore());
                // The board stage must be pushed before resetBoard, because getBoardStage goes
                // through the screen manager.
                showBoardStage();
                getBoardStage().resetBoard(false);
                return true;
            }
            return false;
        } catch (IOException | RuntimeException ex) {
            // A save that fails to open or parse is deleted, so the next launch does not try it
            // again. The false result lets onGameScreenChange start a fresh game instead.
            platform.deleteSave();
            ex.printStackTrace();
            return false;
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    private void disposeAssets()
    {
        // Each dispose helper nulls its field afterwards, so a second call does nothing.
        if(assets != null)
        {
            assets.dispose();
            assets = null;
        }
    }

    private void disposeScreenManager()
    {
        if(screenManager != null)
        {
            screenManager.disposeStages();
            screenManager = null;
        }
    }

    private void disposeRootScreen()
    {
        if(rootScreen != null)
        {
            rootScreen.disposeLoadingStage();
            rootScreen = null;
        }
    }

    private void recordCurrentGame(boolean restart)
    {
        // Only unfinished games are recorded. restart goes to sessionTracker.end: restartGame
        // passes true, and the new-game paths pass false. Stats are flushed either way.
        if(!board.isWon())
        {
            getGameStatistics().recordGame(board);
            adsHelper.onGameLeft();
            sessionTracker.end(restart);
        }
        getStatsTracker().flush();
    }

    private void saveGameState()
    {
        OutputStream fos = null;
        try {
            fos = platform.openSaveForWrite();
            // For seed-dealt games currentDeal is null and the now_seed_id preference is left as
            // it was.
            if(platform.getFileHandler().isAvailable() && currentDeal != null) {
                Prefs.INSTANCE.putString("now_seed_id", currentDeal.getDealId());
            }
            ProgressProto.Progress.Builder progressBuilder = ProgressProto.Progress.newBuilder();
            progressBuilder.setKlondike(board.saveState());
            // Flags and the daily date are written only when set. Absent protobuf fields read back
            // as false or 0 in loadGameState.
            if(winningGame) {
                progressBuilder.setWinningGame(winningGame);
            }
            if(dailyGame) {
                progressBuilder.setDailyChallenge(dailyGame);
                progressBuilder.setYear(dailyYear);
                progressBuilder.setMonth(dailyMonth);
                progressBuilder.setDay(dailyDay);
            }
            ProgressProto.Progress progress = progressBuilder.build();
            progress.writeTo(fos);
            fos.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    private void saveSession()
    {
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();

        for(String dealId : recentDeals)
        {
            // Every id gets a trailing space, e.g. "B10001 E20005 ". The parser in create() only keeps
            // a token when a space follows it, so without the trailing space the last id would be
            // lost.
            builder.append(dealId).append(" ");
        }

        // create parses this string back into recentDeals on the next launch.
        Prefs.INSTANCE.putString("save_before_game", builder.toString());
        // The file is touched only when new daily deals were assigned since the last call.
        if(historyBuilder.getDealsCount() > 0)
        {
            File file = new File((new StringBuilder()).append(Gdx.files.getLocalStoragePath()).append("nowDaily.dat").toString());
            OutputStream os = null;
            try
            {
                if(!file.exists())
                {
                    // If the file cannot be created the method returns, but the finally block
                    // still clears historyBuilder. Those assignments then stay only in the
                    // in-memory savedDeals.
                    if(!file.createNewFile())
                        return;
                }
                // Newly assigned daily deals are appended to the file.
                os = new BufferedOutputStream(new FileOutputStream(file, true));
                // Each call appends one more serialized SavedDeals message. Protobuf parsing
                // merges concatenated messages and appends their repeated fields, so loadResources
                // reads every batch as a single list.
                historyBuilder.build().writeTo(os);
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Clearing here, even after a failure, means the next call writes only assignments
                // made after this one.
                historyBuilder.clear();
                if(os != null)
                    try
                    {
                        os.flush();
                        os.close();
                    }
                    catch(IOException ex)
                    {
                        ex.printStackTrace();
                    }
            }
        }
    }

    private void startNewDeal()
    {
        // last_game_state is read before the callers reset it to false, so it reflects the
        // previous game.
        int nowLevel = Prefs.INSTANCE.getInt("now_difficulty_level", 1);
        int replayNum = Prefs.INSTANCE.getInt("replay_num", 0);
        boolean lastGameState = Prefs.INSTANCE.getBoolean("last_game_state", false);
        int desiredLevel = nowLevel;
        // The level only changes after a non-daily game with at least one move. A false
        // last_game_state drops the level by one, to no lower than 1. Degraded players, or those
        // with more than 10 draw-one wins, keep their level while cv_num is below 5. Everyone else
        // moves up one, to no higher than 10. For example level 4 with last_game_state true, no
        // degrade and 3 wins gives 5.
        if(board.getMoveCount() > 0 && !dailyGame)
        {
            int cvnum = Prefs.INSTANCE.getInt("cv_num", 0);
            if(!lastGameState)
            {
                desiredLevel = nowLevel;
                if(nowLevel > 1)
                    desiredLevel = nowLevel - 1;
                Prefs.INSTANCE.putInt("cv_num", 0);
            } else
            if((degraded || Prefs.INSTANCE.getInt("draw_one_won_total_num", 0) > 10) && cvnum < 5)
            {
                desiredLevel = nowLevel;
            } else
            {
                desiredLevel = nowLevel;
                if(nowLevel < 10)
                    desiredLevel = nowLevel + 1;
                Prefs.INSTANCE.putInt("cv_num", 0);
            }
        }
        int dealLevel = desiredLevel;
        // Pending replays lower the level further. For example desired level 5 with replay_num 2
        // gives max(5 - 2 - 1, 1) = 2, and both counters are reset.
        if(replayNum > 0)
        {
            dealLevel = Math.max(desiredLevel - replayNum - 1, 1);
            Prefs.INSTANCE.putInt("cv_num", 0);
            Prefs.INSTANCE.putInt("replay_num", 0);
        }
        // has_degrade is set once, on the first drop below the stored level. It is persisted so
        // create() restores it, and from then on a true last_game_state keeps the level while cv_num
        // stays below 5.
        if(dealLevel < nowLevel && !degraded)
        {
            Prefs.INSTANCE.putBoolean("has_degrade", true);
            degraded = true;
        }
        // The chosen level is stored as the new current level, whether it went up, down or stayed.
        Prefs.INSTANCE.putInt("now_difficulty_level", dealLevel);
        Random random = new Random();

        // The draw repeats until it finds an id not in recentDeals, so none of the last 30 deals
        // comes back.
        do
        {
            int randomIndex = random.nextInt(levelCounts.get(dealLevel));
            currentDeal = dealPacks.get(dealLevel - 1).getDeal(randomIndex);
        } while(recentDeals.contains(currentDeal.getDealId()));
        // The queue is kept at 30 by dropping the oldest id before adding the new one.
        if(recentDeals.size() >= 30)
        {
            recentDeals.removeFirst();
        }
        recentDeals.add(currentDeal.getDealId());
        // The proto card list is copied into an int array because that is what the deal order
        // takes. board.newGame runs later in the caller.
        int cardCount = currentDeal.getCardsList().size();
        int cardArray[] = new int[cardCount];
        for(int idx = 0; idx < cardCount; idx++)
        {
            cardArray[idx] = currentDeal.getCardsList().get(idx);
        }
        board.getDealOrder().setArray(cardArray);
    }

    public Platform getPlatform()
    {
        return platform;
    }

    public DateKeyedStore getDateKeyedStore()
    {
        return platform.getDateKeyedStore();
    }

    public int getDailyScore()
    {
        if(!isDailyGame())
        {
            // The three numbers are only set for daily games, so both this and recordDailyScore
            // reject other games.
            throw new IllegalStateException();
        } else
        {
            return getDateKeyedStore().getDailyValue(dailyYear, dailyMonth, dailyDay);
        }
    }

    public int getDailyDay()
    {
        return dailyDay;
    }

    public DialogStage getDialogStage()
    {
        return screenManager.getDialogStage();
    }

    public String getGamesPlayedText()
    {
        GameSettings settings = platform.getGameSettings();
        GameStatistics stats = platform.getGameStatistics();
        // Picks one played count by mode, with Vegas first, then draw three, then draw one.
        // Appending to "" turns it into text.
        return (new StringBuilder()).append("").append(settings.isVegas() ? stats.getVegasPlayed() : settings.isDrawThree() ? stats.getDrawThreePlayed() : stats.getDrawOnePlayed()).toString();
    }

    public ScoreBoard getScoreBoard()
    {
        return platform.getScoreBoard();
    }

    public KlondikeGame getBoard()
    {
        return board;
    }

    public ScreenManager getScreenManager()
    {
        return screenManager;
    }

    public BoardStage getBoardStage()
    {
        return screenManager.getBoardStage();
    }

    public RootScreen getRootScreen()
    {
        return rootScreen;
    }

    public SessionTracker getSessionTracker()
    {
        return sessionTracker;
    }

    public Preferences getPreferences()
    {
        return platform.getPreferences();
    }

    public int getDailyMonth()
    {
        return dailyMonth;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public StatsTracker getStatsTracker()
    {
        return platform.getStatsTracker();
    }

    public GameSettings getSettings()
    {
        return platform.getGameSettings();
    }

    public GameStatistics getGameStatistics()
    {
        return platform.getGameStatistics();
    }

    public int getDailyYear()
    {
        return dailyYear;
    }

    public boolean isAutoAdjust()
    {
        return autoAdjust;
    }

    public boolean isAutoPlay()
    {
        return autoPlay;
    }

    public boolean isDailyGame()
    {
        return dailyGame;
    }

    public boolean isPaused()
    {
        // Always false, so getDisplayProgress always returns pendingCount.
        return false;
    }

    public boolean isAnimating()
    {
        return animating;
    }

    public boolean isAdsActive()
    {
        // True while rootScreen is what getScreen() returns, or while an ad is still pending from loadResources.
        if(getScreen() == rootScreen || adPending)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void dispose()
    {
        // While stopped is set, disposal, pause saving and frame updates are all skipped. create()
        // clears it.
        if (!stopped) {
            super.dispose();
            getStatsTracker().dispose();
            spriteBatch.dispose();
            disposeRootScreen();
            disposeScreenManager();
            disposeAssets();
        }
    }

    public boolean hasNoProgress()
    {
        // Returns true only when every play, win, deal, hint and undo counter is zero.
        // trackDailyLogin uses it once to choose the stored firstVersionCode.
        if (getGameStatistics().getVegasPlayed() != 0)
            return false;
        if (getGameStatistics().getDrawThreePlayed() != 0)
            return false;
        if (getGameStatistics().getDrawOnePlayed() != 0)
            return false;
        if (Prefs.INSTANCE.getAllWon(0, 0, 0) != 0)
            return false;
        if (getSettings().getDealCount() != 0)
            return false;
        if (getSettings().getHintCount() != 0)
            return false;
        if (getSettings().getUndoCount() != 0)
            return false;
        return true;
    }

    @Override
    public void resume()
    {
        super.resume();
        // Stats and ads resume after the base Game resumes the current screen.
        getStatsTracker().resume();
        adsHelper.resume();
    }

    public boolean isWinningGame()
    {
        return winningGame;
    }

    @Override
    public void pause() {
        if (!stopped) {
            super.pause();

            // Progress is not saved while ads are active. A won board writes nothing and calls
            // deleteSave instead.
            if (!isAdsActive()) {
                if (!board.isWon()) {
                    saveGameState();
                }
                else {
                    platform.deleteSave();
                }
            }
            // Stats and ads are paused even while ads are active. Only progress saving is skipped
            // then.
            getStatsTracker().pause();
            adsHelper.pause();
            // saveSession is tied to the same file-handler check that create and loadResources use
            // to read the session back.
            if (platform.getFileHandler().isAvailable()) {
                saveSession();
            }
        }
    }

    public void trackDailyLogin()
    {
        // firstVersionCode is written only while it is still 0, so later calls leave it alone.
        if (Prefs.INSTANCE.getInt("firstVersionCode", 0) == 0) {
            if (hasNoProgress()) {
                Prefs.INSTANCE.putInt("firstVersionCode", 14);
            } else {
                Prefs.INSTANCE.putInt("firstVersionCode", 20);
            }
        }
        // firstTime records the first call's wall-clock millis and is never overwritten
        // afterwards.
        if (Prefs.INSTANCE.getLong("firstTime", 0) == 0)
            Prefs.INSTANCE.putLong("firstTime", System.currentTimeMillis());
        long launchDay = GameVersion.launchDay;
        // The counter grows only when GameVersion.launchDay exceeds the stored value, so repeated
        // calls on the same day count once. Counts of 1 and 2 report "first" and "second", and
        // every later count reports "third".
        if (launchDay > Prefs.INSTANCE.getLong("lastPlayDayZero", 0)) {
            Prefs.INSTANCE.putLong("lastPlayDayZero", launchDay);
            Prefs.INSTANCE.putInt("signInGameDays", Prefs.INSTANCE.getInt("signInGameDays", 0) + 1);
            if (Prefs.INSTANCE.getInt("signInGameDays", 0) == 1) {
                getPlatform().logEvent("LogIn", "first");
                getPlatform().reportEvent("LogIn", "first");
            } else if (Prefs.INSTANCE.getInt("signInGameDays", 0) == 2) {
                getPlatform().logEvent("LogIn", "second");
                getPlatform().reportEvent("LogIn", "second");
            } else {
                getPlatform().logEvent("LogIn", "third");
                getPlatform().reportEvent("LogIn", "third");
            }
        }
    }

    @Override
    public void resize(int width, int height)
    {
        if (!stopped) {
            super.resize(width, height);
        }
    }

    public void loadResources()
    {
        // Ads count as active from here until showAdIfReady shows them once, so pause() skips saving
        // in between.
        adPending = true;
        // The sound controller and screen manager are created only here, so render skips sound
        // until this has run and onGameScreenChange must come after it.
        assets.load();
        soundController = new SoundController(this);
        screenManager = new ScreenManager(this, spriteBatch);
        getScoreBoard().loadAll();
        // The seed table loads on every path, so the seed fallbacks work without a file handler.
        seedTable = new SeedTable();
        seedTable.load();
        if (platform.getFileHandler().isAvailable()) {
            InputStream dealsIn = null;
            InputStream dailyIn = null;
            try {
                dealsIn = openDealsStream();
                // If this parse throws, dealPacks stays null and games are dealt from seeds.
                dealPacks = GameSaveProto.DealPacks.parseFrom(dealsIn).getPacksList();
                dailyIn = openDailyStream();
                // With no daily file the assignment list starts empty.
                if (dailyIn != null) {
                    GameSaveProto.SavedDeals storedDeals = GameSaveProto.SavedDeals.parseFrom(dailyIn);
                    this.savedDeals = new ArrayList(storedDeals.getDealsList());
                }
                else {
                    savedDeals = new ArrayList<>();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                if (savedDeals == null) {
                    savedDeals = new ArrayList<>();
                }
            }
            finally {
                // After this block savedDeals is never null, and startGame iterates it only when
                // dealPacks is set, which also implies this block ran.
                if (savedDeals == null) {
                    savedDeals = new ArrayList<>();
                }
                try {
                    if (dealsIn != null) {
                        dealsIn.close();
                    }
                    if (dailyIn != null) {
                        dailyIn.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void create()
    {
        // loadResources uses spriteBatch and assets, which are created here, so it can only run
        // after this method.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        getStatsTracker().init(this);
        getSettings().load();
        spriteBatch = new SpriteBatch();
        assets = new Assets(this);
        assets.reloadBackground();
        rootScreen = new RootScreen(this, spriteBatch);
        // The loading root screen is shown first. isAdsActive treats it as an ad phase until
        // onGameScreenChange replaces it.
        setScreen(rootScreen);
        adsHelper = new AdsHelper(this);
        sessionTracker = new SessionTracker(this);
        trackDailyLogin();

        if(platform.getFileHandler().isAvailable()) {
            // The degrade flag and recent deals come back only when the file handler is available,
            // which mirrors the condition in pause.
            degraded = Prefs.INSTANCE.getBoolean("has_degrade", false);
            String saved = Prefs.INSTANCE.getString("save_before_game", "");
            if(saved.length() > 0) {
                int length = saved.length();
                int start = 0;
                // Ids are added in stored order, oldest first, so the removeFirst calls in the
                // deal paths still drop the oldest.
                for(int idx = 0; idx < length; idx++)
                {
                    if(saved.charAt(idx) == ' ')
                    {
                        recentDeals.add(saved.substring(start, idx));
                        start = idx + 1;
                    }
                }
            }
        }
        // stopped is cleared last, so render, pause and dispose only start acting once setup has
        // finished.
        stopped=false;
    }

    public InputStream openDailyStream()
    {
        FileHandle handle = Gdx.files.local("nowDaily.dat");
        // Returns null rather than throwing when no daily file exists yet.
        if (handle.exists())
            return new BufferedInputStream(handle.read());
        else
            return null;
    }

    @Override
    public synchronized void render()
    {
        if (!stopped) {
            super.render();
            // soundController is created in loadResources, so frames before that skip it.
            if (soundController != null) {
                soundController.update();
            }
            // The ads helper is ticked on every frame that is not stopped, including frames before
            // loadResources.
            adsHelper.tick();
        }
    }

    public InputStream openDealsStream()
    {
        // Reads data.dat from the read-only internal (bundled) files, unlike nowDaily.dat, which
        // is read from local storage.
        return new BufferedInputStream(Gdx.files.internal("data.dat").read());
    }

    public void startGame(int year, int month, int day)
    {
        recordCurrentGame(false);
        Prefs.INSTANCE.putBoolean("last_game_state", false);
        // Daily deals come from the packs only in draw-one mode with packs loaded. Otherwise the
        // date seed below is used.
        if(platform.getFileHandler().isAvailable() && !getSettings().isDrawThree() && dealPacks != null) {
            int nowLevel = Prefs.INSTANCE.getInt("now_difficulty_level", 1);
            int replayNum = Prefs.INSTANCE.getInt("replay_num", 0);
            int targetLevel = nowLevel;
            // Unlike startNewDeal, there is no promotion here. A non-daily, unwon game with moves
            // lowers the level by one and nothing raises it.
            if(board.getMoveCount() > 0 && !dailyGame && !board.isWon())
            {
                Prefs.INSTANCE.putInt("cv_num", 0);
                if(nowLevel > 1)
                {
                    targetLevel = nowLevel - 1;
                }
            }
            if(replayNum > 0)
            {
                targetLevel = Math.max(targetLevel - replayNum - 1, 1);
                Prefs.INSTANCE.putInt("cv_num", 0);
                Prefs.INSTANCE.putInt("replay_num", 0);
            }
            if(targetLevel < nowLevel && !degraded)
            {
                Prefs.INSTANCE.putBoolean("has_degrade", true);
                degraded = true;
            }
            Prefs.INSTANCE.putInt("now_difficulty_level", targetLevel);
            // The key is the three numbers joined by '-': (3, 12, 5) gives "3-12-5", so (2024, 1, 12)
            // and (2024, 11, 2) differ. It must match the keys stored in savedDeals for the same deal
            // to come back.
            String key = (new StringBuilder()).append("").append(year).append('-').append(month).append('-').append(day).toString();
            Iterator<GameSaveProto.SavedDeal> iterator = savedDeals.iterator();
            String savedDealId = "";
            boolean keyFound = false;
            GameSaveProto.SavedDeal savedDeal = null;
            // Linear search that stops at the first entry whose key matches the date.
            while(iterator.hasNext())
            {
                savedDeal = iterator.next();
                if(key.equals(savedDeal.getKey()))
                {
                    keyFound = true;
                    savedDealId = savedDeal.getDealId();
                    break;
                }
            }
            // A date already assigned reuses its deal, so replaying a daily gives the same cards.
            // A new date draws a fresh deal from the target level and records it both in
            // historyBuilder for the file and in savedDeals for this session.
            if(keyFound)
            {
                currentDeal = loadDealFromCode(savedDealId);
            } else
            {
                Random random = new Random();
                do
                {
                    int randomIndex = random.nextInt(levelCounts.get(targetLevel));
                    currentDeal = dealPacks.get(targetLevel - 1).getDeal(randomIndex);
                } while(recentDeals.contains(currentDeal.getDealId()));
                savedDeal = GameSaveProto.SavedDeal.newBuilder().setKey(key).setDealId(currentDeal.getDealId()).build();
                historyBuilder.addDeals(savedDeal);
                savedDeals.add(savedDeal);
            }
            // A reused daily deal may already be in recentDeals, so it is added only if absent.
            if(!recentDeals.contains(currentDeal.getDealId()))
            {
                if(recentDeals.size() >= 30)
                {
                    recentDeals.removeFirst();
                }
                recentDeals.add(currentDeal.getDealId());
            }
            int cardCount = currentDeal.getCardsList().size();
            int cardArray[] = new int[cardCount];
            for(int idx = 0; idx < cardCount; idx++)
            {
                cardArray[idx] = currentDeal.getCardsList().get(idx);
            }
            board.getDealOrder().setArray(cardArray);
        } else {
            // dailySeed gives the same date the same seed. currentDeal is cleared so reports omit
            // dealID.
            int seed = seedTable.dailySeed(year, month, day);
            board.getDealer().setSeed(seed);
            board.deal();
            if(currentDeal != null) {
                currentDeal = null;
            }
        }

        board.newGame();
        board.setDrawCount(getSettings().isDrawThree() ? 3 : 1);
        getSettings().setGameStarted(true);
        // Daily games always run in time mode with no draw limit, whatever the settings say.
        board.setTimeMode(true);
        board.setDrawLimited(false);
        board.setCumulative(getSettings().isCumulative());
        board.setCarriedScore(getGameStatistics().getVegasCumulativeScore());
        winningGame = false;
        // The daily date is stored before reportLevelStart, so the report sends gameType "daily".
        dailyGame = true;
        dailyYear = year;
        dailyMonth = month;
        dailyDay = day;
        showBoardStage();
        // The wave delay is 0 when a banner is already shown and 0.5 otherwise. It is then forced
        // to 0 when ads are disabled or the player is not signed in.
        getBoardStage().setWaveDelay(getAdsHelper().isBannerShown() ? 0.0f : 0.5f);
        if(!getAdsHelper().isEnabled() || !getPlatform().isSignedIn())
        {
            getBoardStage().setWaveDelay(0.0f);
        }
        getBoardStage().setWaveScheduled(true);
        getBoardStage().resetBoard(true);
        getAdsHelper().hideBanner();
        reportLevelStart();
        getPlatform().signIn();
        getPlatform().logProperty("play_view", horizontal ? "horizontal" : "vertical");
    }

    public void applyCommand(int command)
    {
        screenManager.applyMenuOption(command);
    }

    public void startWinningDeal()
    {
        // A fixed order of 52 card ids, set as the deal order without using the seed table or the
        // packs.
        int cards[] = {
                49, 13, 29, 27, 18, 7, 11, 26, 31, 25,
                37, 9, 14, 47, 44, 5, 3, 19, 35, 38,
                23, 43, 2, 15, 22, 39, 20, 0, 40, 33,
                6, 34, 28, 32, 1, 4, 16, 36, 24, 51,
                8, 42, 21, 10, 46, 45, 12, 41, 17, 30,
                48, 50
        };

        board.getDealOrder().setArray(cards);
        board.newGame();
        // This deal is always draw one, whatever the draw setting.
        board.setDrawCount(1);
        board.setTimeMode(getSettings().isTimeMode());
        winningGame = true;
        showBoardStage();
        getBoardStage().setWaveScheduled(true);
        getBoardStage().resetBoard(true);
        // The fixed deal's id is recorded in recentDeals and as currentDeal, without cards, so
        // reports carry its dealID.
        recentDeals.add("B10414");
        currentDeal = GameSaveProto.Deal.newBuilder().setDealId("B10414").build();
        getPlatform().logProperty("play_view", horizontal ? "horizontal" : "vertical");
    }

    public boolean hasPending()
    {
        return pendingCount > 0;
    }

    public void startNextGame()
    {
        // With only-winnable set, Vegas still ends up in startRandomGame because startNewGame
        // forwards to it.
        if(getSettings().isOnlyWinnable())
            startNewGame();
        else
            startRandomGame();
    }

    public void onGameScreenChange()
    {
        // disposeRootScreen nulls rootScreen at the end, so this switch runs only once.
        if(rootScreen == null)
        {
            return;
        }
        System.out.println("DoodleAds change game screen");
        // A fresh board must exist before loadGameState restores into it.
        board = new KlondikeGame();
        setScreen(screenManager);
        if(!loadGameState())
        {
            // With no save, a player with no recorded wins gets the fixed deal and everyone else
            // gets the next game.
            if(platform.getFileHandler().isAvailable() && Prefs.INSTANCE.getInt("won_total_num", 0) <= 0)
            {
                startWinningDeal();
            } else
            {
                startNextGame();
            }
        }
        // Once rootScreen is null, isAdsActive depends only on adPending.
        disposeRootScreen();
        sessionTracker.start();
    }

    public void startRandomGame()
    {
        recordCurrentGame(false);
        // Deal packs are used only for draw-one, non-Vegas random games. Every other mode draws a
        // seed.
        if(platform.getFileHandler().isAvailable() && !getSettings().isDrawThree() && !getSettings().isVegas() && dealPacks != null)
        {
            startNewDeal();
        } else
        {
            int newSeed;
            // Below progress level 10 nextWinnableSeed is used; from level 10 on, nextSeed is used.
            if(getPreferences().getWinCount() < 10) {
                newSeed = seedTable.nextWinnableSeed();
            } else {
                newSeed = seedTable.nextSeed();
            }
            board.getDealer().setSeed(newSeed);
            board.deal();
            if(currentDeal != null) {
                currentDeal = null;
            }
        }
        // Reset after startNewDeal has read the previous value.
        Prefs.INSTANCE.putBoolean("last_game_state", false);
        board.newGame();
        board.setDrawCount(getSettings().isDrawThree() ? 3 : 1);
        board.setTimeMode(getSettings().isTimeMode());
        // Only Vegas random games get a draw limit, and winningGame stays false for them.
        board.setDrawLimited(getSettings().isVegas());
        board.setCumulative(getSettings().isCumulative());
        board.setCarriedScore(getGameStatistics().getVegasCumulativeScore());
        winningGame = false;
        dailyGame = false;
        showBoardStage();
        getBoardStage().setWaveDelay(getAdsHelper().isBannerShown() ? 0.0f : 0.5f);
        if(!getAdsHelper().isEnabled() || !getPlatform().isSignedIn())
        {
            getBoardStage().setWaveDelay(0.0f);
        }
        getBoardStage().setWaveScheduled(true);
        getBoardStage().resetBoard(true);
        getAdsHelper().hideBanner();
        reportLevelStart();
        getPlatform().signIn();
        getPlatform().logProperty("play_view", horizontal ? "horizontal" : "vertical");
    }

    public void startNewGame()
    {
        // Vegas is forwarded to startRandomGame, so a Vegas game is never flagged as winning.
        if(getSettings().isVegas())
        {
            startRandomGame();
            return;
        }
        recordCurrentGame(false);
        if(platform.getFileHandler().isAvailable())
        {
            if(!getSettings().isDrawThree() && dealPacks != null)
            {
                startNewDeal();
            } else
            {
                // Draw-three and the no-file-handler path both take a winnable seed.
                int newSeed = seedTable.nextWinnableSeed();
                board.getDealer().setSeed(newSeed);
                board.deal();
                if(currentDeal != null)
                {
                    currentDeal = null;
                }
            }
        } else
        {
            int newSeed = seedTable.nextWinnableSeed();
            board.getDealer().setSeed(newSeed);
            board.deal();
            if(currentDeal != null)
            {
                currentDeal = null;
            }
        }
        Prefs.INSTANCE.putBoolean("last_game_state", false);
        board.newGame();
        board.setDrawCount(getSettings().isDrawThree() ? 3 : 1);
        board.setTimeMode(getSettings().isTimeMode());
        board.setDrawLimited(false);
        board.setCumulative(getSettings().isCumulative());
        board.setCarriedScore(getGameStatistics().getVegasCumulativeScore());
        // winningGame is set on both the pack and seed branches.
        winningGame = true;
        dailyGame = false;
        showBoardStage();
        getBoardStage().setWaveDelay(getAdsHelper().isBannerShown() ? 0.0f : 0.5f);
        if(!getAdsHelper().isEnabled() || !getPlatform().isSignedIn())
        {
            getBoardStage().setWaveDelay(0.0f);
        }
        getBoardStage().setWaveScheduled(true);
        getBoardStage().resetBoard(true);
        getAdsHelper().hideBanner();
        reportLevelStart();
        getPlatform().signIn();
        getPlatform().logProperty("play_view", horizontal ? "horizontal" : "vertical");
    }

    public void refreshHud()
    {
        if(getBoardStage() != null)
        {
            getBoardStage().updateOrientation();
        }
    }

    public void restartGame()
    {
        // Passing true makes the recorded session end as a restart, and the exit report sends
        // result "restart" unless the board was already won.
        recordCurrentGame(true);
        reportLevelExit(true);
        // currentDeal and the game flags are left unchanged, so the start report repeats the same
        // dealID and gameType.
        board.newGame();
        board.setCarriedScore(getGameStatistics().getVegasCumulativeScore());
        showBoardStage();
        getBoardStage().setWaveDelay(getAdsHelper().isBannerShown() ? 0.0f : 0.5f);
        if(!getAdsHelper().isEnabled() || !getPlatform().isSignedIn())
        {
            getBoardStage().setWaveDelay(0.0f);
        }
        getBoardStage().setWaveScheduled(true);
        getBoardStage().resetBoard(true);
        getAdsHelper().hideBanner();
        reportLevelStart();
    }

    public void showAdIfReady()
    {
        if(!adPending)
        {
            return;
        }
        // While elapsed is below 4.5, a call only sets the loading duration to 4.5 and returns, so the ad shows
        // on a later call. Clearing adPending then keeps it from showing twice.
        float elapsed = rootScreen.getLoadingStage().getElapsed();
        if(elapsed < 4.5f)
        {
            rootScreen.getLoadingStage().setDuration(4.5f);
            return;
        }
        adPending = false;
        System.out.println("DoodleAds show ads");
        adsHelper.showAd();
        // After the ad is shown, the loading stage is told to hide itself when it finishes.
        rootScreen.getLoadingStage().setHideWhenDone(true);
    }

    public void reportLevelExit(boolean restart)
    {
        ArrayList<Pair<String, String>> params = new ArrayList();
        // gameType precedence is winning, then daily, then random.
        params.add(new Pair("gameType",(winningGame ? "winning" : (dailyGame ? "daily" : "random"))));
        params.add(new Pair("vegas_mode",(!getSettings().isVegas() ? "false" : !getSettings().isCumulative() ? "vegas" : "cumulative")));
        params.add(new Pair("time_mode",(getSettings().isTimeMode() ? "time" : "false")));
        if(currentDeal != null)
        {
            params.add(new Pair("dealID", currentDeal.getDealId()));
            params.add(new Pair("dealLevel",Integer.toString(parseDealLevel(currentDeal.getDealId()))));
        }
        // result is "win" if the board is won, otherwise "restart" or "loss" depending on the
        // argument.
        params.add(new Pair("result",(board.isWon() ? "win" : (!restart ? "loss" : "restart"))));
        // In time mode the score is the game score, or "0" if the board was not won. Vegas sends
        // the Vegas score, and any other mode sends no score.
        if(getSettings().isTimeMode())
        {
            params.add(new Pair("score", board.isWon() ? Integer.toString(board.getGameScore()) : "0"));
        } else
        if(getSettings().isVegas())
        {
            params.add(new Pair("score",Integer.toString(board.getVegasScore())));
        }
        params.add(new Pair("move",Integer.toString(board.getMoveCount())));
        params.add(new Pair("time_cost",Integer.toString(board.getSeconds())));
        params.add(new Pair("statisticsGamesPlayed", getGamesPlayedText()));
        platform.reportStats("levelExit", params);
        // The list is reused for a second event that carries draw mode and auto-adjust.
        params.clear();
        params.add(new Pair("draw_mode", board.getDrawCount() == 1 ? "draw1" : "draw3"));
        params.add(new Pair("auto_adjust", autoAdjust ? "true" : "false"));
        // autoAdjust is reset after each exit report, so a flag set by setAutoAdjust is reported
        // with only one game.
        autoAdjust = false;
        platform.reportStats("levelExit2", params);
    }

    public void setAutoAdjust(boolean autoAdjust)
    {
        this.autoAdjust = autoAdjust;
    }

    public void reportLevelStart()
    {
        ArrayList<Pair<String, String>> params = new ArrayList();
        // Uses the same deal and mode keys as reportLevelExit, without result, score or timing.
        params.add(new Pair("gameType",(winningGame ? "winning" : (dailyGame ? "daily" : "random"))));
        params.add(new Pair("vegas_mode",!getSettings().isVegas() ? "false" : !getSettings().isCumulative() ? "vegas" : "cumulative"));
        params.add(new Pair("time_mode",getSettings().isTimeMode() ? "time" : "false"));
        if(currentDeal != null)
        {
            params.add(new Pair("dealID", currentDeal.getDealId()));
            params.add(new Pair("dealLevel", Integer.toString(parseDealLevel(currentDeal.getDealId()))));
        }
        params.add(new Pair("statisticsGamesPlayed", getGamesPlayedText()));
        params.add(new Pair("draw_mode", (board.getDrawCount() == 1 ? "draw1" : "draw3")));
        platform.reportStats("levelStart", params);
    }

    public void setAutoPlay(boolean autoPlay)
    {
        this.autoPlay = autoPlay;
    }

    public void reportUiInteraction(Pair<String, String> page, Pair<String, String> button)
    {
        // Sends exactly the two given pairs, page then button.
        ArrayList<Pair<String, String>> params = new ArrayList(2);
        params.add(page);
        params.add(button);
        platform.reportStats("ui_interaction", params);
    }

    public void recordDailyScore(int score)
    {
        if(!isDailyGame())
        {
            throw new IllegalStateException();
        } else
        {
            // The score is stored under the current daily date, the same key getDailyScore reads.
            getDateKeyedStore().setDailyValue(dailyYear, dailyMonth, dailyDay, score);
            return;
        }
    }

    public Stage getCurrentStage()
    {
        return screenManager.currentStage();
    }

    public void setAnimating(boolean animating)
    {
        this.animating = animating;
    }

    public AdsHelper getAdsHelper()
    {
        return adsHelper;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    public Assets getAssets()
    {
        return assets;
    }

    public void showMenu(int dialogId)
    {
        screenManager.showMenu(dialogId);
    }

    public SoundController getSoundController()
    {
        return soundController;
    }

    public void showBoardStage()
    {
        screenManager.pushBoardStage();
    }

    public float getDisplayProgress()
    {
        float value = 0f;
        if(!isPaused())
        {
            value = pendingCount;
        }
        return value;
    }

    public float getTicks()
    {
        // Returns the integer tick counter as a float.
        return ticks;
    }

}
