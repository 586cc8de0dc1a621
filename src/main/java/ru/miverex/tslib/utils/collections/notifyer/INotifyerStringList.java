package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Событийный список с нумерованными элементами - строками.
 */
public interface INotifyerStringList
    extends IStringList, ITsNotifyerLinearCollection<String> {

}
