package com.prileren.klondike.ui.screen.help;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

/**
 * Scrollable text widget used for paging help content.
 */
public class ScrollText extends ScrollPane {
	private ScaledLabel label;
	private Group content;

	public ScrollText(CharSequence text, BitmapFont font) {
		super(null);
		label = new ScaledLabel(text, font);
		label.setAlignment(Align.topLeft);
		label.setWrap(true);
		content = new Group();
		content.setTransform(false);
		content.setTouchable(Touchable.disabled);
		content.addActor(label);
		setActor(content);
	}

	@Override
	public boolean notify(Event event, boolean parentEvent) {
		boolean result = super.notify(event, parentEvent);
		if (event.isHandled() && !parentEvent) {
			event.stop();
		}
		return result;
	}

	public void updateSize() {
		// Guards against a call made before the constructor has assigned label.
		if (label == null) {
			return;
		}
		label.setWidth(this.getWidth());
		label.validate();
		final GlyphLayout layout = label.getGlyphLayout();
		// Math.max keeps the label's value at no less than this widget's own getHeight(), even for short
		// text.
		label.setHeight(Math.max(this.getHeight(), layout.height + -label.getStyle().font.getDescent() * label.getFontScaleY()));
		content.setWidth(this.getWidth());
		content.setHeight(label.getHeight());
	}

	public void resetScroll() {
		visualScrollY(0);
		setScrollY(0);
	}

	/**
	 * Reruns updateSize so the layout follows the new scale.
	 */
	public void setFontScale(float pointSize) {
		label.setScaleFactor(pointSize);
		updateSize();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Read before super.draw and written back afterwards, so changes made while drawing children
		// do not outlast this call.
		float colorBits = batch.getColor().toFloatBits();
		super.draw(batch, parentAlpha);
		batch.setPackedColor(colorBits);
	}
}
