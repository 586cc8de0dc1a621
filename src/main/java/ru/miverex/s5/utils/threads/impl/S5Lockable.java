package ru.miverex.s5.utils.threads.impl;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Базовый класс для объектов, обновление (чтение) полей которых должно быть выполнено под блокировкой объекта на
 * запись (чтение).
 * <p>
 * Глобальное время ожидания получения блокировки {@link #accessTimeoutDefault()} общее для всех экземпляров данного
 * класса. По умолчанию оно равно 10 с. (10000 мсек.).
 * <p>
 * Если таймаут на ожидание закончился и получить блокировку так и не смогли, то генерируется runtime-исключение
 * TsIllegalStateRtException с сообщением
 *
 * <pre>
 * Ошибка получения блокировки (timeout = xxx ms). Запрашивающий код:
 * последовательность строк кода из стека вызовов, которая запросила блокировку
 * </pre>
 *
 */
public class S5Lockable {

  /**
   * One lock per instance. It is reentrant: a thread may take the same kind of hold again, and
   * must release it as many times. A read hold cannot be upgraded to a write hold.
   */
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Static, so there is one value for all instances. Any change affects every later tryLockRead()
   * or tryLockWrite() without arguments on any object. The range is [1, Long.MAX_VALUE]; 10000
   * means 10 s.
   */
  private static long accessTimeoutDefault = 10000L;

  /**
   * Конструктор. <br>
   * Использует текущее глобальное время ожидания получения блокировки {@link #accessTimeoutDefault()}.
   */
  public S5Lockable() {
    // nop
  }

  /**
   * Конструктор. <br>
   * Устанавливает глобальное время ожидания получения блокировки.
   *
   * @param aAccessTimeout long время ожидания получения блокировки в мсек. Должно быть из диапазона [1, MAX_Long]
   * @throws TsIllegalArgumentRtException aAccessTimeout &lt;= 0
   */
  public S5Lockable( long aAccessTimeout ) {
    // Although this is a constructor, it replaces the shared default for all instances, not only
    // for the new one.
    TsIllegalArgumentRtException.checkFalse( aAccessTimeout > 0 );
    accessTimeoutDefault = aAccessTimeout;
  }

  /**
   * Возвращает глобальное время (в мсек.) ожидания получения блокировки, общее для всех объектов {@link S5Lockable}.
   * <br>
   *
   * @return число мсек (из диапазона [1, MAX_Long]), в течении которого поток будет ожидать попытку получения блокировки
   */
  public static long accessTimeoutDefault() {
    return accessTimeoutDefault;
  }

  /**
   * Устанавливает глобальное время ожидания получения блокировки (для всех объектов {@link S5Lockable}, на которых
   * впоследствии будут использоваться методы {@link #tryLockRead()} и {@link #tryLockWrite()}.
   *
   * @param aTimeout long новое время ожидания получения блокировки в мсек. Должно быть из диапазона [1, MAX_Long]
   * @throws TsIllegalArgumentRtException aTimeout &lt;= 0
   */
  public static void setAccessTimeoutDefault( long aTimeout ) {
    // Same rule as the constructor, written the other way round: zero and negative values are
    // rejected.
    TsIllegalArgumentRtException.checkTrue( aTimeout <= 0 );
    accessTimeoutDefault = aTimeout;
  }

  /**
   * Возвращает приближенное количество потоков, ожидающих получения блокировки если последняя принадлежит другому
   * потоку.
   *
   * @return int - приближенное количество потоков, ожидающих получения блокировки.
   * @see ReentrantReadWriteLock#getQueueLength()
   */
  public final int queueLength() {
    // Approximate by nature of ReentrantReadWriteLock. The queue can change while it is counted,
    // so use the value only for monitoring.
    return lock.getQueueLength();
  }

  /**
   * Текущее количество блокировок на чтение этого объекта. <br>
   * Этот метод используется обычно только для отладки и мониторинга.
   *
   * @return int количество блокировок на чтение этого объекта.
   */
  public final int readLockCount() {
    return lock.getReadLockCount();
  }

  /**
   * Количество переблокировок на чтение текущего потока. <br>
   * Этот метод используется обычно только для отладки и мониторинга.
   *
   * @return int - количество блокировок на чтение, которыми владеет вызывающий поток .
   */
  public final int readHoldCount() {
    return lock.getReadHoldCount();
  }

  /**
   * Возвращает количество переблокировок на запись текущего потока. <br>
   * Этот метод используется обычно только для отладки и мониторинга.
   *
   * @return int - количество блокировок на запись, которыми владеет текущий поток.
   */
  public final int writeHoldCount() {
    return lock.getWriteHoldCount();
  }

  /**
   * Пытаетсся получить блокировку на чтение. <br>
   * В случае удачной попытки ее необходимо будет освободить методом {@link #unlockRead()}. <br>
   * Таким образом, в коде желательно иметь предложения метод {@link #tryLockRead()} и следующий за ним {@code try}
   * подобный примеру
   *
   * <pre>
   * tryLockRead();
   * try {
   *   ...
   *   // Доступ к интресующим полям данного объекта
   *   ...
   * } finally {
   *   unlockRead()
   * }
   * </pre>
   * <p>
   * <i><b>ВНИМАНИЕ</b>:</i> если по истечению {@link #accessTimeoutDefault()} получить блокировку так и не удалось, то
   * создается исключение {@link TsIllegalStateRtException}.
   */
  protected final void tryLockRead() {
    // Reads the shared default at the moment of the call, and lets an interrupt abort the wait.
    tryLockRead( accessTimeoutDefault, true );
  }

  /**
   * Пытаетсся получить блокировку на чтение. <br>
   * В случае удачной попытки ее необходимо будет освободить методом {@link #unlockRead()}. <br>
   * Таким образом, в коде желательно иметь предложения метод {@link #tryLockRead()} и следующий за ним {@code try}
   * подобный примеру
   *
   * <pre>
   * tryLockRead();
   * try {
   *   ...
   *   // Доступ к интресующим полям данного объекта
   *   ...
   * } finally {
   *   unlockRead()
   * }
   * </pre>
   * <p>
   * <i><b>ВНИМАНИЕ</b>:</i> если по истечению {@code aAccessTimeout} получить блокировку так и не удалось, то
   * создается исключение {@link TsIllegalStateRtException}.
   *
   * @param aAccessTimeout long время ожидания получения блокировки в мсек. Должно быть из диапазона [1, MAX_Long]
   * @param aCanInterrupt <b>true </b> - может произойти {@link Thread#interrupt()}, из-за которой ожидание
   *          блокировки прервется; <b>false</b> - прерывание игнорируется и ожидание блокировки повторяется
   * @throws TsIllegalArgumentRtException aAccessTimeout &lt;= 0
   */
  protected final void tryLockRead( long aAccessTimeout, boolean aCanInterrupt ) {
    // A zero timeout is rejected, so this cannot serve as a non-waiting poll.
    TsIllegalArgumentRtException.checkFalse( aAccessTimeout > 0 );
    // The loop ends when the lock is obtained, when the wait times out, or when an interrupt
    // arrives with aCanInterrupt true. Only an ignored interrupt loops again, and each retry waits
    // a full aAccessTimeout anew, so the total wait may exceed it.
    for( ;; ) {
      try {
        // On timeout tryLock returns false. The following throwLockException raises
        // TsIllegalStateRtException, which the InterruptedException handler below does not catch,
        // so the loop ends.
        if( lock.readLock().tryLock( aAccessTimeout, TimeUnit.MILLISECONDS ) ) {
          break;
        }
        // если время ожидания вышло и мы так и не получили доступ к данным, генерируем исключение со стеком вызовов
        throwLockException( aAccessTimeout );
      }
      catch( InterruptedException e ) {
        // произошло прерывание при ожидании блокировки, повторно пытаемся ее получить, если !canInterrupt
        if( aCanInterrupt ) {
          // прерывание должно быть обработано вызывающим кодом - обычно это означает переосмысление необходимости/правильности
          // выполнения ожидаемой работы (другими словами - похоже на отмену)
          throw new TsIllegalStateRtException( e, IS5Resources.ERR_MSG_LOCK_INTERRUPT );
        }
      }
    }
  }

  /**
   * Освобождение блокировки на чтения. <br>
   *
   * @see #tryLockRead()
   */
  protected final void unlockRead() {
    // Must be called once per successful tryLockRead, by the same thread. A thread holding no read
    // lock gets IllegalMonitorStateException from the lock.
    lock.readLock().unlock();
  }

  /**
   * Получить блокировку на запись. <br>
   * В случае удачной попытки ее необходимо будет освободить методом {@link #unlockWrite()}. <br>
   * Таким образом, в коде желательно иметь предложения метод {@link #tryLockWrite()} и следующий за ним {@code try}
   * подобный примеру
   *
   * <pre>
   * tryLockWrite();
   * try {
   *   ...
   *   // Доступ к интресующим полям данного объекта
   *   ...
   * } finally {
   *   unlockWrite()
   * }
   * </pre>
   * <p>
   * <i><b>ВНИМАНИЕ</b>:</i> если по истечению {@link #accessTimeoutDefault()} получить блокировку так и не удалось, то
   * создается исключение {@link TsIllegalStateRtException}.
   *
   * @see #tryLockRead()
   */
  protected final void tryLockWrite() {
    // Uses the shared default and allows interrupts, the same as tryLockRead().
    tryLockWrite( accessTimeoutDefault, true );
  }

  /**
   * Получить блокировку на запись. <br>
   * В случае удачной попытки ее необходимо будет освободить методом {@link #unlockWrite()}. <br>
   * Таким образом, в коде желательно иметь предложения метод {@link #tryLockWrite()} и следующий за ним {@code try}
   * подобный примеру
   *
   * <pre>
   * tryLockWrite();
   * try {
   *   ...
   *   // Доступ к интресующим полям данного объекта
   *   ...
   * } finally {
   *   unlockWrite()
   * }
   * </pre>
   * <p>
   * <i><b>ВНИМАНИЕ</b>:</i> если по истечению {@code aAccessTimeout} получить блокировку так и не удалось, то
   * создается исключение {@link TsIllegalStateRtException}.
   *
   * @param aAccessTimeout long время ожидания получения блокировки в мсек. Должно быть из диапазона [1, MAX_Long]
   * @param aCanInterrupt <b>true </b> - может произойти {@link Thread#interrupt()}, из-за которой ожидание
   *          блокировки прервется; <b>false</b> - прерывание игнорируется и ожидание блокировки повторяется
   * @throws TsIllegalArgumentRtException aAccessTimeout &lt;= 0
   */
  protected final void tryLockWrite( long aAccessTimeout, boolean aCanInterrupt ) {
    // Same argument check and loop exits as tryLockRead( long, boolean ).
    TsIllegalArgumentRtException.checkFalse( aAccessTimeout > 0 );
    for( ;; ) {
      try {
        // The write lock waits until every read hold is gone, including the calling thread's own.
        // A thread that already holds a read lock always waits the full timeout here and then gets
        // the exception.
        if( lock.writeLock().tryLock( aAccessTimeout, TimeUnit.MILLISECONDS ) ) {
          break;
        }
        // если время ожидания вышло и мы так и не получили доступ к данным, генерируем исключение со стеком вызовов
        throwLockException( aAccessTimeout );
      }
      catch( InterruptedException e ) {
        // произошло прерывание при ожидании блокировки, повторно пытаемся ее получить, если !canInterrupt
        if( aCanInterrupt ) {
          // прерывание должно быть обработано вызывающим кодом - обычно это означает переосмысление необходимости/правильности
          // выполнения ожидаемой работы (другими словами - похоже на отмену)
          throw new TsIllegalStateRtException( e, IS5Resources.ERR_MSG_LOCK_INTERRUPT );
        }
      }
    }
  }

  /**
   * Освобождает блокировку на запись. <br>
   *
   * @see #tryLockWrite()
   */
  protected final void unlockWrite() {
    // Release once per successful tryLockWrite, from the owning thread; otherwise the lock throws
    // IllegalMonitorStateException.
    lock.writeLock().unlock();
  }

  // //////////////////////////////////////////////////////////////////////////
  // Статические методы
  // //////////////////////////////////////////////////////////////////////////

  /**
   * Получение блокировки на чтение с использованием глобального таймаута, при невозможности получить блокировку
   * создается исключение {@link TsIllegalStateRtException}.
   *
   * @param aLocable {@link S5Lockable} объект
   * @throws TsNullArgumentRtException если аргумент = null
   * @see #tryLockRead()
   */
  public static void tryLockRead( S5Lockable aLocable ) {
    // The static forms only add a null check on the object and delegate, so timeouts and
    // interrupts behave as in the instance methods.
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.tryLockRead();
  }

  /**
   * Получение блокировки на чтение. <br>
   * Если по истечению получить блокировку так и не удалось, то создается исключение {@link TsIllegalStateRtException}.
   *
   * @param aLocable {@link S5Lockable} объект
   * @param aAccessTimeout long время ожидания получения блокировки в мсек
   * @param aCanInterrupt <b>true </b> - может произойти {@link Thread#interrupt()}, из-за которой ожидание
   *          блокировки прервется; <b>false</b> - прерывание игнорируется и ожидание блокировки повторяется
   * @throws TsNullArgumentRtException aLocable == null
   * @throws TsIllegalArgumentRtException aAccessTimeout &lt;= 0
   * @see #tryLockRead()
   */
  public static void tryLockRead( S5Lockable aLocable, long aAccessTimeout, boolean aCanInterrupt ) {
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.tryLockRead( aAccessTimeout, aCanInterrupt );
  }

  /**
   * Освобождение блокировки на чтение..
   *
   * @param aLocable {@link S5Lockable} объект
   * @throws TsNullArgumentRtException aLocable == null
   * @see #tryLockRead()
   */
  public static void unlockRead( S5Lockable aLocable ) {
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.unlockRead();
  }

  /**
   * Получение блокировки на запись. <br>
   * Время {@link S5Lockable#accessTimeoutDefault()} интерпретируется как количество милисекунд, в течении которых
   * пытаться получить блокировку. По прошествии этого таймаута создается исключение {@link TsIllegalStateRtException}
   * с сообщением:
   *
   * <pre>
   * Ошибка получения блокировки (timeout = xxx ms). Запрашивающий код:
   * последовательность строк кода из стека вызовов, которая запросила блокировку.
   * </pre>
   *
   * @param aLocable {@link S5Lockable} объект
   * @throws TsNullArgumentRtException aLocable == null
   * @see #tryLockWrite()
   */
  public static void tryLockWrite( S5Lockable aLocable ) {
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.tryLockWrite();
  }

  /**
   * Получение блокировки на запись.
   *
   * @param aLocable {@link S5Lockable} объект
   * @param aAccessTimeout long время ожидания получения блокировки в мсек
   * @param aCanInterrupt <b>true </b> - может произойти {@link Thread#interrupt()}, из-за которой ожидание
   *          блокировки прервется; <b>false</b> - прерывание игнорируется и ожидание блокировки повторяется
   * @throws TsNullArgumentRtException aLocable == null
   * @throws TsIllegalArgumentRtException aAccessTimeout &lt;= 0
   * @throws TsIllegalStateRtException - блокировку получить так и не удалось. Сообщение интерпретируется аналогично
   *           {@link #tryLockWrite(S5Lockable)}
   */
  public static void tryLockWrite( S5Lockable aLocable, long aAccessTimeout, boolean aCanInterrupt ) {
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.tryLockWrite( aAccessTimeout, aCanInterrupt );
  }

  /**
   * Отпускает блокировку на запись.
   *
   * @param aLocable {@link S5Lockable} объект
   * @throws TsNullArgumentRtException aLocable == null
   * @see #tryLockWrite()
   */
  public static final void unlockWrite( S5Lockable aLocable ) {
    TsNullArgumentRtException.checkNull( aLocable );
    aLocable.unlockWrite();
  }

  // //////////////////////////////////////////////////////////////////////////
  // Внутренние методы
  // //////////////////////////////////////////////////////////////////////////

  /**
   * Генерирует исключение {@link TsIllegalStateRtException} об ошибке получения блокировки с указанием времени
   * ожидания и стека вызовов текущего потока.
   *
   * @param aTimeout long время ожидания получения блокировки в мсек.
   * @throws TsIllegalStateRtException всегда
   */
  private static void throwLockException( long aTimeout ) {
    // The trace is taken in the thread that gave up waiting, so it names the code that asked for
    // the lock, below this class's own frames.
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    // Boxed to fill the %d of ERR_MSG_LOCK_FAIL; the trace text fills its %s.
    Long t = Long.valueOf( aTimeout );
    throw new TsIllegalStateRtException( IS5Resources.ERR_MSG_LOCK_FAIL, t, traceToString( trace ) );
  }

  /**
   * Формирует текстовое представление стека вызовов, по одному элементу в строке.
   *
   * @param aTrace StackTraceElement[] стек вызовов;
   * @throws TsNullArgumentRtException aTrace = null
   * @return {@link String} текстовое представление стека вызовов
   */
  private static String traceToString( StackTraceElement[] aTrace ) {
    TsNullArgumentRtException.checkNull( aTrace );
    StringBuilder sb = new StringBuilder();
    int n = aTrace.length;
    for( int index = 0; index < n; index++ ) {
      // Each element becomes one line with two leading spaces, e.g. "  a.B.run(B.java:10)\n". An
      // empty trace gives an empty string.
      sb.append( String.format( IS5Resources.ERR_MSG_LOCK_LINE, aTrace[index].toString() ) );
    }
    return sb.toString();
  }

}
