package ru.miverex.tslib.polyfilter.impl;

import java.io.Serializable;

import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;

/**
 * Реализация базового функционал для {@link ISingleFilter}.
 * <p>
 * При создании конкретного фильтра наследники класса должны определить функцию {@link #accept(Object)}, а также
 * создания конкретной фабрики фильтров, как наследника {@link AbstractSingleFilterFactory}, так как она зависит от
 * темы, в которой создается фильтр.
 */
public abstract class AbstractSingleFilter
    implements ISingleFilter, Serializable {

  private static final long serialVersionUID = 157157L;

  private final SingleFilterParams filterParams;

  /**
   * Конструктор по умолчанию.
   *
   * @param aParams {@link ISingleFilterParams} - параметры создаваемого фильтра
   */
  protected AbstractSingleFilter( ISingleFilterParams aParams ) {
    // The filter keeps its own SingleFilterParams built from the argument. params() returns this
    // same instance for the whole life of the filter.
    filterParams = new SingleFilterParams( aParams );
  }

  // ------------------------------------------------------------------------------------
  // ISingleFilter
  //
  @Override
  public SingleFilterParams params() {
    return filterParams;
  }

  /**
   * Subclasses decide here whether aEntity passes. The parameters to apply come from params().
   */
  @SuppressWarnings( "javadoc" )
  @Override
  public abstract boolean accept( Object aEntity );

}
