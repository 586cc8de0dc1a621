package ru.miverex.s5.client.services.links;

import ru.miverex.s5.utils.caches.IS5CacheEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Кэш связей. Ключ: id объекта. Данные: карта коллекций идентификаторов объектов в разрезе идентификаторов типов
 * связи.
 */
public interface IS5LinkServiceCache
    extends IS5CacheEdit<IStringMap<ILongList>> {

}
