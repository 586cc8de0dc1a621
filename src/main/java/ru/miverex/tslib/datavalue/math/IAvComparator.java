package ru.miverex.tslib.datavalue.math;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Сравнитель значений {@link IAtomicValue}.
 */
public interface IAvComparator {

  /**
   * Сравнивает два атомарных значения.
   * <p>
   * Оператор {@link EAvCompareOp#MATCH} сопоставляет строку с регулярным выражением (см. java.util.regex) и применим
   * только к значениям типа {@link EAtomicType#STRING}, остальные операторы обозначают обычное сравнение.
   *
   * @param aAv1 {@link IAtomicValue} - левое значение сравниваемых
   * @param aOp - операция сравнения
   * @param aAv2 {@link IAtomicValue} - правое значение сравниваемых
   * @return boolean - результат сравнения значений по операции
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws DvUnassignedValueRtException одно или оба значения не назначены
   */
  boolean avCompare( IAtomicValue aAv1, EAvCompareOp aOp, IAtomicValue aAv2 );

}
