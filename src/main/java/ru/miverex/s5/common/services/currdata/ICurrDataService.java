package ru.miverex.s5.common.services.currdata;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Служба текущих данных.
 */
public interface ICurrDataService
    extends IS5Service {

  /**
   * Id
   */
  @SuppressWarnings("hiding")
  public static final String SERVICE_ID = "s5.service.CurrDataService"; //$NON-NLS-1$

  /**
   * Создание доступного только для записи нового набора текущих данных по всему перечню взможных {@link Cod} кодов
   * текущих данных.
   * 
   * @return {@link IWriteCurrDataSet} IWriteCurrDataSet - доступный только для записи новый набор текущих данных по
   *         всему перечню взможных {@link Cod} кодов текущих данных.
   */
  IWriteCurrDataSet createWriteCurrDataSet();

  /**
   * Создание доступного только для записи нового набора текущих данных по списку {@link Cod} кодов.
   * 
   * @param aCods {@link IList}&lt;{@link Cod}&gt; - список кодов, для которых создаётся набор.
   * @return {@link IWriteCurrDataSet} IWriteCurrDataSet - {@link IWriteCurrDataSet} - доступный только для записи нового
   *         набор текущих данных по списку {@link Cod} кодов.
   */
  IWriteCurrDataSet createWriteCurrDataSet( IList<Cod> aCods );

  /**
   * Создание набора текущих данных только для чтения по всему перечню взможных {@link Cod} кодов текущих данных.
   * 
   * @return {@link IReadCurrDataSet} IReadCurrDataSet - набор текущих данных только для чтения по всему перечню
   *         взможных {@link Cod} кодов текущих данных.
   */
  IReadCurrDataSet createReadCurrDataSet();

  /**
   * Создание набора текущих данных только для чтения по списку {@link Cod} кодов.
   * 
   * @param aCods {@link IList} &lt;{@link Cod}&gt; - список кодов, для которых создаётся набор.
   * @return {@link IReadCurrDataSet} IReadCurrDataSet - набор текущих данных только для чтения по списку {@link Cod}
   *         кодов.
   */
  IReadCurrDataSet createReadCurrDataSet( IList<Cod> aCods );

}
