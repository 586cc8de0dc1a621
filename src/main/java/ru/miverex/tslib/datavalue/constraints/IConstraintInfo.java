package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Значение ограничение и приложение к значению.<br>
 * <br>
 * Пример: минимально и максимальное находятся в диапазоне [3;42].<br>
 * - Тип ограничения: MIN_EXCLUSIVE, MAX_EXCLUSIVE<br>
 * - Значения ограничения: 3 и 42<br>
 * <br>
 * Ограничение "минимальное значение" все равно будет рассматриваться для строк как "минимальное число символов".<br>
 * Предполагаетя, что ограничения считаются использованными (выполнеными) в любом случае.
 * <p>
 * <b>Внимание!</b><br>
 * Данный список ограничений применим только для простых ограничений и только для простых значений !!! С некоторыми
 * <p>
 * оговорками в части больших данных, но все равно, ограничения обеспечивают только простые ситуации и применимы к
 * простым данным.<br>
 * <p>
 * Сложные ограничения возможны, но должны быть реализованы в явном виде. Пример - ряд ограничений наложеннных на набор
 * значений, а не на каждое в отдельности. Набор шаблонов, хотя бы один из которых должен соответствовать конкретному
 * значению, и.т.п.
 *
 * @see IConstrainable
 * @see ConstraintValue
 * @see ETsConstraintNames
 */
public interface IConstraintInfo
    extends INameable {

  /**
   * Возвращает атомарный тип внутреннего значения
   *
   * @return {@link EAtomicType} - атомарный тип внутреннего значения
   */
  EAtomicType atomicType();

  /**
   * Если конечный набор значений , то возвращает этот набор.<br>
   * В противном случае возвращает пустой список.
   *
   * @return IList&lt;IAtomicValue&gt; - список допустимых значений или пустой список.
   */
  IList<IAtomicValue> allowedValues();

  /**
   * Возвращает список применимых типов значений к ограничению<br>
   * Если результат пуст, то ограничение применимо к любому типу значений (любому атомарному типу).
   *
   * @return IStridablesList&lt;EAtomicType&gt; - список применимых типов к ограничению
   */
  IStridablesList<EAtomicType> applicableTypes();

}
