/*
 * Keeps per-mode solitaire statistics in a subclass-backed int store and mirrors win counts into
 * Prefs. recordGame picks one of three recorders from the game's mode. Each recorder skips games
 * with no moves, bumps the played count, updates win, time, move or score figures, and calls
 * commit once at the end. Getters read the same keys with a default when absent, and reset removes
 * them before a single commit.
 */
package com.prileren.klondike;

import com.prileren.klondike.board.Prefs;

public abstract class GameStatistics {
	private static final String DRAW_ONE_PLAYED = "draw_one_played";
	private static final String DRAW_ONE_WON = "draw_one_won";
	private static final String DRAW_ONE_BEST_TIME = "draw_one_best_time";
	private static final String DRAW_ONE_TOTAL_TIME = "draw_one_total_time";
	private static final String DRAW_ONE_BEST_MOVES = "draw_one_best_moves";
	private static final String DRAW_ONE_TOTAL_MOVES = "draw_one_total_moves";
	private static final String DRAW_THREE_PLAYED = "draw_three_played";
	private static final String DRAW_THREE_WON = "draw_three_won";
	private static final String DRAW_THREE_BEST_TIME = "draw_three_best_time";
	private static final String DRAW_THREE_TOTAL_TIME = "draw_three_total_time";
	private static final String DRAW_THREE_BEST_MOVES = "draw_three_best_moves";
	private static final String DRAW_THREE_TOTAL_MOVES = "draw_three_total_moves";
	private static final String VEGAS_PLAYED = "vegas_played";
	private static final String VEGAS_WON = "vagas_won";
	private static final String VEGAS_TOTAL_SCORE = "vegas_total_score";
	private static final String VEGAS_CUMULATIVE_HIGHEST_SCORE = "vegas_cumulative_highest_score";
	private static final String VEGAS_CUMULATIVE_SCORE = "vegas_cumulative_score";
	private static final String ALL_WON = "all_won";

	/**
	 * Every getter passes a default here, 0 for all but the highest Vegas score.
	 */
	protected abstract int getInt(String key, int defValue);

	protected abstract void putInt(String key, int value);

	protected abstract void remove(String key);

	/**
	 * Called once at the end of each recorder, setCumulativeScore and reset, after all their puts
	 * or removes.
	 */
	protected abstract void commit();

	/**
	 * Figures for draw-one games; recordDrawThree below follows the same steps with its own keys.
	 */
	private void recordDrawOne(KlondikeGame game) {
		// A game with no moves counts neither as played nor as won.
		if (game.getMoveCount() == 0)
			return;

		// record game is played
		putInt(DRAW_ONE_PLAYED, getDrawOnePlayed() + 1);

		if (game.isWon()) {
			// record game won
			Prefs.INSTANCE.putInt(DRAW_ONE_WON, Prefs.INSTANCE.getDrawOneWon(getDrawOneWon()) + 1);
			// Runs before the local won count is put, so the three local counts passed here are
			// all pre-increment values.
			Prefs.INSTANCE.putInt(ALL_WON, Prefs.INSTANCE.getAllWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);
			putInt(DRAW_ONE_WON, getDrawOneWon() + 1);

			// update best time
			int bestTime = getDrawOneBestTime();
			// A stored value of zero or less means there is no best yet, so the first win always
			// sets it.
			if (bestTime <= 0 || game.getSeconds() < bestTime) {
				putInt(DRAW_ONE_BEST_TIME, game.getSeconds());
			}

			// update total time
			putInt(DRAW_ONE_TOTAL_TIME, getDrawOneTotalTime() + game.getSeconds());

			// update best moves
			int bestMoves = getDrawOneBestMoves();
			// Same rule as best time: zero means unset, so a first win with 85 moves stores 85,
			// and a later 90-move win leaves it.
			if (bestMoves <= 0 || game.getMoveCount() < bestMoves) {
				putInt(DRAW_ONE_BEST_MOVES, game.getMoveCount());
			}

			// update total moves
			putInt(DRAW_ONE_TOTAL_MOVES, getDrawOneTotalMoves() + game.getMoveCount());
		}

		// Also reached for lost games, so a loss still persists the played count.
		commit();
	}

	private void recordDrawThree(KlondikeGame game) {
		if (game.getMoveCount() == 0)
			return;

		// record game is played
		putInt(DRAW_THREE_PLAYED, getDrawThreePlayed() + 1);

		if (game.isWon()) {
			// record game won
			Prefs.INSTANCE.putInt(DRAW_THREE_WON, Prefs.INSTANCE.getDrawThreeWon(getDrawThreeWon()) + 1);
			// Same ordering as the draw-one path: the local counts passed to getAllWon have not
			// yet been incremented.
			Prefs.INSTANCE.putInt(ALL_WON, Prefs.INSTANCE.getAllWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);
			putInt(DRAW_THREE_WON, getDrawThreeWon() + 1);

			// update best time
			int bestTime = getDrawThreeBestTime();
			if (bestTime <= 0 || game.getSeconds() < bestTime) {
				putInt(DRAW_THREE_BEST_TIME, game.getSeconds());
			}

			// update total time
			putInt(DRAW_THREE_TOTAL_TIME, getDrawThreeTotalTime() + game.getSeconds());

			// update best moves
			int bestMoves = getDrawThreeBestMoves();
			if (bestMoves <= 0 || game.getMoveCount() < bestMoves) {
				putInt(DRAW_THREE_BEST_MOVES, game.getMoveCount());
			}

			// update total moves
			putInt(DRAW_THREE_TOTAL_MOVES, getDrawThreeTotalMoves() + game.getMoveCount());
		}

		commit();
	}

	private void recordVegas(KlondikeGame game) {
		if (game.getMoveCount() == 0)
			return;

		// record game is played
		putInt(VEGAS_PLAYED, getVegasPlayed() + 1);

		// a positive Vegas score means game is won
		if (game.getVegasScore() > 0) {
			Prefs.INSTANCE.putInt("vegas_won", Prefs.INSTANCE.getVegasWon(getVegasWon()) + 1);
			Prefs.INSTANCE.putInt(ALL_WON, Prefs.INSTANCE.getAllWon(getDrawOneWon(), getDrawThreeWon(), getVegasWon()) + 1);
			putInt(VEGAS_WON, getVegasWon() + 1);
		}

		// update Vegas total score
		putInt(VEGAS_TOTAL_SCORE, getVegasTotalScore() + game.getVegasScore());

		// update cumulative score
		if (game.isCumulative()) {
			// Compared against getVegasHighestScore, whose default is -53, so with nothing stored
			// a first cumulative score of -40 is saved as highest while -60 is not; the current
			// score is put either way.
			if (game.getGameScore() > getVegasHighestScore()) {
				putInt(VEGAS_CUMULATIVE_HIGHEST_SCORE, game.getGameScore());
			}
			putInt(VEGAS_CUMULATIVE_SCORE, game.getGameScore());
		}

		commit();
	}

	/**
	 * Overwrites the stored cumulative score directly and commits at once, outside recordGame.
	 */
	public void setCumulativeScore(int score) {
		putInt(VEGAS_CUMULATIVE_SCORE, score);
		commit();
	}

	public void recordGame(KlondikeGame game) {
		// Draw-limited games take the Vegas path whatever their draw count.
		if (game.isDrawLimited()) {
			recordVegas(game);
		} else {
			// Draw three counts only when the game is not recycled; a recycled three-card game,
			// like any other draw count, goes to the draw-one figures.
			if (game.getDrawCount() == 3 && !game.isRecycled()) {
				recordDrawThree(game);
			} else {
				recordDrawOne(game);
			}
		}
	}

	public int getDrawOneBestMoves() {
		return getInt(DRAW_ONE_BEST_MOVES, 0);
	}

	public int getDrawOneBestTime() {
		return getInt(DRAW_ONE_BEST_TIME, 0);
	}

	public int getDrawOnePlayed() {
		return getInt(DRAW_ONE_PLAYED, 0);
	}

	public int getDrawOneTotalMoves() {
		return getInt(DRAW_ONE_TOTAL_MOVES, 0);
	}

	public int getDrawOneTotalTime() {
		return getInt(DRAW_ONE_TOTAL_TIME, 0);
	}

	public int getDrawOneWon() {
		return getInt(DRAW_ONE_WON, 0);
	}

	public int getDrawThreeBestMoves() {
		return getInt(DRAW_THREE_BEST_MOVES, 0);
	}

	public int getDrawThreeBestTime() {
		return getInt(DRAW_THREE_BEST_TIME, 0);
	}

	public int getDrawThreePlayed() {
		return getInt(DRAW_THREE_PLAYED, 0);
	}

	public int getDrawThreeTotalMoves() {
		return getInt(DRAW_THREE_TOTAL_MOVES, 0);
	}

	public int getDrawThreeTotalTime() {
		return getInt(DRAW_THREE_TOTAL_TIME, 0);
	}

	public int getDrawThreeWon() {
		return getInt(DRAW_THREE_WON, 0);
	}

	public int getVegasHighestScore() {
		return getInt(VEGAS_CUMULATIVE_HIGHEST_SCORE, -53);
	}

	public int getVegasCumulativeScore() {
		return getInt(VEGAS_CUMULATIVE_SCORE, 0);
	}

	public int getVegasPlayed() {
		return getInt(VEGAS_PLAYED, 0);
	}

	public int getVegasTotalScore() {
		return getInt(VEGAS_TOTAL_SCORE, 0);
	}

	public int getVegasWon() {
		return getInt(VEGAS_WON, 0);
	}

	/**
	 * Removes the draw-one, draw-three and Vegas keys listed, then commits once; the Prefs mirrors
	 * are not touched here.
	 */
	public void reset() {
		remove(DRAW_ONE_PLAYED);
		remove(DRAW_ONE_WON);
		remove(DRAW_ONE_BEST_TIME);
		remove(DRAW_ONE_TOTAL_TIME);
		remove(DRAW_ONE_BEST_MOVES);
		remove(DRAW_ONE_TOTAL_MOVES);

		remove(DRAW_THREE_PLAYED);
		remove(DRAW_THREE_WON);
		remove(DRAW_THREE_BEST_TIME);
		remove(DRAW_THREE_TOTAL_TIME);
		remove(DRAW_THREE_BEST_MOVES);
		remove(DRAW_THREE_TOTAL_MOVES);

		remove(VEGAS_PLAYED);
		remove(VEGAS_WON);
		remove(VEGAS_TOTAL_SCORE);
		remove(VEGAS_CUMULATIVE_HIGHEST_SCORE);

		commit();
	}
}
