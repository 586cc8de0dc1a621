package ru.miverex.tslib.datavalue.math;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;

/**
 * Математика в библиотеке
 */
public final class DvMathUtils {

  /**
   * AvComparatorStrict has no fields, so one shared instance serves all callers.
   */
  private static final AvComparatorStrict avComparatorStrict = new AvComparatorStrict();

  /**
   * Возвращает единый экземпляр сравнителя.
   *
   * @return {@link IAvComparator} - сравнитель
   */
  public static IAvComparator getAvComparator() {
    // Every call returns this same instance.
    return avComparatorStrict;
  }

  /**
   * Математическая экспоненциальная константа {@link Math#E}.
   */
  public static final IAtomicValue DV_F_E  = DvUtils.dvFloat( Math.E );

  /**
   * Математическая константа {@link Math#PI}.
   */
  public static final IAtomicValue DV_F_PI = DvUtils.dvFloat( Math.PI );

  private DvMathUtils() {
    // запрет на создание экземпляров
  }

}
