/*
 * Runnable that, when run, hands its stored JSON object to the controller's a listener and does
 * nothing if that field is null.
 */
package app.bridge;

import org.json.JSONObject;

public final class JsonCallback implements Runnable
{
    public final com.ironsource.sdk.controller.g_2 controller;
    public final JSONObject json;

    public JsonCallback(com.ironsource.sdk.controller.g_2 controller, JSONObject json)
    {
        this.controller = controller;
        this.json = json;
    }

    @Override
    public final void run()
    {
        // The field is read when the task runs, not when it is built, so a listener set or cleared
        // after posting is what gets used.
        com.ironsource.sdk.controller.n_2 listener = controller.a;
        if (listener != null)
        {
            listener.a(json);
        }
    }
}
