package ru.miverex.tslib.datavalue.physquantity;

import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Unit of measure.
 * <p>
 * If there in one system several units of measure exists for the same physical quantity then
 * {@link #measureConvertor()} returns implementation of the converter into the system unit of measure.
 *
 */
public interface IMeasureUnit
    extends INameable, Comparable<IMeasureUnit> {

  /**
   * Returns the notes - explanation optional textual description.
   *
   * @return String - the notes
   */
  String notes();

  /**
   * Returns the physical quantity description.
   *
   * @return {@link IPhysicalQuantity} - the physical quantity description
   */
  IPhysicalQuantity physicalQuantity();

  /**
   * Returns the conversion implementation to the standard measure unit.
   *
   * @return {@link IMeasureConvertor} - conversion implementation to the system standard measure unit
   */
  IMeasureConvertor measureConvertor();

}
