/*
 * Mirrors a KlondikeGame on screen with 52 card actors indexed by card value, and lets the player
 * move cards by tapping or dragging. As the game's listener, onCardMoved and onUndo give each
 * moved card its new pile and slot, queue move, flip and waste-shift animations and sounds, ask
 * the stage to check for game end and respread the tableaus. The inner drag listener feeds input
 * in order: touchDown collects the pressed card and those above it, then a tap asks the game to
 * move them anywhere, while a drop tries the piles the cards overlap. act advances the group's own
 * actions, then every card on the 13 piles, then the combo timer. newGame must run after a deal,
 * since it registers the listener and places every card.
 */
package com.prileren.klondike.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.prileren.klondike.ActionListener;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.KlondikeGame;
import com.prileren.klondike.Move;
import com.prileren.klondike.MoveStack;
import com.prileren.klondike.PileType;
import com.prileren.klondike.widget.RefreshableGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Shows the cards of the current game, animates its moves and lets the player drag cards.
 */
public class GameBoard extends RefreshableGroup implements ActionListener {

  /**
   * Cards gathered while dealing to the waste; animateToWaste fills and empties it in one call,
   * and being a set it gives a card that is both dealt and pushed aside only one wait.
   */
  private final HashSet<CardActor> flyingCards;
  /**
   * Filled by pickUpStack in touchDown in pile order, so index 0 is the pressed card; touchUp
   * clears it.
   */
  private Array<CardActor> draggedCards = new Array<CardActor>();
  /**
   * Indexed by card value 0 to 51 and built once, so getCard always returns the same actor for a
   * value.
   */
  private CardActor[] cards;
  private CardDragListener dragListener;
  private GameScreen screen;
  private CardRenderer cardRenderer;

  /**
   * Counts foundation moves; each one resets comboTimer to 10 seconds, and updateComboTimer zeroes
   * the count once the timer runs out.
   */
  private int comboCount;
  private float comboTimer;

  /**
   * The renderer is created before the cards because every CardActor is built with it;
   * childrenOnly means only the cards, not the group, receive touches.
   */
  public GameBoard(GameScreen screen) {
    this.screen = screen;
    setTouchable(Touchable.childrenOnly);
    setTransform(false);
    createCardRenderer();
    createCards();
    addDragListener();
    flyingCards = new HashSet<CardActor>();
  }

  @Override
  public void onCardMoved(KlondikeGame game, Move move) {
    // The branch follows the destination: pile 12 is a draw into the waste, pile 0 is the waste
    // recycled to the stock, any other pile is a card move.
    if (move.to == 12) {
      animateToWaste(game, move.count);
      // Sounds here play only while auto-finish is off. Foundation moves are the exception: they always
      // play, and past a combo of 13 they switch to the bonus sound during auto-finish.
      if (!screen.getBoardStage().isAutoFinishActive()) {
        screen.getSoundController().playFlipSound();
      }
    } else if (move.to == 0) {
      animateRecycle(game, move.count);
      if (!screen.getBoardStage().isAutoFinishActive()) {
        screen.getSoundController().playFlipOverSound();
      }
    } else {
      // The game has already applied the move, so the moved cards are the top move.count of the
      // target pile; for size 9 and count 3 they are slots 6, 7 and 8.
      MoveStack pile = game.getPile(move.to);
      int start = pile.getSize() - move.count;
      for (int i = start; i < pile.getSize(); i++) {
        CardActor card = getCard(pile.get(i));
        card.setPile(move.to, i);
        // Pending actions are dropped and the card is raised so it lands above the cards it passes
        // over.
        card.clearActions();
        card.toFront();
        card.addWait();
        card.runAction(CardActions.createDropAction(card, Interpolation.sine));
      }
      if (move.revealed) {
        // The card to flip is the new top of the source pile, exposed by the move.
        CardActor card = getCard(game.getPile(move.from).peek());
        card.addWait();
        card.runAction(CardActions.createFlipAction(0.2f));
      }
      if (move.from == 12) {
        // Cards taken off the waste make the cards left behind shift back.
        animateWaste(-move.count, false);
      }
      if (PileType.fromIndex(move.to) == PileType.FOUNDATION) {
        comboCount++;
        comboTimer = 10f;
        // Without auto-finish every foundation move plays the combo sound; during auto-finish only
        // the first 13 of a combo do, and the rest play the deal sound.
        if (!screen.getBoardStage().isAutoFinishActive()) {
          screen.getSoundController().playCombo(comboCount);
        } else if (comboCount <= 13) {
          screen.getSoundController().playCombo(comboCount);
        } else {
          screen.getSoundController().playDealSound();
        }
      } else if (!screen.getBoardStage().isAutoFinishActive()) {
        screen.getSoundController().playDropSound();
      }
    }
    screen.getBoardStage().checkGameEnd();
    // Spreading runs only when a tableau gained or lost cards, since only tableaus are spread.
    if (PileType.fromIndex(move.from) == PileType.TABLEAU
      || PileType.fromIndex(move.to) == PileType.TABLEAU) {
      spreadAllTableaus();
    }
  }

  /**
   * The game has already reverted the move, so undoing a draw sends cards back to the stock and
   * undoing a recycle deals them back to the waste; sounds here play even during auto-finish.
   */
  @Override
  public void onUndo(KlondikeGame game, Move move) {
    if (move.to == 12) {
      animateToStock(game, move.count);
      screen.getSoundController().playFlipSound();
    } else if (move.to == 0) {
      animateToWaste(game, move.count);
      screen.getSoundController().playFlipOverSound();
    } else {
      // The returned cards are now the top move.count of the source pile.
      MoveStack pile = game.getPile(move.from);
      int start = pile.getSize() - move.count;
      for (int i = start; i < pile.getSize(); i++) {
        CardActor card = getCard(pile.get(i));
        card.setPile(move.from, i);
        card.clearActions();
        card.toFront();
        card.addWait();
        card.runAction(CardActions.createMoveAction(card, 0.2f));
      }
      if (move.revealed) {
        // The card to flip sits directly under the returned cards; for a pile of size 5 and count
        // 2 it is slot 2.
        CardActor card = getCard(pile.get(pile.getSize() - move.count - 1));
        card.addWait();
        card.runAction(CardActions.createFlipAction(0.2f));
      }
      if (move.from == 12) {
        animateWaste(move.count, false);
      }
      screen.getSoundController().playDropSound();
    }
    screen.getBoardStage().checkGameEnd();
    if (PileType.fromIndex(move.from) == PileType.TABLEAU
      || PileType.fromIndex(move.to) == PileType.TABLEAU) {
      spreadAllTableaus();
    }
  }

  /**
   * The last count cards of pile 0 are the ones just returned; each moves, flips and comes to the
   * front at once, and the remaining waste cards then close the gap.
   */
  private void animateToStock(KlondikeGame game, int count) {
    MoveStack src = game.getPile(0);
    int start = src.getSize();
    for (int i = start - count; i < start; i++) {
      CardActor card = getCard(src.get(i));
      card.setPile(0, i);
      card.addWait();
      card.runAction(Actions.parallel(CardActions.createMoveAction(card, 0.2f), CardActions.createFlipAction(0.2f),
        CardActions.createToFrontAction(0.1f)));
    }
    animateWaste(-count, false);
  }

  private void animateRecycle(KlondikeGame game, int count) {
    // Three cards or fewer go back with the plain stock animation; more cards fan out in an arc on
    // the way.
    if (count <= 3) {
      animateToStock(game, count);
    } else {
      // count is at least 4 here, so arcEnd is at least 3 and step is never a division by zero.
      float arcCount = Math.min(count, 6f);
      float arcEnd = arcCount - 1f;
      float step = 120f / arcEnd;
      MoveStack src = game.getPile(0);
      for (int i = 0; i < count; i++) {
        CardActor card = getCard(src.get(i));
        card.setPile(0, i);
        card.addWait();
        // With count of 4 or more, shift rises by 60 - step for the first three cards and then falls by step
        // down to 0. For count 5: arcCount 5, arcEnd 4, step 30, giving shift 0, 30, 60, 30, 0. For count 10: step 24,
        // giving 0, 36, 72, 48, 24, then 0 for the rest.
        float shift = i < 3 ? (60f - step) * i : i < arcEnd ? (arcCount - i - 1f) * step : 0f;
        // The horizontal kick, the flip and the move to the target all start together inside one
        // parallel, so the kick bends the path instead of delaying it.
        card.runAction(Actions.sequence(Actions.parallel(Actions.moveBy(shift, 0f, 0.02f, Interpolation.sineOut), Actions.parallel(
          CardActions.createFlipAction(0.01f, Interpolation.sineOut), CardActions.createToFrontAction(0.01f)),
          CardActions.createMoveToAction(card, 0.3f, Interpolation.sineOut))));
      }
      animateWaste(-count, false);
    }
  }

  private void animateToWaste(KlondikeGame game, int count) {
    MoveStack pile = game.getPile(12);
    // Every draw also repositions up to drawCount top waste cards, floored at slot 0. Example:
    // waste size 10, count 1, drawCount 3 gives start 7, so slots 7, 8 and 9 move but only slot 9
    // turns face up.
    int start = Math.max(pile.getSize() - Math.max(count, game.getDrawCount()), 0);
    for (int i = start; i < pile.getSize(); i++) {
      CardActor card = getCard(pile.get(i));
      card.setPile(12, i);
      ParallelAction parallelAction = Actions.parallel(CardActions.createMoveToAction(card, 0.3f, Interpolation.pow2Out),
        CardActions.createToFrontAction(0.03f));
      if (i >= pile.getSize() - count) {
        parallelAction.addAction(Actions.run(new Runnable() {

          @Override
          public void run() {
            card.toggleFaceUp();
          }

        }));
      }
      card.addAction(parallelAction);
      flyingCards.add(card);
    }
    // The older waste cards pushed aside are collected into flyingCards too, so the loop below
    // gives every card in motion a wait released 0.1 seconds later.
    animateWaste(count, true);
    for (Iterator<CardActor> it = flyingCards.iterator(); it.hasNext();) {
      CardActor card = it.next();
      card.addWait();
      card.decrementWaitAfter(0.1f);
      it.remove();
    }
  }

  /**
   * A positive offset means cards were added on top and a negative one means cards were removed;
   * either way at most two cards move, with the first slot clamped at 0. Adding 3 to a waste of 10
   * moves slots 5 and 6; removing 3 leaves 7 cards and moves slots 5 and 6, the new top two.
   */
  private void animateWaste(int offset, boolean collect) {
    MoveStack pile = screen.getBoard().getPile(12);
    int start = pile.getSize() - offset;
    int end = pile.getSize();
    int begin;
    int first;
    if (offset > 0) {
      begin = start - 1;
      start -= 2;
      first = Math.max(start, 0);
    } else {
      begin = end - 1;
      end -= 2;
      first = Math.max(end, 0);
    }
    // When the waste held only the new card, begin is -1 and nothing moves.
    for (int i = first; i <= begin; i++) {
      CardActor card = getCard(pile.get(i));
      if (collect) {
        // Only the first WaitTickAction is cancelled and removed, so the card can join the new
        // move and be given its wait by animateToWaste.
        for (Iterator<Action> it = card.getActions().iterator(); it.hasNext();) {
          Action action = it.next();
          if (action instanceof CardActions.WaitTickAction) {
            ((CardActions.WaitTickAction) action).cancel();
            it.remove();
            break;
          }
        }
        flyingCards.add(card);
        card.addAction(CardActions.createMoveToAction(card, 0.3f, Interpolation.pow2Out));
      } else {
        card.addWait();
        card.runAction(CardActions.createMoveAction(card, 0.2f));
      }
    }
  }

  /**
   * Collects from the pressed card up to the pile's top, which is the stack a tap or drag moves.
   */
  private void pickUpStack(CardActor card) {
    int pileIndex = card.getPileIndex();
    MoveStack pile = screen.getBoard().getPile(pileIndex);
    int start = card.getCardIndex();

    for (int i = start; i < pile.getSize(); i++) {
      int cardValue = pile.get(i);
      draggedCards.add(getCard(cardValue));
    }
  }

  private void moveDragged(float dx, float dy) {
    for (CardActor card : draggedCards) {
      card.moveBy(dx, dy);
    }
  }

  /**
   * Runs at drag start: pending animations stop and the stack is raised above the other cards
   * while it follows the pointer.
   */
  private void liftDragged() {
    for (CardActor card : draggedCards) {
      card.addWait();
      card.clearActions();
      card.toFront();
    }
  }

  /**
   * Called only after game.move accepted the drop; each card takes its final step and snaps.
   */
  private void finishMove() {
    for (CardActor card : draggedCards) {
      card.tickAndSnap();
    }
  }

  /**
   * moveToAny picks the target itself; when it refuses, each card shakes instead. The x steps
   * -2.5, 5, -5, 5, -5, 2.5 and y steps -1, 2, -2, 2, -2, 1 each add up to 0, so the card ends
   * where it started.
   */
  private void handleTap() {
    int fromIndex = draggedCards.get(0).getPileIndex();
    int moveCount = draggedCards.size;
    if (!screen.getBoard().moveToAny(fromIndex, moveCount)) {
      for (CardActor card : draggedCards) {
        card.addWait();
        card.addAction(CardActions.createWaitTickAction(Actions.moveBy(-2.5f, -1f, 0.02f), Actions.moveBy(5f, 2f, 0.03f),
          Actions.moveBy(-5f, -2f, 0.03f), Actions.moveBy(5f, 2f, 0.03f), Actions.moveBy(-5f, -2f, 0.04f),
          Actions.moveBy(2.5f, 1f, 0.04f), CardActions.createFinishAction()));
      }
      screen.getSoundController().playDropFailSound();
    }
  }

  private boolean isDraggedPastMidpoint() {
    BoardStage boardStage = screen.getBoardStage();
    float foundationY = boardStage.getPile(8).getY();
    float tableauY = boardStage.getPile(1).getY();
    // Halfway between the foundation row and the tableau row; with foundationY 600 and tableauY
    // 400 the pressed card must be at y 500 or above.
    float midY = (foundationY + tableauY) / 2;
    return draggedCards.get(0).getY() >= midY;
  }

  // --- Dropping dragged cards ---

  private void handleDrop() {
    // A single card tries the foundations before the tableaus when dropped high and after them
    // when dropped low; a stack of several cards only tries tableaus.
    boolean pastMid = isDraggedPastMidpoint();
    // A single card dropped in the upper half tries the foundations first
    if (draggedCards.size == 1 && pastMid) {
      if (tryMoveToFoundation()) return;
    }
    if (tryMoveToTableau()) return;
    if (draggedCards.size == 1 && !pastMid) {
      if (tryMoveToFoundation()) return;
    }
    returnDragged();
    screen.getSoundController().playDropSound();
  }

  private boolean tryMoveToFoundation() {
    return tryDropOnPiles(8, 11);
  }

  private boolean tryMoveToTableau() {
    return tryDropOnPiles(1, 7);
  }

  /**
   * Scans piles start to end inclusive. A pile counts when it lies within one card width in x and
   * one card height in y of the position its top card would take, and the scan stops at the second
   * such pile.
   */
  private boolean tryDropOnPiles(int start, int end) {
    BoardStage boardStage = screen.getBoardStage();
    KlondikeGame game = screen.getBoard();
    CardActor drag = draggedCards.get(0);
    float x = drag.getX();
    float y = drag.getY();
    float w = drag.getWidth();
    float h = drag.getHeight();
    int fromIndex = drag.getPileIndex();
    int moveCount = draggedCards.size;
    float firstDist = 0;
    float secondDist = 0;
    int firstIndex = -1;
    int secondIndex = -1;

    for (int i = start; i <= end; i++) {
      PileActor pile = boardStage.getPile(i);
      float xDist = Math.abs(x - pile.getX());
      if (xDist > w) continue;

      int yIndex = game.getPile(i).getSize() - 1;
      if (i == fromIndex) {
        // On the source pile the dragged cards are still counted, so the comparison uses the card
        // beneath them; a pile of 5 with 2 dragged uses slot 2.
        yIndex -= moveCount;
      }
      float yDist = Math.abs(y - CardActor.computeY(pile, yIndex));
      if (yDist > h) continue;

      // Keep the first two piles the dragged cards overlap, with their x distances
      if (firstIndex == -1) {
        firstIndex = i;
        firstDist = xDist;
      } else if (secondIndex == -1) {
        secondIndex = i;
        secondDist = xDist;
        break;
      }
    }

    // Try the pile closer in x first
    if (firstDist > secondDist) {
      int tmp = firstIndex;
      firstIndex = secondIndex;
      secondIndex = tmp;
    }

    if (firstIndex != -1) {
      // Dropping back onto the source pile counts as handled, so handleDrop tries nothing else.
      if (firstIndex == fromIndex) {
        returnDragged();
        screen.getSoundController().playDropSound();
        return true;
      }
      if (game.move(fromIndex, firstIndex, moveCount)) {
        finishMove();
        return true;
      }
    }
    if (secondIndex != -1) {
      if (secondIndex == fromIndex) {
        returnDragged();
        screen.getSoundController().playDropSound();
        return true;
      }
      if (game.move(fromIndex, secondIndex, moveCount)) {
        finishMove();
        return true;
      }
    }

    // Nothing was found or the game refused both piles; handleDrop decides what comes next.
    return false;
  }

  /**
   * Animates each dragged card back to the slot it still holds.
   */
  private void returnDragged() {
    for (CardActor card : draggedCards) {
      card.runAction(CardActions.createMoveAction(card, 0.2f));
    }
  }

  private void clearDragged() {
    draggedCards.clear();
  }

  // --- Drawing ---

  private void drawDragged(Batch batch) {
    if (draggedCards.size > 0) {
      CardActor drag = draggedCards.get(0);
      screen.getBoardStage().getHintRenderer().drawHint(batch, drag, draggedCards.size);
    }
  }

  // --- Drag listener ---

  private void addDragListener() {
    addListener(dragListener = new CardDragListener());
  }

  // --- State update ---

  @Override
  public void act(float dt) {
    updateActions(dt);
    updateCards(dt);
    updateComboTimer(dt);
  }

  /**
   * Walks the group's own actions, removing each finished one and stepping i and n back so the
   * next action is not skipped.
   */
  private void updateActions(float dt) {
    Array<Action> actions = getActions();
    int n = actions.size;
    for (int i = 0; i < n; i++) {
      Action action = actions.get(i);
      if (action.act(dt)) {
        actions.removeIndex(i);
        action.setActor(null);
        --i;
        --n;
      }
    }
  }

  /**
   * super.act is not called; cards advance here in pile order, so only cards that sit on one of
   * the 13 piles move.
   */
  private void updateCards(float dt) {
    KlondikeGame game = screen.getBoard();
    for (int i = 0; i < 13; i++) {
      MoveStack pile = game.getPile(i);
      int n = pile.getSize();
      for (int j = 0; j < n; j++) {
        CardActor card = getCard(pile.get(j));
        card.act(dt);
      }
    }
  }

  private void updateComboTimer(float dt) {
    // The combo clock only runs while the board's stage is the screen's current one.
    if (screen.getCurrentStage() != getStage()) return;
    if (comboCount > 0) {
      comboTimer -= dt;
      if (comboTimer <= 0) {
        comboCount = 0;
        comboTimer = 0;
      }
    }
  }

  /**
   * Refuses a card that is still busy. On a tableau, face-down cards below getPendingCount and
   * stacks with any busy card above are refused; on a foundation or the waste only the top card
   * may move; stock cards never move.
   */
  private boolean canDragCard(CardActor card) {
    if (!card.isWaitDone()) return false;
    int pileIndex = card.getPileIndex();
    int cardIndex = card.getCardIndex();
    MoveStack pile = screen.getBoard().getPile(pileIndex);
    switch (PileType.fromIndex(pileIndex)) {
      case TABLEAU:
        if (card.getCardIndex() < pile.getPendingCount()) {
          return false;
        }
        for (int i = cardIndex + 1; i < pile.getSize(); i++) {
          card = getCard(pile.get(i));
          if (!card.isWaitDone()) return false;
        }
        break;
      case FOUNDATION:
      case WASTE:
        if (card.getCardIndex() != pile.getSize() - 1) return false;
        break;
      case DECK:
        return false;
    }
    return true;
  }

  private void createCards() {
    cards = new CardActor[52];
    for (int i = 0; i < 52; i++) {
      CardActor card = new CardActor(i, cardRenderer);
      cards[i] = card;
    }
  }

  private void createCardRenderer() {
    cardRenderer = new CardRenderer(screen.getAssets(), screen.getSettings());
  }

  /**
   * Children are cleared and rebuilt from the dealt piles: each card is reset, made face up
   * exactly when its slot is at or above getPendingCount, and snapped into place without
   * animation.
   */
  public void newGame() {
    clearChildren();
    KlondikeGame game = screen.getBoard();
    game.setListener(this);
    setCardSpacing();
    for (int i = 0; i < 13; i++) {
      MoveStack pile = game.getPile(i);
      for (int j = 0; j < pile.getSize(); j++) {
        CardActor card = getCard(pile.get(j));
        card.clearActions();
        card.getColor().a = 1;
        card.resetWait();
        card.setPile(i, j);
        card.setFaceUp(j >= pile.getPendingCount());
        addActor(card);
        card.snapToTarget();
      }
    }
    comboCount = 0;
    comboTimer = 0;
    spreadAllTableaus();
  }

  /**
   * Expects all 52 cards on the foundations, 13 each, since slots 0 to 12 of piles 8 to 11 are
   * read. Stagger runs from 0 to 51, starting with the top layer and the four foundations in
   * order.
   */
  public void animateWinDiamond() {
    KlondikeGame game = screen.getBoard();
    for (int col = 0; col < 13; col++)
      for (int row = 11; row >= 8; row--)
        getCard(game.getPile(row).get(col)).clearActions();
    int stagger = 0;
    for (int col = 12; col >= 0; col--) {
      for (int row = 8; row <= 11; row++) {
        CardActor card = getCard(game.getPile(row).get(col));
        card.addWait();
        card.addAction(CardActions.createDiamondAction(card, stagger++));
      }
    }
  }

  public void resetCardOffsetsAll() {
    // The offsets are static, so this clears them for every card.
    Arrays.fill(CardActor.cardOffsets, 0F);
  }

  /**
   * Takes slot row-1 from piles row to 7, the 28 cards of a fresh seven-pile deal (7 + 6 + ... +
   * 1), and sets each face down at the stock position.
   */
  public void collapseTableau() {
    KlondikeGame game = screen.getBoard();
    PileActor stock = screen.getBoardStage().getPile(0);
    float restX = CardActor.computeX(stock, 0);
    float restY = CardActor.computeY(stock, 0);
    for (int row = 7; row >= 1; row--) {
      for (int col = 7; col >= row; col--) {
        CardActor card = getCard(game.getPile(col).get(row - 1));
        card.clearActions();
        card.addWait();
        card.setPosition(restX, restY);
        card.setFaceUp(false);
      }
    }
  }

  /**
   * Same stop and ordering as the diamond, with the circle path instead.
   */
  public void animateWinCircle() {
    KlondikeGame game = screen.getBoard();
    for (int col = 0; col < 13; col++)
      for (int row = 11; row >= 8; row--)
        getCard(game.getPile(row).get(col)).clearActions();
    int stagger = 0;
    for (int col = 12; col >= 0; col--) {
      for (int row = 8; row <= 11; row++) {
        CardActor card = getCard(game.getPile(row).get(col));
        card.addWait();
        card.addAction(CardActions.createCircleAction(card, stagger++));
      }
    }
  }

  /**
   * Moves cards in layers, layer k covering slot k-1 of piles k to 7, with each card's delay 0.02
   * seconds after the previous one: 0.06 for the first of 28, 0.60 for the last.
   */
  public void animateTableauWave() {
    KlondikeGame game = screen.getBoard();
    float staggerDelay = 0.06f;
    for (int startCol = 1; startCol <= 7; startCol++) {
      int cardIdx = startCol - 1;
      for (int col = startCol; col <= 7; col++) {
        MoveStack pile = game.getPile(col);
        CardActor card = getCard(pile.get(cardIdx));
        // Cards at or above getPendingCount are flipped on the way.
        if (cardIdx >= pile.getPendingCount()) {
          card.runAction(CardActions.createDelayedAction(staggerDelay, Actions.parallel(CardActions.createMoveAction(card, 0.2f),
            CardActions.createDelayedToFrontAction(0.05f), CardActions.createFlipAction(0.2f))));
        } else {
          card.runAction(CardActions.createDelayedAction(staggerDelay, Actions.parallel(CardActions.createMoveAction(card, 0.2f),
            CardActions.createDelayedToFrontAction(0.05f))));
        }
        staggerDelay += 0.02f;
      }
    }
  }

  /**
   * Same stop and ordering as the diamond, with the triangle path.
   */
  public void animateWinTriangle() {
    KlondikeGame game = screen.getBoard();
    // Stop the foundation cards
    for (int col = 0; col < 13; col++)
      for (int row = 11; row >= 8; row--)
        getCard(game.getPile(row).get(col)).clearActions();
    int stagger = 0;
    for (int col = 12; col >= 0; col--) {
      for (int row = 8; row <= 11; row++) {
        CardActor card = getCard(game.getPile(row).get(col));
        card.addWait();
        card.addAction(CardActions.createTriangleAction(card, stagger++));
      }
    }
  }

  /**
   * Same stop and ordering as the diamond, with the star path.
   */
  public void animateWinStar() {
    KlondikeGame game = screen.getBoard();
    for (int col = 0; col < 13; col++)
      for (int row = 11; row >= 8; row--)
        getCard(game.getPile(row).get(col)).clearActions();
    int stagger = 0;
    for (int col = 12; col >= 0; col--) {
      for (int row = 8; row <= 11; row++) {
        CardActor card = getCard(game.getPile(row).get(col));
        card.addWait();
        card.addAction(CardActions.createStarAction(card, stagger++));
      }
    }
  }

  /**
   * The first card waits 0.3 seconds, the second 0.38, the third 0.459; the gap shrinks by 0.001
   * after each card until it is no longer above 0.04.
   */
  public void animateWinBounce() {
    KlondikeGame game = screen.getBoard();
    // Stop the foundation cards
    for (int col = 0; col < 13; col++)
      for (int row = 11; row >= 8; row--)
        getCard(game.getPile(row).get(col)).clearActions();
    // Start the cards one after another with a shrinking gap
    float delay = 0.3f;
    float gap = 0.08f;
    for (int col = 12; col >= 0; col--) {
      for (int row = 8; row <= 11; row++) {
        CardActor card = getCard(game.getPile(row).get(col));
        card.addWait();
        card.addAction(Actions.delay(delay, CardActions.createBounceAction()));
        delay += gap;
        if (gap > 0.04f) gap -= 0.001f;
      }
    }
  }

  /**
   * Casts each child, so the group must hold only CardActors.
   */
  public void stopAllCards() {
    for (Actor actor : getChildren()) {
      CardActor card = (CardActor) actor;
      card.snapToTarget();
    }
  }

  public boolean hasDraggedCards() {
    return draggedCards.size > 0;
  }

  public CardActor getCard(int cardValue) {
    return cards[cardValue];
  }

  public CardRenderer getCardRenderer() {
    return cardRenderer;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    // The dragged cards' outline is drawn after the cards, so it stays on top of them.
    drawDragged(batch);
  }

  /**
   * The spacings are static and shared by every CardActor.
   */
  public void setCardSpacing() {
    CardActor.pileSpacing = 14f;
    CardActor.fanSpacing = 31f;
  }

  /**
   * Attaches the board stage if the group has none, sizes itself to it and recomputes the tableau
   * limit before spreading. Only idle cards snap, so cards in flight finish their animations.
   */
  @Override
  public void refresh() {
    BoardStage boardStage = (BoardStage) getStage();
    if (boardStage == null) {
      boardStage = screen.getBoardStage();
      setStage(boardStage);
    }
    setBounds(0, 0, boardStage.getWidth(), boardStage.getHeight());
    Actor mainMenu = boardStage.getMainMenu();
    // The tableau limit comes from a point 10 units below the top of the main menu, converted
    // into the board group.
    CardActor.tableauLimit = boardStage.convertCoordinates(mainMenu, boardStage.getBoardGroup(), new Vector2(0,
      mainMenu.getHeight() - 10)).y;

    spreadAllTableaus();

    for (Actor actor : getChildren()) {
      CardActor card = (CardActor) actor;
      if (card.isWaitDone()) {
        card.snapToTarget();
      }
    }
  }

  // --- Tableau spreading ---

  public void restartGame() {
    // Offsets are cleared before the snap, so tableau cards first sit unspread and
    // spreadAllTableaus then animates them out.
    setCardSpacing();
    resetCardOffsetsAll();
    for (int id = 1; id <= 7; ++id) {
      MoveStack stack = screen.getBoard().getPile(id);
      int n = stack.getSize();
      for (int cardIndex = 0; cardIndex < n; cardIndex++) {
        CardActor card = getCard(stack.get(cardIndex));
        card.snapToTarget();
      }
    }
    spreadAllTableaus();
  }

  /** Spreads the open cards of a tableau pile so that its top card moves toward the tableau limit. */
  private void spreadTableau(MoveStack stack, CardActor card) {
    // Skips an empty pile and a card that is no longer the pile's top, which happens when the pile
    // changed after the spread was queued.
    if (stack.getCursor() < 1 || card != getCard(stack.peek())) return;
    float start = card.getOffset();
    // The gap from the card's current offset to the limit, never negative; an unchanged stored
    // offset means nothing to do.
    float cardOffset = Math.max((CardActor.tableauLimit - start), 0);
    if (cardOffset == CardActor.cardOffsets[stack.peek()]) return;
    if (!screen.isAutoAdjust()) screen.setAutoAdjust(true);
    // Each open card above the first one gets j times step. Example: cardOffset 60 and getCursor()
    // 4 give step 20, so offsets run 20, 40, and 60 for the top card.
    float step = cardOffset / (stack.getCursor() - 1);
    // Covers the open cards between the first face-up card and the top card; both ends are left
    // out of the loop.
    for (int i = stack.getPendingCount() + 1, n = stack.getSize() - 1, j = 1; i < n; i++, j++) {
      CardActor above = getCard(stack.get(i));
      float offset = j * step;
      above.setOffset(offset, stack.get(i));
      float dest = above.getOffset() + offset;
      above.addAction(Actions.moveTo(above.getX(), dest, 0.15f, Interpolation.pow2Out));
    }
    card.setOffset(cardOffset, stack.peek());
    card.addAction(Actions.moveTo(card.getX(), start + cardOffset, 0.15f, Interpolation.pow2Out));
  }

  /**
   * Each spread is queued with Actions.after on the pile's top card, so it runs once that card's
   * running actions end; cards not on a stage are skipped.
   */
  public void spreadAllTableaus() {
    for (int id = 1; id <= 7; ++id) {
      MoveStack stack = screen.getBoard().getPile(id);
      if (stack.getCursor() < 1) continue;
      CardActor card = getCard(stack.peek());
      if (card.getStage() != null) {
        card.addAction(Actions.after(Actions.sequence(Actions.run(() -> spreadTableau(stack, card)))));
      }
    }
  }

  @Override
  public void onUndoStarted(KlondikeGame game, Move move) {}

  @Override
  public void onMoveStarted(KlondikeGame game, Move move) {}

  /**
   * An 8-unit tap square lets small finger movement still count as a tap.
   */
  private class CardDragListener extends DragListener {

    public CardDragListener() {
      setTapSquareSize(8);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      if (event.getTarget() instanceof CardActor) {
        CardActor card = (CardActor) event.getTarget();
        // Refusing before super.touchDown keeps DragListener from tracking touches on cards that
        // can't move.
        if (!canDragCard(card)) return false;
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        pickUpStack(card);

        return true;
      }
      return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Without a drag the touch is a tap; with one, super.touchUp calls dragStop, so the drop is
      // handled there, and draggedCards is cleared only after either path.
      if (!isDragging()) {
        handleTap();
      }
      super.touchUp(event, x, y, pointer, button);
      clearDragged();
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
      // Deltas come from DragListener, so the whole stack moves by the pointer's step.
      moveDragged(getDeltaX(), getDeltaY());
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
      liftDragged();
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
      handleDrop();
    }
  }

}
