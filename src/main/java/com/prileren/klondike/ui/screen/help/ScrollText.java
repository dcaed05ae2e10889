package com.prileren.klondike.ui.screen.help;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.d_2;
import com.prileren.klondike.widget.ScaledLabel;

import d.a.a.u.a.e_2;
import d.a.a.u.a.k.c_2;

/**
 * Scrollable text widget used for paging help content.
 */
public class ScrollText extends c_2 {
	private ScaledLabel label;
	private e_2 scrollPane;

	public ScrollText(CharSequence text, BitmapFont font) {
		super(null);
		label = new ScaledLabel(text, font);
		label.z0(10);
		label.E0(true);
		scrollPane = new e_2();
		scrollPane.D0(false);
		scrollPane.j0(d.a.a.u.a.i.disabled);
		scrollPane.s0(label);
		T0(scrollPane);
	}

	@Override
	public boolean R(d.a.a.u.a.c_2 event, boolean parentEvent) {
		boolean result = super.R(event, parentEvent);
		if (event.g() && !parentEvent) {
			event.m();
		}
		return result;
	}

	public void updateSize() {
		// Guards against a call made before the constructor has assigned label.
		if (label == null) {
			return;
		}
		label.l0(this.K() / label.u0());
		label.c();
		final BitmapFont.TextBounds bounds = label.y0();
		// Math.max keeps the label's value at no less than this widget's own B(), even for short
		// text.
		label.W(Math.max(this.B(), bounds.b + -label.w0().a.f() * label.v0()));
		scrollPane.l0(this.K());
		scrollPane.W(label.B());
	}

	public void resetScroll() {
		V0(0);
		N0(0);
	}

	/**
	 * Reruns updateSize so the layout follows the new scale.
	 */
	public void setFontScale(float pointSize) {
		label.setScaleFactor(pointSize);
		updateSize();
	}

	@Override
	public void x(d_2 batch, float parentAlpha) {
		// Read before super.x and written back afterwards, so changes made while drawing children
		// do not outlast this call.
		float colorBits = batch.k().g();
		super.x(batch, parentAlpha);
		batch.p(colorBits);
	}
}
