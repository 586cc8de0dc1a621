package ru.miverex.s5.utils.threads;

/**
 * Исполнитель потоков записи, результаты работы потоков которых не требуют хранения.<br>
 */
public interface IS5WriteThreadExecutor
    extends IS5ThreadExecutor<IS5WriteThread> {

}
