package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Событийный список с нумерованными элементами - примитивными int.
 */
public interface INotifyerIntList
    extends IIntList, ITsNotifyerLinearCollection<Integer> {

}
