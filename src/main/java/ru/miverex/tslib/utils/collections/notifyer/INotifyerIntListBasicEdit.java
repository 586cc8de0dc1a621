package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IIntListBasicEdit;

/**
 * Интерфейс базового редактирования событийного списка с нумерованными элементами - примитивными int.
 */
public interface INotifyerIntListBasicEdit
    extends IIntListBasicEdit, INotifyerIntList {

}
