/*
 * Checkbox listener that writes the checked state into the activity's gameBean: kind 0 sets
 * soundEnabled, and any other kind sets musicEnabled.
 */
package app.scene;

import android.widget.CompoundButton;

import com.game.wifikeyboard.MainActivity;

public final class SettingsCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public SettingsCheckListener(MainActivity mainactivity,int value)
    {
        kind = value;
        activity = mainactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean value)
    {
        switch (kind){
        case  0:
        	activity.gameBean.soundEnabled = value;
            break;

        default:
        	activity.gameBean.musicEnabled = value;
            break;
            }
    }

    /**
     * Fixed at construction; it picks which flag onCheckedChanged writes.
     */
    public final int kind;
    public final MainActivity activity;
}
