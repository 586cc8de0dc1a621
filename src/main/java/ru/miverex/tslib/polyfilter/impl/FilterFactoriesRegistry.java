package ru.miverex.tslib.polyfilter.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.stdfilters.av.StdAtomicValueVsConstFilter;
import ru.miverex.tslib.polyfilter.stdfilters.strid.StdStridFilter;
import ru.miverex.tslib.polyfilter.stdfilters.text.StdTextFilter;
import ru.miverex.tslib.polyfilter.stdfilters.time.StdTimestampFilter;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Реестр фабрик фильтров.
 * <p>
 * В отличие от {@link FilterUtils} данный класс хранит фабрики в экземпляре класса, что позволяет создавать фильтры с
 * разным набором фабрик. Стандартные фабрики регистрируются при создании реестра.
 *
 * @see FilterUtils
 */
public class FilterFactoriesRegistry
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Factories are keyed by their ID. This same list is passed to every PolyFilter created by this
   * registry.
   */
  private final IStridablesListEdit<ISingleFilterFactory> registeredFactories = new StridablesList<>();

  /**
   * Конструктор.
   */
  public FilterFactoriesRegistry() {
    // Every new registry starts with the four standard factories. Callers add or remove others per
    // instance, independently of the static list in FilterUtils.
    registerFactory( StdTextFilter.FACTORY );
    registerFactory( StdStridFilter.FACTORY );
    registerFactory( StdTimestampFilter.FACTORY );
    registerFactory( StdAtomicValueVsConstFilter.FACTORY );
  }

  /**
   * Создает полифильтр по его параметрам с возможностью выбора полной или сокращенной в соответствии с параметром
   * <code>aCompleteEvaluation</code> принципом вычисления.
   *
   * @param aParams {@link IPolyFilterParams} - параметры полифильтра
   * @param aCompleteEvaluation boolean - признак режима вычисления<ul>
   *          <li>true - в любом случае полное вычисление всех условий в соответствии с требуемыми операциями;</li>
   *          <li>false - не выполнять лишних вычислений, когда результат определен предыдущими, например, если в AND
   *          первое же значение false, то и результат false.</li></ul>
   * @return {@link IPolyFilter} - созданный фильтр
   */
  @SuppressWarnings( "hiding" )
  public IPolyFilter createPolyFilter( IPolyFilterParams aParams, boolean aCompleteEvaluation ) {
    // Unlike the single-argument overload, this does not map IPolyFilterParams.NULL to
    // IPolyFilter.NULL. The params go to PolyFilter as they are.
    return new PolyFilter( aParams, registeredFactories, aCompleteEvaluation );
  }

  /**
   * Создает полифильтр в режиме сокращенного вычисления.
   * <p>
   * Если <code>aParams = {@link IPolyFilterParams#NULL}</code>, то возвращает {@link IPolyFilter#NULL}.
   *
   * @param aParams {@link IPolyFilterParams} - параметры полифильтра
   * @return {@link IPolyFilter} - созданный полифильтр ({@link IPolyFilter#NULL} если
   *         <code>aParams = {@link IPolyFilterParams#NULL}</code>)
   */
  @SuppressWarnings( "hiding" )
  public IPolyFilter createPolyFilter( IPolyFilterParams aParams ) {
    // This is an identity comparison, so only the NULL instance itself short-circuits. Other empty
    // params still produce a PolyFilter.
    if( aParams == IPolyFilterParams.NULL ) {
      return IPolyFilter.NULL;
    }
    return new PolyFilter( aParams, registeredFactories, false );
  }

  /**
   * Создает полифильтр из одиночного фильтра с заданным параметром
   * <code>aCompleteEvaluation</code>
   *
   * @param aSingleParams {@link ISingleFilterParams} - параметры фильтра
   * @param aCompleteEvaluation boolean - признак полной (true) или сокращенной (false) обработки фильтра.
   * @return {@link IPolyFilter} - созданный полифильтр
   */
  public IPolyFilter createPolyFilter( ISingleFilterParams aSingleParams, boolean aCompleteEvaluation ) {
    // The single filter is wrapped into poly params, so factory lookup works the same way as for a
    // full expression.
    return new PolyFilter( PolyFilterParams.createSingle( aSingleParams ), registeredFactories, aCompleteEvaluation );
  }

  /**
   * Создает полифильтр из одиночного фильтра в режиме сокращенного вычисления.
   *
   * @param aSingleParams {@link ISingleFilterParams} - параметры фильтра
   * @return {@link IPolyFilter} - созданный полифильтр
   */
  public IPolyFilter createPolyFilter( ISingleFilterParams aSingleParams ) {
    return new PolyFilter( PolyFilterParams.createSingle( aSingleParams ), registeredFactories, false );
  }

  /**
   * Возвращает список зарегистрированных фабрик.
   *
   * @return IStridablesList&lt;ISingleFilterFactory&gt; - список фабрик
   */
  public IStridablesList<ISingleFilterFactory> registeredFactories() {
    // Returns the registry's own list, so later register and unregister calls are visible through
    // it.
    return registeredFactories;
  }

  /**
   * Регистрирует фабрику в списке зарегистрированных фабрик.
   *
   * @param aFactory {@link ISingleFilterFactory} - регистрируемая фабрика
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void registerFactory( ISingleFilterFactory aFactory ) {
    TsNullArgumentRtException.checkNull( aFactory );
    // Null is rejected before it can reach the list.
    registeredFactories.put( aFactory );
  }

  /**
   * Удаляет фабрику из списка зарегистрированных.
   *
   * @param aFactoryId String - ИД фабрики для удаления
   */
  public void unregisterFactory( String aFactoryId ) {
    registeredFactories.remove( aFactoryId );
  }

}
