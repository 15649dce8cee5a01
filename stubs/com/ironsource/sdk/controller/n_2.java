// Stand-in for an ironSource SDK internal interface that no registry serves: only the members this project calls.
package com.ironsource.sdk.controller;

import org.json.JSONObject;

public interface n_2 {
    void a(JSONObject json);
}
