package ru.miverex.tslib.polyfilter;

import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Фабрика одинарных (без дочерних) фильтров {@link ISingleFilter}.
 *
 */
public interface ISingleFilterFactory
    extends INameable {

  /**
   * Возвращает список информации об опциях (параметрах) фильтра.<br>
   * В частятси, используется для конфигурирования фильтрации и построения привязки HMI.
   *
   * @return {@link IStridablesList} - список информации аб опции фильтра
   */
  IStridablesList<IOptionInfo> paramInfoes();

  /**
   * Создает фильтр, скониругрированный по параметрам.
   * <p>
   * Возвращаемый фильтр никаких других параметров не содержит - все необходимое должно решаться путем конфигурации
   * фабрики.
   *
   * @param aParams {@link ISingleFilterParams} - параметры фильтра
   * @return {@link ISingleFilter} - сконфигурированный фильтр, <code>!=null</code>
   * @throws IllegalArgumentException неправильное или недопустимое значение одной или нескольких опций
   */
  ISingleFilter create( ISingleFilterParams aParams );

}
