package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.ILongListEdit;

/**
 * Интерфейс редактирования событийного списка с нумерованными элементами - примитивными long.
 */
public interface INotifyerLongListEdit
    extends ILongListEdit, INotifyerLongListBasicEdit {

}
