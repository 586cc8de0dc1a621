package ru.miverex.tslib.strids.stridable.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Базовая реализация {@link IStridable}.
 *
 */
public class StridableBase
    implements IStridable, Serializable {

  private static final long serialVersionUID = 157157L;

  private final String id;
  private String         description = ""; //$NON-NLS-1$

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор
   * @param aDescription String - описание
   * @param aAllowIdPath boolean - использовать в качестве идентификатора путь?
   * @throws TsNullArgumentRtException - если какой-либо аргумент = null
   * @throws ECoreError - если идентификатор не является допустимым идентификатором
   */
  protected StridableBase( String aId, String aDescription, boolean aAllowIdPath ) {
    // The id is validated before any field is set, so an invalid id stops construction. With
    // aAllowIdPath false only a single name is accepted; with true the path form is accepted.
    if( aAllowIdPath ) {
      StridUtils.checkValidIdPath( aId );
    }
    else {
      StridUtils.checkValidIdName( aId );
    }
    // The description is null-checked after the id, so a bad id is reported first.
    description = TsNullArgumentRtException.checkNull( aDescription );
    this.id = aId;
  }

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор - существующий в формате IDPATH
   * @param aDescription String - описание
   * @throws TsNullArgumentRtException - если какой-либо аргумент = null
   * @throws ECoreError - если идентификатор не является идентификатором в формате IDPATH
   */
  protected StridableBase( String aId, String aDescription ) {
    // Constructors without aAllowIdPath require the id in path form.
    this( aId, aDescription, true );
  }

  /**
   * Конструктор с пустым описанием.
   *
   * @param aId String - идентификатор - существующий в формате IDPATH
   * @throws TsNullArgumentRtException - если какой-либо аргумент = null
   * @throws ECoreError - если идентификатор не является идентификатором в формате IDPATH
   */
  protected StridableBase( String aId ) {
    this( aId, "", true ); //$NON-NLS-1$
  }

  /**
   * Конструктор копирования.
   *
   * @param aSrc {@link IStridable} - источник свойств
   * @throws TsNullArgumentRtException - аргумент = null
   */
  protected StridableBase( IStridable aSrc ) {
    // The copy takes the source id as it stands and does not validate it again.
    TsNullArgumentRtException.checkNull( aSrc );
    id = aSrc.id();
    description = aSrc.description();
  }

  /**
   * Изменяет текстовое описание.
   *
   * @param aDescription String - описание
   * @throws TsNullArgumentRtException - аргумент = null
   */
  protected void setDescription( String aDescription ) {
    description = TsNullArgumentRtException.checkNull( aDescription );
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IStridable
  //

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String toString() {
    return id + " - " + description; //$NON-NLS-1$
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IStridable can be equal to this object, not just StridableBase. Equality needs both the
    // id and the description to match.
    if( !(aObj instanceof IStridable) ) {
      return false;
    }
    IStridable obj = (IStridable)aObj;
    if( id.equals( obj.id() ) && description.equals( obj.description() ) ) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares. For id "a" (hash 97) and description ""
    // (hash 0) the result is (31 + 97) * 31 + 0 = 3968.
    final int prime = 31;
    int result = 1;
    result = prime * result + id.hashCode();
    result = prime * result + description.hashCode();
    return result;
  }

}
