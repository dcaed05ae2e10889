/*
 * Builds a help dialog with three tab buttons. Each tab selects one of three scrolling text pages
 * that sit in the dialog's content group. A check box reads and writes the show-intro setting. The
 * dialog is its own TabModel: setCurrentTab stores the index, and showSelectedPage hides every
 * page, then shows only the chosen one, scrolled back to the top. layoutScrollable and layoutFixed
 * place the tabs, pages, check box and label in two different arrangements, and both re-run
 * updateSize on every page after resizing it. onOpen selects the first tab and loads the check box
 * from settings; handle toggles the setting when the check box with index 3 is dismissed.
 */
package com.prileren.klondike.ui.screen.help;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prileren.klondike.GameScreen;
import com.prileren.klondike.asset.Assets;
import com.prileren.klondike.dialog.CheckBox;
import com.prileren.klondike.dialog.ScrollDialog;
import com.prileren.klondike.dialog.Tab1Button;
import com.prileren.klondike.dialog.TabModel;
import com.prileren.klondike.util.RegionDrawer;
import com.prileren.klondike.util.SpriteFactory;
import com.prileren.klondike.widget.DismissEvent;
import com.prileren.klondike.widget.ScaledLabel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;

/**
 * Help dialog with rule, scoring and Vegas pages.
 */
public class HelpScreen extends ScrollDialog implements TabModel, EventListener {
	/**
	 * Nine-patch with 4-pixel unstretched borders, drawn by drawBackground as a frame around the
	 * page area.
	 */
	private NinePatch frame;
	private TextureAtlas.AtlasRegion divider;

	/**
	 * Each tab is built with this dialog as its TabModel and with the index of its page in
	 * helpPages, so tab i pairs with helpPages[i].
	 */
	private Actor rulesTab;
	private Actor pointsTab;
	private Actor vegasTab;
	/**
	 * Holds exactly three pages at indices 0 to 2. setCurrentTab does not check its argument, so
	 * any tabIndex outside 0..2 throws ArrayIndexOutOfBoundsException in showSelectedPage.
	 */
	private ScrollText[] helpPages;

	private CheckBox introCheckBox;
	private Actor introLabel;

	/**
	 * Stays at the Java default of 0 until setCurrentTab runs, which onOpen does each time the
	 * dialog opens.
	 */
	private int tabIndex;

	public HelpScreen(GameScreen game) {
		super(game);
		// Runs before any child is added, so the title, frame and divider exist before
		// drawBackground can use them.
		loadTextures(game.getAssets());

		// createTab places tabs at x = index * 144 + 4, which gives 4, 148 and 292 at y 560, the
		// same positions layoutFixed sets.
		rulesTab = createTab(game, "REGELN", 0);
		addActor(rulesTab);
		pointsTab = createTab(game, "PUNKTE", 1);
		addActor(pointsTab);
		vegasTab = createTab(game, "VEGAS", 2);
		addActor(vegasTab);

		// The pages are added to the inherited content group, while the tabs and the check box are
		// added to the dialog itself.
		helpPages = new ScrollText[3];

		final String rules = "1) Das Spielziel ist, einen Stapel an Karten auf jeden der vier Grundstapel in der oberen linken "
				+ "Ecke zu platzieren. Dabei m\u00fcssen die Karten vom niedrigsten zum h\u00f6chsten Kartenwert angeordnet werden."
				+ "\n\n2) Die vier Grundstapel werden f\u00fcr jede Kartenfarbe beginnend beim Ass (niedrigster Kartenwert im "
				+ "Spiel) bis zum K\u00f6nig gestapelt." + "\n\n3) Unterhalb der Grundstapel kannst du Karten von Spalte zu "
				+ "Spalte verschieben. Karten in einer Spalte (sogenannte Feldstapel) m\u00fcssen in absteigender Reihenfolge "
				+ "aufeinander platziert werden, noch dazu stets abwechselnd rote und schwarze Karten. Beispiel: Du kannst "
				+ "nur eine rote 5 auf einer schwarzen 6 platzieren." + "\n\n4) Du kannst ganze Kartenfolgen zwischen den "
				+ "Spalten verschieben. Tippe dazu einfach auf die unterste Karte der gew\u00fcnschten Folge und ziehe damit "
				+ "alle darauf liegenden Karten mit in die andere Spalte."
				+ "\n\n5) Nur aufgedeckte Karten k\u00f6nnen verschoben werden. Die verdeckten Karten auf dem Feld werden "
				+ "aufgedeckt, sobald sie von keiner anderen Karte mehr bedeckt werden."
				+ "\n\n6) Leere Stapel k\u00f6nnen mit einem K\u00f6nig oder einer Kartenfolge, die mit einem K\u00f6nig beginnt, "
				+ "belegt werden."
				+ "\n\n7) Wenn du nicht mehr weiterkommst, tippe auf das Deck in der oberen rechten Ecke, um 1 oder 3 Karten "
				+ "zu ziehen. Nach dem alle Karten aus dem Vorrat einmal umgedreht wurden, tippst du auf den Vorratsstapel, um "
				+ "diesen einmal neu umzudrehen.\n\n";
		final ScrollText rulesHelpContent = createHelpPage(game, rules);
		helpPages[0] = rulesHelpContent;
		// All three pages stay children of content at once; only their visibility, set in
		// showSelectedPage, decides which one shows.
		content.addActor(rulesHelpContent);

		final String points = "1) Eine Karte vom Feld auf einem Grundstapel abzulegen gibt 10 Punkte.\n\n"
				+ "2) Eine Karte vom Ziehstapel auf dem Feld abzulegen gibt 5 Punkte.\n\n"
				+ "3) Eine Karte vom Ziehstapel direkt auf einem Grundstapel abzulegen gibt 10 Punkte.\n\n"
				+ "4) Wenn du allerdings die Karte vom Ziehstapel erst auf das Feld ziehen kannst, und von dort auf dem "
				+ "Grundstapel ablegst, erh\u00e4ltst du zus\u00e4tzlich 5 Punkte, insgesamt also 15 Punkte f\u00fcr die "
				+ "Aktion. Um die bestm\u00f6gliche Punktzahl zu erreichen, solltest du also vermeiden, Karten direkt vom "
				+ "Ziehstapel auf den Grundstapel zu verschieben.\n\n" + "5) Eine Karte auf dem Feld aufzudecken gibt 5 "
				+ "Punkte.\n\n" + "6) Eine Karte vom Grundstapel wieder auf das Feld zu verschieben f\u00fchrt zu einem "
				+ "Abzug von 15 Punkten!\n\n" + "7) Wenn du einen Zug r\u00fcckg\u00e4ngig machst, f\u00fcr den du Punkte "
				+ "erhalten hattest, werden diese Punkte wieder abgezogen.\n\n" + "8) Deine Mindestpunktzahl betr\u00e4gt immer "
				+ "0.\n\n"
				+ "9) Wenn du mit Timer spielst, beginnt dieser mit dem ersten Verschieben einer Karte. Alle 10 Sekunden "
				+ "werden dir 2 Punkte abgezogen. Wenn du das Spiel abschlie\u00dft, erh\u00e4ltst du Bonuspunkte, die sich "
				+ "mit der folgenden Formel errechnen lassen: 700.000/(Timerzeit in Sekunden).\n\n";
		final ScrollText pointsHelpContent = createHelpPage(game, points);
		helpPages[1] = pointsHelpContent;
		content.addActor(pointsHelpContent);

		final String vegas = "1) Du beginnst das Spiel mit -52 $. Eine Karte auf einem Grundstapel abzulegen gibt 5 $."
				+ "\n\n2) Im Modus \u201e1 Karte ziehen\u201c kannst du die Karten auf dem Ziehstapel jeweils nur einmal "
				+ "aufdecken. Im Modus \u201e3 Karten ziehen\u201c kannst du den Ziehstapel insgesamt 3-mal durchgehen."
				+ "\n\n3) Im Modus \u201eVegas: Punkte behalten\u201c werden die Punkte aus jedem Spiel f\u00fcr das n\u00e4chste "
				+ "beibehalten.\n\n";
		final ScrollText vegasHelpContent = createHelpPage(game, vegas);
		helpPages[2] = vegasHelpContent;
		content.addActor(vegasHelpContent);

		// Built with index 3, which is the value handle() checks before toggling the intro setting.
		introCheckBox = createIntroCheckBox(game);
		addActor(introCheckBox);

		introLabel = createIntroLabel(game);
		addActor(introLabel);

		// Registers handle on the dialog itself, which is how a check-box dismissal becomes a
		// settings change.
		addListener(this);
	}

	private void loadTextures(Assets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		setTitle(atlas.findRegion("title_how_to_play"));
		frame = SpriteFactory.newNinePatch(atlas.findRegion("frame"), 4, 4, 4, 4);
		divider = atlas.findRegion("line");
	}

	private static ScrollText createHelpPage(GameScreen game, CharSequence text) {
		final ScrollText page = new ScrollText(text, game.getAssets().getFontOne());
		// The initial bounds are close to the layoutFixed values of 23, 70, 390 and 470.
		// setFontScale calls updateSize, so the wrapped label height is first computed at this
		// size.
		page.setBounds(25, 70, 390, 470);
		page.setFontScale(18);
		return page;
	}

	private CheckBox createIntroCheckBox(GameScreen game) {
		final CheckBox introCheckBox = new CheckBox(game.getAssets(), 3);
		introCheckBox.setPosition(386, 16);
		return introCheckBox;
	}

	private ScaledLabel createIntroLabel(GameScreen game) {
		final BitmapFont font = game.getAssets().getFontOne();
		final ScaledLabel introLabel = new ScaledLabel(
				"Einf\u00fchrung bei neuem Spiel anzeigen", font);
		// Right alignment inside a box from x 100 to 100 + 280 = 380 makes the text end just left
		// of the check box at x 386.
		introLabel.setBounds(100, 26, 280, 18);
		introLabel.setScaleFactor(18);
		introLabel.setAlignment(Align.right);
		return introLabel;
	}

	private Tab1Button createTab(GameScreen game, CharSequence text, int index) {
		final Tab1Button button = new Tab1Button(this, game
				.getAssets(), text, index);
		button.setScaleFactor(21);
		button.setPosition(index * 144 + 4, 560);
		return button;
	}

	private void toggleShowIntro() {
		introCheckBox.toggle();
		// Reads isChecked after toggle, so the setting receives the new state, not the old one.
		game.getSettings().setShowIntro(introCheckBox.isChecked());
	}

	private void showSelectedPage() {
		// Hides every page first, so that only the selected page is visible whichever tab was
		// showing before.
		for (ScrollText page : helpPages) {
			page.setVisible(false);
		}
		helpPages[tabIndex].setVisible(true);
		// resetScroll sets both the visual and the target scroll to 0, so the page jumps to the
		// top without animating.
		helpPages[tabIndex].resetScroll();
	}

	@Override
	protected void drawBackground(Batch batch) {
		// The inherited background is drawn first, so the frame and divider appear on top of it.
		super.drawBackground(batch);
		final float x = getX();
		final float y = getY();
		// In the horizontal case the 596 x 215 frame at (23, 76) surrounds the pages at x 38 to
		// 608 inside the pane at y 79. Otherwise the 406 x 486 frame at (15, 62) surrounds pages
		// at (23, 70) of size 390 x 470.
		if (GameScreen.horizontal) {
			frame.draw(batch, x + 23, y + 76, 596, 215);
			RegionDrawer.draw(batch, divider, x + 25 + 198, y + 25);
		} else {
			frame.draw(batch, x + 15, y + 62, 406, 486);
			RegionDrawer.draw(batch, divider, x + 25, y + 17);
		}
	}

	@Override
	public void onOpen() {
		setCurrentTab(0);
		// Needed on every open because toggleShowIntro only writes the setting and never reads it
		// back.
		introCheckBox.setChecked(game.getSettings().isShowIntro());
	}

	@Override
	protected void layoutScrollable() {
		super.layoutScrollable();
		scrollPane.setSize(642, 208);
		scrollPane.setPosition(0, 79);
		// The content group is 220 high, 12 units taller than the 208-high pane that holds it.
		content.setSize(642, 220);
		scrollPane.setActor(content);

		// Keeps the 144-unit spacing used by createTab, shifted right by 100 and down to y 310.
		rulesTab.setPosition(104, 310);
		pointsTab.setPosition(248, 310);
		vegasTab.setPosition(392, 310);
		for (int i = 0; i <= 2; i++) {
			helpPages[i].setSize(570, 220);
			helpPages[i].setPosition(38, 0);
			// updateSize re-wraps the label to the new width and recomputes its height. Without it
			// the label keeps its old wrap width.
			helpPages[i].updateSize();
			helpPages[i].cancel();
		}

		introCheckBox.setPosition(582, 24);
		introLabel.setPosition(298, 34);
	}

	@Override
	protected void layoutFixed() {
		super.layoutFixed();
		rulesTab.setPosition(4, 560);
		pointsTab.setPosition(148, 560);
		vegasTab.setPosition(292, 560);
		for (int i = 0; i <= 2; i++) {
			// Restores the sizes used when the pages were created, apart from x, which is 23 here
			// instead of 25.
			helpPages[i].setSize(390, 470);
			helpPages[i].setPosition(23, 70);
			helpPages[i].updateSize();
			helpPages[i].cancel();
		}

		introCheckBox.setPosition(386, 16);
		introLabel.setPosition(100, 26);
	}

	@Override
	public boolean handle(Event event) {
		// Any DismissEvent whose target is a CheckBox is reported as handled, even one whose index
		// is not 3; that event is consumed without toggling. All other events return false.
		if (event instanceof DismissEvent) {
			Actor actor = event.getTarget();
			if (actor instanceof CheckBox) {
				if (((CheckBox) actor).getIndex() == 3) {
					toggleShowIntro();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Get current tab index
	 */
	@Override
	public int getCurrentTab() {
		return tabIndex;
	}

	/**
	 * Set current tab index
	 */
	@Override
	public void setCurrentTab(int tabIndex) {
		this.tabIndex = tabIndex;
		// Runs on every call, even for the current index, so reselecting the same tab also scrolls
		// its page back to the top.
		showSelectedPage();
	}
}
