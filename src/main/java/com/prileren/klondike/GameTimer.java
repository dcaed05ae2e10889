/*
 * Accumulates active play time from wall-clock ticks and saves or restores both counters through
 * TimerState.
 */
package com.prileren.klondike;

public class GameTimer {

	private long elapsedMillis;
	private long lastTickMillis;

	public void reset() {
		elapsedMillis = lastTickMillis = 0;
	}

	public int getSeconds() {
		return (int) (elapsedMillis / 1000);
	}

	public void readFrom(GameSaveProto.TimerState state) {
		elapsedMillis = state.getElapsedMillis();
		lastTickMillis = state.getLastTickMillis();
	}

	public GameSaveProto.TimerState toProto() {
		GameSaveProto.TimerState.Builder builder = GameSaveProto.TimerState.newBuilder();
		builder.setElapsedMillis(elapsedMillis);
		builder.setLastTickMillis(lastTickMillis);
		return builder.build();
	}

	// adds at most 500 ms per tick; returns true when a whole second was crossed
	public boolean tick(boolean active) {
		boolean secondTick = false;
		long currentTime = System.currentTimeMillis();
		if(active) {
			// After reset lastTickMillis is 0, so the first active delta is huge and gets capped
			// at 500; a clock going backwards adds nothing.
			long delta = currentTime - lastTickMillis;
			if (delta > 0) {
				if (delta > 500) {
					delta = 500;
				}
				elapsedMillis += delta;
				// Compares whole seconds before and after: elapsed 900 plus delta 300 gives 1200,
				// and 1 > 0 reports a second tick.
				if (elapsedMillis / 1000 > (elapsedMillis - delta) / 1000) {
					secondTick = true;
				}
			}
		}
		// Updated even when inactive, so a paused stretch is not added on the next active tick.
		lastTickMillis = currentTime;
		return secondTick;
	}

}
