/*
 * Checks ModuleRegistry's lookup by interface: the very instance registered under Present comes
 * back, and asking for the never-registered Absent throws a RuntimeException whose message names
 * that class.
 */
package module;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {

    /**
     * These empty Module interfaces serve only as registry keys.
     */
    interface Present extends Module {
    }

    interface Absent extends Module {
    }

    @Test
    public void registeredModuleIsFoundAndAMissingOneFailsLoudly() {
        Present present = new Present() {
        };
        ModuleRegistry.registerModule(Present.class, present);
        assertSame(present, ModuleRegistry.getModule(Present.class));
        try {
            ModuleRegistry.getModule(Absent.class);
            fail("a module never registered must not be handed out");
        } catch (RuntimeException e) {
            // The message must contain the binary name of Absent, which for this nested type
            // includes the outer class and a dollar sign.
            assertTrue(e.getMessage().contains(Absent.class.getName()));
        }
    }
}
