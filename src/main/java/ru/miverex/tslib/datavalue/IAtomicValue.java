package ru.miverex.tslib.datavalue;

/**
 * Обобщеннная атомарное значение.
 * <p>
 * Значение может быть не определено, в этом случае методы извлечения значения (кроме {@link #asString()}) бросают
 * исключение {@link DvUnassignedValueRtException}. Для проверки состояния можно воспользоваться методом
 * {@link #isAssigned()}.
 */
public interface IAtomicValue
    extends IValueImporter, Comparable<IAtomicValue> {

  /**
   * Специальное значение {@link IAtomicValue}, не несущее никакой информации (равно <code>null</code>).
   */
  IDataValue NULL = new InternalNullDataValue();

  /**
   * Возвращает тип данных этого значения.
   *
   * @return {@link EAtomicType} тип данных
   */
  EAtomicType atomicType();

  /**
   * Проверяет, определено ли в значение.
   * <p>
   * Если значение не определено, то операции получения значений приводят к выбрасыванию
   * {@link DvUnassignedValueRtException}.
   *
   * @return boolean <b>true</b> значение определеено;<br>
   *         <b>false</b> значение не определено
   */
  boolean isAssigned();

}
