package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IIntListEdit;

/**
 * Интерфейс редактирования событийного списка с нумерованными элементами - примитивными int.
 */
public interface INotifyerIntListEdit
    extends IIntListEdit, INotifyerIntListBasicEdit {

}
