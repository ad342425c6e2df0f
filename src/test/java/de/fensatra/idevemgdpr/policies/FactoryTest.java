/*
 * Checks the network that Factory picks for each AdPolicy, across all four combinations of which
 * networks have loaded.
 */
package de.fensatra.idevemgdpr.policies;

import static de.fensatra.idevemgdpr.policies.AdNetworkType.ADMOB;
import static de.fensatra.idevemgdpr.policies.AdNetworkType.FENSATRA;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FactoryTest {

    /** The network each policy picks for (AdMob loaded, Fensatra loaded): both, AdMob, Fensatra, none. */
    private static void assertPicks(AdPolicy policy, AdNetworkType... picks) {
        Factory factory = new Factory(policy);
        assertEquals(picks[0], factory.check(true, true));
        assertEquals(picks[1], factory.check(true, false));
        assertEquals(picks[2], factory.check(false, true));
        assertEquals(picks[3], factory.check(false, false));
    }

    @Test
    public void eachPolicyPicksItsNetwork() {
        // A preferring policy falls back to the other network only when that network alone has
        // loaded. When neither has loaded, it still names its preferred network.
        assertPicks(AdPolicy.PREFERE_ADMOB, ADMOB, ADMOB, FENSATRA, ADMOB);
        assertPicks(AdPolicy.PREFERE_FENSATRA, FENSATRA, ADMOB, FENSATRA, FENSATRA);
        // An exclusive policy names its own network in all four cases, even when only the other
        // one has loaded.
        assertPicks(AdPolicy.ADMOB_ONLY, ADMOB, ADMOB, ADMOB, ADMOB);
        assertPicks(AdPolicy.FENSATRA_ONLY, FENSATRA, FENSATRA, FENSATRA, FENSATRA);
    }
}
