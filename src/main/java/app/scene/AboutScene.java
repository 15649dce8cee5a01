package app.scene;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.e_2;

import app.render.FadeOverlay;
import app.render.FadeSprite;
import app.render.FrameSprite;
import app.render.SpriteState;
import app.render.TextLabel;
import game.layout.GameObject;

/**
 * About screen. Before bean.loaded it shows a scrolling strip and two links. Once loaded,
 * release() hides the strip and onKey offers a single focus target.
 */
public final class AboutScene extends GameObject {
	public FrameSprite backdrop;
	public FrameSprite focusCursor;
	public FrameSprite secondaryLink;
    public FrameSprite primaryLink;
    public FrameSprite footer;
    public FadeSprite backButton;
    public FadeSprite titleSprite;
    public FadeSprite subtitleSprite;
    public TextLabel versionLabel;
    public FadeOverlay fadeOverlay;
    public SpriteState loopState;

	public AboutScene(GameBean bean) {
		super(bean);
	}

	@Override
	public final void draw(Canvas canvas) {
		this.backdrop.draw(canvas);
		this.focusCursor.draw(canvas);
		this.titleSprite.drawState(canvas);
		this.subtitleSprite.drawState(canvas);
		
		// Strip of 13 images placed A[2] apart, shifted left by loopState.index and clipped to the
		// rectangle in B. restore() runs once after the loop, before the back button draws.
		if (!this.loopState.done) {
        this.loopState.drawImage(canvas, 0x19, this.loopState.offsetX, this.loopState.offsetY);
        this.loopState.clip(canvas, this.loopState.offsetX + e_2.B[0],
                            this.loopState.offsetY + e_2.B[1],
                            e_2.B[2],
                            e_2.B[3]);
        int index = 0;
        while (true) {
            if (index >= 13) {
                canvas.restore();
                break;
            }
            int resId = e_2.j0[index];
            this.loopState.drawImage(canvas, resId,
                                     this.loopState.offsetX + e_2.A[0] + e_2.A[2] * index - this.loopState.index,
                                     this.loopState.offsetY + e_2.A[1]);
            index++;
        }
		}
		
		this.backButton.drawState(canvas);
		this.primaryLink.draw(canvas);
		this.secondaryLink.draw(canvas);
		this.footer.draw(canvas);
		this.versionLabel.drawText(canvas);
		this.fadeOverlay.drawOverlay(canvas);
	}

	/**
	 * Pausing requests mode -2.
	 */
	@Override
	public final void pause() {
		this.bean.targetMode = -2;
	}

	@Override
	public final void release() {
        this.titleSprite = new FadeSprite(this.bean);
        this.titleSprite.setOffset(e_2.C);
        this.titleSprite.setBounds(e_2.D);
        this.titleSprite.setPage(2);
        this.subtitleSprite = new FadeSprite(this.bean);
        this.subtitleSprite.setOffset(e_2.E);
        this.subtitleSprite.setBounds(e_2.F);
        this.subtitleSprite.setPage(3);
        this.loopState = new SpriteState(this.bean);
        this.loopState.setOffset(e_2.y);
        this.loopState.setBounds(e_2.z);
        this.loopState.setPage(1);
        // A range of 12 slot widths brings the last of the 13 images to the first slot's place.
        // With A[2] = 40, count is 480 and image 12 ends at A[0] + 480 - 480.
        this.loopState.count = e_2.A[2] * 12;
        this.backButton = new FadeSprite(this.bean);
        this.backButton.setOffset(e_2.H);
        this.backButton.setBounds(e_2.I);
        this.backButton.setPage(1);
        this.primaryLink = new FrameSprite(this.bean, 3);
        this.primaryLink.setOffset(e_2.J);
        this.primaryLink.setBounds(e_2.K);
        this.primaryLink.setPage(1);
        this.secondaryLink = new FrameSprite(this.bean, 3);
        this.secondaryLink.setOffset(e_2.L);
        this.secondaryLink.setBounds(e_2.M);
        this.secondaryLink.setPage(2);
        this.backdrop = new FrameSprite(this.bean, 0);
        this.backdrop.setPage(0);
		  this.versionLabel = new TextLabel(this.bean);
          String versionName;
          try {
              versionName = this.bean.getPackageManager().getPackageInfo(this.bean.getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
              // A failed lookup leaves the label reading "vnull".
              versionName = "null";
          }
          this.versionLabel.text = "v" + versionName;
          this.versionLabel.setOffset(e_2.N);
          this.versionLabel.setPage(1);
          this.footer = new FrameSprite(this.bean, 0);
          this.footer.setOffset(e_2.x);
          this.footer.setPage(1);
          this.fadeOverlay = new FadeOverlay(this.bean, 1);
          this.fadeOverlay.setPage(3);
          this.focusCursor = new FrameSprite(this.bean, 1);
          // Loaded: strip hidden, both links and the subtitle set to page 0, and the title moved
          // to offset G.
          if (this.bean.loaded) {
              this.loopState.done = true;
              this.secondaryLink.setPage(0);
              this.primaryLink.setPage(0);
              this.subtitleSprite.setPage(0);
              this.titleSprite.setOffset(e_2.G);
          }
	}

	/**
	 * With bean.loaded only focus page 5 exists: any arrow places it and select starts the title
	 * fade. Otherwise focus moves over pages 1 to 4 and 6, with page 0 meaning nothing is focused
	 * yet.
	 */
	@Override
	public final void onKey(int key) {
		FadeSprite sprite = null;
        if (this.bean.loaded) {
          if ((key == 20) || (key == 19) || (key == 22) || (key == 21)) {
            if (this.focusCursor.pageIndex == 0) {
              this.focusCursor.setPage(5);
            }
          } else if (key == 23) {
            if (this.focusCursor.pageIndex == 0) {
              this.focusCursor.setPage(5);
            } else if (this.focusCursor.pageIndex == 5) {
              this.fadeOverlay.setPage(1);
              sprite = this.titleSprite;
            }
          }
        } else if (key == 20) {
          if (this.focusCursor.pageIndex == 0 || this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(1);
          } else if (this.focusCursor.pageIndex == 3) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(3);
          }
        } else if (key == 19) {
          if (this.focusCursor.pageIndex == 0 || this.focusCursor.pageIndex == 1) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 2) {
            this.focusCursor.setPage(1);
          } else if (this.focusCursor.pageIndex == 3) {
            this.focusCursor.setPage(6);
          } else if (this.focusCursor.pageIndex == 6) {
            this.focusCursor.setPage(3);
          }
        } else if (key == 22) {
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
        } else if (key == 21) {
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
        } else if (key == 23) {
          if (this.focusCursor.pageIndex == 0) {
            this.focusCursor.setPage(2);
          } else if (this.focusCursor.pageIndex == 1) {
            this.fadeOverlay.setPage(1);
            sprite = this.titleSprite;
          } else if (this.focusCursor.pageIndex == 2) {
            this.fadeOverlay.setPage(1);
            sprite = this.subtitleSprite;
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

	/**
	 * Taps count only in state 1, on ACTION_DOWN, and while the overlay is idle at page 0. The
	 * links and the strip respond only before bean.loaded.
	 */
	@Override
	public final void onTouch(float touchX, float touchY, MotionEvent event) {
		int i = (int)touchX;
		int j = (int)touchY;
		FadeSprite sprite = null;
        if ((this.state == 1) && (event.getAction() == 0) && (this.fadeOverlay.pageIndex == 0)) {
            if (this.titleSprite.hitTest(i, j)) {
              this.fadeOverlay.setPage(1);
              sprite = this.titleSprite;
            } else if (this.backButton.hitTest(i, j)) {
              this.fadeOverlay.setPage(1);
              sprite = this.backButton;
            } else if (!this.bean.loaded) {
              if (this.subtitleSprite.hitTest(i, j)) {
                this.fadeOverlay.setPage(1);
                sprite = this.subtitleSprite;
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
		this.fadeOverlay.updateAlpha(time);
		// strip scroll cycle: wait, scroll forward, wait, scroll back
		int phase = this.loopState.pageIndex;
		if (phase == 1) {
			if (this.loopState.delay < e_2.A[3]) {
				this.loopState.delay++;
				return;
			}
			this.loopState.pageIndex = 2;
		} else if (phase == 2) {
			if (++this.loopState.index > this.loopState.count) {
				this.loopState.index = this.loopState.count;
				this.loopState.delay = 0;
				this.loopState.pageIndex = 3;
			}
		} else if (phase == 3) {
			if (this.loopState.delay < e_2.A[3]) {
				this.loopState.delay++;
				return;
			}
			this.loopState.pageIndex = 4;
		} else if (phase == 4) {
			if (--this.loopState.index < 0) {
				this.loopState.index = 0;
				this.loopState.delay = 0;
				this.loopState.pageIndex = 1;
			}
		}
	}

	/**
	 * State 0 sends message 5 once and moves to state 1. State 1 waits for overlay page 2, then
	 * picks the next mode from the pressed sprite: subtitle 3, title 5, back 1, checked in that
	 * order.
	 */
	@Override
	public final void update() {
		FadeSprite sprite;
		int i = this.state;
		sprite = null;
		if (i == 0) {
			this.bean.mainHandler.sendEmptyMessage(5);
			this.state = 1;
			return;
		}
		if (i != 1)
			return;
		if (this.fadeOverlay.pageIndex == 2) {
			if (this.subtitleSprite.visible) {
				this.bean.targetMode = 3;
				sprite = this.subtitleSprite;
			} else if (this.titleSprite.visible) {
				this.bean.targetMode = 5;
				sprite = this.titleSprite;
			} else if (this.backButton.visible) {
				this.bean.targetMode = 1;
				sprite = this.backButton;
			}
			if (sprite != null)
				sprite.setVisible(false);
			// Page 3 ends the fade handling so the mode is set only once.
			this.fadeOverlay.setPage(3);
		}
	}
}
