/*
 * Checks how JoliSource splits a dot-separated string: the first segment is the id, the middle one
 * decodes to a JSON payload, and setPayload rewrites only the middle one.
 */
package source;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoliSourceTest {

    @Test
    public void payloadIsReplacedWhileIdAndTrailingSegmentStay() throws Exception {
        // {"a":1} in URL-safe Base64 without padding.
        JoliSource source = JoliSource.of("hdr.eyJhIjoxfQ.sig");
        assertEquals("hdr", source.getId());
        assertEquals(1, source.getPayload().getInt("a"));

        // The new payload must survive a full round trip, re-encoded by getSource and decoded
        // again by a new JoliSource.of.
        source.setPayload(new JSONObject().put("b", "x?y"));
        String[] parts = source.getSource().split("\\.");
        assertEquals("hdr", parts[0]);
        assertEquals("sig", parts[2]);
        assertEquals("x?y", JoliSource.of(source.getSource()).getPayload().getString("b"));
    }

    @Test
    public void missingOrUnreadablePayloadGivesAnEmptyObject() {
        // A null source, a middle segment that is not JSON, and a single segment all give an empty
        // payload instead of an error.
        assertEquals(0, JoliSource.of(null).getPayload().length());
        assertEquals(0, JoliSource.of("hdr.not-json.sig").getPayload().length());
        JoliSource bare = JoliSource.of("hdr");
        bare.setPayload(null);
        assertEquals("hdr", bare.getId());
        assertEquals(0, bare.getPayload().length());
    }
}
