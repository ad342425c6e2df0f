/*
 * Maps each AdPolicy value to one shared Policy instance, built once in a static table, and hands
 * check calls to the instance for the currently set policy. Calling setPolicy switches which rule
 * later checks use.
 */
package de.fensatra.idevemgdpr.policies;

import java.util.HashMap;
import java.util.Map;

public class Factory {
    private AdPolicy policy;
    private static final Map<AdPolicy, Policy> FACTORY = init();

    public AdPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(AdPolicy policy) {
        this.policy = policy;
    }

    private static Map<AdPolicy, Policy> init() {
        Map<AdPolicy, Policy> map = new HashMap<>();
        map.put(AdPolicy.PREFERE_ADMOB, new PrefereAdmob());
        map.put(AdPolicy.PREFERE_FENSATRA, new PrefereFensatra());
        map.put(AdPolicy.FENSATRA_ONLY, new FensatraOnly());
        map.put(AdPolicy.ADMOB_ONLY, new AdmobOnly());
        return map;
    }

    public Factory(AdPolicy policy) {
        this.policy = policy;
    }

    public AdNetworkType check(boolean adMobLoaded, boolean fensatraLoaded) {
        // A null policy, or one absent from the table, makes get return null and this call throw
        // NullPointerException.
        return FACTORY.get(policy).choose(adMobLoaded, fensatraLoaded);
    }
}
