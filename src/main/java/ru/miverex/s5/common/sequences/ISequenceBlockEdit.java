package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Блок последовательности, хранимый сервером.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 */
public interface ISequenceBlockEdit<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    extends ISequenceBlock<V> {

  /**
   * Проверяет целостность блока.
   *
   * @param aInfo I описание последовательности блока
   * @return {@link IValResList} результаты проверки: предупреждение - блок надо обновить, ошибка - удалить
   */
  IValResList validation( I aInfo );
}
