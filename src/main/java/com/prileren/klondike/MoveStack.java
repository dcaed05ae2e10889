package com.prileren.klondike;

/**
 * Entries below cursor are applied and entries from cursor up to size are pending. The backing
 * array holds at most 24 entries.
 */
public class MoveStack {
	private int capacity;
	private int values[] = new int[24];
	private int size;
	private int cursor;

	public MoveStack(int capacity) {
		this.capacity = capacity;
	}

	public void push(int value) {
		// Advancing cursor as well means a pushed entry never counts as pending.
		values[size++] = value;
		cursor++;
	}

	public void clear() {
		size = cursor = 0;
	}

	@Override
	public MoveStack clone() {
		MoveStack that = new MoveStack(capacity);
		// The array is cloned, so the copy and this stack never share entries.
		that.values = values.clone();
		that.size = size;
		that.cursor = cursor;
		return that;
	}

	public int get(int index) {
		return values[index];
	}

	public int getSize() {
		return size;
	}

	public int getPendingCount() {
		return size - cursor;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getCursor() {
		return cursor;
	}

	public void readFrom(GameSaveProto.MoveStackState state) {
		size = state.getValuesCount();
		for(int i = 0; i < size; ++i) {
			values[i] = state.getValues(i);
		}
		cursor = state.getCursor();
	}

	public void popTo(MoveStack holding) {
		holding.push(values[--size]);
		--cursor;
	}

	public void moveTo(MoveStack holding, int count) {
		// Entries keep their order: with size 5 and count 2, values[3] and then values[4] go to
		// holding.
		size -= count;
		for(int i = 0; i < count; ++i) {
			holding.push(values[size + i]);
		}
		cursor -= count;
	}

	public GameSaveProto.MoveStackState toProto() {
		GameSaveProto.MoveStackState.Builder builder = GameSaveProto.MoveStackState.newBuilder();
		for(int i = 0; i < size; ++i) {
			builder.addValues(values[i]);
		}
		builder.setCursor(cursor);
		return builder.build();
	}

	public void setCursor(int value) {
		cursor = value;
	}

    public int peek() {
        return values[size-1];
    }
}
