/*
 * Builds a 398x250 dialog with a message label and one or two DialogButtons, and turns a
 * DismissEvent from a button into the button sound plus a call to onFirstButton or onSecondButton.
 * Each constructor sets the size, adds the label, adds the buttons, then registers the dialog as
 * its own listener. The label helpers can raise the dialog's height when wrapped text outgrows its
 * box. Both callbacks default to close(), and subclasses may override them.
 */
package com.prileren.klondike.dialog;

import com.badlogic.gdx.utils.Align;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

public abstract class ChoiceDialog extends CompactDialog implements com.badlogic.gdx.scenes.scene2d.EventListener {
    @Override
    public boolean handle(com.badlogic.gdx.scenes.scene2d.Event event) {
        com.badlogic.gdx.scenes.scene2d.Actor target;
        // Only a DismissEvent whose target is a DialogButton is consumed; anything else returns
        // false.
        if (event instanceof DismissEvent) {
            target = event.getTarget();

            if (target instanceof DialogButton) {
                int type = ((DialogButton) target).getType();
                // createButton gives firstButton type 0 and secondButton type 1; any other type
                // still returns true, with no sound and no callback.
                switch (type) {
                    case 0: {
                        game.getSoundController().playButtonSound();
                        onFirstButton();
                    }
                    break;
                    case 1: {
                        game.getSoundController().playButtonSound();
                        onSecondButton();
                    }
                    break;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * A null second label selects the single-button layout, with firstButton at x 107 and
     * secondButton left null.
     */
    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton) {
        this(game, message, firstButton, null);
    }

    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton, CharSequence secondButton) {
        super(game);

        // Must come before the label, because a wrapped label computes the dialog's new height
        // from getHeight(), which is 250 here.
        setSize(398, 250);

        addActor(createLabel(game, message));

        // With two buttons the primary first button goes to x 203 and the second to x 12, both at
        // y 22.
        if (secondButton == null) {
            addActor(this.firstButton = createButton(game, firstButton, 0, true, 107, 22));
        } else {
            addActor(this.firstButton = createButton(game, firstButton, 0, true, 203, 22));
            addActor(this.secondButton = createButton(game, secondButton, 1, false, 12, 22));
        }

        addListener(this);
    }

    /**
     * An offset of -1 selects createLabel; any other value, 0 included, uses createScaledLabel,
     * where the offset moves only the wrapped label's x.
     */
    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton, CharSequence secondButton, int messageXOffset) {
        super(game);

        setSize(398, 250);

        if (messageXOffset != -1) {
            addActor(createScaledLabel(game, message, messageXOffset));
        } else {
            addActor(createLabel(game, message));
        }

        if (secondButton == null) {
            addActor(this.firstButton = createButton(game, firstButton, 0, true, 107, 22));
        } else {
            addActor(this.firstButton = createButton(game, firstButton, 0, true, 203, 22));
            addActor(this.secondButton = createButton(game, secondButton, 1, false, 12, 22));
        }

        addListener(this);
    }

    /**
     * Static and self-contained; type is the value handle later reads through getType() to choose
     * the callback.
     */
    private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean primary, float x, float y) {
        DialogButton button = new DialogButton(game.getAssets(), text, type);
        button.setScaleFactor(20);
        button.setPrimary(primary);
        // y is raised by ScaledLabel.yOffset, as the tab overlays are.
        button.setPosition(x, y + ScaledLabel.yOffset);
        return button;
    }

    /**
     * Creates the message label, shrinking the font until the text fits on one line
     * and otherwise wrapping it, shifted right by the given offset.
     */
    private ScaledLabel createScaledLabel(GameScreen game, CharSequence text, float offsetX) {
        com.badlogic.gdx.graphics.g2d.BitmapFont font = game.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setScaleFactor(24);

        // Tries scales 24, 22 and 20 and keeps the first whose getPrefWidth() is at most 350, at y 133,
        // 134 or 135 with heights 22, 20 or 18.
        if (label.getPrefWidth() <= 350) {
            label.setBounds(24, 133, 350, 22);
            label.setAlignment(Align.center);
        } else {
            label.setScaleFactor(22);

            if (label.getPrefWidth() <= 350) {
                label.setBounds(24, 134, 350, 20);
                label.setAlignment(Align.center);
            } else {
                label.setScaleFactor(20);

                if (label.getPrefWidth() <= 350) {
                    label.setBounds(24, 135, 350, 18);
                    label.setAlignment(Align.center);
                } else {
                    // None fit: the label wraps. If the wrapped text is taller than the label, the dialog
                    // is given getHeight() - label.getHeight() + textHeight, e.g. 250 - 48 + 70 = 272.
                    label.setBounds(offsetX + 24, 120, 350.0F, 48);
                    // The box above starts at x 24 plus offsetX, so an offset of 10 puts it at 34;
                    // its height of 48 is what the growth check below compares against.
                    label.setAlignment(Align.left, Align.center);
                    label.setWrap(true);
                    label.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                    // validate() lays the text out now, so getGlyphLayout() reflects wrapping at
                    // width 350 before its height is read.
                    label.validate();

                    float textHeight = label.getGlyphLayout().height;
                    if (textHeight > label.getHeight()) {
                        // The dialog only grows, never shrinks; setHeight keeps the label's y at
                        // 120, so its extra height extends upward.
                        setHeight(getHeight() - label.getHeight() + textHeight);
                        label.setHeight(textHeight);
                    }
                }
            }
        }

        return label;
    }

    /**
     * Creates the message label, shrinking the font until the text fits on one line
     * and otherwise wrapping it.
     */
    private ScaledLabel createLabel(GameScreen game, CharSequence text) {
        com.badlogic.gdx.graphics.g2d.BitmapFont font = game.getAssets().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setScaleFactor(24);

        // Same fitting steps as createScaledLabel, except the wrapped case uses setAlignment(Align.left) and no x
        // offset.
        if (label.getPrefWidth() <= 350) {
            label.setBounds(24, 133, 350, 22);
            label.setAlignment(Align.center);
        } else {
            label.setScaleFactor(22);

            if (label.getPrefWidth() <= 350) {
                label.setBounds(24, 134, 350, 20);
                label.setAlignment(Align.center);
            } else {
                label.setScaleFactor(20);

                if (label.getPrefWidth() <= 350) {
                    label.setBounds(24, 135, 350, 18);
                    label.setAlignment(Align.center);
                } else {
                    label.setBounds(24, 120, 350.0F, 48);
                    label.setAlignment(Align.left);
                    label.setWrap(true);
                    label.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
                    label.validate();

                    float textHeight = label.getGlyphLayout().height;
                    if (textHeight > label.getHeight()) {
                        // Same growth rule as in createScaledLabel, e.g. a textHeight of 60 gives
                        // 250 - 48 + 60 = 262 for the dialog and 60 for the label.
                        setHeight(getHeight() - label.getHeight() + textHeight);
                        label.setHeight(textHeight);
                    }
                }
            }
        }

        return label;
    }

    /**
     * Runs after handle has played the button sound; the default only closes the dialog.
     */
    protected void onFirstButton() {
        close();
    }

    protected void onSecondButton() {
        close();
    }

    /**
     * firstButton is set by every constructor; secondButton stays null in single-button dialogs,
     * so check it before use.
     */
    protected DialogButton firstButton;
    protected DialogButton secondButton;
}
