// Stand-in for an ad SDK module class that no registry serves: only the members this project calls.
package ads;

import com.google.android.gms.internal.ads.a20;
import com.google.android.gms.internal.ads.y90;

public class DefaultModule implements y90, a20 {
}
