package solar5.server.kernel;

import static org.junit.Assert.assertTrue;

import heed.kernel.HEEDKernel;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.SchemeDat;
import solar5.server.Solar5Server;

/**
 * Runs the base-case calculation of scheme 1 through the program's own path (Solar5Server.runKernel,
 * KernelRunner, HEEDKernel) with the kernel stand-in of stubs/kernel loaded, and checks that the
 * results read back follow the input: a bigger house gives bigger loads.
 */
public class KernelStandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 180000)
    public void biggerHouseGivesBiggerLoads() throws Exception {
        assertTrue("libHEEDKernel is not on java.library.path (run stubs/kernel/build.sh)", HEEDKernel.isLibraryLoaded());
        final Solar5App app = Solar5App.openData(folder.newFolder("data"));

        final float[] small = calculate(app, 1200);
        final float[] big = calculate(app, 2400);

        assertTrue("peak heating follows floor area", big[0] > small[0]);
        assertTrue("annual kWh follow floor area", big[1] > small[1]);
    }

    /** Returns the peak heating load and the annual kWh of scheme 1 after a base-case calculation. */
    private static float[] calculate(Solar5App app, float floorArea) {
        final Solar5DataIntegrity sdi = app.getSDI();
        final Solar5Server server = app.getServer();
        sdi.setIdnum0(0);
        sdi.setCalctitle24B();
        sdi.setFloorsAbsolute(1);
        sdi.setAreatAbsolute(floorArea);
        sdi.setData();

        server.runKernel(sdi);

        final SchemeDat scheme = server.getSchemeDat(0);
        assertTrue("kernel success flag", scheme.getNflag(50));
        assertTrue("good calculation flag", scheme.getNflag(79));
        assertTrue("the building follows the floor area", Math.abs(scheme.getAreat() - floorArea) < 1);
        return new float[] { server.getSummaryDat().getSummary(0, 25), server.getSummaryDat().getSummary(0, 24) };
    }
}
