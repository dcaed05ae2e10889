/*
 * Holds one 52-entry deck of card codes that a deal fills and that can be saved to and restored
 * from a CardOrderState.
 */
package com.prileren.klondike;

public class CardOrder {

	private int[] cards;

	public CardOrder() {
		cards = new int[52];
	}

	public int cardAt(int idx) {
		return cards[idx];
	}

	public int size() {
		return cards.length;
	}

	public void readFrom(GameSaveProto.CardOrderState state) {
		for(int i = 0; i < 52; ++i) {
			cards[i] = state.getCards(i);
		}
	}

	public GameSaveProto.CardOrderState toProto() {
		GameSaveProto.CardOrderState.Builder builder = GameSaveProto.CardOrderState.newBuilder();
		for(int i = 0; i < 52; ++i) {
			builder.addCards(cards[i]);
		}
		return builder.build();
	}

	public void copyFrom(CardOrder that) {
		copyArray(that.cards);
	}

	public void copyArray(int[] values) {
		System.arraycopy(values, 0, cards, 0, 52);
	}

	/**
	 * Keeps the caller's array itself rather than copying it, unlike copyArray, so later writes to
	 * that array change this order.
	 */
	public void setArray(int[] values) {
		cards = values;
	}

}
