package solar5.server;

/**
 * The kernel's block data that the Java side reads: the Title-24
 * nonresidential values per CEC climate zone, shown in the labels of the SBEED
 * envelope screens.
 *
 * <P>Stand-in: the values belong to the kernel, which is not part of this
 * project, so every entry is 0 until they are filled in from it.
 */
public class BlockD
{
    /**
     * Number of CEC climate zones (rows).
     */
    private static final int CEC_ZONES = 16;

    /**
     * Number of values per zone (columns); the screens ask for entries 1 to 38.
     */
    private static final int CEC_VALUES = 38;

    /**
     * CEC values, indexed by [climate zone - 1][value number - 1].
     */
    public static final double[][] m_CECnr = new double[CEC_ZONES][CEC_VALUES];
}
