package ru.miverex.tslib.patterns.workcomp;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Базовый рабочий поток.
 * <p>
 * Базовый класс, дополняющий реализацию рабочего потока поддержкой вспомогательных интерфейсов:
 * <ul>
 * <li>{@link IStridable} - учет идентификатора и строкового описания;</li>
 * </ul>
 *
 * @see WorkerComponentBase
 */
public class StridableWorkerComponentBase
    extends WorkerComponentBase
    implements IStridable {

  private final String id;

  private String description = "";

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор
   * @param aDescription String - строковое описание
   * @param aAllowIdPath boolean - признак разрешения задания {@link StridUtils#isValidIdPath(String)} пути
   * @throws TsNullArgumentRtException идентификатор или описание null
   * @throws TsIllegalArgumentRtException идентификатор не путь {@link StridUtils#isValidIdPath(String)} или Имя
   *           {@link StridUtils#isValidIdName(String)}
   */
  protected StridableWorkerComponentBase( String aId, String aDescription, boolean aAllowIdPath ) {
    super();
    // The id is checked before any field is assigned, so a bad id fails the constructor. When
    // aAllowIdPath is false, only an id name passes, not an id path.
    if( aAllowIdPath ) {
      StridUtils.checkValidIdPath( aId );
    }
    else {
      StridUtils.checkValidIdName( aId );
    }
    // The description goes through the same null check that later setDescription calls use. The id
    // stays final, but subclasses may replace the description.
    setDescription( aDescription );
    id = aId;
  }

  /**
   * Конструктор. Идентификатор должен быть {@link StridUtils#isValidIdName(String)} именем.
   *
   * @param aId String - идентификатор
   * @param aDescription String - строковое описание
   * @throws TsNullArgumentRtException идентификатор или описание null
   * @throws TsIllegalArgumentRtException идентификатор не имя {@link StridUtils#isValidIdName(String)}
   */
  protected StridableWorkerComponentBase( String aId, String aDescription ) {
    this( aId, aDescription, false );
  }

  /**
   * Конструктор. Идентификатор должен быть {@link StridUtils#isValidIdName(String)} именем.
   *
   * @param aId String - идентификатор
   * @throws TsNullArgumentRtException идентификатор null
   * @throws TsIllegalArgumentRtException идентификатор не имя {@link StridUtils#isValidIdName(String)}
   */
  protected StridableWorkerComponentBase( String aId ) {
    // The description defaults to the empty string, and the id must be an id name.
    this( aId, "" );
  }

  protected void setDescription( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    description = aDescription;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String id() {
    return id;
  }

}
