package solar5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The end of the exit sequence stores the data before the program
 * ends, so that the next start finds the user's changes.
 */
public class ExitStoresDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Refuses System.exit, so that the test sees the program try to end. */
    private static final class ExitRefused extends SecurityException {
        final int status;

        ExitRefused(final int status) {
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void finalExitStoresTheDataAndEnds() throws Exception {
        final File data = folder.newFolder("HEED");
        final Solar5App app = Solar5App.openData(data);
        app.getSDI().setName("Exit test house");

        final SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(final Permission permission) {
            }

            @Override
            public void checkExit(final int status) {
                throw new ExitRefused(status);
            }
        });
        try {
            app.finalExit();
            fail("the program did not end");
        } catch (final ExitRefused ended) {
            assertEquals(0, ended.status);
        } finally {
            System.setSecurityManager(previous);
        }

        assertEquals("Exit test house", Solar5App.openData(data).getSDI().getName());
    }
}
