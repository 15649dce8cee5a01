/*
 * Drives a four-panel guide screen whose state field, 1 to 4, is the current panel; release()
 * builds every element and must run first. Panels are laid out by setting element pages, and next
 * (upButton) and previous (downButton) move between them. Keys move a focus cursor, statusIcon,
 * and touches hit-test buttons; both only mark a button with setVisible(true), and update() acts
 * on the mark and clears it. Back starts the overlay fade and ends in bean.targetMode 2, setup
 * sends message 10, and the panel 4 name and colour buttons send message 14 or set a colour.
 */
package app.scene;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import app.render.FadeOverlay;
import app.render.FadeSprite;
import app.render.FrameSprite;
import app.render.TextLabel;
import game.layout.GameObject;
import game.layout.StyledPaint;

import java.util.Random;

public final class MainMenuScene extends GameObject {
	public FrameSprite backdrop;
    public TextLabel colorPanel;
    public FrameSprite guidePanel;
    public FadeSprite backButton;
    /**
     * Focus cursor. Its page names the focused item: 7 setup, 8 back, 9 next, 10 previous, 11
     * name, 12 colour and 0 none, as the center-key branches in onKey show.
     */
    public FrameSprite statusIcon;
    public FadeSprite setupButton;
    /**
     * Its visible state is the pressed flag, set on press and read and cleared by update().
     * update() gives it page 14 on panels 1 to 3 and page 0 on panel 4, and touches test it only
     * on panels 1 to 3.
     */
    public FadeSprite upButton;
    /**
     * Page 0 on panel 1 and page 12 on panels 2 to 4; touches test it only on panels 2 to 4.
     */
    public FadeSprite downButton;
    public FadeSprite colorButton;
    public FadeSprite nameButton;
    public TextLabel infoLabel;
    /**
     * Created from bean.seed and installed as colorButton's paint in release(), so setColor here
     * recolours that button.
     */
    public StyledPaint colorSwatch;
    public FadeOverlay fadeOverlay;

	/**
	 * Drawn back to front; fadeOverlay goes last so its fade covers every other element.
	 */
	@Override
	public final void draw(Canvas canvas) {
		this.backdrop.draw(canvas);
		this.colorPanel.drawText(canvas);
		this.guidePanel.draw(canvas);
		this.statusIcon.draw(canvas);
		this.backButton.drawState(canvas);
		this.setupButton.drawState(canvas);
		this.upButton.drawState(canvas);
		this.downButton.drawState(canvas);
		this.colorButton.drawState(canvas);
		this.nameButton.drawState(canvas);
		this.infoLabel.drawText(canvas);
		this.fadeOverlay.drawOverlay(canvas);
	}

	/**
	 * Each panel has its own focus map. From focus 0, any handled key only places focus, and the
	 * center key marks a button for update() instead of acting itself.
	 */
	@Override
	public final void onKey(int key) {
		int code = this.state;
		FadeSprite sprite;
		if (code == 1)
		{
			// Panel 1 has no previous button. Left and Right swap 8 and 9, and Up or Down goes
			// from 8 or 9 to 7 and from 7 to 9.
			if ((key == KeyEvent.KEYCODE_DPAD_RIGHT) || (key == KeyEvent.KEYCODE_DPAD_LEFT))
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0x9);
				}else if (this.statusIcon.pageIndex == 0x8)
				{
					this.statusIcon.setPage(0x9);
				}
				else if (this.statusIcon.pageIndex == 0x9)
				{
					this.statusIcon.setPage(0x8);
				}
				return;
			}
			if ((key == KeyEvent.KEYCODE_DPAD_DOWN) || (key == KeyEvent.KEYCODE_DPAD_UP))
			{
				if (this.statusIcon.pageIndex == 0)
				{
					this.statusIcon.setPage(0x9);
				}
				else if ((this.statusIcon.pageIndex == 0x9) || (this.statusIcon.pageIndex == 0x8))
				{
					this.statusIcon.setPage(0x7);
				}
				else if (this.statusIcon.pageIndex == 0x7)
				{
					this.statusIcon.setPage(0x9);
				}
				return;
			}
			if (key != KeyEvent.KEYCODE_DPAD_CENTER)
				return;
			sprite = null;
			if (this.statusIcon.pageIndex == 0)
			{
				this.statusIcon.setPage(0x9);
			}
			else if (this.statusIcon.pageIndex == 0x9)
			{
				sprite = this.upButton;
			}
			else if (this.statusIcon.pageIndex == 0x8)
			{
				// Ignored while the overlay fade is already running, so the back action cannot
				// start twice.
				if (this.fadeOverlay.pageIndex != 0)
					return;
				this.fadeOverlay.setPage(1);
				sprite = this.backButton;
			}
			else if (this.statusIcon.pageIndex == 0x7)
			{
				sprite = this.setupButton;
			}
			if (sprite != null)
			{
				sprite.setVisible(true);
				return;
			}
		}
		else if ((code == 0x2) || (code == 0x3))
		{
			if (key == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0x9);
				}else if (this.statusIcon.pageIndex == 0x9){
					this.statusIcon.setPage(0xa);
				}
				else if (this.statusIcon.pageIndex == 0xa){
					this.statusIcon.setPage(0x8);
				}
				else if (this.statusIcon.pageIndex == 0x8){
					this.statusIcon.setPage(0x9);
				}
				return;
			}
			if (key == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0x9);
				}else if (this.statusIcon.pageIndex == 0x9){
					this.statusIcon.setPage(0x8);
				}
				else if (this.statusIcon.pageIndex == 0x8){
					this.statusIcon.setPage(0xa);
				}
				else if (this.statusIcon.pageIndex == 0xa){
					this.statusIcon.setPage(0x9);
				}
				return;
			}
			if ((key == KeyEvent.KEYCODE_DPAD_DOWN) || (key == KeyEvent.KEYCODE_DPAD_UP))
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0x9);
				}
				else if ((this.statusIcon.pageIndex == 0x9) || (this.statusIcon.pageIndex == 0x8))
				{
					this.statusIcon.setPage(0x7);
				}
				else if (this.statusIcon.pageIndex == 0x7)
				{
					this.statusIcon.setPage(0x9);
				}
				else if (this.statusIcon.pageIndex == 0xa)
				{
					this.statusIcon.setPage(0x7);
				}
				return;
			}
			if (key != KeyEvent.KEYCODE_DPAD_CENTER)
				return;
			sprite = null;
			if (this.statusIcon.pageIndex == 0){
				this.statusIcon.setPage(0x9);
			}
			else if (this.statusIcon.pageIndex == 0xa){
				sprite = this.downButton;
			}
			else if (this.statusIcon.pageIndex == 0x9){
				sprite = this.upButton;
			}
			else if (this.statusIcon.pageIndex == 0x8){
				if (this.fadeOverlay.pageIndex != 0)
					return;
				this.fadeOverlay.setPage(1);
				sprite = this.backButton;
			}
			else if (this.statusIcon.pageIndex == 0x7){
				sprite = this.setupButton;
			}
			if (sprite != null)
			{
				sprite.setVisible(true);
				return;
			}
		}
		else if (code == 0x4)
		{
			if ((key == KeyEvent.KEYCODE_DPAD_RIGHT) || (key == KeyEvent.KEYCODE_DPAD_LEFT))
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0xa);
				}else if (this.statusIcon.pageIndex == 0xa){
					this.statusIcon.setPage(0x8);
				}
				else if (this.statusIcon.pageIndex == 0x8){
					this.statusIcon.setPage(0xa);
				}
				return;
			}
			// Down goes from 8 or 10 to 12, then 11, then 8. Up goes from 8 or 10 to 11, then 12,
			// then 8. From 10, two Down presses reach 11.
			if (key == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0xa);
				}else if ((this.statusIcon.pageIndex == 0x8) || (this.statusIcon.pageIndex == 0xa)){
					this.statusIcon.setPage(0xc);
				}
				else if (this.statusIcon.pageIndex == 0xc){
					this.statusIcon.setPage(0xb);
				}
				else if (this.statusIcon.pageIndex == 0xb){
					this.statusIcon.setPage(0x8);
				}
				return;
			}
			if (key == KeyEvent.KEYCODE_DPAD_UP)
			{
				if (this.statusIcon.pageIndex == 0){
					this.statusIcon.setPage(0xa);
				}
				else if ((this.statusIcon.pageIndex == 0x8) || (this.statusIcon.pageIndex == 0xa))
				{
					this.statusIcon.setPage(0xb);
				}
				else if (this.statusIcon.pageIndex == 0xb)
				{
					this.statusIcon.setPage(0xc);
				}
				else if (this.statusIcon.pageIndex == 0xc)
				{
					this.statusIcon.setPage(0x8);
				}
				return;
			}
			if (key != KeyEvent.KEYCODE_DPAD_CENTER)
				return;
			sprite = null;
			if (this.statusIcon.pageIndex == 0)
			{
				this.statusIcon.setPage(0xa);
			}
			else if (this.statusIcon.pageIndex == 0xa)
			{
				sprite = this.downButton;
			}
			else if (this.statusIcon.pageIndex == 0x8)
			{
				if (this.fadeOverlay.pageIndex != 0)
					return;
				this.fadeOverlay.setPage(1);
				sprite = this.backButton;
			}
			else if (this.statusIcon.pageIndex == 0xb)
			{
				sprite = this.nameButton;
			}
			else if (this.statusIcon.pageIndex == 0xc)
			{
				sprite = this.colorButton;
			}
			if (sprite != null)
			{
				sprite.setVisible(true);
				return;
			}
		}
	}

	/**
	 * Only ACTION_DOWN (0) is handled. Each panel checks its own buttons first; the back and setup
	 * check below runs in every state.
	 */
	@Override
	public final void onTouch(float touchX, float touchY, MotionEvent event) {
		int x= (int)touchX;
		int y = (int)touchY;
		int code = this.state;
		if (code == 0x1){
			if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.upButton.hitTest(x, y)))
				this.upButton.setVisible(true);
			}
		else if (code == 0x2){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (this.upButton.hitTest(x, y))
				{
					this.upButton.setVisible(true);
				}
				else if (this.downButton.hitTest(x, y))
				{
					this.downButton.setVisible(true);
				}
			}
		}else if (code == 0x3){
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (this.upButton.hitTest(x, y))
				{
					this.upButton.setVisible(true);
				}else if (this.downButton.hitTest(x, y)){
					this.downButton.setVisible(true);
				}
			}
		}else if (code == 0x4){
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				if (this.nameButton.hitTest(x, y)){
					this.nameButton.setVisible(true);
				}else if (this.colorButton.hitTest(x, y)){
					this.colorButton.setVisible(true);
				}
				else if (this.downButton.hitTest(x, y)){
					this.downButton.setVisible(true);
				}
				
			}
		}
		// Back needs the overlay idle at page 0; setting page 1 starts the fade that update()
		// waits on.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.fadeOverlay.pageIndex == 0) {
			// Back is tested before setup, so a tap inside both bounds counts as back.
			if (this.backButton.hitTest(x, y)){
				this.fadeOverlay.setPage(1);
				this.backButton.setVisible(true);
			}else if (this.setupButton.hitTest(x, y)){
				this.setupButton.setVisible(true);
			}
		}
	}

	@Override
	public final void onCommand(int command) {
		// Commands 13 and 14 use the same numbers as the messages update() sends for the colour
		// and name buttons. They copy bean.seed into the swatch or bean.deviceModel into
		// infoLabel.
		if (command == 13)
			this.colorSwatch.setColor(this.bean.seed);
		else if (command == 14)
			this.infoLabel.text = this.bean.deviceModel;
	}

	@Override
	public final void update() {
		FadeSprite sprite;
		int i = this.state;
		// State 0 exists only before the first update, because showFirstPanel() sets state 1.
		if (i == 0) {
			showFirstPanel();
		} else if (i == 1) {

			// Panel 1 to panel 2: next gets page 14 and previous page 12. State 3's previous
			// branch repeats this layout, so the two must change together.
			if (this.upButton.visible)
			{
				this.guidePanel.setPage(2);
				this.downButton.setPage(12);
				this.upButton.setPage(14);
				this.state = 2;
				sprite = this.upButton;
				sprite.setVisible(false);
			}
		} else if (i == 2) {
			// Next is checked before previous. If both are marked, only next is handled now, and
			// previous stays marked and takes panel 3 back to panel 2 on the following update.
			if (this.upButton.visible) {
				showThirdPanel();
				sprite = this.upButton;
				sprite.setVisible(false);
			} else if (this.downButton.visible) {
				showFirstPanel();
				sprite = this.downButton;
				sprite.setVisible(false);
			}
		} else if (i == 3) {
			if (this.upButton.visible) {
				// Panel 4 has no item at focus page 9 or 7, so that focus is cleared to 0 and the
				// next key places it at 10.
				if (this.statusIcon.pageIndex == 9 || this.statusIcon.pageIndex == 7){
					this.statusIcon.setPage(0);
				}
				this.guidePanel.setPage(0);
				this.downButton.setPage(12);
				this.upButton.setPage(0);
				this.setupButton.setPage(0);
				this.infoLabel.setPage(2);
				this.colorButton.setPage(5);
				this.nameButton.setPage(4);
				this.colorPanel.setPage(3);
				this.state = 4;
				sprite = this.upButton;
				sprite.setVisible(false);
			} else if (this.downButton.visible) {
				this.guidePanel.setPage(2);
				this.downButton.setPage(12);
				this.upButton.setPage(14);
				this.state = 2;
				sprite = this.downButton;
				sprite.setVisible(false);
			}
		} else if (i == 4) {
			if (this.nameButton.visible) {
				// A name press only sends message 14; infoLabel changes here only through
				// onCommand(14).
				this.bean.mainHandler.sendEmptyMessage(14);
				sprite = this.nameButton;
				sprite.setVisible(false);
			} else if (this.colorButton.visible) {
				// When bean.loaded, Random.nextFloat() gives a hue in [0, 1).
				// ColorPickerDialog.colorForHue turns it into a colour, which is stored in
				// bean.seed and shown at once. Otherwise only message 13 is sent.
				if (this.bean.loaded) {
						int j = ColorPickerDialog.colorForHue(new Random().nextFloat());
					this.bean.seed = j;
					this.colorSwatch.setColor(j);
				} else {
					this.bean.mainHandler.sendEmptyMessage(13);
				}
				sprite = this.colorButton;
				sprite.setVisible(false);
			} else if (this.downButton.visible) {
				showThirdPanel();
				sprite = this.downButton;
				sprite.setVisible(false);
			}
		}
		// Setup fires only while setupButton shows page 18. Panel 4 sets it to 0 and showThirdPanel
		// restores it, so a press made on panel 4 stays pending until then.
		if (this.setupButton.visible)
			if (this.setupButton.pageIndex == 18) {
				this.bean.mainHandler.sendEmptyMessage(10);
				sprite = this.setupButton;
				sprite.setVisible(false);
			}
		// Overlay page 2 marks the end of the fade a back press started. Mode 2 is requested then,
		// and moving the overlay to page 3 makes this run once per fade.
		if (this.fadeOverlay.pageIndex == 2) {
			if (this.backButton.visible) {
				this.bean.targetMode = 2;
				sprite = this.backButton;
				sprite.setVisible(false);
			}
			this.fadeOverlay.setPage(3);
		}
	}

	/**
	 * Panel 1 layout. Previous goes to page 0, so a focus on 10 is cleared first, and the method
	 * sets state 1 itself.
	 */
	public final void showFirstPanel() {
		if (this.statusIcon.pageIndex == 10) {
			this.statusIcon.setPage(0);
		}
		this.guidePanel.setPage(1);
		this.downButton.setPage(0);
		this.upButton.setPage(14);
		this.state = 1;
	}

	public MainMenuScene(GameBean bean) {
		super(bean);
	}

	@Override
	public final void release() {
		(this.backdrop = new FrameSprite(this.bean, 0)).setPage(0);
        (this.guidePanel = new FrameSprite(this.bean, 2)).setOffset(LayoutTable.GUIDE_PANEL);
        (this.backButton = new FadeSprite(this.bean)).setOffset(LayoutTable.GUIDE_BACK);
        this.backButton.setBounds(LayoutTable.GUIDE_BACK_BOX);
        this.backButton.setPage(19);
        (this.setupButton = new FadeSprite(this.bean)).setOffset(LayoutTable.GUIDE_SETUP);
        this.setupButton.setBounds(LayoutTable.GUIDE_SETUP_BOX);
        this.setupButton.setPage(18);
        (this.upButton = new FadeSprite(this.bean)).setOffset(LayoutTable.GUIDE_NEXT);
        this.upButton.setBounds(LayoutTable.GUIDE_NEXT_BOX);
        (this.downButton = new FadeSprite(this.bean)).setOffset(LayoutTable.GUIDE_PREVIOUS);
        this.downButton.setBounds(LayoutTable.GUIDE_PREVIOUS_BOX);
        (this.infoLabel = new TextLabel(this.bean)).text = this.bean.deviceModel;
        this.infoLabel.setOffset(LayoutTable.GUIDE_NAME_LABEL);
        this.colorButton = new FadeSprite(this.bean);
        this.colorSwatch = new StyledPaint(this.bean.seed);
        this.colorButton.paint = this.colorSwatch;
        this.colorButton.setOffset(LayoutTable.GUIDE_COLOUR);
        this.colorButton.setBounds(LayoutTable.GUIDE_COLOUR_BOX);
        (this.nameButton = new FadeSprite(this.bean)).setOffset(LayoutTable.GUIDE_NAME);
        this.nameButton.setBounds(LayoutTable.GUIDE_NAME_BOX);
        (this.colorPanel = new TextLabel(this.bean)).setOffset(LayoutTable.GUIDE_HEADING);
        (this.fadeOverlay = new FadeOverlay(this.bean, 1)).setPage(3);
        this.statusIcon = new FrameSprite(this.bean, 1);
	}

	/**
	 * Acts like a back press: starts the fade and marks backButton, so update() requests mode 2
	 * once the overlay reaches page 2.
	 */
	@Override
	public final void pause() {
		this.fadeOverlay.setPage(1);
		this.backButton.setVisible(true);
	}

	@Override
	public final void step(long time) {
		// Only the overlay animates on this screen.
		this.fadeOverlay.updateAlpha(time);
	}

	/**
	 * Panel 3 layout: restores setup page 18 and resets the panel 4 items to page 0. Focus pages
	 * 11 and 12, which panel 3 has no item for, are cleared.
	 */
	public final void showThirdPanel() {
		if (this.statusIcon.pageIndex == 11 || this.statusIcon.pageIndex == 12) {
			this.statusIcon.setPage(0);
		}
		this.guidePanel.setPage(3);
		this.downButton.setPage(12);
		this.upButton.setPage(14);
		this.setupButton.setPage(18);
		this.infoLabel.setPage(0);
		this.colorButton.setPage(0);
		this.nameButton.setPage(0);
		this.colorPanel.setPage(0);
		this.state = 3;
	}
}
