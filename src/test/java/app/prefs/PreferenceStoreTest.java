/*
 * Checks PreferenceStore's JSON helpers. An array written through one store named test_store is
 * read back through a second store of that name. Text that does not parse as a JSON object gives
 * back the caller's default, and a missing long reads as 0.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void jsonValuesRoundTripAndBadTextFallsBackToTheDefault() throws Exception {
        TestHost.install(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStores.create("test_store");
        store.putJsonArray("arr", new JSONArray().put("a").put(2));
        // Another store on the same name reads what the first wrote.
        PreferenceStore again = PreferenceStores.create("test_store");
        assertEquals("[\"a\",2]", again.getJsonArray("arr", null).toString());

        store.putString("obj", "{not json");
        JSONObject fallback = new JSONObject();
        // assertSame requires the very default instance to be returned, not an empty object in its
        // place.
        assertSame(fallback, store.getJsonObject("obj", fallback));
        assertEquals(0L, store.getLongOrZero("missing"));
    }
}
