package com.prileren.klondike;

/**
 * A pile of card codes: the top cursor entries are face up and the pending entries below them
 * face down. The backing array holds at most 24 entries.
 */
public class MoveStack {
	private int pileIndex;
	private int cards[] = new int[24];
	private int size;
	private int cursor;

	public MoveStack(int pileIndex) {
		this.pileIndex = pileIndex;
	}

	public void push(int card) {
		// Advancing cursor as well means a pushed entry never counts as pending.
		cards[size++] = card;
		cursor++;
	}

	public void clear() {
		size = cursor = 0;
	}

	@Override
	public MoveStack clone() {
		MoveStack that = new MoveStack(pileIndex);
		// The array is cloned, so the copy and this stack never share entries.
		that.cards = cards.clone();
		that.size = size;
		that.cursor = cursor;
		return that;
	}

	public int get(int index) {
		return cards[index];
	}

	public int getSize() {
		return size;
	}

	public int getPendingCount() {
		return size - cursor;
	}

	public int getPileIndex() {
		return pileIndex;
	}

	public int getCursor() {
		return cursor;
	}

	public void readFrom(GameSaveProto.MoveStackState state) {
		size = state.getValuesCount();
		for(int i = 0; i < size; ++i) {
			cards[i] = state.getValues(i);
		}
		cursor = state.getCursor();
	}

	public void popTo(MoveStack target) {
		target.push(cards[--size]);
		--cursor;
	}

	public void moveTo(MoveStack target, int count) {
		// Entries keep their order: with size 5 and count 2, cards[3] and then cards[4] go to
		// target.
		size -= count;
		for(int i = 0; i < count; ++i) {
			target.push(cards[size + i]);
		}
		cursor -= count;
	}

	public GameSaveProto.MoveStackState toProto() {
		GameSaveProto.MoveStackState.Builder builder = GameSaveProto.MoveStackState.newBuilder();
		for(int i = 0; i < size; ++i) {
			builder.addValues(cards[i]);
		}
		builder.setCursor(cursor);
		return builder.build();
	}

	public void setCursor(int value) {
		cursor = value;
	}

    public int peek() {
        return cards[size-1];
    }
}
