package com.prileren.klondike.dialog;

import com.prileren.klondike.GameScreen;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

/**
 * 398x250 message box with one or two buttons. Type 0 runs onFirstButton and type 1 runs
 * onSecondButton; both only close by default.
 */
public abstract class ChoiceDialog extends CompactDialog implements d.a.a.u.a.d_2 {
    @Override
    public boolean k(d.a.a.u.a.c_2 event) {
        d.a.a.u.a.b_2 target;
        if (event instanceof DismissEvent) {
            target = event.d();

            // Any DismissEvent from a DialogButton is consumed, even with a type other than 0 or
            // 1, which does nothing.
            if (target instanceof DialogButton) {
                int type = ((DialogButton) target).getType();
                switch (type) {
                    case 0: {
                        game.getMenuController().buttonPressed();
                        onFirstButton();
                    }
                    break;
                    case 1: {
                        game.getMenuController().buttonPressed();
                        onSecondButton();
                    }
                    break;
                }

                return true;
            }
        }

        return false;
    }

    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton) {
        this(game, message, firstButton, null);
    }

    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton, CharSequence secondButton) {
        super(game);

        h0(398, 250);

        s0(createLabel(game, message));

        // A single button sits alone at x 107 and secondButton stays null. With two buttons, the
        // first is at 203 and the second at 12.
        if (secondButton == null) {
            s0(this.firstButton = createButton(game, firstButton, 0, true, 107, 22));
        } else {
            s0(this.firstButton = createButton(game, firstButton, 0, true, 203, 22));
            s0(this.secondButton = createButton(game, secondButton, 1, false, 12, 22));
        }

        v(this);
    }

    public ChoiceDialog(GameScreen game, CharSequence message, CharSequence firstButton, CharSequence secondButton, int messageXOffset) {
        super(game);

        h0(398, 250);

        // -1 means no offset, and the plain label is used.
        if (messageXOffset != -1) {
            s0(createScaledLabel(game, message, messageXOffset));
        } else {
            s0(createLabel(game, message));
        }

        if (secondButton == null) {
            s0(this.firstButton = createButton(game, firstButton, 0, true, 107, 22));
        } else {
            s0(this.firstButton = createButton(game, firstButton, 0, true, 203, 22));
            s0(this.secondButton = createButton(game, secondButton, 1, false, 12, 22));
        }

        v(this);
    }

    private static DialogButton createButton(GameScreen game, CharSequence text, int type, boolean isFlat, float x, float y) {
        DialogButton button = new DialogButton(game.getAdController(), text, type);
        button.setScaleFactor(20);
        button.setPressed(isFlat);
        // y is raised by ScaledLabel.defaultScale, as the tab overlays are.
        button.b0(x, y + ScaledLabel.defaultScale);
        return button;
    }

    /**
     * Creates the message label, shrinking the font until the text fits on one line
     * and otherwise wrapping it, shifted right by the given offset.
     */
    private ScaledLabel createScaledLabel(GameScreen game, CharSequence text, float offsetX) {
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setScaleFactor(24);

        // Tries scales 24, 22 and 20 and keeps the first whose y0().a is at most 350, at y 133,
        // 134 or 135 with heights 22, 20 or 18.
        if (label.y0().a <= 350) {
            label.U(24, 133, 350, 22);
            label.z0(1);
        } else {
            label.setScaleFactor(22);

            if (label.y0().a <= 350) {
                label.U(24, 134, 350, 20);
                label.z0(1);
            } else {
                label.setScaleFactor(20);

                if (label.y0().a <= 350) {
                    label.U(24, 135, 350, 18);
                    label.z0(1);
                } else {
                    // None fit: the label wraps. If the wrapped text is taller than the label, W
                    // is given B() - label.B() + textHeight, e.g. 250 - 48 + 70 = 272.
                    label.U(offsetX + 24, 120, 350.0F / label.u0(), 48);
                    label.A0(8, 1);
                    label.E0(true);
                    label.j0(d.a.a.u.a.i.disabled);

                    float textHeight = label.y0().b;
                    if (textHeight > label.B()) {
                        W(B() - label.B() + textHeight);
                        label.W(textHeight);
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
        com.badlogic.gdx.graphics.g2d.a_2 font = game.getAdController().getFontOne();
        ScaledLabel label = new ScaledLabel(text, font);
        label.setScaleFactor(24);

        // Same fitting steps as createScaledLabel, except the wrapped case uses z0(8) and no x
        // offset.
        if (label.y0().a <= 350) {
            label.U(24, 133, 350, 22);
            label.z0(1);
        } else {
            label.setScaleFactor(22);

            if (label.y0().a <= 350) {
                label.U(24, 134, 350, 20);
                label.z0(1);
            } else {
                label.setScaleFactor(20);

                if (label.y0().a <= 350) {
                    label.U(24, 135, 350, 18);
                    label.z0(1);
                } else {
                    label.U(24, 120, 350.0F / label.u0(), 48);
                    label.z0(8);
                    label.E0(true);
                    label.j0(d.a.a.u.a.i.disabled);

                    float textHeight = label.y0().b;
                    if (textHeight > label.B()) {
                        W(B() - label.B() + textHeight);
                        label.W(textHeight);
                    }
                }
            }
        }

        return label;
    }

    /**
     * Subclasses override this to act on the choice; the default only closes.
     */
    protected void onFirstButton() {
        close();
    }

    protected void onSecondButton() {
        close();
    }

    protected DialogButton firstButton;
    protected DialogButton secondButton;
}
