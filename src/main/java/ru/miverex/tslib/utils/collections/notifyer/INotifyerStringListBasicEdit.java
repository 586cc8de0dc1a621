package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IStringListBasicEdit;

/**
 * Интерфейс базового редактирования событийного списка с нумерованными элементами - строками.
 */
public interface INotifyerStringListBasicEdit
    extends IStringListBasicEdit, INotifyerStringList, ITsNotifyerLinearCollectionBasicEdit<String> {

}
