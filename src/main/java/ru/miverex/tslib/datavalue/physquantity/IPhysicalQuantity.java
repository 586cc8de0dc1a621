package ru.miverex.tslib.datavalue.physquantity;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Physical quantity information - measured value description.
 * <p>
 * Implementation may contains lists of units of measure that convertable into standard unit of measure. This list is a
 * supplement to {@link EAtomicType} This class does not control the dependence of a class exemplars and atomic type of
 * the value.
 *
 */
public interface IPhysicalQuantity
    extends INameable, Comparable<IPhysicalQuantity> {

  /**
   * ID of the standard measure unit.
   *
   * @return String - ID of the standard measure unit, not <code>null</code>!
   */
  String stdUnitId();

  /**
   * Returns atomic type of the physical quantity's values.
   *
   * @return {@link EAtomicType} - the physical quantity's atomic type
   */
  EAtomicType atomicType();

  /**
   * Returns list of the measure units of current physical quantity.
   *
   * @return {@link IStridablesList}&lt;{@link IMeasureUnit}&gt; - list of measure units
   */
  IStridablesList<IMeasureUnit> measureUnits();

}
