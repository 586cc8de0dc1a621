package ru.miverex.s5.utils.threads;

/**
 * Поток записи данных.<br>
 * Не возвращает результат работы.
 *
 */
public interface IS5WriteThread
    extends IS5Thread {

}
