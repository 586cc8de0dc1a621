package ru.miverex.s5.common.services.currdata;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Набор текущих или историчеких данных.
 */
public interface IRtDataSet<I extends IRtDataInfo>
    extends ICloseable {

  /**
   * Возвращает {@link #info(int)} - информацию ТД по его индексу в наборе.
   * <p>
   * Нумерация тек данных соответствует их позиции в {@link #cods()}, начиная с 0.
   * 
   * @param aIndex int - индекс текущего данного
   * @return I информация: код и тип значения текущего данного.
   */
  I info( int aIndex );

  /**
   * Возвращает {@link #indexOfCod(Cod)} - индекс ТД по его коду.
   * <p>
   * Нумерация тек данных соответствует их позиции в {@link #cods()}, начиная с 0.
   * 
   * @param aCod {@link Cod} - код данного
   * @return int индекс в наборе, соответствующий переданному коду
   */
  int indexOfCod( Cod aCod );

  /**
   * Возвращает {@link #cods()} - список кодов ТД в наборе.
   * 
   * @return IList&lt;Cod&gt; список кодов ТД, находящихся в наборе.
   */
  IList<Cod> cods();

  /**
   * Добавляет в набор ТД по их <b>кодам</b>.
   * 
   * @param aAddedCods {@link IList}&lt;{@link Cod}&gt; - список кодов ТД, добавляемых в набор.
   * @return <b>редакция набора ТД с добавленными кодами ТД</b>
   */
  IRtDataSetEdition<I> addCods( IList<Cod> aAddedCods );

  /**
   * Удаление из набора ТД по их <b>кодам</b>.
   * 
   * @param aRemovedCods {@link IList}&lt;{@link Cod}&gt; - список кодов ТД, удаляемых из набора.
   * @return {@link IRtDataSetEdition} - <b>редакция набора с оставшимися ТД</b>.
   */
  IRtDataSetEdition<I> removeCods( IList<Cod> aRemovedCods );

  /**
   * Проверяет состояние закрытости набора даных.
   * 
   * @return true набор был закрыт
   */
  boolean isClosed();

}
