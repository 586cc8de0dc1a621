package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IStringListEdit;

/**
 * Интерфейс редактирования событийного списка с нумерованными элементами - строками.
 */
public interface INotifyerStringListEdit
    extends IStringListEdit, INotifyerStringListBasicEdit, ITsNotifyerLinearCollectionEdit<String> {

}
