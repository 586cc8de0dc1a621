package ru.miverex.tslib.patterns.keepers.holder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.file.FileUtils;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.patterns.keepers.IKeepableEntity;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.rw.CharInputStreamFile;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Abstract implementation of file holder for specified entity keepable to the file.
 * <p>
 *
 * @param <E> {@link IKeepableEntity} - type of the keepale entity
 *
 */
public abstract class AbstractEntityFileHolder<E extends IKeepableEntity>
    implements ICloseable {

  /**
   * Shared by all holders and reused for every backup name. Its fields are read only right after
   * it is set to the current time.
   */
  private static final Calendar calendar = Calendar.getInstance();

  private final E              entity;

  /**
   * Indicates was entity altered after last operation with the file (read from the specified file or save to the file
   */
  private boolean wasAltered = false;

  /**
   * These are per-holder options starting from the enum defaults: automatic backups on, backup
   * subdirectory "backups".
   */
  private IOptionSetEdit params = OptionSet.createCopy( EEntityFileHolderOp.asOptionSet() );

  /**
   * File to keep entity instance
   * <p>
   * Is <code>null</code> if there is no specified file
   */
  private File entityFile = null;

  /**
   * addAlteredStateChangeListener keeps this list free of duplicates.
   */
  private final IListEdit<IStateChangeListener> listeners = new ElemArrayList<>();

  /**
   * Creates the holder for specified entity.
   *
   * @param aEntity E - the entity
   */
  protected AbstractEntityFileHolder( E aEntity ) {
    TsNullArgumentRtException.checkNull( aEntity );
    entity = aEntity;
  }

  /**
   * Builds the path for a new backup of the current file and creates the backup directory if
   * needed. It requires a defined file, and save() and saveAs() call it only then. The name has a
   * precision of one second, so two backups in the same second get the same name.
   */
  private File backupFile() {
    TsInternalErrorRtException.checkNull( entityFile );

    // make backup directory root
    String dir = FileUtils.ensureEndingSeparator( entityFile.getParent() );

    // make the path for backup file - backup directory with or without subdirectory
    String backupsSubdir = params.getStr( EEntityFileHolderOp.BACKUP_FILES_SUBDIR_NAME );
    // An empty subdirectory name puts the backup beside the file itself. Otherwise the name gets a
    // trailing separator so that it joins "dir" as a child directory, e.g. "/data/" + "backups/".
    if( !backupsSubdir.isEmpty() ) {
      backupsSubdir = FileUtils.ensureEndingSeparator( backupsSubdir );
    }
    File backupDir = new File( dir + backupsSubdir );
    // Only one directory level is created, under the file's own directory.
    if( !backupDir.exists() ) {
      backupDir.mkdir();
    }

    String bareName = FileUtils.extractBareFileName( entityFile.getAbsolutePath() );
    // make name for backup file:
    // <bare-file-name>.<yyyy-MM-dd_HH-mm-ss>, for example - "some-file.2014-11-05_12-40-15"
    calendar.setTimeInMillis( System.currentTimeMillis() );
    // Calendar months are zero based, hence the +1: November reads as 10 and is printed as "11".
    String backupFileName = String.format( "%s.%04d-%02d-%02d_%02d-%02d-%02d", //$NON-NLS-1$
        bareName, //
        Integer.valueOf( calendar.get( Calendar.YEAR ) ), //
        Integer.valueOf( calendar.get( Calendar.MONTH ) + 1 ), //
        Integer.valueOf( calendar.get( Calendar.DAY_OF_MONTH ) ), //
        Integer.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) ), //
        Integer.valueOf( calendar.get( Calendar.MINUTE ) ), //
        Integer.valueOf( calendar.get( Calendar.SECOND ) ) );

    return new File( backupDir, backupFileName );
  }

  /**
   * Uses a copy of listeners list to make changes to the entity from listeners be processed correctly
   *
   */
  private void fireAlteredStateChangeEvent() {
    // Iterates over a snapshot, so a listener may add or remove listeners while being notified.
    IList<IStateChangeListener> ll = new ElemArrayList<>( listeners );
    for( IStateChangeListener l : ll ) {
      l.onEntityAlteredStateChanged( this );
    }
  }

  private void fireFileStateChangeEvent() {
    // Same snapshot rule as for the altered event.
    IList<IStateChangeListener> ll = new ElemArrayList<>( listeners );
    for( IStateChangeListener l : ll ) {
      l.onEntityFileStateChanged( this );
    }
  }

  /**
   * Fires only on a real transition. Repeated change notifications while already altered raise a
   * single event.
   */
  private void setWasAltered( boolean aValue ) {
    if( wasAltered == aValue ) {
      return;
    }
    wasAltered = aValue;
    fireAlteredStateChangeEvent();
  }

  /**
   * Returns the "parameters set" for the holder.
   *
   * @return IOptionSetEdit - the "parameters set" instance
   */
  public IOptionSetEdit params() {
    return params;
  }

  /**
   * Checks was the holder's entity altered after last operation with the file - <code>open</code>, <code>save</code> or
   * <code>saveAs</code>.
   *
   * @return boolean - was there any alteration from last operation with the file
   *         <ul>
   *         <li><b>true</b> - entity was altered after last operation with the file (read or save)</li>
   *         <li><b>false</b> - there are no alterations of the entity from last operation with the file (read or save)
   *         or entity was never opened nor saved</li>
   *         </ul>
   */
  public boolean isAltered() {
    return wasAltered;
  }

  /**
   * Resets internal {@link #isAltered()} state. If flag was changed fires the event {@link IStateChangeListener}.
   */
  public void resetAlteredState() {
    setWasAltered( false );
  }

  /**
   * Checks file is specified for the edited entity.
   *
   * @return boolean - the file is defined
   *         <ul>
   *         <li><b>true</b> - file is defined (open or save operations was executed)</li>
   *         <li><b>false</b> - file is not defined (no open nor save operations was called, or
   *         {@link #resetFileDefined()} was called)</li>
   *         </ul>
   */
  public boolean hasFileDefined() {
    if( entityFile != null ) {
      return true;
    }
    return false;
  }

  /**
   * Resets internal <b>file property</b>.
   * <p>
   * Usually this method is called before edit of a new file editable item instance.<br>
   * Operation does not change the <b>alter status</b>.<br>
   * Fires event {@link IStateChangeListener#onEntityFileStateChanged(AbstractEntityFileHolder)}.
   */
  public void resetFileDefined() {
    // Fires only if a file was defined. The altered flag is left as it is.
    if( entityFile != null ) {
      entityFile = null;
      fireFileStateChangeEvent();
    }
  }

  /**
   * Returns the file for this entity The file is specified unit method {@link #open(File)} or {@link #saveAs(File)}
   * will call.
   *
   * @return {@link File} - the file, <code>null</code> is returned if {@link #open(File)} or {@link #saveAs(File)} was
   *         never called or {@link #resetFileDefined()} was called later
   */
  public File getFile() {
    return entityFile;
  }

  /**
   * Returns the wrapped entity.
   *
   * @return E - the wraped instance
   */
  public E entity() {
    return entity;
  }

  /**
   * Opens the entity from specified file.
   *
   * @param aFile {@link File} - the file to be edited
   */
  public void open( File aFile ) {
    // Reads the entity through the char, strid and data-value reader chain. On success the file
    // becomes current. On any failure the file is cleared and the exception rethrown. In both
    // cases the altered flag is cleared and a file event is fired afterwards.
    try {
      try( ICharInputStreamCloseable chIn = new CharInputStreamFile( aFile ) ) {
        IStridReader sr = new StridReader( chIn );
        IDvReader dr = new DvReader( sr );
        entity.read( dr );
        // Set only after the whole read succeeded, so a failed read never leaves the holder
        // pointing at the file.
        entityFile = aFile;
      }
    }
    catch( Exception e ) {
      entityFile = null;
      throw e;
    }
    finally {
      // Listener failures here are printed and dropped so they cannot replace the exception from
      // the read.
      try {
        setWasAltered( false );
        fireFileStateChangeEvent();
      }
      catch( Exception e ) {
        e.printStackTrace();
        // never mind
      }
    }
  }

  /**
   * Saves the edited entity to the same file which was used for call #open() method.
   * <p>
   * If mechanism of backup files enabled, before this operation will be executed backup of old file - make a copy of
   * the file which will be replaced.
   *
   * @throws TsIllegalStateRtException the file is not defined
   * @throws TsFileIoRtException - cannot write the file
   */
  public void save() {
    // A holder without a file cannot save; saveAs() or open() must define one first.
    TsIllegalStateRtException.checkNull( entityFile );
    // The copy is taken before the file is overwritten, so the backup holds the contents of the
    // previous save.
    if( params.getBool( EEntityFileHolderOp.IS_AUTO_BACKUPS_ENABLED ) ) {
      FileUtils.copyFile( entityFile, backupFile() );
    }
    try( FileWriter fw = new FileWriter( entityFile ) ) {
      ICharOutputStream chOut = new CharOutputStreamWriter( fw );
      IStridWriter sw = new StridWriter( chOut );
      IDvWriter dw = new DvWriter( sw );
      entity.write( dw );
      // Cleared only after a complete write, so after an I/O failure the entity stays marked
      // altered. The file itself does not change, so no file event is fired here.
      setWasAltered( false );
    }
    catch( IOException e ) {
      throw new TsFileIoRtException( e );
    }
  }

  /**
   * Saves the entity to specified file.
   * <p>
   * File for entity is set if all write operations where successfully processed. The same file can be used for next
   * operation of {@link #save()}.<br>
   * File is checked by {@link FileUtils#checkFileAppendable(File)} before write.
   *
   * @param aFile {@link File} - the file for save entity to
   * @throws TsFileIoRtException - cannot write the file
   */
  public void saveAs( File aFile ) {
    // The target is checked before any backup is made or the file is opened for writing.
    FileUtils.checkFileAppendable( aFile );
    // It is possible to change backup subdir name, so backup file may be in different directory than main file.
    if( entityFile != null ) {
      // backup the previous file first if auto backups are enabled
      if( params.getBool( EEntityFileHolderOp.IS_AUTO_BACKUPS_ENABLED ) ) {
        // This backs up the previously current file, not the target. When no file was current, no
        // backup is made.
        FileUtils.copyFile( entityFile, backupFile() );
      }
    }
    boolean written = false;
    try( FileWriter fw = new FileWriter( aFile ) ) {
      ICharOutputStream chOut = new CharOutputStreamWriter( fw );
      IStridWriter sw = new StridWriter( chOut );
      IDvWriter dw = new DvWriter( sw );
      entity.write( dw );
      // Becomes current only after the write succeeds; the next save() then writes to this file.
      entityFile = aFile;
      written = true;
    }
    catch( IOException e ) {
      throw new TsFileIoRtException( e );
    }
    finally {
      // Runs on failure too: a file event is fired even if the write threw, but the altered flag is
      // cleared only after a complete write. Listener failures are printed and dropped.
      try {
        if( written ) {
          setWasAltered( false );
        }
        fireFileStateChangeEvent();
      }
      catch( Exception e ) {
        e.printStackTrace();
        // never mind
      }
    }
  }

  /**
   * Adds event listener on the changes of "isAltered" or {@link #getFile()} event.
   * <p>
   * Adding the same listener twice has no effect.<br>
   * Note: events are fired in the same thread this object is used.
   *
   * @param aListener {@link IStateChangeListener} - the event listener
   */
  public void addAlteredStateChangeListener( IStateChangeListener aListener ) {
    // Adding a listener that is already present is ignored, so each listener gets one notification
    // per event.
    if( !listeners.hasElem( aListener ) ) {
      listeners.add( aListener );
    }
  }

  /**
   * Removes the event listener For removing nonexistent event listeners does nothing.
   *
   * @param aListener {@link IStateChangeListener} - the event listener
   */
  public void removeAlteredStateChangeListener( IStateChangeListener aListener ) {
    listeners.remove( aListener );
  }

  @Override
  public void close() {
    // Subclasses detach from the entity here. The holder's own listener list is kept as it is.
    doClose();
  }

  // -------------------------------------------------------------------------------------------------
  // For implementations
  //

  /**
   * Inherited classes must call this method after any change of their internal information.
   */
  protected void informOnEntityChange() {
    // Subclasses call this from their entity change listeners. Only the first call after a reset
    // fires an event.
    setWasAltered( true );
  }

  /**
   * Called from close(). It must undo whatever listener the subclass attached to the entity.
   */
  protected abstract void doClose();

  /**
   * The listener to catch the events and reacts on it.
   * <p>
   * Note, calling {@link AbstractEntityFileHolder#isAltered()} inside the
   * {@link #onEntityFileStateChanged(AbstractEntityFileHolder)} method will be correct, the flag is setting before
   * firing event to listeners.
   */
  public interface IStateChangeListener {

    /**
     * Invoked on any "isAltered" change.
     *
     * @param aSource {@link AbstractEntityFileHolder} - the source resource holder
     */
    void onEntityAlteredStateChanged( AbstractEntityFileHolder<?> aSource );

    /**
     * Invoked on file state change - after open, saveAs or file reset operation.
     *
     * @param aSource {@link AbstractEntityFileHolder} - the source resource holder
     */
    void onEntityFileStateChanged( AbstractEntityFileHolder<?> aSource );

  }

}
