/*
 * Holds the editable state of one class description and passes it to the server's class service
 * when editing ends. It is built either to create a new class or to edit an existing one, and that
 * mode is fixed at construction. saveChanges or cancelChanges may close the edit only once,
 * because afterwards editFinalized blocks both.
 */
package ru.miverex.s5.server.services.sysdescr;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.impl.BasicClassInfo;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

public class S5ClassInfoEditor
    extends BasicClassInfo
    implements IClassInfoEditor {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Поля
  //

  private transient IServerApi serverApi;

  private final IClassInfo        parent;
  private final IBasicClassInfo   originalEntity;
  private final boolean           creatingMode;
  private boolean                 editFinalized;

  S5ClassInfoEditor( String aId, IClassInfo aParent, String aJavaName, boolean aIsSystem, IServerApi aServerApi ) {
    // aId fills the first three positions, the parent's id is recorded, and the option set starts
    // as IOptionSet.NULL.
    super( aId, aId, aId, aParent.id(), aJavaName, aIsSystem, IOptionSet.NULL );
    // This snapshot of the freshly built state serves as the original, since a class being created
    // has no stored one.
    originalEntity = new BasicClassInfo( this );
    parent = aParent;
    setServerApi( aServerApi );
    creatingMode = true;
  }

  S5ClassInfoEditor( IBasicClassInfo aSrc, IClassInfo aParent, IServerApi aServerApi ) {
    super( aSrc );
    TsNullArgumentRtException.checkNull( aParent );
    // In editing mode the source itself is kept as the original, not a copy.
    originalEntity = aSrc;
    parent = aParent;
    setServerApi( aServerApi );
    creatingMode = false;
  }

  /**
   * Устанавливает сервер.
   *
   * @param aServerApi {@link IServerApi} - сервер
   */
  public void setServerApi( IServerApi aServerApi ) {
    // serverApi is transient, so it is null after deserialization, and this setter must be called
    // again before saving or cancelling.
    TsNullArgumentRtException.checkNull( aServerApi );
    serverApi = aServerApi;
  }

  @Override
  public boolean isEditFinalized() {
    return editFinalized;
  }

  @Override
  public boolean isCreatingMode() {
    return creatingMode;
  }

  @Override
  public IBasicClassInfo originalEntity() {
    return originalEntity;
  }

  @Override
  public IValResList validateChanges() {
    // проверка изменений не производится
    return new ValResList();
  }

  @Override
  public IBasicClassInfo saveChanges() {
    TsIllegalStateRtException.checkTrue( editFinalized );
    // validateChanges always returns an empty list here, so this check never stops the save.
    TsValidationFailedRtException.checkError( validateChanges() );
    // This assumes the server's class service implements IClassServiceImpl; otherwise the cast
    // throws ClassCastException.
    IClassServiceImpl classServiceImpl = (IClassServiceImpl)serverApi.classService();
    IBasicClassInfo result = creatingMode ? classServiceImpl.createClass( this ) : classServiceImpl.editClass( this );
    // The flag is set only after the service returns, so a save that throws leaves the editor open
    // for another save or a cancel.
    editFinalized = true;
    return result;
  }

  @Override
  public void cancelChanges() {
    TsIllegalStateRtException.checkTrue( editFinalized );
    IClassServiceImpl classServiceImpl = (IClassServiceImpl)serverApi.classService();
    classServiceImpl.cancelChanges();
    editFinalized = true;
  }

  @Override
  public IClassInfo parent() {
    return parent;
  }

  @Override
  public String toString() {
    return String.format( "Class Editor for %s", originalEntity.toString() ); //$NON-NLS-1$
  }
}
