package ru.miverex.tslib.datavalue.physquantity;

import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Physical quantitiest and units of measure registry.
 *
 */
public interface IPhysicalQuantitiesRegistry {

  /**
   * Returns list of physical quantites registered.
   * 
   * @return {@link IStridablesList}&lt;{@link IPhysicalQuantity}&gt; - list of physical quantites
   */
  IStridablesList<IPhysicalQuantity> physicalQuantities();

  /**
   * Returns list of measure units registered.
   * 
   * @return {@link IStridablesList}&lt;{@link IMeasureUnit}&gt; - list of measure units
   */
  IStridablesList<IMeasureUnit> measureUnits();

  /**
   * Returns measure units associated with the given physical quantity.
   * 
   * @param aPhysicalQuantityId String - physical quantity {@link IPhysicalQuantity#id()}
   * @return {@link IStridablesList}&lt;{@link IMeasureUnit}&gt; - list of measure units
   */
  IStridablesList<IMeasureUnit> measureUnits( String aPhysicalQuantityId );

}
