/*
 * Holds a table of integer schedule rows, 20 building types by 16 descriptions by 27 items, all
 * zero at start. read and write move the whole table through Fortran data streams in type,
 * description, item order. The copy and set methods call unsync() after altering cells, and the
 * row getters hand out copies. Property-change listeners sit in a PropertyChangeSupport and are
 * notified on the AWT event thread.
 */
package solar5.server;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Arrays;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;

public class Schedule extends FileBasedObject {

    /**
     * Layout of each 27-item row: index 0 holds the id, 1 the units, 2 to 25 the 24 values (2 + 24
     * = 26) and 26 the revised slot.
     */
    public static final int
            BUILDING_NTYPE_COUNT = 20,
            DESCRIPTION_COUNT = 16,
            DESCRIPTION_ITEM_COUNT = 27,
            DESCRIPTION_ID = 0,
            DESCRIPTION_UNITS = 1,
            DESCRIPTION_FIRST_VALUE = 2,
            DESCRIPTION_VALUE_COUNT = 24,
            DESCRIPTION_REVISED = 26;

    /**
     * Passed to the superclass as the only listed version; read loads data for any stream version
     * up to this number.
     */
    static final int version5060 = 393221;
    static final int versions[] = { version5060 };

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

    /**
     * Indexed [ntype][description][item]; the sizes are fixed at construction and the final
     * reference is never replaced.
     */
    private final int[][][] m_schedules;

    /**
     * Superclass fields are visited first, then each field of cls read from this instance goes to
     * S5ComparableUtils.reflectOnField; a failure is logged through Logger.severe and standard
     * error, and the loop continues.
     */
    @Override
    protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {
        // first do superclasses.
        super.reflectOnDeclaredFields(cls.getSuperclass(), log);
        Field[] fields = cls.getDeclaredFields();
        for(int i=0;i<fields.length;i++) {
            try {
                S5ComparableUtils.reflectOnField(fields[i], fields[i].get(this), log);
            } catch (IllegalAccessException e) {
                Logger.severe(e);
                String error = MessageFormat.format("fields[{0}]: IllegalAccessException: {1}",
                    i,e);
                System.err.println(error);
            } catch (IllegalArgumentException e) {
                Logger.severe(e);
                String error = MessageFormat.format("fields[{0}]: IllegalArgumentException: {1}",
                    i,e);
                System.err.println(error);
            }
        }
    }


    /**
     * Allocates all 8640 cells (20 x 16 x 27); the explicit zero loop matches the default that
     * Java already gives int arrays.
     */
    public Schedule() {
        super( versions );
        m_schedules = new int[ BUILDING_NTYPE_COUNT ][][];
        for ( int i = 0; i < BUILDING_NTYPE_COUNT; ++i ) {
            m_schedules[ i ] = new int[ DESCRIPTION_COUNT ][];
            for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
                m_schedules[ i ][ j ] = new int[ DESCRIPTION_ITEM_COUNT ];
                for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                    m_schedules[ i ][ j ][ k ] = 0;
                }
            }
        }
    }



    /**
     * Fires at once when on the event dispatch thread and otherwise queues the event with
     * invokeLater, so listeners always run on that thread; the final parameters let the anonymous
     * Runnable capture the values.
     */
    protected void fireIndexedPropertyChange( final String prop,
            final int index, final int oldval, final int newval ) {
        if ( EventQueue.isDispatchThread() ) {
            propertyChangeSupport.fireIndexedPropertyChange( prop, index, oldval, newval );
        } else {
            EventQueue.invokeLater( new Runnable() {
                public void run() {
                    propertyChangeSupport.fireIndexedPropertyChange( prop, index, oldval, newval );
                }
            } );
        }
    }



    /**
     * Registers a new listener for property changes of this schedule.
     * <p>
     * This method will return silently if passed a null argument.
     */
    public void addPropertyChangeListener( PropertyChangeListener l ) {
        propertyChangeSupport.addPropertyChangeListener( l );
    }


    /**
     * Removes a PropertyChangeListener from the listener list.
     * <p>
     * This method will return silently if given a null argument.
     */
    public void removePropertyChangeListener( PropertyChangeListener l ) {
        propertyChangeSupport.removePropertyChangeListener( l );
    }


    /**
     * This listener gets only events for the named property.
     */
    public void addPropertyChangeListener(
            String prop, PropertyChangeListener l ) {
        propertyChangeSupport.addPropertyChangeListener( prop, l );
    }


    public void removePropertyChangeListener(
            String prop, PropertyChangeListener l ) {
        propertyChangeSupport.removePropertyChangeListener( prop, l );
    }




    /**
     * Stream versions up to version5060 are read as 8640 ints in write's order; newer versions
     * read nothing and zero the table. An IOException is logged and rethrown, while any other
     * exception is logged and swallowed, leaving the cells read so far in place.
     */
    @Override
    public final synchronized void read( FortranDataInput eeis )
            throws IOException {
        try {
            if ( eeis.getVersion() <= version5060 ) {
                for ( int i = 0; i < BUILDING_NTYPE_COUNT; ++i ) {
                    for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
                        for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                            m_schedules[ i ][ j ][ k ] = eeis.readInt();
                        }
                    }
                }
            } else {
                for ( int i = 0; i < BUILDING_NTYPE_COUNT; ++i ) {
                    for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
                        for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                            m_schedules[ i ][ j ][ k ] = 0;
                        }
                    }
                }
            }
        } catch ( IOException ex ) {
            Logger.severe( ex );
            Logger.err.println( "ScheduleIO read error: " + ex.getMessage() );
            throw ex;
        } catch ( Exception ex ) {
            Logger.severe( ex );
            Logger.err.println( "ScheduleIO error: " + ex.getMessage() );
        }
    }


    /**
     * Writes exactly 8640 ints in the same loop order as read, so a written table reads back cell
     * for cell; an IOException is logged and rethrown.
     */
    @Override
    public final synchronized void write( FortranDataOutput eeos )
            throws IOException {
        try {
            for ( int i = 0; i < BUILDING_NTYPE_COUNT; ++i ) {
                for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
                    for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                        eeos.writeInt( m_schedules[ i ][ j ][ k ] );
                    }
                }
            }
        } catch ( IOException ex ) {
            Logger.severe( ex );
            Logger.err.println( "ScheduleIO write error: " + ex.getMessage() );
            throw ex;
        }
    }


    /**
     * Copies every cell through the source's getter, then calls unsync() even when nothing
     * differed.
     */
    public void copySchedule( Schedule schedule ) {
        for ( int i = 0; i < BUILDING_NTYPE_COUNT; ++i ) {
            for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
                for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                    m_schedules[ i ][ j ][ k ]
                            = schedule.getScheduleField( i, j, k );
                }
            }
        }
        unsync();
    }


    /**
     * Deep copy of one building type's 16 rows; an ntype outside 0..19 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[][] getSchedules( int ntype ) {
        int result[][] = new int[ DESCRIPTION_COUNT ][];
        for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
            result[ j ] = new int[ DESCRIPTION_ITEM_COUNT ];
            System.arraycopy( m_schedules[ ntype ][ j ], 0, result[ j ], 0,
                    DESCRIPTION_ITEM_COUNT );
        }
        return result;
    }


    /**
     * New zeroed 16 x 27 array, not tied to the table.
     */
    public int[][] getEmptySchedules() {
        int result[][] = new int[ DESCRIPTION_COUNT ][];
        for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
            result[ j ] = new int[ DESCRIPTION_ITEM_COUNT ];
            for ( int k = 0; k < DESCRIPTION_ITEM_COUNT; ++k ) {
                result[ j ][ k ] = 0;
            }
        }
        return result;
    }


    /**
     * Copies items 0 to 25 only, so the DESCRIPTION_REVISED slot keeps its stored value. Each cell
     * goes through setScheduleField, so unsync() runs only for cells that differ. Each row of
     * schedules needs at least 26 entries.
     */
    public void setSchedules( int ntype, int[][] schedules ) {

        for ( int j = 0; j < DESCRIPTION_COUNT; ++j ) {
            for ( int k = 0; k < DESCRIPTION_REVISED; ++k ) {
                setScheduleField( ntype, j, k, schedules[ j ][ k ] );
            }
        }
    }


    public final int[] getSchedule( int ntype, int description ) {
        return Arrays.copyOf( m_schedules[ ntype ][ description ],
                m_schedules[ ntype ][ description ].length );
    }


    /**
     * val needs at least 27 entries. unsync() runs for each changed item and once more at the end,
     * so it is called even when val matches the stored row.
     */
    public final void setSchedule( int ntype, int description, int[] val ) {
        for ( int i = 0; i < DESCRIPTION_ITEM_COUNT; ++i ) {
            if ( m_schedules[ ntype ][ description ][ i ] != val[ i ] ) {
                m_schedules[ ntype ][ description ][ i ] = val[ i ];
                unsync();
            }
        }
        unsync();
    }


    public final int getScheduleField( int ntype, int description, int description_item ) {
        return m_schedules[ ntype ][ description ][ description_item ];
    }


    /**
     * Stores and calls unsync() only when the value differs, so writing the same value leaves the
     * sync state alone.
     */
    public void setScheduleField( int ntype, int description, int item, int val ) {
        if ( m_schedules[ ntype ][ description ][ item ] != val ) {
            m_schedules[ ntype ][ description ][ item ] = val;
            unsync();
        }
    }

} // end of class Schedule
