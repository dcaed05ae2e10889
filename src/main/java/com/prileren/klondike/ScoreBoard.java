/*
 * Keeps two top-ten lists of winning scores with their times, one for timed games and one for
 * untimed ones, and stores them through abstract key-value methods that a subclass supplies.
 * loadAll fills the lists from storage. recordGame inserts a won score in descending order, trims
 * the list to ten, rewrites the whole list and then calls commit. Entry i of a list is stored
 * under the i-th key of its matching key arrays.
 */
package com.prileren.klondike;

import java.util.ArrayList;
import java.util.List;

public abstract class ScoreBoard {

    /**
     * date is the insert time from System.currentTimeMillis, or 0 when a loaded score had no
     * stored date.
     */
    public static class ScoreEntry {
        public final int score;
        public final long date;

        public ScoreEntry(int score, long date) {
            this.score = score;
            this.date = date;
        }
    }

    /**
     * Each of the four key arrays holds ten keys, one per list position, which matches the cap of
     * ten entries.
     */
    private static final String[] timedScoreKeys = {
            "timed_score_1", "timed_score_2", "timed_score_3", "timed_score_4", "timed_score_5",
            "timed_score_6", "timed_score_7", "timed_score_8", "timed_score_9", "timed_score_10"};

    private static final String[] timedDateKeys = {
            "timed_date_1", "timed_date_2", "timed_date_3", "timed_date_4", "timed_date_5",
            "timed_date_6", "timed_date_7", "timed_date_8", "timed_date_9", "timed_date_10"};

    private static final String[] untimedScoreKeys = {
            "untimed_score_1", "untimed_score_2", "untimed_score_3", "untimed_score_4",
            "untimed_score_5", "untimed_score_6", "untimed_score_7", "untimed_score_8",
            "untimed_score_9", "untimed_score_10"};

    private static final String[] untimedDateKeys = {
            "untimed_date_1", "untimed_date_2", "untimed_date_3", "untimed_date_4", "untimed_date_5",
            "untimed_date_6", "untimed_date_7", "untimed_date_8", "untimed_date_9",
            "untimed_date_10"};

    /**
     * Sorted from highest score down, with at most ten entries.
     */
    private List<ScoreEntry> timedRecords;

    private List<ScoreEntry> untimedRecords;

    /**
     * Both lists stay empty until loadAll, which appends to them without clearing.
     */
    public ScoreBoard() {
        timedRecords = new ArrayList<>(10);
        untimedRecords = new ArrayList<>(10);
    }

    /**
     * After the insert the list can hold eleven entries, so the last one is dropped before the
     * full list is saved.
     */
    private void insertRecordAt(int score, List<ScoreEntry> records, int index,
                                String[] scoreKeys, String[] dateKeys) {
        long currentTime = System.currentTimeMillis();
        records.add(index, new ScoreEntry(score, currentTime));
        if (records.size() > 10)
            records.remove(records.size() - 1);

        saveList(records, scoreKeys, dateKeys);
    }

    /**
     * Inserts before the first entry whose score is less than or equal to the new one, so a tie
     * goes ahead of older equal scores. Example: for the list 900, 700, 700, a new 700 goes in at
     * index 1. If the list is full and the score is below all ten, nothing changes.
     */
    private void insertScore(int score, List<ScoreEntry> records, String[] scoreKeys,
                             String[] dateKeys) {
        int listSize = records.size();

        for (int i = 0; i < listSize; i++) {
            if (score >= records.get(i).score) {
                insertRecordAt(score, records, i, scoreKeys, dateKeys);
                return;
            }
        }

        // Less than existing scores, insert at the rear
        if (records.size() < 10)
            insertRecordAt(score, records, records.size(), scoreKeys, dateKeys);
    }

    /**
     * Reads all ten slots in order and keeps only positive scores. A slot with a score of 0 or no
     * score is skipped, and later slots are still read after such a gap.
     */
    private void loadList(List<ScoreEntry> records, String[] scoreKeys, String[] dateKeys) {
        for (int i = 0; i < 10; i++) {
            int score = readInt(scoreKeys[i], 0);
            if (score > 0) {
                long date = readLong(dateKeys[i], 0);
                records.add(new ScoreEntry(score, date));
            }
        }
    }

    /**
     * Writes entry i under key i, then removes the keys past the end of the list so that stale
     * entries from a longer list are not loaded again. commit is called once at the end.
     */
    private void saveList(List<ScoreEntry> records, String[] scoreKeys, String[] dateKeys) {
        int listSize = records.size();
        for (int i = 0; i < listSize; i++) {
            ScoreEntry entry = records.get(i);
            writeInt(scoreKeys[i], entry.score);
            writeLong(dateKeys[i], entry.date);
        }

        // Remove the remaining keys
        for (int i = records.size(); i < 10; i++) {
            removeKey(scoreKeys[i]);
            removeKey(dateKeys[i]);
        }

        commit();
    }

    public void recordGame(KlondikeGame game) {
        // Only record won games
        if (!game.isWon())
            return;

        // Games where isDrawLimited is true are never ranked. isTimeMode picks which list the
        // score goes to.
        if (game.isDrawLimited())
            return;

        if (game.isTimeMode())
            insertScore(game.getGameScore(), timedRecords, timedScoreKeys, timedDateKeys);
        else
            insertScore(game.getGameScore(), untimedRecords, untimedScoreKeys, untimedDateKeys);
    }

    public List<ScoreEntry> getTimedRecords() {
        return timedRecords;
    }

    public List<ScoreEntry> getUntimedRecords() {
        return untimedRecords;
    }

    /**
     * Storage hooks for a subclass. Each save makes its writes and removals, then calls commit
     * once.
     */
    protected abstract void commit();

    protected abstract int readInt(String key, int defValue);

    protected abstract long readLong(String key, long defValue);

    protected abstract void writeInt(String key, int value);

    protected abstract void writeLong(String key, long value);

    protected abstract void removeKey(String key);

    public void loadAll() {
        loadList(timedRecords, timedScoreKeys, timedDateKeys);
        loadList(untimedRecords, untimedScoreKeys, untimedDateKeys);
    }

}
