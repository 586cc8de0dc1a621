package ru.miverex.s5.server.impl.singletons;

import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Интерфейс к синглтону службы.
 * <p>
 * Используется для получения справочной информации и конфигурации синглтона службы.
 *
 */
public interface IS5ServiceSingleton {

  /**
   * Возвращает идентификатор сервиса
   *
   * @return String идентификатор сервиса
   */
  String serviceId();

  /**
   * <p>Возвращает перечень описаний конфигурационных параметров службы.</p>
   *
   * @return список описаний параметров конфигурации службы
   */
  IStridablesList<IOptionDescription> getServiceConfigDescription();

  /**
   * <p>Возвращает текущую конфигурацию службы.</p>
   *
   * @return {@link IAvTree} текущая конфигурация службы
   */
  IAvTree getServiceConfig();

  /**
   * <p>Сохраняет конфигурацию службы.</p>
   *
   * @param aConfig конфигурация службы {@link IAvTree}
   */
  void saveServiceConfig( IAvTree aConfig );

}
