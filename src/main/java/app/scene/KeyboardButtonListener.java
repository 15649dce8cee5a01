/*
 * Click handler for a button tied to a KeyboardService: action 0 sends message 6 to the service's
 * messageHandler, and any other action opens the system input method picker.
 */
package app.scene;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.game.wifikeyboard.KeyboardService;

public final class KeyboardButtonListener implements View.OnClickListener {
	public final int action; 
	
	public final KeyboardService service;

	public KeyboardButtonListener(KeyboardService service, int action) {
		this.action = action;
		this.service = service;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0: {
			service.messageHandler.sendEmptyMessage(6);
			return;
		}

		default: {
			InputMethodManager inputmethodmanager = (InputMethodManager) service.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmethodmanager.showInputMethodPicker();
			return;
		}
		}
	}
}
