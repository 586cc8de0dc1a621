package ru.miverex.tslib.strids.stridable.impl;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Базовая реализация {@link INameable}.
 */
public class NameableBase
    extends StridableBase
    implements INameable {

  private static final long serialVersionUID = 157157L;

  private String name;

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор
   * @param aDescription String - описание
   * @param aName String - наименование
   * @param aAllowIdPath boolean - использовать в качестве идентификатора путь?
   * @throws TsNullArgumentRtException - если какой-либо аргумент = null
   * @throws ECoreError - если идентификатор не является допустимым идентификатором
   */
  public NameableBase( String aId, String aDescription, String aName, boolean aAllowIdPath ) {
    super( aId, aDescription, aAllowIdPath );
    name = TsNullArgumentRtException.checkNull( aName );
  }

  /**
   * Конструктор копирования.
   *
   * @param aSrc {@link INameable} - источник свойств
   * @throws TsNullArgumentRtException - аргумент = null
   */
  public NameableBase( INameable aSrc ) {
    super( aSrc );
    name = aSrc.nmName();
  }

  /**
   * Изменяет наименование.
   *
   * @param aName String - наименование
   * @throws TsNullArgumentRtException - аргумент = null
   */
  protected void setName( String aName ) {
    name = TsNullArgumentRtException.checkNull( aName );
  }

  // ------------------------------------------------------------------------------------
  // INameable
  //

  @Override
  public String nmName() {
    return name;
  }

  @Override
  public boolean equals( Object aObj ) {
    // equal to any INameable with the same id, description and name
    return super.equals( aObj ) && aObj instanceof INameable that && name.equals( that.nmName() );
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + name.hashCode();
  }

}
