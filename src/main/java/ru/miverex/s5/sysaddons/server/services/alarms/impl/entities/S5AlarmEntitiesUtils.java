package ru.miverex.s5.sysaddons.server.services.alarms.impl.entities;

/**
 * Вспомогательные методы и константы для сущностей
 */
public class S5AlarmEntitiesUtils {

  /**
   * Имя запроса для получения alarmDef
   */
  public static final String             QUERY_GET = "get_alarmDef"; //$NON-NLS-1$

}
