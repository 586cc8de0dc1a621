package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Событийный список с нумерованными элементами - примитивными long.
 */
public interface INotifyerLongList
    extends ILongList, ITsNotifyerLinearCollection<Long> {

}
