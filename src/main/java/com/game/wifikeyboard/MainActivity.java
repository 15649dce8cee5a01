/*
 * Sets up the shared bean and the views at creation. It then serves as the main-thread target for
 * numbered messages sent to bean.mainHandler: opening links, showing or turning the text bar, and
 * dialogs whose results go back to the current scene as commands. The same messages cover a key
 * click and measuring the screen into ScreenInfo. Back presses and editor actions also go to the
 * scene of the current mode.
 */
package com.game.wifikeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.game.core.CoreController;
import com.game.core.GameBean;

import app.scene.ColorPickerDialog;
import app.scene.SettingsCheckListener;
import game.layout.GameObject;
import game.layout.ScreenInfo;

/**
 * Hosts the game loop's surface and the text bar, and carries out the scenes' requests that need
 * the activity: pages, dialogs, settings and the text bar.
 */
public final class MainActivity extends Activity implements Handler.Callback {
    public GameBean gameBean;
    public CoreController coreController;
    public View textBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameBean = (GameBean) getApplication();
        // Set unconditionally, unlike in KeyboardService, which fills it only when it is empty.
        gameBean.context = this;
        gameBean.mainHandler = new Handler(Looper.getMainLooper(), this);
        // loaded is true on devices without a touchscreen; LayoutTable keeps a separate guide
        // button place for that case.
        gameBean.loaded = getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
        gameBean.restoreState();
        // The bean's scenes and caches must exist before the layout inflates the CoreController.
        gameBean.resetState();
        setContentView(R.layout.activity_main);
        coreController = findViewById(R.id.game);
        textBar = findViewById(R.id.text_bar);
        gameBean.inputField = findViewById(R.id.input);
        gameBean.inputField.setOnEditorActionListener((view, actionId, event) -> {
            // Any editor action, whatever its id, becomes command 9 for the current scene and is
            // consumed.
            currentScene().onCommand(9);
            return true;
        });
        CheckBox sound = findViewById(R.id.sound);
        // The sound box mirrors soundEnabled and the click box mirrors musicEnabled; message 18
        // plays its click only when musicEnabled is set.
        sound.setChecked(gameBean.soundEnabled);
        sound.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        CheckBox click = findViewById(R.id.click);
        click.setChecked(gameBean.musicEnabled);
        click.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
    }

    public final GameObject currentScene() {
        // Looks the scene up by currentMode on each call, so it follows mode changes made
        // elsewhere.
        return gameBean.primaryScenes.getSprite(gameBean.currentMode);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity; each scene decides, and the
        // search screen, for one, fades back to mode 2.
        currentScene().pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, pairing with restoreState in onCreate.
        gameBean.saveState();
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                openPage(R.string.apps_url);
                break;
            case 2:
                openPage(R.string.link1_url);
                break;
            case 3:
                openPage(R.string.link2_url);
                break;
            case 5:
            case 7:
                // Messages 5 and 7 both hide the bar and the soft keyboard bound to the input
                // field.
                textBar.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(gameBean.inputField.getWindowToken(), 0);
                break;
            case 6:
                textBar.setVisibility(View.VISIBLE);
                break;
            case 8:
                gameBean.inputField.setText("");
                break;
            case 10:
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                break;
            case 11:
                // Sideways: the bar turns a quarter clockwise about its top-left corner and runs
                // down the left edge.
                textBar.setPivotX(0f);
                textBar.setPivotY(0f);
                textBar.setRotation(90f);
                // After the turn the bar lies left of its pivot; shifting it by its height moves
                // it back, so a bar 120 pixels high spans x 0 to 120.
                textBar.setTranslationX(textBar.getHeight());
                break;
            case 12:
                // The pivot stays at 0, 0, which has no effect without rotation.
                textBar.setRotation(0f);
                textBar.setTranslationX(0f);
                break;
            case 13:
                new ColorPickerDialog(this, color -> {
                    // The colour is stored before the scene receives command 13, so the scene can
                    // read seed.
                    gameBean.seed = color;
                    currentScene().onCommand(13);
                }, gameBean.seed).show();
                break;
            case 14:
                EditText nameField = new EditText(this);
                nameField.setText(gameBean.deviceModel);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.name_title)
                        .setView(nameField)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // Only OK stores the name and sends command 14; cancel does neither.
                            gameBean.deviceModel = nameField.getText().toString();
                            currentScene().onCommand(14);
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case 18:
                if (gameBean.musicEnabled) {
                    ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
                }
                break;
            case 19:
                // The design space is 1080 by 1920 units; art is decoded at the display density,
                // so its scale takes that density out again.
                ScreenInfo screen = gameBean.screen;
                // A 720 by 1280 view at density 2 gives a scale of 0.667 both ways, a draw scale
                // of 0.333 and a corner radius of 20 pixels.
                screen.width = coreController.getWidth();
                screen.height = coreController.getHeight();
                screen.density = getResources().getDisplayMetrics().density;
                screen.scaleX = screen.width / 1080f;
                screen.scaleY = screen.height / 1920f;
                screen.drawScaleX = screen.scaleX / screen.density;
                screen.drawScaleY = screen.scaleY / screen.density;
                screen.radius = 30f * screen.scaleX;
                // State 3 is set only after every ScreenInfo field is filled.
                coreController.setSizeState(3);
                break;
        }
        // Every message, known or not, counts as handled.
        return true;
    }

    private void openPage(int urlId) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }
}
