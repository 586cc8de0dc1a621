package ru.miverex.s5.common.services.currdata;

import java.io.Serializable;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Редакция набора ТД (тек данных, исторических данных).
 * <p>
 * Нумерация тек данных соответствует их позиции в {@link #getCods()}, начиная с 0.
 * 
 * @param <I> тип информации о данном, расширяющий {@link IRtDataInfo}
 */
public interface IRtDataSetEdition<I extends IRtDataInfo>
    extends Serializable {

  /**
   * Возвращает номер редакции набора.
   * 
   * @return long - номер редакции набора
   */
  long editionNumber();

  /**
   * Возвращает {@link #infoes()} - список инициализационных данных о всех элементах в наборе.
   * <p>
   * Нумерация тек данных соответствует их позиции в {@link #getCods()}, начиная с 0.
   * 
   * @return IList&lt;I&gt; - список инициализационных данных о текущих данных доступных в наборе.
   */
  IList<I> infoes();

  /**
   * Возвращает {@link #indexOfCod(Cod)} - индекс ТД по его коду в наборе.
   * <p>
   * Нумерация тек данных соответствует их позиции в {@link #getCods()}, начиная с 0.
   * 
   * @param aCod Cod идентификатор текущего данного
   * @return int индекс текущего данного в наборе
   */
  int indexOfCod( Cod aCod );

  /**
   * Возвращает {@link #getCods()} - список кодов ТД в наборе.
   * 
   * @return IList&lt;Cod&gt; список идентификаторов текущих данных, доступных в наборе.
   */
  IList<Cod> getCods();
}
