package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.EAtomicType;

/**
 * Ресурсы пакета.
 */
interface ITsLibResources {

  /**
   * Сообщение: тип данных для преобразования хранителем должен быть СТРОКА, а не %s.
   * <ul>
   * <li>%s - тип данных сообщения</li>
   * </ul>
   */
  String FMT_ERR_ENTITY_AV_NOT_STRING_TYPE =
      "Тип данного для преобразования хранителем дожен быть " + EAtomicType.STRING.id() + " а не %s"; //$NON-NLS-1$ //$NON-NLS-2$

}
