package ru.miverex.s5.common.services;

import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Общий предок сервисов TsToolkit5 уровня бизнес логики.
 * <p>
 *
 */
public interface IS5Service {

  /**
   * Префикс идентификаторов сервисов
   */
  public static final String ID_PREFIX = "s5.service."; //$NON-NLS-1$

  /**
   * Возвращает идентификатор экземпляра сервиса.
   *
   * @return String - идентификатор (ИД-путь) экземпляра сервиса
   */
  public String serviceId();

  /**
   * Возвращает описания опций конфигурации сервиса.
   *
   * @return {@link IStridablesList}&lt;{@link IOptionDescription}&gt - список описаний опций конфигурации сервиса
   */
  public IStridablesList<IOptionDescription> getServiceConfigDescription();

  /**
   * Возвращает конфигурацию сервиса. Для сервисов, которые не имеют конфигурации возвращается либо {@link IAvTree#NULL},
   * либо null.
   *
   * @return {@link IAvTree} - конфигурация структурного дерева, либо null, либо {@link IAvTree#NULL}
   */
  public IAvTree getServiceConfig();

  /**
   * Сохраняет указанную конфигурацию сервиса и руководит ее применением в рабочем режиме.
   *
   * @param aConfig {@link IAvTree} - новые значения конфигурации сервиса
   */
  public void saveServiceConfig( IAvTree aConfig );

}
