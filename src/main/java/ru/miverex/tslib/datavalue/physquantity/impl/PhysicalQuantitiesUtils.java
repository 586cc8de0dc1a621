package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.physquantity.IPhysicalQuantitiesRegistry;

/**
 * Фабрика объектов реализации {@link IPhysicalQuantitiesRegistry}
 *
 */
public class PhysicalQuantitiesUtils {

  /**
   * Combined with a short name to form full measure unit ids.
   */
  static final String MU_ID_PREFIX = "ts.mu."; //$NON-NLS-1$

  /**
   * PhysicalQuantity adds this to every id through StridUtils.createIdPath.
   */
  static final String PQ_ID_PREFIX = "ts.pq."; //$NON-NLS-1$

  private static IPhysicalQuantitiesRegistry registry = null;

  /**
   * Возвращает экземпляр объекта реестра физических величин и единиц измерения.
   *
   * @return {@link IPhysicalQuantitiesRegistry} - объект реестра
   */
  public static IPhysicalQuantitiesRegistry getRegistryInstance() {
    // The registry is created on the first call, and later calls return the same instance.
    if( registry == null )
      registry = new PhysicalQuantitiesRegistry();
    return registry;
  }

  /**
   * Constructor.
   */
  private PhysicalQuantitiesUtils() {
    // nop
  }

}
