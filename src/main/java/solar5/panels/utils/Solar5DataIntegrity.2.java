package solar5.panels.utils;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.floorplanner.CellsPanel;
import solar5.server.DefaultsDat;
import solar5.server.EnvironmentCfg;
import solar5.server.MasterDir;
import solar5.server.ProjectCfg;
import solar5.server.Schedule;
import solar5.server.Scheme3D;
import solar5.server.SchemeDat;
import solar5.server.SchemeHet;
import solar5.server.Solar5Server;
import solar5.server.StratDat;
import solar5.server.SummaryDat;

/**
 * Solar5DataIntegrity Manage data for the overall application.
 *
 */
public class Solar5DataIntegrity{

    static private boolean  dataIntegrity;
    static private boolean  expertMode;
    static private int      calcMode;
    /**
     * numInits is static, so the block guarded by numInits == 0 in reload runs once per process,
     * not once per instance; later instances keep the earlier expertMode, buffer, strings and
     * warning counters.
     */
    static private int      numInits;

    static private Vector<Integer> comboIDs;

    private MasterDir       md;
    private SummaryDat      su;
    private SchemeDat       sc,sc1;
    private Scheme3D        sc3d;
    private SchemeHet       sh;
    private StratDat        st;
    private DefaultsDat     df;
    private Schedule        m_sched, m_sched0;
    /**
     * These statics form a single snapshot slot shared by all instances. A second pushScheme
     * overwrites the first, and constructing a new instance replaces them with fresh objects.
     */
    static private SchemeDat scX;
    static private Scheme3D  sc3dX;
    static private SchemeHet shX;
    static private StratDat  stX;
    static private Schedule  schedX;

    private ProjectCfg      pc;
    @Deprecated
    private EnvironmentCfg ec;

    private final Solar5Server s5s;
    private final Solar5App s5a;
    int idnum0;
    static private float buffer[];

    static private String sdiMisc[];
    static private String orientationNames[];
    static private String schemeNameChoices[];
    static private String sdiConfig;
    static private boolean isHEEDProperties = false;

    static private int  countAreaWarnings[] = null;
    static private int  countWidthWarnings[] = null;
    static private int  countPopUps[] = null;
    static private int  countCourtyardSchemePopups[] = null;

    static private NumberFormat numberFormat;
    
    // disable pop-up window for below scenario
    boolean bScheme3Msg;
    boolean bScheme7Msg;

    private int[]
    glazemapGUI={
          0,
        5,
        1,
        2,
        3,
        9,
        4,
        6,
        7,
        10,
        8,
        11,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        25,
        21,
        22,
        23,
        29,
        24,
        26,
        27,
        30,
        28,
        31
        };

    
    private final boolean USE_DO_NOT_COUNT_FLOORS_FIX=false;


    private final ZIAState ziaStates[] = new ZIAState[9];


    
    /**
     *
     * floorUnderFloorValiditionArray
     * USE ARRAY BELLOW TO DETERMINE WHICH FLOORS ARE "VALID"
     * TO BE UNDER FLOORS OF OTHERS
     *
     * invalid floors are marked with (99)
     * valid floors are marked with (1)
     */
    private int[][]
                   floorUnderFloorValiditionArray=
                   {
            {99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},   //0
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //1
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //2
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //3
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0},   //4
            {99,99, 0, 0, 0, 0, 1, 1, 0, 0, 1,99,99, 1,99,99,99, 1},   //5
            {99,99, 1, 1, 1, 1, 0, 0, 1, 1, 0,99,99, 0,99,99,99, 0}    //6
            };


    
    
    static private int recalculateAllOrigin;
    static private boolean recalculateAllSchemes;
    static private int recalcAllCount;

    //----------------------------------------------------------------------
    /**
     * Solar5DataIntegrity default constructor.
     */
    public Solar5DataIntegrity(Solar5Server s5s, Solar5App s5a) {

        // These recalculation statics are reset whenever any instance is constructed.
        recalculateAllSchemes = false;
        recalculateAllOrigin = 0;
        recalcAllCount = 0;

        this.s5s = s5s;
        this.s5a = s5a;
        comboIDs = new Vector<Integer>();
        // The US locale fixes '.' as the decimal separator whatever the default locale is. With
        // exactly two fraction digits, 3.5 prints as "3.50" and 1234.567 as "1,234.57".
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        // These are fresh scratch objects for pushScheme/popScheme, so anything pushed before this
        // construction is lost.
        scX = new SchemeDat(-1);
        sc3dX = new Scheme3D(0);
        shX = new SchemeHet();
        schedX = new Schedule();
        stX = new StratDat();

        int i;
        bScheme3Msg = false; //disable pop-up window for Old basecase Template
        bScheme7Msg = false; //disable pop-up window for Old 2011 basecase Template

        countPopUps = new int[2];
        for(i = 0; i < 2; ++i){
            countPopUps[i] = 0;
        }

        countCourtyardSchemePopups = new int[9];
        for(i = 0; i < 9; ++i){
            countCourtyardSchemePopups[i] = 0;
        }

        df = new DefaultsDat();

        // reload needs s5s and s5a already assigned, because it fetches every reference and sets
        // the menu mode.
        reload();
    }

    /**
     * Rebuilds comboIDs from the decimal digits of md.getNcombo(idnum0), starting at the least
     * significant digit. Each nonzero digit d adds d-1 and zero digits are skipped. For example,
     * 305 gives 4 then 2. A value of zero or below leaves the list empty. md and idnum0 must
     * already be set.
     */
    private void setComboIdsVector(){

            comboIDs.clear();

            // add combo IDs in (1st digit) order
            for(int n=md.getNcombo(idnum0); n>0;){
                int m= n%10;
                if( m > 0){
                    comboIDs.add(new Integer(m-1));
                }
                // For positive n, subtracting the digit first makes the division exact, so this
                // equals n/10 (305 -> 30).
                n= (n-m)/10;
            }
    }
    
    /**
     * Reloads the data of the current scheme from the server.
     */
    public void reload() {
        md = s5s.getMasterDir();
        su = s5s.getSummaryDat();
        // The summary stores the scheme as 1-based, and idnum0 is kept 0-based.
        idnum0 = su.getIdnum1()-1;
        sc = s5s.getSchemeDat(idnum0);             // is referenced more than copied
        sc3d = s5s.getScheme3D(idnum0);         // is referenced more than copied
        sh = s5s.getSchemeHet(idnum0);             // is referenced more than copied
        m_sched = s5s.getSchedule(idnum0);      // is referenced more than copied
        m_sched0 = s5s.getSchedule(0);
        st = s5s.getStratDat();         // is referenced more than copied
        pc = s5s.getProjectCfg();       // is referenced more than copied
        ec = s5s.getEnvironmentCfg();   // is referenced more than copied

        // The menu mode must follow the freshly fetched sc.
        s5a.setMenuMode(sc, idnum0);

        // Each reload switches range checking back on.
        dataIntegrity = true;

            setComboIdsVector();
        
        if(numInits == 0) {
            expertMode=false;
            calcMode=0;

            buffer = new float[10];

            sdiMisc = Properties.getScreenLines("Solar5DataIntegrityMisc");
            orientationNames = Properties.getScreenLines("OrientationNames");
            schemeNameChoices = Properties.getScreenChoices("Basecase", "Titles");
            sdiConfig = Properties.getConfigString("target");

            // The match is exact and case-sensitive.
            if(sdiConfig.compareTo("HEED")==0){
                isHEEDProperties=true;
            } else {
                isHEEDProperties=false;
            }

            // The warning counters are zeroed only on the first reload, so counts carry over
            // across later reloads.
            countAreaWarnings = new int[6];
            for(int i = 0; i < 6; ++i){
                countAreaWarnings[i] = 0;
            }

            countWidthWarnings = new int[6];
            for(int i = 0; i < 6; ++i){
                countWidthWarnings[i] = 0;
            }
        }
        numInits++;
    }

    /**
     *
     * @param newValue
     */
    public void setExpertMode(boolean newValue){
        expertMode=newValue;
    }

    /**
     * @return mode.
     */
    public boolean getExpertMode(){
        return expertMode;
    }

    /**
     * Disables the basic strategies of the current scheme.
     */
    public void disableAllBasicStrategies() {
        // Each field keeps its magnitude and only its sign changes, so setPositive can restore it.
        // Repeated calls change nothing further.
        setNegative(19);
        setNegative(17);
        setNegative(23);
        setNegative(24);
        setNegative(29);
        setNegative(30);
        setNegative(31);
        setNegative(32);
        setNegative(33);

        setAllWindowGlazings(-1f);
    }
    //----------------------------------------------------------------------
    private void printStackTrace(String msg){
        // Throwing and catching locally logs the caller's stack trace without aborting the caller.
        try {
            throw new Exception(msg);
        } catch(Exception e) {
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks if input is in a valid range sending a popup message to the user
     * @param val value to be checked
     * @param min minimum value (inclusive)
     * @param max maximum value (inclusive)
     * @param uiState: 1) abort to close, 2) warn & continue
     * @return if is in range
     */
    boolean inRange(double val, double min, double max, int uiState){
        Object[] objmm;
        String uiTitle, uiMsg;

        // Range checks are bypassed entirely while dataIntegrity is off or expert mode is on.
        if(!dataIntegrity || expertMode) return true;
        if(val>=min && val<=max) return true;
        // This point is reached only when val is outside the range. If max <= min, the range
        // itself is reported, with the message arguments in the order val, max, min. When min ==
        // max, a val equal to both has already returned true above.
        if(max<=min) {
            objmm = new Object[3];
            objmm[0] = new Double(val);
            objmm[1] = new Double(max);
            objmm[2] = new Double(min);
            uiTitle = new String(sdiMisc[225]);
            uiMsg = new String(sdiMisc[226]);
            uiMsg = MessageFormat.format(uiMsg,objmm);
            printStackTrace("range max/min error");
            s5a.showInformationMessageDialog(uiMsg, uiTitle);
            return false;
        }
        try{
            wait(500);
        } catch(Exception excep){
        }

        printStackTrace("input range error");
        // Cases 1, 3 and 4 show a dialog and return false. Case 2 shows a dialog but returns true,
        // so the caller accepts the value. Any other uiState shows nothing and returns false.
        switch(uiState) {
            case 1:
                objmm = new Object[2];
                objmm[0] = new Double(min);
                objmm[1] = new Double(max);
                uiTitle = new String(sdiMisc[0]);
                uiMsg = new String(sdiMisc[1]);
                uiMsg = MessageFormat.format(uiMsg,objmm);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;

            case 2:
                objmm = new Object[2];
                objmm[0] = new Double(min);
                objmm[1] = new Double(max);
                uiTitle = new String(sdiMisc[2]);
                uiMsg = new String(sdiMisc[3]);
                uiMsg = MessageFormat.format(uiMsg,objmm);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep WARN");
                return true;

            case 3:
                uiTitle = new String(sdiMisc[66]);
                uiMsg = new String(sdiMisc[67]);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;

            case 4:
                uiTitle = new String(sdiMisc[217]);
                uiMsg = new String(sdiMisc[218]);
                s5a.showInformationMessageDialog(uiMsg, uiTitle);
                sleep(1, "sleep ABORT");
                break;
        }
        return false;
    }

    /**
     * checks if input is within range and not equal to the original value
     * @param val value to be checked
     * @param min minimum value (inclusive)
     * @param max maximum value (inclusive)
     * @param uiState: 1) abort to close, 2) warn & continue
     * @param originalVal value of in range but not equal
     * @return as described in the title
     */
    boolean inRangeAndNotEqual(double val, double min, double max, int uiState, double originalVal){
        // False covers both "out of range" (a dialog is shown) and "unchanged" (silent), so
        // callers cannot tell these apart from the result. The equality test is exact, not fuzzy.
        if(inRange(val, min, max, uiState)){
            if(val != originalVal){
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    /**
     * Compares a value with a test value, using a fuzzy range to accept
     * values around the test value.
     * @param val to compare
     * @param testValue the test value
     * @param fuzzyRange the fuzzy range
     */
    public boolean fuzzyEquals(double val, double testValue, double fuzzyRange){
        // Both bounds are inclusive. With testValue 2.0 and fuzzyRange 0.01, values from 1.99 to
        // 2.01 match. A negative fuzzyRange never matches.
        double lowRange = testValue - fuzzyRange;
        double highRange = testValue + fuzzyRange;
        if(val>=lowRange && val<=highRange){
            return true;
        }
        return false;
    }

    /**
     * Compares a value with a test value, using a default fuzzy range of +/- 0.01.
     * @param val to compare
     * @param testValue the test value
     */
    public boolean fuzzyEquals(double val, double testValue){
        final double fuzzyRange = 0.01;
        return fuzzyEquals(val, testValue, fuzzyRange);
    }

    /**
     * Determines if then schemes with protected ID values (0..1) are Read Only
     * @return true if current scheme is read only, false otherwise
     */
    public boolean isReadOnlyScheme(){
        // Schemes 0 and 1 are treated as read-only.
        if(getIdnum0()<2){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Displays a warning if input being checked is not allowed
     */
    public void checkIfInputAllowed(){
        if(isReadOnlyScheme()){
            s5a.showWarningMessageDialog(sdiMisc[5], sdiMisc[4]);
        }
    }

    /**
     * saves a value into the buffer array
     * @param id buffer position
     * @param value independent to be set
     */
    public float setBuffer(int id, float value){
        // An out-of-range id is ignored, but the value is still returned, so the call can be used
        // inline.
        if(id >= 0 && id < buffer.length){
            buffer[id] = value;
        }
        return value;
    }

    /**
     *
     * @param id
     */
    public float getBuffer(int id){
        // Out-of-range ids read as 0 rather than failing.
        if(id >= 0 && id < buffer.length){
            return buffer[id];
        }
        else{
            return 0f;
        }
    }

    /**
     * Stores the current scheme data into the server.
     */
    public void setData() {
        // In expert mode the basic strategies are switched off before anything is stored.
        if(expertMode){
            disableAllBasicStrategies();
        }
        // Flag 89 is written to all nine schemes, not only the current one.
        for(int i = 0; i < 9; ++i){
            sc1 = s5s.getSchemeDat(i);
            sc1.setNflag(89,s5a.getS5kTrace());
        }

        // Flag 50 is cleared on the current scheme before it is copied to the server, so the
        // stored copy always has it false.
        sc.setNflag(50, false);
        s5s.setMasterDir(md);
        s5s.setSummaryDat(su);
        s5s.copySchemeDat(idnum0, sc);
        // The menu mode is refreshed after the copy so that it reflects the saved scheme.
        s5a.setMenuMode(sc, idnum0);
        s5s.copyScheme3D(idnum0, sc3d);
        s5s.copySchemeHet(idnum0, sh);
        s5s.copySchedule(idnum0, m_sched);
        s5s.setStratDat(st);
        s5s.setProjectCfg(pc);

    }

    /**
     * Reset the data of the given scheme.
     */
    public void resetData(int id) {
        s5s.resetData(id);
    }

    /**
     *
     * Write data to disk.
     */
    public void storeData(){
        s5s.store();
    }

    /**
     * @param index of data field.
     * These will be what is referenced within a strategy.
     */
    public float getSummary(int index){     // field
        return(su.getSummary(idnum0, index));
    }

    /**
     * shortcut for getSummary();
     * @param index of data field.
     * These will be what is referenced within a strategy.
     */
    public float gS(int index){         // field
        return(getSummary(index));
    }

    /**
     * @param index of data field.
     * @param schemeid 0->8.
     * These will be what is referenced within a strategy.
     */
    public float getSummary(int schemeid, int index){ // field
        return(su.getSummary(schemeid, index));
    }

    /**
     * shortcut for getSummary(schemeid, ...);
     * @param index of data field.
     * @param schemeid 0->8.
     * These will be what is referenced within a strategy.
     */
    public float gS(int schemeid, int index){     // field
        return(getSummary(schemeid, index));
    }

    /**
     * @param index of data field.
     * @param val data value at index.
     * These will be what is referenced within a strategy.
     */
    public void setSummary(int index, float val){     // field
        su.setSummary(idnum0, index, val);
    }

    /**
     * @param schemeid 0->8.
     * @param index of data field.
     * @param val data value at index.
     * These will be what is referenced within a strategy.
     */
    public void setSummary(int schemeid, int index, float val){ //  field
        su.setSummary(schemeid, index, val);
    }

    /**
     *
     * Set the negative.
     * @param idnumx scheme to set.
     * @param id field to set.
     */
    public void setNegative(int idnumx, int id){
        // A positive value is negated (3.5 -> -3.5), zero becomes -1, and a value that is already
        // negative is left as is.
        float val = st.getStratfield(idnumx, id);
        if(val > 0f){
            st.setStratfield(idnumx, id, -1f * val);
        }
        else if(val == 0f){
            st.setStratfield(idnumx, id, -1f);
        }
    }

    /**
     *
     * Set the negative.
     * @param id field to set.
     */
    public void setNegative(int id){
        setNegative(idnum0, id);
    }

    /**
     *
     * Set the positive.
     * @param id field to set.
     */
    public void setPositive(int id){
        float val;

        val = st.getStratfield(idnum0, id);
        // The side effects for fields 23 and 24 happen only on a negative-to-positive flip. Zero
        // becomes 1 with no side effect, and positive values are unchanged.
        if(val < 0f){
            st.setStratfield(idnum0, id, -1f * val);
            switch(id){

                case 23:
                    setNflag(44,false);
                    break;

                case 24:
                    setAirchgsFlag();
                    break;

                default:
            }
        }
        else if(val == 0f){
            st.setStratfield(idnum0, id, 1f);
        }
    }

    /**
     *
     * Get the month diminutive.
     * @param id the month number (1=Jan).
     */
    public String getMonthShort(int id){
        // Entry 8 is the bad-parameter text, and entries 9-20 are the short month names.
        if(id < 1 || id > 12){
            return(sdiMisc[8]);   // Bad parameter
        }
        else {
            return(sdiMisc[8 + id]);
        }
    }

    /**
     *
     * Get the month diminutive and day ir Month_4Day.
     * @param month the month number (1=Jan).
     * @param day the day of the month (0..31).
     */
    public String getMonthAndDay(int month, int day){
        if(month < 1 || month > 12){
            return(sdiMisc[8]);  // Bad parameter
        }
        else {
            // The day is appended as given, without any range check.
            return(new String(sdiMisc[8 + month] + sdiMisc[7] + Integer.toString(day)));
        }
    }

    /**
     *
     * Get the month string.
     * @param id the month number (1=January).
     */
    public String getMonthString(int id){
        if(id < 1 || id > 12){
            return(sdiMisc[8]);   // Bad parameter
        }
        else {
            // Entries 21-32 are the full month names.
            return(sdiMisc[20 + id]);
        }
    }

    /**
     *
     * Get a string from dataintegrity resources.
     * @param id the position of the string in data integrity.
     */
    public String getMiscString(int id){
        if(id >= 0 && id < sdiMisc.length){
            return(sdiMisc[id]);
        }
        else {
            return(sdiMisc[8]);   // Bad parameter
        }
    }

    /**
     *
     * Get the commax.
     */
    public float getCommax(int id) {
        return sh.getCommax(id);
    }

    /**
     *
     * Get the commin.
     */
    public float getCommin(int id) {
        return sh.getCommin(id);
    }

    /**
     *
     * Get the profilid.
     */
    public final int getProfilid(){
        return sh.getProfilid();
    }

    /**
     *
     * Set the profilid.
     */
    public final int setProfilid(int newID){
        return sh.setProfilid(newID);
    }

    /**
     *
     * Get the proattrs.
     * @param id the field id.
     */
    public final int getProattrs(int id) {
        return sh.getProattrs(id);
    }

    /**
     *
     * Get the proattrs(base0).
     * @param id the field id.
     */
    public final int getProattrs0(int id) {
        // Converts the 1-based attribute to 0-based, for example 3 -> 2.
        return sh.getProattrs(id) - 1;
    }

    /**
     * proattrs[numprofiles][Schemes_SchemeHet.NUM_ATTRS].
     *
     * Get the proattrs.
     * @param profile0 the line in the section.
     * @param id the field id.
     */
    public final int getProattrs(int profile0, int id) {
        return sh.getProattrs(profile0, id);
    }

    /**
     * Get the gs_array.
     * @param scheme the line in the section.
     * @param id the field id.
     */
    public float getGs_array(int scheme, int id) {
        return sh.getGs_array(scheme, id);
    }

    /**
     *
     * Get the gs_numschemes.
     */
    public final int getGs_numschemes() {
        return sh.getGs_numschemes();
    }

    /**
     *
     * Get the gs_numattrs.
     */
    public final int getGs_numattrs() {
        return sh.getGs_numattrs();
    }

    /**
     *
     * Get the costgas.
     */
    public float getCostgas() {
        return st.getCostgas();
    }

    /**
     * returns  the electrcity costs
     * @return NEW(with EC cost)
     */
    public float NEW_getCostelectricity(){
        // Sums six summary fields of the current scheme. This is separate from
        // getCostelectricity(), which reads the strategy data.
        return  getSummary( idnum0, 23)+
                getSummary( idnum0, 71)+
                getSummary( idnum0, 21)+
                getSummary( idnum0, 22)+
                getSummary( idnum0, 70)+
                getSummary( idnum0, 20)
        ;
    }


    /*--- getCostelectricity ----------------------------------------------*/
    /**
     *
     * Get the costelectricity.
     */
    public float getCostelectricity() {
        return st.getCostelectricity();
    }

    /*--- getCostelectricity ----------------------------------------------*/
    /**
     *
     * Get the costelectricity.
     * @param schemeid the scheme id(0-8).
     */
    public float getCostelectricity(int schemeid) {
        // Reads strategy field 44 of the given scheme directly.
        return st.getStratfield(schemeid,44);
    }

    @Deprecated
    public float getCosttotal() {
        return st.getCosttotal();
    }


    @Deprecated
    public float getCosttotal(int schemeid) {
        return st.getStratfield(schemeid,45);
    }

    /**
     * Get the scheme number(1-9).
     */
    public int getIdnum1() {
        return(idnum0 + 1);
    }

    /**
     * Get the scheme number(0-8).
     */
    public int getIdnum0() {
        return(idnum0);
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum1(){
        // Passes the summary's 1-based number minus one, matching the 0-based argument expected by
        // setIdnum1(int).
        return(setIdnum1(su.getIdnum1() - 1));
    }

    /**
     *
     * Get the scheme number(1-9) to itself.
     */
    public int getIdnum2(){
        return(su.getIdnum2());
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum2(int newIdnum2){
        su.setIdnum2(newIdnum2);
        return(su.getIdnum2());
    }

    /**
     *
     * Set the scheme number(1-9) to itself.
     */
    public int setIdnum0(){
        int idnum0New = su.getIdnum1() - 1;
        Logger.debug.println("sdi.setIdnum0()=" + idnum0New);
        return(setIdnum0(idnum0New));
    }

    public CellsPanel getCellsPanel(){
        return sc3d.getCellsPanel();
    }

    public void OFF_dumpFloorPlan( ){
        sc3d.dumpCells();
    }

    /**
     * set the scheme number(1-9)
     */
    public int setIdnum1(int newIdnum) {
        // Despite the name, the argument goes straight to setIdnum0, so it is 0-based (0-8).
        int result = setIdnum0(newIdnum);
        return (result);
    }

    /**
     * Set the scheme number(0-8).
     */
    public int setIdnum0(int newIdnum) {
        // Only an in-range id that differs from the current one reloads the references. sc must be
        // fetched before setMenuMode, and testForDataProblems runs last so that it sees every
        // reference of the new scheme.
        if ((newIdnum >= 0) && (newIdnum < 9) && (idnum0 != newIdnum)) {
            idnum0 = newIdnum;
            // The summary holds the 1-based scheme number, while idnum0 is 0-based.
            su.setIdnum1(idnum0 + 1);
            sc = s5s.getSchemeDat(idnum0);
            // Adjust menu mode according to Scheme template state.
            s5a.setMenuMode(sc, idnum0);
            sc3d = s5s.getScheme3D(idnum0);
            sc3d.regenWalls();
            sh = s5s.getSchemeHet(idnum0);
            m_sched = s5s.getSchedule(idnum0);
            st.setIdnum1(idnum0);
            ec.setCsvIdnum0(idnum0);
            Logger.debug.println("new idnum(0) = " + idnum0);
            Logger.debug.println("sc.getIdtype =[" + sc.getIdtype() + "]");
            // Code to set SCE/SMUD.
            s5a.setSCEorSMUDorSDGE();
            sc3d.getBuildingModel3DRef();
            setComboIdsVector();
            testForDataProblems();
        }
        else if ((newIdnum >= 0) && (newIdnum < 9) && (idnum0 != st.getIdnum())) {
            debugPause("TODO: TRACE THIS ERROR BACK TO SOURCE: newIdnum=" + newIdnum + " idnum0=" + idnum0 + " st.getIdnum()=" + st.getIdnum());
            // re-sync the strategy data with the current scheme
            st.setIdnum1(idnum0);
        }
        else {
            // An out-of-range id leaves the current scheme in place. The return value then differs
            // from the request, which lets callers detect the rejection.
            if (idnum0 != newIdnum) Logger.debug.println("BAD newIdnum = " + newIdnum);
        }

        return(idnum0);
    }
    /**
     * Push all the details of the current scheme.
     */
    public void pushScheme() {
        // The strategy row of the current scheme is kept in row 2 of the scratch StratDat.
        scX.copySchemeDat(sc);
        shX.copySchemeHet(sh);
        schedX.copySchedule(m_sched);
        sc3dX.copyScheme3D(sc3d);
        float st_idnum0[] = st.getStrat(idnum0);
        stX.setStrat(2, st_idnum0);
    }

    /**
     * Pop all the details of the pushed scheme into the current scheme.
     */
    public void popScheme() {
        // Restores into whichever scheme is current now, which need not be the one that was
        // pushed. Copies go into the existing objects rather than replacing the references.
        sc.copySchemeDat(scX);
        sh.copySchemeHet(shX);
        m_sched.copySchedule(schedX);
        sc3d.copyScheme3D(sc3dX);
        float st_idnumX[] = stX.getStrat(2);
        st.setStrat(idnum0, st_idnumX);
    }

    /**
     *
     * Copies the SchemeDat of scheme from into the current scheme.
     */
    public void copySchemeDat(int from, int to) {

        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            SchemeDat sc_from = s5s.getSchemeDat(from);
            Logger.debug.println("sc_from=" + sc_from);
            s5s.getSchemeDat(to);
            Logger.debug.println("sc     =" + sc);
            sc.copySchemeDat(sc_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     *
     * Copies the SchemeHet of one scheme into another.
     */
    public void copySchemeHet(int from, int to) {

        // Both ids must be 0-8 and must differ. Otherwise only a debug line is logged and nothing
        // is copied.
        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            SchemeHet sh_from = s5s.getSchemeHet(from);
            SchemeHet sh_to = s5s.getSchemeHet(to);
            sh_to.copySchemeHet(sh_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     * Copies all the data of one scheme into another.
     *
     */
    public void copyScheme(int from, int to) {
        float st_from[];
        SchemeDat sc_from;
        SchemeDat sc_to;
        Schedule sched_from;
        Schedule sched_to;
        Scheme3D sc3d_from;
        Scheme3D sc3d_to;
        SchemeHet sh_from;
        SchemeHet sh_to;
        int setPVState = 0;
        int setSHWState = 0;

        // Copies the strategy row, SchemeDat, Scheme3D, SchemeHet and Schedule, all into the
        // target's existing objects. Ids follow the same 0-8, from != to rule.
        if(from >= 0 && from < 9 && to >= 0 && to < 9 && from != to){
            st_from = st.getStrat(from);
            st.setStrat(to, st_from);
            sc_from = s5s.getSchemeDat(from);
            Logger.debug.println("sc_from=" + sc_from);
            sc_to = s5s.getSchemeDat(to);
            Logger.debug.println("sc_to  =" + sc_to);
            sc_to.copySchemeDat(sc_from);
            sc3d_from = s5s.getScheme3D(from);
            Logger.debug.println("sc3d_from=" + sc3d_from);
            sc3d_to = s5s.getScheme3D(to);
            Logger.debug.println("sc3d_to  =" + sc3d_to);
            sc3d_to.copyScheme3D(sc3d_from);
            sh_from = s5s.getSchemeHet(from);
            Logger.debug.println("sh_from=" + sh_from);
            sh_to = s5s.getSchemeHet(to);
            Logger.debug.println("sh_to  =" + sh_to);
            sh_to.copySchemeHet(sh_from);
            sched_from = s5s.getSchedule(from);
            sched_to = s5s.getSchedule(to);
            sched_to.copySchedule(sched_from);
        }
        else{
            Logger.debug.println("BAD from = " + from + " or to = " + to);
        }
    }

    /**
     *
     * Get the SchemeHet of the current scheme.
     */
    public SchemeHet getSchemeHet(){
        return sh;
    }

    /**
     *
     * Get calculation mode.
     */
    public int getCalcmode(){
        return calcMode;
    }
}

/* EOF */
