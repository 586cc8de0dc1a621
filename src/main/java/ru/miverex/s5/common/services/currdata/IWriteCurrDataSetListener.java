package ru.miverex.s5.common.services.currdata;

/**
 * Интерфейс слушателя событий отсносящихся к набору текущих данных на запись.
 * <p>
 * Собственных методов не добавляет.
 */
public interface IWriteCurrDataSetListener
    extends IRtDataSetListener {
}
