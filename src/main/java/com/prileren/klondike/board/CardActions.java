package com.prileren.klondike.board;

import static d.a.a.u.a.j.a_2.f;
import static d.a.a.u.a.j.a_2.j;
import static d.a.a.u.a.j.a_2.k;
import static d.a.a.u.a.j.a_2.l;
import static d.a.a.u.a.j.a_2.n;

import com.badlogic.gdx.math.b_2;
import com.badlogic.gdx.math.c_2;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.ConditionAction;

import d.a.a.u.a.a_2;

public class CardActions {

	private static float[] sinTable;
	private static float[] cosTable;
	private static float[] triXOffsets;
	private static float[] triYOffsets;
	private static float[] quadXOffsets;
	private static float[] quadYOffsets;
	private static float[] pentaXOffsets;
	private static float[] pentaYOffsets;

	public static float floorY;
	public static float bounceSpeed;
	public static float bounceMargin;

	static {
		sinTable = new float[12];
		cosTable = new float[12];

		// twelve points in 30 degree steps, starting at 300 degrees
		for (int i = 0; i < 12; ++i) {
			float theta = (i + 10) * 0.5235988f;
			cosTable[i] = c_2.i(theta);
			sinTable[i] = c_2.b(theta);
		}

		triXOffsets = new float[] { 0, 200, -200 };
		triYOffsets = new float[] { 180, -166, -166 };
		quadXOffsets = new float[] { 0, 200, 0, -200 };
		quadYOffsets = new float[] { 200, 0, -200, 0 };

		pentaXOffsets = new float[5];
		pentaYOffsets = new float[5];
		// five points in 144 degree steps, tracing a star
		for (int i = 0; i < 5; ++i) {
			float theta = i * 2.5132742f;
			pentaXOffsets[i] = 210 * c_2.i(theta);
			pentaYOffsets[i] = 210 * c_2.b(theta) - 15;
		}
	}

	public static a_2 createDiamondAction(CardActor card, int id) {
		d.a.a.u.a.h board = card.I();
		float x = ((board.x().K() - card.K()) / 2);
		float y = ((board.x().B() - card.B()) / 2);
		float scale = !GameScreen.horizontal ? 1.0f : 0.95f;

		d.a.a.u.a.j.h loop = l();
		for (int i = 0; i < 6; ++i) {
			// Six steps over four corners starting at id % 4 visit two corners twice. Id 1 visits
			// corners 1, 2, 3, 0, 1, 2.
			int idx = (id + i) % 4;
			// In horizontal layout the square shrinks to 0.95, so 200 becomes 190.
			a_2 action = j(x + scale * quadXOffsets[idx], y + scale * quadYOffsets[idx], 0.4f);
			loop.e(f(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 4;
		// Cards are grouped in fours, counting down from id 51. Id 0 gives steps 12, ids 48 to 51
		// give 0, and ids 44 to 47 give 1.
		int idx = id % 4;
		return n(f(0.02f * steps + 0.6f, j(x + quadXOffsets[idx] * scale, y + scale * quadYOffsets[idx], 0.5f)),
				f(0.06f * steps + 1.1f, loop),
				f(steps * 0.015f + 5.6f, j(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static a_2 createCircleAction(CardActor card, int id) {
		d.a.a.u.a.h board = card.I();
		float x = (board.x().K() - card.K()) / 2;
		float y = (board.x().B() - card.B()) / 2;
		float radius = !GameScreen.horizontal ? 200 : 190;

		d.a.a.u.a.j.h loop = l();
		for (int i = 0; i < 8; ++i) {
			// Eight of the twelve points are visited, starting at id % 12 and wrapping past index
			// 11.
			int idx = (id + i) % 12;
			a_2 action = j((x + radius * cosTable[idx]), (y + radius * sinTable[idx]), 0.3f);
			loop.e(f(0.5f * i, action));
		}
		// integer division groups the cards into waves
		float scale = (51 - id) / 12 * 0.04f;
		// (51 - id) / 12 truncates before the 0.04 factor. Id 0 gives 4 * 0.04 = 0.16, and ids 40
		// to 51 give 0.
		int idx = id % 12;
		// This is the number of steps from point 0 in either direction around the twelve points,
		// from 0 to 6. Indices 3 and 9 both give 3.
		float x_ = idx <= 6 ? idx : 12 - idx;
		return n(f(0.6f + scale, j(x + radius * cosTable[idx], y + radius * sinTable[idx], 0.5f)), f(x_ * 0.06f + scale + 1.1f, loop),
				f(5.6f + scale, j(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static d.a.a.u.a.j.g_2 createSpreadAction(float fromX, float fromY, float toX, float toY, b_2 interpolation) {
		// Speed grows with distance and is continuous at each boundary: 200 at 200, 320 at 300,
		// 620 at 600. For distance 250, speed is 260 and duration about 0.96.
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
		// A zero distance gives a zero duration, because speed is never below 100.
		float duration = distance / speed;
		return k(toX, toY, duration, interpolation);
	}

	public static a_2 createMoveToAction(CardActor card, float duration, b_2 interpolation) {
		BoardGroup board = (BoardGroup) card.I();
		Pile pile = board.getPile(card.getPileIndex());
		int idx = card.getCardIndex();
		return k(CardActor.computeX(pile, idx), CardActor.computeY(pile, idx), duration, interpolation);
	}

	public static a_2 createMoveAction(CardActor card, float duration) {
		return createMoveToAction(card, duration, null);
	}

	public static a_2 createDropAction(CardActor card, b_2 interpolation) {
		BoardGroup board = (BoardGroup) card.I();
		Pile pile = board.getPile(card.getPileIndex());
		int idx = card.getCardIndex();
		float destX = CardActor.computeX(pile, idx);
		float destY = CardActor.computeY(pile, idx);
		float duration;
		float distance = (float) Math.sqrt(Math.pow((card.L() - destX), 2) + Math.pow((card.M() - destY), 2));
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
		return k(destX, destY, distance / duration, interpolation);
	}

	public static a_2 createFlipAction(float duration, b_2 interpolation) {
		FlipAction action = (FlipAction) d.a.a.u.a.j.a_2.a(FlipAction.class);
		action.h(duration);
		action.i(interpolation);
		return action;
	}

	public static a_2 createDelayAction(float duration) {
		return createFlipAction(duration, null);
	}

	public static a_2 createBounceAction() {
		return d.a.a.u.a.j.a_2.a(BounceAction.class);
	}

	public static a_2 createWaitAction(float duration) {
		return f(duration, createRepeatAction());
	}

	public static a_2 createFinishAction() {
		return d.a.a.u.a.j.a_2.a(FinishCardAction.class);
	}

	public static a_2 createRepeatAction() {
		return d.a.a.u.a.j.a_2.a(ConfirmAction.class);
	}

	public static a_2 createStackAction(CardActor card, int id) {
		d.a.a.u.a.h board = card.I();
		float x = ((board.x().K() - card.K()) / 2);
		float y = ((board.x().B() - card.B()) / 2);

		d.a.a.u.a.j.h loop = l();
		for (int i = 0; i < 6; ++i) {
			int idx = (id + i) % 3;
			a_2 action = j(x + triXOffsets[idx], y + triYOffsets[idx], 0.4f);
			loop.e(f(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 3;
		// Three corners give larger waves. Id 0 gives steps 17, and ids 49 to 51 give 0.
		int idx = id % 3;
		return n(f(0.015f * steps + 0.6f, j(x + triXOffsets[idx], y + triYOffsets[idx], 0.5f)), f(0.06f * steps + 1.1f, loop),
				f(steps * 0.012f + 5.6f, j(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static a_2 createFanAction(CardActor card, int id) {
		d.a.a.u.a.h board = card.I();
		float x = ((board.x().K() - card.K()) / 2);
		float y = ((board.x().B() - card.B()) / 2);

		d.a.a.u.a.j.h loop = l();
		for (int i = 0; i < 6; ++i) {
			int idx = (id + i) % 5;
			a_2 action = j(x + pentaXOffsets[idx], y + pentaYOffsets[idx] - 5, 0.4f);
			loop.e(f(0.6f * i, action));
		}
		// integer division groups the cards into waves
		float steps = (51 - id) / 5;
		// Five points give steps 10 for id 0. Ids 47 to 51 give 0.
		int idx = id % 5;
		return n(f(0.015f * steps + 0.6f, j(x + pentaXOffsets[idx], y + pentaYOffsets[idx] - 5, 0.5f)),
				f(0.06f * steps + 1.1f, loop), f(steps * 0.012f + 5.6f, j(card.getTargetX(), card.getTargetY(), 0.3f)));
	}

	public static WaitTickAction createParallelAction(a_2... actions) {
		WaitTickAction container = d.a.a.u.a.j.a_2.a(WaitTickAction.class);
		for (a_2 action : actions) {
			container.e(action);
		}
		return container;
	}

	public static a_2 createLoopAction(float duration) {
		return createSequenceAction(duration, createRepeatAction());
	}

	public static d.a.a.u.a.j.d_2 createSequenceAction(float duration, a_2 action) {
		d.a.a.u.a.j.d_2 sequence = new d.a.a.u.a.j.d_2();
		sequence.f(duration);
		sequence.e(action);
		return sequence;
	}

	public static class WaitTickAction extends d.a.a.u.a.j.n {

		/**
		 * Each call lowers the card's wait count by one. CardActor never lets the count go below
		 * zero.
		 */
		public void f() {
			((CardActor) a).decrementWait();
		}

	}

	// the card jumps sideways under gravity and bounces off the floor until it leaves the screen
	public static class BounceAction extends a_2 {

		private boolean started;
		private float velocityX;
		private float velocityY;

		public BounceAction() {
			super();
		}

		private void initVelocity() {
			float x = a.L();
			float maxX = a.I().y() - a.K();
			float scale = !GameScreen.horizontal ? 1.0f : 1.5f;
			if (c_2.f(maxX) <= x) {
				// Leftward speeds stay between 50 and 200. Only the rightward range and the
				// vertical range are scaled by 1.5 in horizontal layout.
				velocityX = c_2.g(-200.0f, -50.0f);
			} else {
				velocityX = c_2.g(50.0f * scale, 200.0f * scale);
			}
			velocityY = c_2.g(100.0f * scale, 300.0f * scale);
		}

		@Override
		public boolean a(float delta) {
			boolean end = false;
			if (!started) {
				initVelocity();
				started = true;
			}
			float dx = velocityX * delta;
			float ay = -800.0f * delta;
			float vy = velocityY;
			// Averaging the vertical velocity before and after this step's gravity gives the exact
			// movement under constant acceleration of -800 per second squared, whatever the step
			// length.
			float dy = (vy + (vy + ay)) * 0.5f * delta;
			a.r0(dx, dy);
			velocityY = vy + ay;
			// On reaching floorY the card is clamped there, and its vertical velocity reverses and
			// keeps 80 percent. An upward speed of 300 comes back as 240.
			if (a.M() <= floorY) {
				a.n0(floorY);
				velocityY *= -0.8f;
			}
			// The action ends only once the card is more than bounceMargin beyond either side.
			// Until then it keeps bouncing.
			if ((a.L() < -a.K() - bounceMargin) || (a.L() > a.I().y() + bounceMargin)) {
				end = true;
			}
			return end;
		}

		@Override
		public void b() {
			super.b();
			// With started cleared, the next call draws fresh velocities instead of reusing those
			// of the last run.
			started = false;
		}

	}

	public static class FinishCardAction extends ConditionAction {

		@Override
		public boolean checkCondition(float delta) {
			((CardActor) a).tickAndSnap();
			return true;
		}

	}

	public static class ConfirmAction extends ConditionAction {

		@Override
		public boolean checkCondition(float delta) {
			a.q0();
			return true;
		}

	}

	// shrinks the card to nothing, turns it over halfway and grows it back
	public static class FlipAction extends d.a.a.u.a.j.o {

		private float startScale;
		private boolean flipped;

		public FlipAction() {
			super();
		}

		@Override
		public void b() {
			super.b();
			// Clearing flipped lets a reused action turn the card again.
			flipped = false;
		}

		@Override
		protected void e() {
			startScale = a.G();
		}

		@Override
		protected void j(float percent) {
			// At percent 0.25 the first half passes half of startScale. The second half rises from
			// 0 at 0.5 to 1 at 1, so the card ends at 1 whatever startScale was.
			if (percent < 0.5f) {
				a.f0(startScale * (1 - percent * 2));
			} else {
				// The flipped flag makes the face toggle exactly once per run, even over many
				// frames past the midpoint.
				if (!flipped) {
					flipped = true;
					((CardActor) a).toggleFaceUp();
				}
				a.f0((percent - 0.5f) * 2);
			}
		}

	}

}
