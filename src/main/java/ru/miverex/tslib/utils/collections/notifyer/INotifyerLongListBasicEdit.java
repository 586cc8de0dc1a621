package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.ILongListBasicEdit;

/**
 * Интерфейс базового редактирования событийного списка с нумерованными элементами - примитивными long.
 */
public interface INotifyerLongListBasicEdit
    extends ILongListBasicEdit, INotifyerLongList {

}
