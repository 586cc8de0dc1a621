package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.physquantity.IMeasureUnit;
import ru.miverex.tslib.datavalue.physquantity.IPhysicalQuantitiesRegistry;
import ru.miverex.tslib.datavalue.physquantity.IPhysicalQuantity;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Объект реестра физических величин и списка единиц измерения.
 *
 */
class PhysicalQuantitiesRegistry
    implements IPhysicalQuantitiesRegistry {

  /**
   * Returned as-is by physicalQuantities() and searched by measureUnits(String) to find a
   * quantity's own units.
   */
  private final IStridablesListEdit<IPhysicalQuantity> physicalQuantities = new StridablesList<>();
  /**
   * Flat list of the units of every quantity, so callers can search units without knowing their
   * quantity.
   */
  private final IStridablesListEdit<IMeasureUnit>      measureUnits       = new StridablesList<>();

  /**
   * Конструктор.
   */
  public PhysicalQuantitiesRegistry() {
    // Each init method appends its quantity's units to measureUnits, so a new quantity only
    // appears there once its init method is called here.
    initLength();
    initTimeIntervals();
  }

  /**
   * Инициализация Длина.
   */
  void initLength() {
    PhysicalQuantity pq = new PhysicalQuantity( //
        "Length", //$NON-NLS-1$
        "Расстояние", "Величина расстояния в пространтсве (длина," //$NON-NLS-2$ //$NON-NLS-3$
        , EAtomicType.FLOATING );
    // The first unit uses McEquality and becomes the standard unit; the other units are defined
    // relative to it.
    MeasureUnit mu = new MeasureUnit( //
        "Meter", "м", "метр", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Метр", pq, //$NON-NLS-1$
        McEquality.INSTANCE );
    pq.measureUnits().add( mu );
    // setStdUnitId rejects anything that is not a valid id path, so the full id built by the unit
    // is passed rather than the short name.
    pq.setStdUnitId( mu.id() );

    mu = new MeasureUnit( //
        "Kilometer", "км", "километр", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Километр (1000 метров)", pq, //$NON-NLS-1$
        new McFloatLinear( 1000, 0 ) );
    pq.measureUnits().add( mu );

    mu = new MeasureUnit( //
        "Millimeter", "мм", "миллиметр", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Миллиметр (0.001 метр)", pq, //$NON-NLS-1$
        new McFloatLinear( 0.001, 0 ) );
    pq.measureUnits().add( mu );

    mu = new MeasureUnit( //
        "Centimeter", "см", "сантиметр", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Сантиметр (0.01 метр)", pq, //$NON-NLS-1$
        new McFloatLinear( 0.01, 0 ) );
    pq.measureUnits().add( mu );
    physicalQuantities.add( pq );

    // Заполнение общего списка единиц измерений
    for( IMeasureUnit unit : pq.measureUnits() )
      measureUnits.add( unit );
  }

  /**
   * Инициализация Интервалы времени.
   */
  void initTimeIntervals() {
    // This quantity's values are INTEGER, so its units use McIntegerLinear rather than
    // McFloatLinear.
    PhysicalQuantity pq = new PhysicalQuantity( //
        "TimeInterval", //$NON-NLS-1$
        "Интервал", "Интервал времени (разница во времени между двумя моментами времени)" //$NON-NLS-2$ //$NON-NLS-3$
        , EAtomicType.INTEGER );
    MeasureUnit mu = new MeasureUnit( //
        "MilliSeconds", "мсек", "миллисекунд(ы)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Интервал времени (длительность) в миллисекундах", pq, //$NON-NLS-1$
        McEquality.INSTANCE );
    pq.measureUnits().add( mu );
    pq.setStdUnitId( mu.id() );

    mu = new MeasureUnit( //
        "Seconds", "сек", "секунд(ы)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "Интервал времени (длительность) в секундах", pq, //$NON-NLS-1$
        new McIntegerLinear( 1000, 0 ) );
    pq.measureUnits().add( mu );
    physicalQuantities.add( pq );

    // Заполнение общего списка единиц измерений
    for( IMeasureUnit unit : pq.measureUnits() )
      measureUnits.add( unit );
  }

  /**
   * Инициализация Температура.
   */
  void initTemperature() {
    // TODO: initTemperature()

  }

  /**
   * Инициализация Вес.
   */
  void initWeight() {
    // TODO: initWeight()

  }

  /**
   * Инициализация Давление.
   */
  void initPressure() {
    // TODO: initPressure()

  }

  /**
   * Инициализация Ток.
   */
  void initCurrent() {
    // TODO: initCurrent()

  }

  /**
   * Инициализация Напряжение.
   */
  void initVoltage() {
    // TODO: initVoltage()

  }

  /**
   * Инициализация Массовый расход.
   */
  void initWeightConsumption() {
    // TODO: initWeightConsumption()

  }

  /**
   * Инициализация Объемный расход.
   */
  void initVolumeConsumption() {
    // TODO: initVolumeConsumption()

  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IPhysicalQuantitiesRegistry
  //
  @Override
  public IStridablesList<IPhysicalQuantity> physicalQuantities() {
    return physicalQuantities;
  }

  @Override
  public IStridablesList<IMeasureUnit> measureUnits() {
    return measureUnits;
  }

  @Override
  public IStridablesList<IMeasureUnit> measureUnits( final String aPhysicalQuantityId ) {
    // The lookup uses the full id that PhysicalQuantity builds from PQ_ID_PREFIX and the short
    // name, not the short name alone.
    return physicalQuantities.getItem( aPhysicalQuantityId ).measureUnits();
  }

}
