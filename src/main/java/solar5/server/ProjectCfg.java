/*
 * Keeps a list of projects, each a display name paired with a directory name, plus the index of
 * the current project, and saves or loads that list as a plain text file. A new instance starts
 * with one project whose name comes from the screen-string properties and whose directory is given
 * by the caller. addProject appends and selects a project with a fresh "projNNN" directory, and
 * eraseProject removes one and shifts the current index. Changes call unsync(), while read and
 * write call sync() once the file is handled. Both arrays are always sized to exactly numProjects.
 */
package solar5.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import solar5.Logger;
import solar5.Properties;
import solar5.io.DataFileObject;
import solar5.utils.S5ComparableUtils;

public class ProjectCfg extends DataFileObject {

    /**
     * Format number written as the file's first line; read only loads the rest when the file's
     * number equals it.
     */
    private static final int VERSION = 1; // Current version.
    /**
     * Line terminator written after every value by write; chosen once in the constructor and not
     * changed by read.
     */
    private String eol;
    private static final String CRLF = "\r\n", // Carriage return, line feed
            CR = "\r",                         // Carriage return only
            LF = "\n";                         // Linefeed only.
    private int numProjects = 1;
    /**
     * Index of the selected project, kept within 0..numProjects-1 by setProjectID and
     * eraseProject.
     */
    private int currentProject = 0;
    private String[] projectNames = new String[ 1 ], projectDirs;

    public String defaultProjectName() {
        return Properties.getScreenString(
                "Basecase", "WhatIsTheNameOfThisProject.default" );
    }



    /**
     * Visits the superclass chain first through the recursive super call, then reads each field
     * declared directly on cls from this instance and passes field and value to
     * S5ComparableUtils.reflectOnField. A field that cannot be read is reported on standard error,
     * and the loop goes on with the next field.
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
                System.err.println("fields["+i+"]: IllegalAccessException: "+e);
            } catch (IllegalArgumentException e) {
                System.err.println("fields["+i+"]: IllegalArgumentException: "+e);
            }
        }
    }    
    /**
     * Builds a one-project configuration: slot 0 gets the default name and defaultProjectDir, and
     * isMacOS picks the line ending that write uses.
     */
    public ProjectCfg( String defaultProjectDir, boolean isMacOS ) {

        // Make default project name.
        projectNames[ 0 ] = defaultProjectName();

        // Set project directories.
        projectDirs = new String[ 1 ];
        projectDirs[ 0 ] = defaultProjectDir;

        // LF line endings on macOS, CRLF elsewhere.
        if ( isMacOS ) {
            eol = LF;
        } else {
            eol = CRLF;
        }

    } // end of constructor.


    /**
     * Linear, case-sensitive scan of the live directory names that stops at the first match; a
     * null newDir throws NullPointerException from equals.
     */
    private boolean projectDirExists( String newDir ) {
        for ( int i = 0; i < numProjects; ++i ) {
            if ( newDir.equals( projectDirs[ i ] ) ) {
                return true;
            }
        } // end of for loop over numProjects.
        return false;
    } // end of projectDirExists()


    /**
     * Appends newProjectName with the lowest-numbered unused directory name and makes it the
     * current project; both arrays are rebuilt one slot larger rather than grown in place.
     */
    public void addProject( String newProjectName ) {

        String names[] = new String[ numProjects + 1 ],
                dirs[] = new String[ numProjects + 1 ];

        int index, id = 1;
        String dir;

        /* Make new directoryname: "projXXX" where the XXX is a number from
         * "1" to ... but may contain some leading zeroes (e.g., "proj001"
         * -> "proj013").
         */
        do {
            String num = new String( Integer.toString( id ) );
            dir = "proj";
            // Padding to three digits: id 7 gives "proj007", id 42 gives "proj042", id 123 gives
            // "proj123", and above 999 the name simply grows, e.g. "proj1000".
            if ( id < 100 ) {
                dir = "proj0";
            }
            if ( id < 10 ) {
                dir = "proj00";
            }
            dir += num;

            // Check against existing projectDirs.
            index = 0;
            // A break leaves index below numProjects, meaning dir is taken, so the do-while tries
            // the next id; with existing dirs "proj001" and "proj003" the loop settles on
            // "proj002".
            for ( ; index < numProjects; ++index ) {
                if ( dir.equals( projectDirs[ index ] ) ) {
                    break;
                }
            } // end of for loop over numProjects.
            ++id;
        } while ( index < numProjects );

        // Copy old stuff into the new arrays.
        for ( index = 0; index < numProjects; ++index ) {
            names[ index ] = projectNames[ index ];
            dirs[ index ] = projectDirs[ index ];
        }

        // Add new project at end.
        names[ numProjects ] = newProjectName;
        dirs[ numProjects ] = dir;
        // The new entry sits at the old count, so it becomes the current project.
        currentProject = numProjects;

        projectNames = names;
        projectDirs = dirs;
        ++numProjects;

        unsync();
    } // end of addProject()


    /**
     * Removes the project at eraseID and returns its directory name; with only one project left it
     * returns an empty string and changes nothing.
     */
    public String eraseProject( int eraseID ) {

        String names[] = new String[ numProjects - 1 ],
                dirs[] = new String[ numProjects - 1 ],
                result = "";
        int i, id;

        if ( numProjects == 1 ) {
            return result; // Don't erase the last.
        }
        for ( i = id = 0; i < numProjects; ++i ) {
            if ( i != eraseID ) {
                names[ id ] = projectNames[ i ];
                dirs[ id++ ] = projectDirs[ i ];
            } else {
                result = new String( projectDirs[ i ] );
                // Erasing at or before the current index moves it down one so it still points at
                // the same project, or at the previous one if the current project itself is
                // erased, clamped at 0; with current 2, erasing 1 gives 1 and erasing 2 also gives
                // 1.
                if ( i <= currentProject ) {
                    --currentProject;
                    if ( currentProject < 0 ) {
                        currentProject = 0;
                    }
                }
            }
        }

        projectNames = names;
        projectDirs = dirs;
        // id counts the copied entries, which is numProjects - 1 when eraseID is in range.
        numProjects = id;
        unsync();

        return result;
    } // end eraseProject()


    public final int getNumprojects() {
        return numProjects;
    }


    public final int getProjectID() {
        return currentProject;
    }


    /**
     * Out-of-range ids are ignored silently, leaving both the selection and the sync state
     * unchanged.
     */
    public final void setProjectID( int newID ) {
        if ( newID >= 0 && newID < numProjects ) {
            currentProject = newID;
            unsync();
        }
    }


    /**
     * Renames only the current project; a null newName throws NullPointerException from the String
     * constructor.
     */
    public final void setProjectname( String newName ) {
        projectNames[ currentProject ] = new String( newName );
        unsync();
    }


    /**
     * No range check: an index outside 0..numProjects-1 throws ArrayIndexOutOfBoundsException, as
     * in getProjectdir(int).
     */
    public final String getProjectname( int index ) {
        return projectNames[ index ];
    }


    public final String getProjectname() {
        return projectNames[ currentProject ];
    }


    public final String getProjectdir( int index ) {
        return projectDirs[ index ];
    }


    public final String getProjectdir() {
        return projectDirs[ currentProject ];
    }


    /**
     * Returns the next line without its terminator, or null at end of file.
     * RandomAccessFile.readLine accepts \n, \r or \r\n, so files written with either eol read
     * back. On IOException it logs the error and returns "".
     */
    private String readPrint( RandomAccessFile r ) {
        try {
            String rp = r.readLine();
            Logger.debug.println( "rp = [" + rp + "]" );
            return rp;
        } catch ( IOException e ) {
            Logger.err.println( "Error reading file:\n" + e.getMessage() );
            return "";

        }
    }


    /**
     * Expects write's layout: version, count, current index, then a name line and a directory line
     * per project. A line that is not an integer, including "" or null from readPrint, throws
     * NumberFormatException, which is not caught here. With a different version nothing is loaded,
     * yet sync() runs and true is returned.
     */
    public final synchronized boolean read( File file ) {
        try {
            RandomAccessFile r = new RandomAccessFile( file, "r" );
            try {
            int version = new Integer( readPrint( r ) );

            switch ( version ) {
                case VERSION -> {
                    numProjects = new Integer( readPrint( r ) );
                    projectNames = new String[ numProjects ];
                    projectDirs = new String[ numProjects ];
                    currentProject = new Integer( readPrint( r ) );
                    for ( int i = 0; i < numProjects; ++i ) {
                        projectNames[ i ] = readPrint( r );
                        projectDirs[ i ] = readPrint( r );
                    }
                }
            }
            } finally {
                // Closing in finally releases the file even when parsing throws.
                r.close();
            }
            sync();
            return true;
        } catch ( IOException e ) {
            Logger.err.println( "Error reading file:" + file );
            Logger.err.println( e.getMessage() );
            return false;
        }
    }


    /**
     * Emits the layout read expects, each value followed by eol; writeBytes stores one byte per
     * character, keeping the low eight bits. Returns false after logging an IOException.
     */
    public final synchronized boolean write( File file ) {
        try {

            // RandomAccessFile in "rw" mode does not truncate an existing file, so deleting first
            // keeps a shorter list from leaving old bytes at the end.
            file.delete();
            RandomAccessFile r = new RandomAccessFile( file, "rw" );
            try {
            r.writeBytes( Integer.toString( VERSION ) );
            r.writeBytes( eol );
            r.writeBytes( Integer.toString( numProjects ) );
            r.writeBytes( eol );
            r.writeBytes( Integer.toString( currentProject ) );
            r.writeBytes( eol );
            for ( int i = 0; i < numProjects; ++i ) {
                r.writeBytes( projectNames[ i ] );
                r.writeBytes( eol );
                r.writeBytes( projectDirs[ i ] );
                r.writeBytes( eol );
            }

            } finally {
                r.close();
            }

            sync();
            return true;
        } catch ( IOException e ) {
            Logger.err.println( e.getMessage() );
            return false;
        }
    }



} // end of class ProjectCfg
