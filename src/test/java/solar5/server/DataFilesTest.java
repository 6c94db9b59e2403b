package solar5.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.utils.S5Point3D;

/**
 * Each kind of project file is written and read back through the program's own classes, and
 * a file with a broken header takes the error paths of FileBasedObject.read.
 */
public class DataFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int dialogLogLevel;

    @BeforeClass
    public static void noDialogs() {
        dialogLogLevel = Logger.getDialogLogLevel();
        Logger.setDialogLogLevel(Logger.NEVER);
    }

    /** The tests after this one in the same run expect the error dialogs again. */
    @AfterClass
    public static void dialogsAgain() {
        Logger.setDialogLogLevel(dialogLogLevel);
    }

    /** Writes a, reads the file into b, writes b: both files must hold the same bytes. */
    private <T extends FileBasedObject> T roundTrip(T a, T b) throws IOException {
        File fa = tmp.newFile(), fb = tmp.newFile();
        assertTrue(a.write(fa));
        assertTrue(b.read(fa));
        assertTrue(b.write(fb));
        assertArrayEquals(Files.readAllBytes(fa.toPath()), Files.readAllBytes(fb.toPath()));
        return b;
    }

    @Test
    public void binaryFilesReadBackEqual() throws IOException {
        SchemeDat sd = new SchemeDat(0);
        sd.setName("Test scheme");
        sd.setAreat(1600);
        sd.setNflag(79, true);
        sd.setTouRateName("Rate A");
        sd.setStype(3);
        SchemeDat sd2 = roundTrip(sd, new SchemeDat(0));
        assertEquals("Test scheme", sd2.getName());
        assertEquals(1600f, sd2.getAreat(), 0f);
        assertTrue(sd2.getNflag(79));
        assertEquals(3, sd2.getStype());

        SchemeHet sh = new SchemeHet();
        sh.setCostel(11, 23, 2.5f);
        sh.setElectyear(2020);
        SchemeHet sh2 = roundTrip(sh, new SchemeHet());
        assertEquals(2.5f, sh2.getCostel(11, 23), 0f);
        assertEquals(2020, sh2.getElectyear());

        Schedule sc = new Schedule();
        sc.setScheduleField(19, 15, 26, 7);
        assertEquals(7, roundTrip(sc, new Schedule()).getScheduleField(19, 15, 26));

        SummaryDat su = new SummaryDat();
        su.setIdnum1(4);
        su.setProfiles(14, "Profile");
        su.setSummary(8, 79, 12.5f);
        SummaryDat su2 = roundTrip(su, new SummaryDat());
        assertEquals(4, su2.getIdnum1());
        assertEquals("Profile", su2.getProfiles(14));
        assertEquals(12.5f, su2.getSummary(8, 79), 0f);

        StratDat st = new StratDat();
        st.setStratfield(8, 309, 42f);
        assertEquals(42f, roundTrip(st, new StratDat()).getStratfield(8, 309), 0f);

        Scheme3D s3 = new Scheme3D(0);
        s3.setIsOrientationDefined(true);
        s3.setWindowquantity(24, 2);
        s3.setWindowXYZ(24, 1, new S5Point3D(3f, 4f, 5f));
        s3.setAppliancename(9, "Pool pump");
        Scheme3D s3b = roundTrip(s3, new Scheme3D(1));
        assertTrue(s3b.getIsOrientationDefined());
        assertEquals(2f, s3b.getWindowquantity(24), 0f);
        assertEquals(4f, s3b.getWindowXYZ(24, 1).y(), 0f);
        assertEquals("Pool pump", s3b.getAppliancename(9));
    }

    /** Each default scheme file reads back equal and holds the PV module's area and the CO2 factors. */
    @Test
    public void defaultSchemesReadBackEqual() throws IOException {
        for (int n = 1; n <= 9; n++) {
            SchemeDat sd = new SchemeDat(n - 1);
            try (DataInputStream in = new DataInputStream(
                    getClass().getResourceAsStream("/solar5/resources/defaults/schem0" + n + "b.dat"))) {
                assertTrue(sd.read(in));
            }
            sd = roundTrip(sd, new SchemeDat(n - 1));
            assertEquals(1.63f, sd.getSAreaC(0), 0f);
            assertEquals(0.7f, sd.getPollute(0, 0), 0f);
            assertEquals(11.7f, sd.getPollute(0, 1), 0f);
        }
    }

    @Test
    public void masterDirReadsBackEqual() throws IOException {
        MasterDir md = new MasterDir();
        for (int i = 0; i < 9; i++) {
            md.setLstskm(i, "");
            md.setLstcom(i, "");
        }
        md.setLstskm(2, "Scheme three");
        md.setNcombo(8, 123);
        md.setLstcom(8, "Combined");
        File f = tmp.newFile();
        assertTrue(md.write(f));
        MasterDir md2 = new MasterDir();
        assertTrue(md2.read(f));
        assertEquals("Scheme three", md2.getLstskm(2));
        assertEquals("", md2.getLstskm(0));
        assertEquals(123, md2.getNcombo(8));
        assertEquals("Combined", md2.getLstcom(8));
    }

    /** A file cut short, as by a full disk while saving: reading it reports the failure. */
    @Test
    public void truncatedFilesReadFalse() throws IOException {
        FileBasedObject[][] pairs = {{new SchemeDat(0), new SchemeDat(0)}, {new SchemeHet(), new SchemeHet()},
            {new SummaryDat(), new SummaryDat()}, {new StratDat(), new StratDat()}};
        for (FileBasedObject[] pair : pairs) {
            File f = tmp.newFile();
            assertTrue(pair[0].write(f));
            byte[] bytes = Files.readAllBytes(f.toPath());
            Files.write(f.toPath(), Arrays.copyOf(bytes, bytes.length - 100));
            assertFalse(pair[0].getClass().getSimpleName(), pair[1].read(f));
        }
    }

    /** An indoor temperature stored in an hour below 0 F leaves the outdoor one as it was and reads back. */
    @Test
    public void indoorTemperatureBelowZeroOutdoors() {
        SchemeHet sh = new SchemeHet();
        sh.setOatemp(0, 5, -5f);
        sh.setIndoortemp(0, 5, 2500f);
        assertEquals(-5f, sh.getOutdoortemp(0, 5), 0f);
        assertEquals(2500f, sh.getIndoortemp(0, 5), 1f);
    }

    /**
     * A house bigger than its footprint gets rooms added inside the grid, above the footprint,
     * and a garage beside the grid's west edge stays inside it.
     */
    @Test
    public void floorplanStaysInsideTheGrid() {
        for (boolean sbeed : new boolean[] {false, true}) {
            Scheme3D s = new Scheme3D(0);
            s.setInitialFloorplan(40f, 40f, sbeed ? 2400f : 3000f, 1, 1, 1, 1f, 8f, 1f, sbeed);
            assertEquals(1920f, s.getRawSquareFootage(), 0f);
        }
        new Scheme3D(0).setInitialFloorplan(40f, 120f, 0f, 1, 3, 1, 1f, 8f, 1f, false);
    }

    /** A schedule file with distinct values, as its bytes. */
    private byte[] scheduleBytes() throws IOException {
        Schedule sc = new Schedule();
        sc.setScheduleField(0, 0, 0, 11);
        sc.setScheduleField(0, 0, 1, 22);
        sc.setScheduleField(0, 0, 2, 33);
        File f = tmp.newFile();
        assertTrue(sc.write(f));
        return Files.readAllBytes(f.toPath());
    }

    private Schedule readSchedule(byte[] bytes) throws IOException {
        File f = tmp.newFile();
        Files.write(f.toPath(), bytes);
        Schedule sc = new Schedule();
        sc.setScheduleField(0, 0, 2, -1);
        sc.read(f);
        return sc;
    }

    @Test
    public void otherByteOrderIsRead() throws IOException {
        // A schedule is all ints, so reversing every 4 bytes gives the same file in the other order.
        ByteBuffer in = ByteBuffer.wrap(scheduleBytes()).order(ByteOrder.nativeOrder());
        ByteBuffer out = ByteBuffer.allocate(in.capacity()).order(
                ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        while (in.hasRemaining()) {
            out.putInt(in.getInt());
        }
        Schedule sc = readSchedule(out.array());
        assertEquals(22, sc.getScheduleField(0, 0, 1));
        assertEquals(33, sc.getScheduleField(0, 0, 2));
    }

    @Test
    public void brokenHeaderTakesTheErrorPath() throws IOException {
        byte[] bad = scheduleBytes();
        bad[0] ^= 0x7f;                              // wrong magic: nothing is read
        File f = tmp.newFile();
        Files.write(f.toPath(), bad);
        assertFalse(new Schedule().read(f));

        bad = scheduleBytes();
        ByteBuffer b = ByteBuffer.wrap(bad).order(ByteOrder.nativeOrder());
        b.putInt(4, 0x00070005);                     // a version no Schedule has
        Files.write(f.toPath(), bad);
        Schedule sc = new Schedule();
        assertFalse(sc.read(f));
        assertEquals(Schedule.version5060, sc.getVersion());
        assertEquals(0, sc.getScheduleField(0, 0, 0));

        bad = scheduleBytes();
        ByteBuffer.wrap(bad).order(ByteOrder.nativeOrder()).putInt(8, 8);   // count of two ints only
        sc = readSchedule(bad);
        assertEquals(11, sc.getScheduleField(0, 0, 0));
        assertEquals(22, sc.getScheduleField(0, 0, 1));
        assertEquals(-1, sc.getScheduleField(0, 0, 2));  // reading stopped at the count
    }
}
