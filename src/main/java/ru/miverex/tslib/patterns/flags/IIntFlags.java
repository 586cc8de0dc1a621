package ru.miverex.tslib.patterns.flags;

import ru.miverex.tslib.utils.misc.IGenericChangeEventProducerEx;

/**
 * Интерфейс - множество битовых флагов.
 * 
 */
public interface IIntFlags
    extends IGenericChangeEventProducerEx {

  /**
   * Возвращает комплекс установленных битов.
   * 
   * @return комплекс установленных битов
   */
  int all();

  /**
   * Проверяет установлены ли все указанные биты.
   *
   * @param aFlag набор битов
   * @return <code>true</code> указанный бит установлен, <code>false</code> - указанный бит сброшен и не установлен
   */
  boolean isFlag( int aFlag );

  /**
   * Проверяет установлен ли хотя бы один из указанных битов.
   *
   * @param aFlags набор битов
   * @return <code>true</code> хотя бы один бит установлен, <code>false</code> - все указанные биты сброшены и не
   *         установлены
   */
  boolean isAny( int aFlags );

  /**
   * Проверяет сброшены ли все указанные биты.
   *
   * @param aFlags набор битов
   * @return <code>true</code> все указанные биты сброшены, <code>false</code> - хотя бы один бит установлен
   */
  boolean isNone( int aFlags );

  /**
   * Проверяет установлены ли все указанные биты.
   *
   * @param aFlags набор битов
   * @return <code>true</code> все указанные биты установлены, <code>false</code> - хотя бы один бит сброшен и не
   *         установлен
   */
  boolean isAll( int aFlags );

}
