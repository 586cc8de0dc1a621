package ru.miverex.tslib.patterns.flags;

/**
 * Интерфейс - множество битовых флагов.
 * 
 */
public interface ILongFlagsEdit
    extends ILongFlags {

  /**
   * Установить указанные биты.
   *
   * @param aFlags набор устанавливаемых битов
   */
  void setFlags( long aFlags );

  /**
   * Сбросить указанные биты.
   *
   * @param aFlags набор сбрасываемых битов
   */
  void resetFlags( long aFlags );

  /**
   * Установить биты в значение aValue.
   *
   * @param aFlags набор устанавливаемых битов
   * @param aValue значение
   */
  void setFlagValue( long aFlags, boolean aValue );

  /**
   * Установить все(и) биты в значение aValue.
   *
   * @param aValue значение
   */
  void setAllFlagsValues( boolean aValue );

}
