// Stand-in for an ad SDK internal interface that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public interface a20 {
}
