/*
 * Runs a lobby-style screen. release() builds every sprite, label, the image strip and the fade
 * overlay, and it must run before draw(), step(), onKey() or onTouch() read those fields. Keys
 * move a focus cursor between page numbers, and taps hit-test the elements. Either one sends a
 * message through bean.mainHandler at once, or it starts the overlay fade and marks the chosen
 * button with setVisible(true). step() advances the overlay and the strip's back-and-forth scroll,
 * and update() turns the marked button into bean.targetMode once the overlay reaches page 2.
 */
package app.scene;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import app.render.FadeOverlay;
import app.render.FadeSprite;
import app.render.FrameSprite;
import app.render.SpriteState;
import app.render.TextLabel;
import game.layout.GameObject;

public final class AboutScene extends GameObject {
	public FrameSprite backdrop;
	/**
	 * Page number of the focused item, with 0 meaning none; the branches in onKey define which
	 * page stands for which item.
	 */
	public FrameSprite focusCursor;
	public FrameSprite secondaryLink;
    public FrameSprite primaryLink;
    public FrameSprite titleBanner;
    public FadeSprite logoButton;
    public FadeSprite guideButton;
    public FadeSprite startButton;
    public TextLabel versionLabel;
    /**
     * Taps are accepted only while its pageIndex is 0. A selection sets page 1, and update() acts
     * once it reads page 2, then sets page 3.
     */
    public FadeOverlay fadeOverlay;
    /**
     * Doubles as the strip's scroll state: pageIndex is the step() phase 1 to 4, index the current
     * pixel shift, count the largest shift, delay the wait counter, and done hides the strip in
     * draw().
     */
    public SpriteState loopState;

	public AboutScene(GameBean bean) {
		super(bean);
	}

	@Override
	public final void draw(Canvas canvas) {
		this.backdrop.draw(canvas);
		this.focusCursor.draw(canvas);
		this.guideButton.drawState(canvas);
		this.startButton.drawState(canvas);
		
		// Strip of 13 images placed STRIP_TILES[2] apart, shifted left by loopState.index and clipped
		// to STRIP_CLIP. restore() runs once after the loop, before the logo button draws.
		if (!this.loopState.done) {
        // The image with id 25 draws at the strip origin before the clip is set, so STRIP_CLIP
        // does not cut it.
        this.loopState.drawImage(canvas, 25, this.loopState.offsetX, this.loopState.offsetY);
        this.loopState.clip(canvas, this.loopState.offsetX + LayoutTable.STRIP_CLIP[0],
                            this.loopState.offsetY + LayoutTable.STRIP_CLIP[1],
                            LayoutTable.STRIP_CLIP[2],
                            LayoutTable.STRIP_CLIP[3]);
        int index = 0;
        while (true) {
            if (index >= 13) {
                canvas.restore();
                break;
            }
            int resId = LayoutTable.STRIP_IMAGES[index];
            // Image i sits at offsetX + STRIP_TILES[0] + STRIP_TILES[2] * i - index. With a slot
            // width of 40 and index 80, image 3 lands at offsetX + STRIP_TILES[0] + 40, one slot
            // past the start.
            this.loopState.drawImage(canvas, resId,
                                     this.loopState.offsetX + LayoutTable.STRIP_TILES[0] + LayoutTable.STRIP_TILES[2] * index - this.loopState.index,
                                     this.loopState.offsetY + LayoutTable.STRIP_TILES[1]);
            index++;
        }
		}
		
		this.logoButton.drawState(canvas);
		this.primaryLink.draw(canvas);
		this.secondaryLink.draw(canvas);
		this.titleBanner.draw(canvas);
		this.versionLabel.drawText(canvas);
		// The overlay draws last so its fade covers every other element.
		this.fadeOverlay.drawOverlay(canvas);
	}

	@Override
	public final void pause() {
		this.bean.targetMode = -2;
	}

	@Override
	public final void release() {
        // The pages set below are the starting state. The bean.loaded block at the end overrides
        // some of them, so it must stay after these calls.
        this.guideButton = new FadeSprite(this.bean);
        this.guideButton.setOffset(LayoutTable.LOBBY_GUIDE);
        this.guideButton.setBounds(LayoutTable.LOBBY_GUIDE_BOX);
        this.guideButton.setPage(2);
        this.startButton = new FadeSprite(this.bean);
        this.startButton.setOffset(LayoutTable.LOBBY_START);
        this.startButton.setBounds(LayoutTable.LOBBY_START_BOX);
        this.startButton.setPage(3);
        this.loopState = new SpriteState(this.bean);
        this.loopState.setOffset(LayoutTable.LOBBY_STRIP);
        this.loopState.setBounds(LayoutTable.LOBBY_STRIP_BOX);
        // Page 1 starts the strip in the first wait phase of step().
        this.loopState.setPage(1);
        // A range of 12 slot widths brings the last of the 13 images to the first slot's place.
        // With a slot width of 40, count is 480 and image 12 ends at STRIP_TILES[0] + 480 - 480.
        this.loopState.count = LayoutTable.STRIP_TILES[2] * 12;
        this.logoButton = new FadeSprite(this.bean);
        this.logoButton.setOffset(LayoutTable.LOBBY_LOGO);
        this.logoButton.setBounds(LayoutTable.LOBBY_LOGO_BOX);
        this.logoButton.setPage(1);
        this.primaryLink = new FrameSprite(this.bean, 3);
        this.primaryLink.setOffset(LayoutTable.LOBBY_LINK1);
        this.primaryLink.setBounds(LayoutTable.LOBBY_LINK1_BOX);
        this.primaryLink.setPage(1);
        this.secondaryLink = new FrameSprite(this.bean, 3);
        this.secondaryLink.setOffset(LayoutTable.LOBBY_LINK2);
        this.secondaryLink.setBounds(LayoutTable.LOBBY_LINK2_BOX);
        this.secondaryLink.setPage(2);
        this.backdrop = new FrameSprite(this.bean, 0);
        this.backdrop.setPage(0);
		  this.versionLabel = new TextLabel(this.bean);
          String versionName;
          try {
              versionName = this.bean.getPackageManager().getPackageInfo(this.bean.getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
              // When the package lookup fails, the label reads "vnull".
              versionName = "null";
          }
          this.versionLabel.text = "v" + versionName;
          this.versionLabel.setOffset(LayoutTable.LOBBY_VERSION);
          this.versionLabel.setPage(1);
          this.titleBanner = new FrameSprite(this.bean, 0);
          this.titleBanner.setOffset(LayoutTable.LOBBY_TITLE);
          this.titleBanner.setPage(1);
          this.fadeOverlay = new FadeOverlay(this.bean, 1);
          this.fadeOverlay.setPage(3);
          this.focusCursor = new FrameSprite(this.bean, 1);
          // Loaded: strip hidden, both links and the start button set to page 0, and the guide moved
          // to LOBBY_GUIDE_LOADED.
          if (this.bean.loaded) {
              this.loopState.done = true;
              this.secondaryLink.setPage(0);
              this.primaryLink.setPage(0);
              this.startButton.setPage(0);
              this.guideButton.setOffset(LayoutTable.LOBBY_GUIDE_LOADED);
          }
	}

	/**
	 * With bean.loaded only focus page 5 exists: any arrow places it and select starts the guide
	 * fade. Otherwise focus moves over pages 1 to 4 and 6, with page 0 meaning nothing is focused
	 * yet.
	 */
	@Override
	public final void onKey(int key) {
		// Holds the button chosen for a fade. It is marked with setVisible(true) after the
		// branches, and update() reads that mark once the overlay reaches page 2.
		FadeSprite sprite = null;
        if (this.bean.loaded) {
          // In loaded mode, arrows only move focus from 0 to 5; from 5 they do nothing, since 5 is
          // the only page this branch sets.
          if ((key == KeyEvent.KEYCODE_DPAD_DOWN) || (key == KeyEvent.KEYCODE_DPAD_UP) || (key == KeyEvent.KEYCODE_DPAD_RIGHT) || (key == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (this.focusCursor.pageIndex == 0) {
              this.focusCursor.setPage(5);
            }
          } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (this.focusCursor.pageIndex == 0) {
              this.focusCursor.setPage(5);
            } else if (this.focusCursor.pageIndex == 5) {
              this.fadeOverlay.setPage(1);
              sprite = this.guideButton;
            }
          }
        } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
          if (this.focusCursor.pageIndex == 0 || this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(1);
          } else if (this.focusCursor.pageIndex == 3) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(3);
          }
        } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
          if (this.focusCursor.pageIndex == 0 || this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(1);
          } else if (this.focusCursor.pageIndex == 3) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(3);
          }
        } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
          if (this.focusCursor.pageIndex == 0) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(3);
          } else if (this.focusCursor.pageIndex == 3 || this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(4);
          } else if (this.focusCursor.pageIndex == 4) {
            this.focusCursor.setPage(2);
          }
        } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
          if (this.focusCursor.pageIndex == 0) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(4);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(4);
          } else if (this.focusCursor.pageIndex == 3) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 4) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(1);
          }
        } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
          if (this.focusCursor.pageIndex == 0) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 1) {
            this.fadeOverlay.setPage(1);
            sprite = this.guideButton;
          } else if (this.focusCursor.pageIndex == 2) {
            this.fadeOverlay.setPage(1);
            sprite = this.startButton;
          } else if (this.focusCursor.pageIndex == 3) {
            this.bean.mainHandler.sendEmptyMessage(2);
          } else if (this.focusCursor.pageIndex == 4) {
            this.bean.mainHandler.sendEmptyMessage(1);
          } else if (this.focusCursor.pageIndex == 6) {
            this.bean.mainHandler.sendEmptyMessage(3);
          }
        }
        if (sprite != null) {
          sprite.setVisible(true);
        }
	}

	@Override
	public final void onTouch(float touchX, float touchY, MotionEvent event) {
		int i = (int)touchX;
		int j = (int)touchY;
		FadeSprite sprite = null;
        // Taps count only after update() has moved state to 1, only on ACTION_DOWN, and only while
        // the overlay is idle at page 0, so a second tap during a fade is ignored.
        if ((this.state == 1) && (event.getAction() == MotionEvent.ACTION_DOWN) && (this.fadeOverlay.pageIndex == 0)) {
            // Guide and logo are tested first and in every mode; the start button, strip and links
            // are tested only when not loaded. The first hit wins, so overlapping bounds resolve
            // in this order.
            if (this.guideButton.hitTest(i, j)) {
              this.fadeOverlay.setPage(1);
              sprite = this.guideButton;
            } else if (this.logoButton.hitTest(i, j)) {
              this.fadeOverlay.setPage(1);
              sprite = this.logoButton;
            } else if (!this.bean.loaded) {
              if (this.startButton.hitTest(i, j)) {
                this.fadeOverlay.setPage(1);
                sprite = this.startButton;
              } else if (this.loopState.hitTest(i, j)) {
                this.bean.mainHandler.sendEmptyMessage(1);
              } else if (this.primaryLink.hitTest(i, j)) {
                this.bean.mainHandler.sendEmptyMessage(2);
              } else if (this.secondaryLink.hitTest(i, j)) {
                this.bean.mainHandler.sendEmptyMessage(3);
              }
            }
        }
        if (sprite != null) {
          sprite.setVisible(true);
        }
	}

	@Override
	public final void step(long time) {
		// The overlay advances on every call, before the strip phases, whose wait branches return
		// early.
		this.fadeOverlay.updateAlpha(time);
		// strip scroll cycle: wait, scroll forward, wait, scroll back
		int phase = this.loopState.pageIndex;
		// Phase 1 waits. With delay at 0 and STRIP_TILES[3] at 30, thirty calls raise delay to 30
		// and the 31st moves to phase 2. delay is not reset here; phases 2 and 4 clear it when
		// they end.
		if (phase == 1) {
			if (this.loopState.delay < LayoutTable.STRIP_TILES[3]) {
				this.loopState.delay++;
				return;
			}
			this.loopState.pageIndex = 2;
		} else if (phase == 2) {
			// Phase 2 shifts one pixel per call. With count 480 and index 0, the call that makes
			// index 481 clamps it to 480, zeroes delay and starts phase 3.
			if (++this.loopState.index > this.loopState.count) {
				this.loopState.index = this.loopState.count;
				this.loopState.delay = 0;
				this.loopState.pageIndex = 3;
			}
		} else if (phase == 3) {
			if (this.loopState.delay < LayoutTable.STRIP_TILES[3]) {
				this.loopState.delay++;
				return;
			}
			this.loopState.pageIndex = 4;
		} else if (phase == 4) {
			// Phase 4 scrolls back one pixel per call; index is clamped at 0 and the cycle
			// restarts at phase 1.
			if (--this.loopState.index < 0) {
				this.loopState.index = 0;
				this.loopState.delay = 0;
				this.loopState.pageIndex = 1;
			}
		}
	}

	/**
	 * State 0 sends message 5 once and moves to state 1. State 1 waits for overlay page 2, then
	 * picks the next mode from the pressed sprite: start 3, guide 5, logo 1, checked in that
	 * order.
	 */
	@Override
	public final void update() {
		FadeSprite sprite;
		int i = this.state;
		sprite = null;
		if (i == 0) {
			// Message 5 goes out only on the first update, since state then becomes 1.
			this.bean.mainHandler.sendEmptyMessage(5);
			this.state = 1;
			return;
		}
		if (i != 1)
			return;
		if (this.fadeOverlay.pageIndex == 2) {
			if (this.startButton.visible) {
				this.bean.targetMode = 3;
				sprite = this.startButton;
			} else if (this.guideButton.visible) {
				this.bean.targetMode = 5;
				sprite = this.guideButton;
			} else if (this.logoButton.visible) {
				this.bean.targetMode = 1;
				sprite = this.logoButton;
			}
			// The mark is cleared and the overlay moved to page 3, so later updates do not act on
			// the same choice again.
			if (sprite != null)
				sprite.setVisible(false);
			this.fadeOverlay.setPage(3);
		}
	}
}
