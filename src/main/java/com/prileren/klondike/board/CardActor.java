/*
 * Draws one card and tracks which pile and slot it belongs to, working out its board target from
 * that pile's PileActor. For tableau piles, the static cardOffsets table, indexed by card id, adds
 * an extra vertical shift for each card; computeY reads and writes this table. A wait counter
 * counts unfinished actions: addWait raises it, decrementWait and tickAndSnap lower it, and
 * runAction appends a finish action that ticks it, so the card snaps to its target when the last
 * one ends. The stage must be a BoardStage for the lookup methods to work.
 */
package com.prileren.klondike.board;

import com.prileren.klondike.MoveStack;
import com.prileren.klondike.PileType;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CardActor extends Actor {

	private final int cardId;
	private CardRenderer cardRenderer;

	/**
	 * pileIndex and cardIndex stay -1 until setPile is called; the target and offset methods
	 * depend on them.
	 */
	private int pileIndex;
	private int cardIndex;
	private boolean faceUp;
	/**
	 * Never goes below zero through decrementWait.
	 */
	private int waitTicks;

	/**
	 * The extra y shift per card id (0 to 51), shared by all cards.
	 */
	public static float[] cardOffsets = new float[52];
	/**
	 * fanSpacing is the vertical step for slots past the pending count, and pileSpacing is the
	 * step for the slots up to it.
	 */
	public static float fanSpacing;
	public static float pileSpacing;
	/**
	 * When the bottom slot of a tableau pile sits at or below this y, computeY drops the extra
	 * offsets.
	 */
	public static float tableauLimit;

	public CardActor(int cardId, CardRenderer cardRenderer) {
		super();
		this.pileIndex = -1;
		this.cardIndex = -1;
		this.faceUp = true;
		this.waitTicks = 0;
		this.cardId = cardId;
		this.cardRenderer = cardRenderer;
		setSize(64.0f, 96.0f);
	}

	public static float computeX(PileActor pile, int cardIndex) {
		float x = pile.getX();
		if (pile.getIndex() != 12) {
			return x;
		}
		// pile type 12 fans out its top three cards
		return x + 60 - Math.min(pile.getStack().getSize() - cardIndex - 1, 2) * 30;
	}

	public static float computeY(PileActor pile, int cardIndex) {
		return computeY(pile, cardIndex, false);
	}

	public static float computeY(PileActor pile, int cardIndex, boolean ignoreHistory) {
		float y = pile.getY();
		MoveStack stack = pile.getStack();
		PileType type = PileType.fromIndex(pile.getIndex());
		if (type != PileType.TABLEAU) {
			// Unless ignoreHistory is set, this clears the stored offset of the card that sits in
			// a non-tableau slot.
			if (cardIndex >= 0 && !ignoreHistory) {
				// cards outside the tableau keep no extra offset
				int cardId = stack.get(cardIndex);
				cardOffsets[cardId] = 0;
			}
			return y;
		} else {
			float offset = computeOffset(pile, cardIndex);
			// The slot at the pending count itself, and any slot below it, get only the base
			// offset.
			if (cardIndex > stack.getPendingCount()) {
				// A slot past the top card holds no card of its own, so it starts without an offset.
				// It and, with ignoreHistory, every slot keep their stored offset afterwards.
				int slotId = stack.get(cardIndex);
				float saved = cardOffsets[slotId];
				if (cardIndex >= stack.getSize())
					cardOffsets[slotId] = 0;
				float tableauEndOffset = computeOffset(pile, stack.getSize() - 1);
				if (tableauEndOffset < tableauLimit) {
					int offsetCardsBefore = cardIndex - stack.getPendingCount() - 1;
					int cardsAfter = stack.getSize() - cardIndex - 1;
					// the extra offset is extrapolated or interpolated from the neighbouring cards
					if (offsetCardsBefore >= 2) {
						cardOffsets[stack.get(cardIndex)] = cardOffsets[stack.get(cardIndex - 1)] * 2 - cardOffsets[stack.get(cardIndex - 2)];
					} else if (offsetCardsBefore == 1 && cardsAfter >= 1) {
						if (cardOffsets[stack.get(cardIndex - 1)] == 0) {
							cardOffsets[stack.get(cardIndex)] = 0;
						} else {
							cardOffsets[stack.get(cardIndex)] = (cardOffsets[stack.get(cardIndex - 1)] + cardOffsets[stack.get(cardIndex + 1)]) / 2;
						}
					} else if (cardsAfter >= 2) {
						cardOffsets[stack.get(cardIndex)] = cardOffsets[stack.get(cardIndex + 1)] * 2 - cardOffsets[stack.get(cardIndex + 2)];
					}
					offset += cardOffsets[stack.get(cardIndex)];
				} else {
					// the pile reaches too far down, so the extra offset is dropped
					cardOffsets[stack.get(cardIndex)] = 0;
				}
				if (ignoreHistory || cardIndex >= stack.getSize())
					cardOffsets[slotId] = saved;
			}
			return offset;
		}
	}

	/**
	 * Despite the name, returns an absolute y: for a non-tableau pile this is the pile's y, and
	 * for a tableau pile it is the pile's y minus the drop.
	 */
	public static float computeOffset(PileActor pile, int cardIndex) {
		float y = pile.getY();
		MoveStack stack = pile.getStack();
		PileType type = PileType.fromIndex(pile.getIndex());
		if (type != PileType.TABLEAU) {
			return y;
		} else {
			int numPendingCards = stack.getPendingCount();
			float drop;
			// Example: with 3 pending, index 2 drops 2 × pileSpacing and index 5 drops 3 ×
			// pileSpacing + 2 × fanSpacing.
			if (cardIndex <= numPendingCards) {
				drop = cardIndex * pileSpacing;
			} else {
				drop = (cardIndex - numPendingCards) * fanSpacing + numPendingCards * pileSpacing;
			}
			return y - drop;
		}
	}

	public float getOffset() {
		BoardStage boardStage = (BoardStage) getStage();
		PileActor pile = boardStage.getPile(pileIndex);
		return computeOffset(pile, cardIndex);
	}

	public int getCardIndex() {
		return cardIndex;
	}

	public int getPileIndex() {
		return pileIndex;
	}

	public void decrementWait() {
		if (waitTicks > 0) {
			--waitTicks;
		}
	}

	public float getTargetX() {
		BoardStage boardStage = (BoardStage) getStage();
		PileActor pile = boardStage.getPile(pileIndex);
		return computeX(pile, cardIndex);
	}

	/**
	 * Goes through computeY with history kept, so it can rewrite stored offsets.
	 */
	public float getTargetY() {
		BoardStage boardStage = (BoardStage) getStage();
		PileActor pile = boardStage.getPile(pileIndex);
		return computeY(pile, cardIndex);
	}

	public boolean isWaitDone() {
		return waitTicks <= 0;
	}

	public void resetWait() {
		waitTicks = 0;
	}

	public void setPile(int pileIndex, int cardIndex) {
		this.pileIndex = pileIndex;
		this.cardIndex = cardIndex;
	}

	public void setFaceUp(boolean faceUp) {
		this.faceUp = faceUp;
	}

	public void snapToTarget() {
		BoardStage boardStage = (BoardStage) getStage();
		PileActor pile = boardStage.getPile(pileIndex);
		setPosition(computeX(pile, cardIndex), computeY(pile, cardIndex));
	}

	public void setOffset(float offset, int cardId) {
		if (pileIndex < 1 || pileIndex > 7) {
			// only piles 1 to 7 keep offsets
			return;
		}
		cardOffsets[cardId] = offset;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Actor.hit already accepts points inside the bounds.
		if (super.hit(x, y, touchable) != null) {
			return this;
		}
		if (touchable && getTouchable() != Touchable.enabled) {
			return null;
		}
		if (x >= 0 && x < getWidth() && PileType.fromIndex(pileIndex) == PileType.TABLEAU) {
			// Reads the board's own pile data, not the PileActor's stack.
			MoveStack stack = ((BoardStage) getStage()).getScreen().getBoard().getPile(pileIndex);
			// the first and last card of a tableau pile get a slightly larger touch area
			float top = cardIndex == stack.getPendingCount() ? 10 : 0;
			// Example: on the last card, y = -8 still hits, although it lies below the card's
			// bounds.
			float bottom = cardIndex == stack.getSize() - 1 ? 10 : 0;
			if (y >= -bottom && y < getHeight() + top) {
				return this;
			}
		}
		return null;
	}

	public void tickAndSnap() {
		// With two waits added, the first finish only counts down, and the second snaps the card.
		decrementWait();
		if (isWaitDone()) {
			snapToTarget();
		}
	}

	public void runAction(Action action) {
		// The appended finish action ticks the wait counter once this action is over.
		addAction(Actions.sequence(action, CardActions.createFinishAction()));
	}

	public void decrementWaitAfter(float delay) {
		addAction(Actions.delay(delay, Actions.run(this::decrementWait)));
	}

	public void addWait() {
		++waitTicks;
	}

	public void toggleFaceUp() {
		faceUp = !faceUp;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (cardRenderer != null) {
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			// Example: scaleX 0.5 on a 64-wide card draws it 32 wide at x + 16, so it shrinks
			// about its centre; a null renderer draws nothing.
			if (scaleX != 1.0f || scaleY != 1.0f) {
				// scale around the card's centre
				float x = getX();
				float y = getY();
				float w = getWidth();
				float h = getHeight();
				float newX = x - (scaleX - 1.0f) * w / 2.0f;
				float newY = y - (scaleY - 1.0f) * h / 2.0f;
				float newW = w * scaleX;
				float newH = h * scaleY;
				if (faceUp) {
					cardRenderer.drawCardScaled(batch, cardId, newX, newY, newW, newH);
				} else {
					cardRenderer.drawBackScaled(batch, newX, newY, newW, newH);
				}
			} else {
				if (faceUp) {
					cardRenderer.drawCard(batch, cardId, getX(), getY());
				} else {
					cardRenderer.drawBack(batch, getX(), getY());
				}
			}
		}
	}

}
