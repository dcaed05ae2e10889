/*
 * Builds the scene2d actions that move, flip, bounce and finish card actors, using static offset
 * tables that the static initializer fills once. The four shape builders (diamond, circle,
 * triangle, star) send a card to a point around the stage centre, step it through six or eight
 * points of the shape, and then send it to its pile target; each card's timing comes from its id.
 * Durations for spread moves grow with distance. Wait-tick, finish and confirm actions work on
 * CardActor's wait counter and z-order, so they must be attached to a CardActor.
 */
package com.prileren.klondike.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.ConditionAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CardActions {

	/**
	 * Unit-circle coordinates for the circle pattern, indexed 0 to 11 and scaled by the radius
	 * later.
	 */
	private static float[] unitCircleY;
	private static float[] unitCircleX;
	private static float[] triXOffsets;
	private static float[] triYOffsets;
	private static float[] quadXOffsets;
	private static float[] quadYOffsets;
	private static float[] pentaXOffsets;
	private static float[] pentaYOffsets;

	/**
	 * BounceAction reads floorY as the floor a bouncing card rebounds from, and reads bounceMargin
	 * as the extra distance past either stage edge at which the bounce ends.
	 */
	public static float floorY;
	public static float stageOffsetY;
	public static float bounceMargin;

	static {
		unitCircleY = new float[12];
		unitCircleX = new float[12];

		// twelve points in 30 degree steps, starting at 300 degrees
		for (int i = 0; i < 12; ++i) {
			float theta = (i + 10) * 0.5235988f;
			unitCircleX[i] = MathUtils.sin(theta);
			unitCircleY[i] = MathUtils.cos(theta);
		}

		// Offsets from the stage centre; index 0 of every table is the top point.
		triXOffsets = new float[] { 0, 200, -200 };
		triYOffsets = new float[] { 180, -166, -166 };
		quadXOffsets = new float[] { 0, 200, 0, -200 };
		quadYOffsets = new float[] { 200, 0, -200, 0 };

		pentaXOffsets = new float[5];
		pentaYOffsets = new float[5];
		// five points in 144 degree steps, tracing a star
		for (int i = 0; i < 5; ++i) {
			float theta = i * 2.5132742f;
			pentaXOffsets[i] = 210 * MathUtils.sin(theta);
			// The star points are lowered by 15, and createStarAction lowers them by another 5.
			pentaYOffsets[i] = 210 * MathUtils.cos(theta) - 15;
		}
	}

	public static Action createDiamondAction(CardActor card, int id) {
		Stage stage = card.getStage();
		float x = ((stage.getRoot().getWidth() - card.getWidth()) / 2);
		float y = ((stage.getRoot().getHeight() - card.getHeight()) / 2);
		float scale = !GameScreen.horizontal ? 1.0f : 0.95f;

		// Six moves, each 0.4 s long and started 0.6 s after the previous one, step the card
		// through the four points starting at its own point. Id 5 visits 1, 2, 3, 0, 1, 2.
		ParallelAction loop = parallel();
		for (int i = 0; i < 6; ++i) {
			int idx = (id + i) % 4;
			Action action = moveTo(x + scale * quadXOffsets[idx], y + scale * quadYOffsets[idx], 0.4f);
			loop.addAction(delay(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 4;
		// Example: id 5 gives steps 11, so it reaches point 1 at 0.82 s, loops from 1.76 s and
		// returns to its pile at 5.765 s; id 51 gives steps 0.
		int idx = id % 4;
		return parallel(delay(0.02f * steps + 0.6f, moveTo(x + quadXOffsets[idx] * scale, y + scale * quadYOffsets[idx], 0.5f)),
				delay(0.06f * steps + 1.1f, loop),
				delay(steps * 0.015f + 5.6f, moveTo(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static Action createCircleAction(CardActor card, int id) {
		Stage stage = card.getStage();
		float x = (stage.getRoot().getWidth() - card.getWidth()) / 2;
		float y = (stage.getRoot().getHeight() - card.getHeight()) / 2;
		float radius = !GameScreen.horizontal ? 200 : 190;

		ParallelAction loop = parallel();
		for (int i = 0; i < 8; ++i) {
			int idx = (id + i) % 12;
			Action action = moveTo((x + radius * unitCircleX[idx]), (y + radius * unitCircleY[idx]), 0.3f);
			loop.addAction(delay(0.5f * i, action));
		}
		// integer division groups the cards into waves
		float waveDelay = (51 - id) / 12 * 0.04f;
		int idx = id % 12;
		// Counts circle positions from index 0 by the shorter way round, so idx 7 gives 5 and the
		// loop starts 0.3 s later than it would at index 0.
		float stepsFromStart = idx <= 6 ? idx : 12 - idx;
		return parallel(delay(0.6f + waveDelay, moveTo(x + radius * unitCircleX[idx], y + radius * unitCircleY[idx], 0.5f)), delay(stepsFromStart * 0.06f + waveDelay + 1.1f, loop),
				delay(5.6f + waveDelay, moveTo(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static MoveToAction createSpreadAction(float fromX, float fromY, float toX, float toY, Interpolation interpolation) {
		// Speed grows with distance, so duration = distance / speed rises slowly: 50 gives 0.5 s,
		// 150 gives 1.0 s, and 250 gives speed 260 and about 0.96 s. A distance of zero gives a
		// zero duration.
		float distance = (float) Math.sqrt(Math.pow(fromX - toX, 2) + Math.pow(fromY - toY, 2));
		float speed = 100;
		if (distance <= 100) {
			speed = 100;
		} else if (distance <= 200) {
			speed = 100 + (distance - 100) * 100 / 100;
		} else if (distance <= 300) {
			speed = (distance - 200) * 120 / 100 + 200;
		} else if (distance <= 400) {
			speed = (distance - 300) * 100 / 100 + 320;
		} else if (distance <= 500) {
			speed = (distance - 400) * 100 / 100 + 420;
		} else if (distance <= 600) {
			speed = (distance - 500) * 100 / 100 + 520;
		} else {
			speed = (distance - 600) * 100 / 200 + 620;
		}
		float duration = distance / speed;
		return moveTo(toX, toY, duration, interpolation);
	}

	/**
	 * Targets the slot at the card's current pile and index. computeY is called with history kept,
	 * so this can rewrite that card's stored tableau offset. The stage has to be a BoardStage for
	 * the cast to work.
	 */
	public static Action createMoveToAction(CardActor card, float duration, Interpolation interpolation) {
		BoardStage boardStage = (BoardStage) card.getStage();
		PileActor pile = boardStage.getPile(card.getPileIndex());
		int idx = card.getCardIndex();
		return moveTo(CardActor.computeX(pile, idx), CardActor.computeY(pile, idx), duration, interpolation);
	}

	public static Action createMoveAction(CardActor card, float duration) {
		// A null interpolation makes the libGDX temporal action advance linearly.
		return createMoveToAction(card, duration, null);
	}

	public static Action createDropAction(CardActor card, Interpolation interpolation) {
		BoardStage boardStage = (BoardStage) card.getStage();
		PileActor pile = boardStage.getPile(card.getPileIndex());
		int idx = card.getCardIndex();
		float destX = CardActor.computeX(pile, idx);
		float destY = CardActor.computeY(pile, idx);
		float duration;
		float distance = (float) Math.sqrt(Math.pow((card.getX() - destX), 2) + Math.pow((card.getY() - destY), 2));
		if (distance <= 100) {
			duration = 400;
		} else if (distance <= 200) {
			duration = 400 + (distance - 100) * 200 / 100;
		} else if (distance <= 300) {
			duration = 600 + (distance - 200) * 250 / 100;
		} else if (distance <= 400) {
			duration = 850 + (distance - 300) * 250 / 100;
		} else if (distance <= 500) {
			duration = 1100 + (distance - 400) * 250 / 100;
		} else if (distance <= 600) {
			duration = 1350 + (distance - 500) * 250 / 100;
		} else {
			duration = 1600 + (distance - 600) * 250 / 200;
		}
		// The piecewise value rises with distance, and the time handed to moveTo is distance
		// divided by it.
		return moveTo(destX, destY, distance / duration, interpolation);
	}

	public static Action createFlipAction(float duration, Interpolation interpolation) {
		// Actions.action takes the instance from the libGDX pool, which resets it through restart.
		FlipAction action = Actions.action(FlipAction.class);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static Action createFlipAction(float duration) {
		return createFlipAction(duration, null);
	}

	public static Action createBounceAction() {
		return Actions.action(BounceAction.class);
	}

	/**
	 * Brings the card to the front after the given delay, using a pooled delay action.
	 */
	public static Action createToFrontAction(float duration) {
		return delay(duration, createToFrontAction());
	}

	public static Action createFinishAction() {
		return Actions.action(FinishCardAction.class);
	}

	public static Action createToFrontAction() {
		return Actions.action(ConfirmAction.class);
	}

	public static Action createTriangleAction(CardActor card, int id) {
		Stage stage = card.getStage();
		float x = ((stage.getRoot().getWidth() - card.getWidth()) / 2);
		float y = ((stage.getRoot().getHeight() - card.getHeight()) / 2);

		ParallelAction loop = parallel();
		for (int i = 0; i < 6; ++i) {
			int idx = (id + i) % 3;
			Action action = moveTo(x + triXOffsets[idx], y + triYOffsets[idx], 0.4f);
			loop.addAction(delay(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 3;
		int idx = id % 3;
		return parallel(delay(0.015f * steps + 0.6f, moveTo(x + triXOffsets[idx], y + triYOffsets[idx], 0.5f)), delay(0.06f * steps + 1.1f, loop),
				delay(steps * 0.012f + 5.6f, moveTo(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static Action createStarAction(CardActor card, int id) {
		Stage stage = card.getStage();
		float x = ((stage.getRoot().getWidth() - card.getWidth()) / 2);
		float y = ((stage.getRoot().getHeight() - card.getHeight()) / 2);

		ParallelAction loop = parallel();
		for (int i = 0; i < 6; ++i) {
			int idx = (id + i) % 5;
			// Each target here is 5 lower than the table value.
			Action action = moveTo(x + pentaXOffsets[idx], y + pentaYOffsets[idx] - 5, 0.4f);
			loop.addAction(delay(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 5;
		int idx = id % 5;
		return parallel(delay(0.015f * steps + 0.6f, moveTo(x + pentaXOffsets[idx], y + pentaYOffsets[idx] - 5, 0.5f)),
				delay(0.06f * steps + 1.1f, loop), delay(steps * 0.012f + 5.6f, moveTo(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	/**
	 * The given actions run one after another in argument order.
	 */
	public static WaitTickAction createWaitTickAction(Action... actions) {
		WaitTickAction container = Actions.action(WaitTickAction.class);
		for (Action action : actions) {
			container.addAction(action);
		}
		return container;
	}

	public static Action createDelayedToFrontAction(float duration) {
		return createDelayedAction(duration, createToFrontAction());
	}

	public static DelayAction createDelayedAction(float duration, Action action) {
		// The same as createToFrontAction(float), except that this delay is built with new instead
		// of taken from the pool.
		DelayAction delayAction = new DelayAction();
		delayAction.setDuration(duration);
		delayAction.setAction(action);
		return delayAction;
	}

	public static class WaitTickAction extends SequenceAction {

		/**
		 * Takes one tick off the owning card's wait counter; decrementWait does nothing when the
		 * counter is already zero.
		 */
		public void cancel() {
			((CardActor) actor).decrementWait();
		}

	}

	// the card jumps sideways under gravity and bounces off the floor until it leaves the screen
	public static class BounceAction extends Action {

		private boolean started;
		private float velocityX;
		private float velocityY;

		public BounceAction() {
			super();
		}

		/**
		 * Picks a random point between 0 and maxX. If it is at or left of the card, the card moves
		 * left, so a card at three quarters of maxX goes left with probability 0.75. Rightward and
		 * upward speeds are 1.5 times larger in horizontal layout.
		 */
		private void initVelocity() {
			float x = actor.getX();
			float maxX = actor.getStage().getWidth() - actor.getWidth();
			float scale = !GameScreen.horizontal ? 1.0f : 1.5f;
			if (MathUtils.random(maxX) <= x) {
				velocityX = MathUtils.random(-200.0f, -50.0f);
			} else {
				velocityX = MathUtils.random(50.0f * scale, 200.0f * scale);
			}
			velocityY = MathUtils.random(100.0f * scale, 300.0f * scale);
		}

		@Override
		public boolean act(float delta) {
			boolean end = false;
			if (!started) {
				initVelocity();
				started = true;
			}
			// Gravity is 800 per second squared. dy uses the mean of the old and new vertical
			// velocity, so a card with vy 300 moves 0.27 in 0.001 s.
			float dx = velocityX * delta;
			float ay = -800.0f * delta;
			float vy = velocityY;
			float dy = (vy + (vy + ay)) * 0.5f * delta;
			actor.moveBy(dx, dy);
			velocityY = vy + ay;
			// Landing on or below the floor clamps the card to floorY and reverses its vertical
			// speed, keeping 80 percent of it.
			if (actor.getY() <= floorY) {
				actor.setY(floorY);
				velocityY *= -0.8f;
			}
			// The action ends only once the card is past either stage edge by more than
			// bounceMargin; a card that bounces in place never ends.
			if ((actor.getX() < -actor.getWidth() - bounceMargin) || (actor.getX() > actor.getStage().getWidth() + bounceMargin)) {
				end = true;
			}
			return end;
		}

		@Override
		public void restart() {
			super.restart();
			// Without this reset, a pooled or restarted instance would keep the velocity from its
			// previous run.
			started = false;
		}

	}

	public static class FinishCardAction extends ConditionAction {

		@Override
		public boolean checkCondition(float delta) {
			((CardActor) actor).tickAndSnap();
			// Returns true after a single tick of the card's wait counter.
			return true;
		}

	}

	public static class ConfirmAction extends ConditionAction {

		@Override
		public boolean checkCondition(float delta) {
			actor.toFront();
			return true;
		}

	}

	// shrinks the card to nothing, turns it over halfway and grows it back
	public static class FlipAction extends TemporalAction {

		private float startScale;
		private boolean flipped;

		public FlipAction() {
			super();
		}

		@Override
		public void restart() {
			super.restart();
			// Cleared here so that a reused instance turns the card over again.
			flipped = false;
		}

		@Override
		protected void begin() {
			startScale = actor.getScaleX();
		}

		@Override
		protected void update(float percent) {
			if (percent < 0.5f) {
				// Example: percent 0.25 gives half of startScale, and 0.5 gives zero.
				actor.setScaleX(startScale * (1 - percent * 2));
			} else {
				if (!flipped) {
					flipped = true;
					((CardActor) actor).toggleFaceUp();
				}
				// The second half always grows back to scale 1 rather than to startScale; percent
				// 0.75 gives 0.5.
				actor.setScaleX((percent - 0.5f) * 2);
			}
		}

	}

}
