package ru.miverex.s5.server.services.prefs;

/**
 * Локализация
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // Форматные строки
  //

  /**
   * Строка вывода S5SystemPrefsNodeEntity: системный узел
   * <p>
   * %s [id=%s, size=%d, zip=%d]
   */
  String NODE_TO_STRING_FORMAT = "%s [id=%s, size=%d, zip=%d]"; //$NON-NLS-1$

  /**
   * Строка вывода S5UserPrefsNodeEntity: пользовательский узел<br>
   * <p>
   * %s [userId=%d, id=%s, size=%d, zip=%d]
   */
  String USER_NODE_TO_STRING_FORMAT = "%s [userId=%d, id=%s, size=%d, zip=%d]"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Сообщения об ошибках
  //

  /**
   * Нет связи с сервером
   */
  String MSG_ERR_NOT_CONNECTION   = "Нет связи с сервером";

  /**
   * Настройки по id не найдены.
   * <p>
   * %s = id; %d = userId
   */
  String MSG_ERR_NODE_NOT_FOUND   = "Настройки %s не найдены. userId = %d"; //$NON-NLS-1$

  /**
   * Неожиданная ошибка сериализации узла.<br>
   * <p>
   * %s = id; %s = причина
   */
  String MSG_ERR_SERIALIZE_UNEXPECTED = "Неожиданная ошибка сериализации узла %s. Причина: %s"; //$NON-NLS-1$

  /**
   * Неожиданная ошибка десериализации узла.<br>
   * <p>
   * %s = id; %s = причина
   */
  String MSG_ERR_DESERIALIZE_UNEXPECTED = "Неожиданная ошибка десериализации узла %s. Причина: %s"; //$NON-NLS-1$

  /**
   * Неожиданная ошибка архивирования узла.<br>
   * <p>
   * %s = id; %s = причина
   */
  String MSG_ERR_ZIP_UNEXPECTED   = "Неожиданная ошибка архивирования узла %s. Причина: %s"; //$NON-NLS-1$

  /**
   * Неожиданная ошибка деархивирования узла.<br>
   * <p>
   * %s = id; %s = причина
   */
  String MSG_ERR_UNZIP_UNEXPECTED = "Неожиданная ошибка деархивирования узла %s. Причина: %s"; //$NON-NLS-1$

}
