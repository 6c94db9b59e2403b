/*
 * Interns building cells: a map keyed by cell value holds, for each distinct cell, the first
 * instance seen and a count of how many callers currently use it. enhashBuildingCell returns that
 * shared instance and raises the count, and dehashBuildingCell lowers the count and drops the
 * entry at zero. replaceBuildingCell runs those two steps in that order. Because BuildingCell's
 * equals and hashCode read only its eight final bytes, equal cells collapse into one entry, and
 * keys cannot change while they are stored. Other methods copy or swap the whole map, clear
 * entries whose count is not positive, and log totals.
 */
package solar5.model.buildingModel3D;

import heed.logging.Logger;

import java.util.ArrayList;

public class BuildingCellHash
    implements java.io.Serializable
{

    static final long serialVersionUID = -8744868154751146294L;

    /**
     * When an entry is created, its key and its stored instance are the same object, so a lookup
     * by any equal cell returns the first one seen.
     */
    private final java.util.HashMap<BuildingCell, // key type
            HashValue> hashMap;   // value type

    /**
     * A non-static inner class, so each value keeps a link to its enclosing hash, which is
     * serialized along with it.
     */
    class HashValue
        implements Cloneable, java.io.Serializable
    {
        static final long serialVersionUID = -4649076678025566546L;

        final private BuildingCell buildingCell;
        /**
         * Starts at 1 when the entry is made; each later enhash adds one and each dehash subtracts
         * one.
         */
        private int count;

        private HashValue(final BuildingCell buildingCell)
        {
            this.buildingCell = buildingCell;
            this.count = 1;
        } // HashValue()

        public String toBriefString()
        {
            return super.toString() +
                "[N=" + this.count + ",C=" + this.buildingCell.toBriefString() + "]";
        } // toBriefString()

        @Override
        public String toString()
        {
            return super.toString() +
                "[count=" + count + ",buildingCell=" + buildingCell + "]";
        } // toString()
    } // class BuildingCellHash.HashValue

    public BuildingCell enhashBuildingCell(final BuildingCell buildingCell)
    {
        final BuildingCell result;

        // A null cell is counted too, since HashMap accepts a null key. For example, enhashing two
        // distinct but equal cells A and then B returns A both times and leaves a count of 2.
        if(hashMap.containsKey(buildingCell))
        {
            final HashValue hashValue = hashMap.get(buildingCell);
            hashValue.count++;
            result = hashValue.buildingCell;
        }
        else
        {
            this.hashMap.put(buildingCell, new HashValue(buildingCell));
            result = buildingCell;
        } // if(hashMap.containsKey)

        return result;
    } // enhashBuildingCell()

    public void dehashBuildingCell(final BuildingCell buildingCell)
    {
        // Cells that were never enhashed are ignored. From a count of 2, two calls bring it to 0
        // and remove the entry, and a third call finds nothing.
        if(hashMap.containsKey(buildingCell))
        {
            final HashValue hashValue = hashMap.get(buildingCell);
            hashValue.count--;

            if(hashValue.count == 0)
            {
                hashMap.remove(buildingCell);
            } // if(hashValue.count)
        } // if(hashMap.containsKey)
    } // dehashBuildingCell()
    
    /**
     * Dehashes the old building cell and enhashes the new one.
     * @param oldBuildingCell the building cell to be replaced, null to only
     *      put the new one
     * @param newBuildingCell the new building cell to be used
     * @return the hashed instance equal to the new building cell
     */
    public BuildingCell replaceBuildingCell(final BuildingCell oldBuildingCell, final BuildingCell newBuildingCell) {
        // first remove old (if not null)
        if (oldBuildingCell != null) {
            // Because the old cell is dehashed first, replacing a cell by an equal one whose count
            // is 1 removes the entry, then re-adds it with the new instance as the shared one and
            // a count of 1.
            this.dehashBuildingCell(oldBuildingCell);
        } // if
        
        // then put new
        return this.enhashBuildingCell(newBuildingCell);
    } // replaceBuildingCell()
    

    public int getHashMapSize()
    {
        return hashMap.size();
    } // getHashMapSize()


    public void updateHashMap(final BuildingCellHash rehash)
    {
        // After clearing, this map takes over the other hash's entries. putAll copies references,
        // so both hashes then share the same HashValue objects, and counting in one shows in the
        // other.
        this.hashMap.clear();
        this.hashMap.putAll(rehash.hashMap);
    } // updateHashMap()

    // Removes entries with zero or negative counts
    public void cleanupHashMap()
    {
        Logger.entering();

        // Keys are gathered first and removed afterwards, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        final ArrayList<BuildingCell> removeList = new ArrayList<BuildingCell>();

        for(final java.util.Map.Entry<BuildingCell, HashValue>
            hashMapEntry : hashMap.entrySet())
        {
            final int count = hashMapEntry.getValue().count;

            if(count == 0)
            {
                solar5.Logger.notice.println(
                    this,
                    ".cleanupHashMap: Zero count: "+ hashMapEntry.getValue()
                );

                removeList.add(hashMapEntry.getKey());
            }
            else if(count < 0)
            {

                solar5.Logger.notice.println(
                    this,
                    ".cleanupHashMap: Negative count: "+ hashMapEntry.getValue()
                );

                removeList.add(hashMapEntry.getKey());
            } // if(count)
        } // for


        for(final BuildingCell buildingCell: removeList)
        {
            this.hashMap.remove(buildingCell);
        } // for

        Logger.exiting();

    } // cleanupHashMap()


    protected BuildingCellHash(
        final java.util.HashMap<BuildingCell, HashValue> hashMap)
    {
        // Uses the given map as it is, without copying it.
        this.hashMap = hashMap;
    } // BuildingCellHash()

    public BuildingCellHash()
    {
        this(new java.util.HashMap<BuildingCell, HashValue>());
    } // BuildingCellHash()


    public BuildingCellHash(final int initialCapacity)
    {
        this(new java.util.HashMap<BuildingCell, HashValue>(initialCapacity));
    } // BuildingCellHash()


    public BuildingCellHash(final int initialCapacity, final float loadFactor)
    {
        this(new java.util.HashMap<BuildingCell, HashValue>(initialCapacity, loadFactor));
    } // BuildingCellHash()


    private static final java.util.HashMap<BuildingCell, HashValue> copyOfHashMap(
        BuildingCellHash that)
    {
        return new java.util.HashMap<BuildingCell, HashValue>(that.hashMap);
    } // copyOfHashMap()


    // Copies the keys, each with a fresh count of 1
    public BuildingCellHash(final BuildingCellHash that)
    {
        // The copy is made in a static helper because this(...) must come first; the copy still
        // shares the other hash's HashValue objects until the loop below replaces them.
        this(copyOfHashMap(that));

        // Putting to an existing key only replaces its value and is not a structural change, so
        // this loop over keySet may write to the map. Afterwards every count is 1 whatever it was
        // in the source; a source count of 5 becomes 1.
        for(final BuildingCell buildingCell: hashMap.keySet())
        {
            final HashValue hashValue = new HashValue(buildingCell);
            this.hashMap.put(buildingCell, hashValue);
        } // for()
    } // BuildingCellHash()


    //* Basic support for partial ordering and hash indexing

    @Override
    public final int hashCode()
    {
        // HashValue keeps Object's identity equals and hashCode, so hash code and equality here
        // depend on holding the very same HashValue objects, as after updateHashMap, not merely
        // equal cells and counts.
        return this.hashMap.hashCode();
    } // hashCode()


    @Override
    public final boolean equals(final Object that)
    {
        return (this == that) ||
            ((that instanceof BuildingCellHash) &&
            ((BuildingCellHash)that).hashMap.equals(this.hashMap));
    } // equals()

    @Override
    public String toString()
    {
        return super.toString() + "[hashMap=" + hashMap + "]";
    } // toString()

    public void dumpCellHash(
        final String summary,
        final boolean detailsFlag)
    {
        Logger.entering(summary);

        // items counts distinct cells, while count sums their counts, giving the total number of
        // references handed out.
        int items = 0;
        int count = 0;

        for(final java.util.Map.Entry<BuildingCell, HashValue>
            hashMapEntry : hashMap.entrySet())
        {
            if(detailsFlag)
            {
                solar5.Logger.notice.println(hashMapEntry.getValue().toBriefString());
            } // if(detailsFlag)

            items++;
            count += hashMapEntry.getValue().count;
        } // for

        Logger.exiting("totals: items: " + items + ", count: " + count);
    } // dumpCellHash()

} // class BuildingCellHash
