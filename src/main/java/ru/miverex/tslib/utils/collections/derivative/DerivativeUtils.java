package ru.miverex.tslib.utils.collections.derivative;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;

/**
 * Фабрика производных коллекций (очереди, стеки и проч.).
 *
 */
public class DerivativeUtils {

  /**
   * Создание очереди без ограничений.
   *
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createQueue() {
    // -1 marks "no limit". The sized overloads reject every negative value, so -1 can only come
    // from the overloads that take no limit.
    return new Queue<>( new ElemLinkedList<>(), -1 );
  }

  /**
   * Создание очереди с задаваемым ограничением.
   *
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createQueue( int aMaxSize ) {
    // Any negative limit throws here, as the documented ">= 0" requires. A limit of 0 passes.
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new Queue<>( new ElemLinkedList<>(), aMaxSize );
  }

  /**
   * Создание очереди - обертки над переданным списком, без ограничений.
   *
   * @param aSourceList - обертываемый список
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createQueue( IListBasicEdit<E> aSourceList ) {
    // A null source list is rejected before the queue is built, so the wrapper never holds a null
    // list.
    TsNullArgumentRtException.checkNull( aSourceList );
    return new Queue<>( aSourceList, -1 );
  }

  /**
   * Создание очереди - обертки над переданным списком, с задаваемым ограничением.
   *
   * @param aSourceList - обертываемый список
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createQueue( IListBasicEdit<E> aSourceList, int aMaxSize ) {
    // The null check runs before the size check. A null list with a negative limit therefore
    // reports the null argument, not the illegal size.
    TsNullArgumentRtException.checkNull( aSourceList );
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new Queue<>( aSourceList, aMaxSize );
  }

  /**
   * Создание синхронизированной очереди без ограничений.
   *
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createSynchronizedQueue() {
    // The synchronized queues use the same rules as the plain ones: -1 means no limit, and only
    // these overloads can pass it.
    return new SynchronizedQueue<>( new ElemLinkedList<>(), -1 );
  }

  /**
   * Создание синхронизированной очереди с задаваемым ограничением.
   *
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createSynchronizedQueue( int aMaxSize ) {
    // Same rule as the plain queue: a negative limit throws and 0 is accepted.
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new SynchronizedQueue<>( new ElemLinkedList<>(), aMaxSize );
  }

  /**
   * Создание синхронизированной очереди - обертки над переданным списком, без ограничений.
   *
   * @param aSourceList - обертываемый список
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createSynchronizedQueue( IListBasicEdit<E> aSourceList ) {
    TsNullArgumentRtException.checkNull( aSourceList );
    return new SynchronizedQueue<>( aSourceList, -1 );
  }

  /**
   * Создание синхронизированной очереди - обертки над переданным списком, с задаваемым ограничением.
   *
   * @param aSourceList - обертываемый список
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IQueue очередь
   */
  public static <E> IQueue<E> createSynchronizedQueue( IListBasicEdit<E> aSourceList, int aMaxSize ) {
    TsNullArgumentRtException.checkNull( aSourceList );
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new SynchronizedQueue<>( aSourceList, aMaxSize );
  }

  /**
   * Создание стека без ограничений.
   *
   * @return IStack стек
   */
  public static <E> IStack<E> createStack() {
    // Stacks follow the same -1 rule as queues. The default backing store is a new ElemLinkedList
    // for each call.
    return new Stack<>( new ElemLinkedList<>(), -1 );
  }

  /**
   * Создание стека с задаваемым ограничением.
   *
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IStack стек
   */
  public static <E> IStack<E> createStack( int aMaxSize ) {
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new Stack<>( new ElemLinkedList<>(), aMaxSize );
  }

  /**
   * Создание стека - обертки над переданным списком, без ограничений.
   *
   * @param aSourceList - обертываемый список
   * @return IStack стек
   */
  public static <E> IStack<E> createStack( IListBasicEdit<E> aSourceList ) {
    TsNullArgumentRtException.checkNull( aSourceList );
    return new Stack<>( aSourceList, -1 );
  }

  /**
   * Создание стека - обертки над переданным списком, с задаваемым ограничением.
   *
   * @param aSourceList - обертываемый список
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IStack стек
   */
  public static <E> IStack<E> createStack( IListBasicEdit<E> aSourceList, int aMaxSize ) {
    // As with the queues, a null list is reported before an invalid limit.
    TsNullArgumentRtException.checkNull( aSourceList );
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new Stack<>( aSourceList, aMaxSize );
  }

  /**
   * Создание синхронизированного стека без ограничений.
   *
   * @return IStack стек
   */
  public static <E> IStack<E> createSynchronizedStack() {
    return new SynchronizedStack<>( new ElemLinkedList<>(), -1 );
  }

  /**
   * Создание синхронизированного стека с задаваемым ограничением.
   *
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IStack стек
   */
  public static <E> IStack<E> createSynchronizedStack( int aMaxSize ) {
    // A negative limit throws here, so a synchronized stack can only be built with -1 by the
    // overload that takes no limit.
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new SynchronizedStack<>( new ElemLinkedList<>(), aMaxSize );
  }

  /**
   * Создание синхронизированного стека - обертки над переданным списком, без ограничений.
   *
   * @param aSourceList - обертываемый список
   * @return IStack стек
   */
  public static <E> IStack<E> createSynchronizedStack( IListBasicEdit<E> aSourceList ) {
    TsNullArgumentRtException.checkNull( aSourceList );
    return new SynchronizedStack<>( aSourceList, -1 );
  }

  /**
   * Создание синхронизированного стека - обертки над переданным списком, с задаваемым ограничением.
   *
   * @param aSourceList - обертываемый список
   * @param aMaxSize - максимально допустимый размер (>=0)
   * @return IStack стек
   */
  public static <E> IStack<E> createSynchronizedStack( IListBasicEdit<E> aSourceList, int aMaxSize ) {
    TsNullArgumentRtException.checkNull( aSourceList );
    TsIllegalArgumentRtException.checkTrue( aMaxSize < 0 );
    return new SynchronizedStack<>( aSourceList, aMaxSize );
  }

}
