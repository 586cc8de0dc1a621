package ru.miverex.tslib.patterns.flags;

/**
 * Интерфейс - множество битовых флагов.
 * 
 */
public interface IIntFlagsEdit
    extends IIntFlags {

  /**
   * Установить указанные биты.
   *
   * @param aFlags набор устанавливаемых битов
   */
  void setFlags( int aFlags );

  /**
   * Сбросить указанные биты.
   *
   * @param aFlags набор сбрасываемых битов
   */
  void resetFlags( int aFlags );

  /**
   * Установить биты в значение aValue.
   *
   * @param aFlags набор устанавливаемых битов
   * @param aValue значение
   */
  void setFlagValue( int aFlags, boolean aValue );

  /**
   * Установить все(и) биты в значение aValue.
   *
   * @param aValue значение
   */
  void setAllFlagsValues( boolean aValue );

}
