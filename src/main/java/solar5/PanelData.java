/*
 * Holds per-panel names and types in two parallel arrays of a fixed length that share the same
 * index.
 */
package solar5;

// Data for solar panels.
class PanelData {

    private String[] panelNameArray;
    private int[]    panelType;

    PanelData(int numRepeat) {
        // A negative numRepeat throws NegativeArraySizeException here.
        panelNameArray = new String[numRepeat];
        panelType = new int[numRepeat];
        // Every slot starts as name "NA" and type 0. Indices outside 0..numRepeat-1 throw
        // ArrayIndexOutOfBoundsException in the accessors.
        for (int i = 0; i < numRepeat; i++) {
            panelNameArray[i] = "NA";
            panelType[i] = 0;
        }
    }

    void setPanelName(int index, String value) {
        panelNameArray[index] = value;
    }
    String getPanelName(int index) {
            return panelNameArray[index];
    }

    int setPanelType(int index, int value) {
        panelType[index] = value;

        // Returns the stored value so the call can be used inline.
        return value;
    }
    int getPanelType(int index) {
            return panelType[index];
    }

}

/*============================ End of File =============================*/
