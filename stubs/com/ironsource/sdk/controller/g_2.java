// Stand-in for an ironSource SDK internal class that no registry serves: only the members this project calls.
package com.ironsource.sdk.controller;

public class g_2 {
    public n_2 a;
}
